/*
 * Builds an undecorated window that covers the screen and cannot be resized, and switches it in
 * and out of full-screen mode on its graphics device. Every call that changes the window mode goes
 * through reflection, using class and method names from the strings table that the static
 * initializer builds. setFullScreen(true) attaches the optional key adapter to the whole component
 * tree and then either enters full-screen mode or just shows the window. setFullScreen(false)
 * undoes both and disposes the frame. The exit button created in the constructor takes that second
 * path through ExitActionListener.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public final class FullScreenFrame extends JFrame
{
	/**
	 * Created lazily by getExitButton, but the constructor calls it, so the button exists once
	 * construction finishes.
	 */
	private JButton exitButton;

	/**
	 * Optional listener; while null, setFullScreen adds and removes nothing. It is read at each
	 * setFullScreen call, so it must be set before entering full screen to be attached.
	 */
	private KeyAdapter keyAdapter = null;

	/**
	 * Process-wide cache of the class loaded from strings[0], used as the declared parameter type
	 * of the device method; filled on the first applyFullScreenWindow call.
	 */
	static Class frameClass;

	/**
	 * Five names built by the static initializer: [0] a class name, [1] and [4] device method
	 * names, [2] the exit button text passed to Localizer, and [3] a frame method that takes a
	 * boolean.
	 */
	private static final String strings[];

	public FullScreenFrame()
	{
		// Disable window decorations
		applyUndecorated(true);

		// Create the button that leaves full screen mode
		getExitButton();

		// Size the window to the whole screen
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses the default toolkit's screen size from the origin, so the window still fills the
		// screen when full-screen mode is not supported.
		setBounds(0, 0, dimension.width, dimension.height);

		setResizable(false);
	}

	/**
	 * Depth-first walk that adds the listener to the component and to every descendant present
	 * now; components added later do not get it.
	 */
	private void addKeyListenerRecursively(Component component, KeyListener keyListener)
	{
		component.addKeyListener(keyListener);

		if (component instanceof Container)
		{
			Component components[] = ((Container) component).getComponents();

			for (int i = 0; i < components.length; i++)
				addKeyListenerRecursively(components[i], keyListener);
		}
	}

	/**
	 * Walks the tree as it stands at call time, so a component removed from the frame in the
	 * meantime keeps the listener.
	 */
	private void removeKeyListenerRecursively(Component component, KeyListener keyListener)
	{
		component.removeKeyListener(keyListener);

		if (component instanceof Container)
		{
			Component components[] = ((Container) component).getComponents();

			for (int i = 0; i < components.length; i++)
				removeKeyListenerRecursively(components[i], keyListener);
		}
	}

	public JButton getExitButton()
	{
		if (exitButton == null)
		{
			exitButton = new JButton(Localizer.translate(strings[2]));
			exitButton.addActionListener(new ExitActionListener(this));
		}

		return exitButton;
	}

	public void setFullScreen(boolean isFullScreen)
	{
		// The device comes from the frame's current graphics configuration, so the mode changes on
		// whichever screen the frame is on.
		GraphicsDevice graphicsdevice = getGraphicsConfiguration().getDevice();

		if (isFullScreen)
		{
			if (keyAdapter != null)
				addKeyListenerRecursively(this, keyAdapter);

			// Without device support the frame is only made visible; its screen-sized bounds from
			// the constructor still let it cover the display.
			if (supportsFullScreen(graphicsdevice))
			{
				applyFullScreenWindow(graphicsdevice, this);
				validate();
			} else
			{
				setVisible(true);
			}

			// Focus is requested so that key events reach the listeners attached above.
			requestFocus();
		} else
		{
			if (keyAdapter != null)
				removeKeyListenerRecursively(this, keyAdapter);

			if (supportsFullScreen(graphicsdevice))
			{
				// The same device method is invoked with null in place of the frame.
				applyFullScreenWindow(graphicsdevice, null);
				validate();
			}

			setVisible(false);
			dispose();
		}
	}

	private void applyUndecorated(boolean undecorated)
	{
		Class parameterTypes[] =
		{
			Boolean.TYPE
		};

		// The method is looked up by name on this frame
		try
		{
			// The boolean is boxed into a one-element argument array. Any exception from the
			// lookup or the call is swallowed, leaving the frame as it was.
			getClass().getMethod(strings[3], parameterTypes).invoke(this, new Object[]
			{
				new Boolean(undecorated)
			});
		} catch (Exception exception)
		{
		}
	}

	/**
	 * Calls the device method named by strings[1] with one argument whose declared type is the
	 * cached frame class; frame may be null.
	 */
	private void applyFullScreenWindow(GraphicsDevice device, Frame frame)
	{
		Class parameterTypes[] = new Class[1];
		Class frameType = frameClass;

		if (frameType == null)
		{
			// loadClass is called outside the try block below, so a missing class escapes as
			// NoClassDefFoundError instead of being ignored.
			frameType = loadClass(strings[0]);
			frameClass = frameType;
		} else
		{
			frameType = frameClass;
		}

		parameterTypes[0] = frameType;

		// The method is looked up by name on the device
		try
		{
			// Lookup or invocation exceptions are swallowed, so an unsupported device leaves the
			// window unchanged.
			device.getClass().getMethod(strings[1], parameterTypes).invoke(device, new Object[]
			{
				frame
			});
		} catch (Exception exception)
		{
		}
	}

	public boolean supportsFullScreen(GraphicsDevice graphicsdevice)
	{
		try
		{
			// Calls a device method that takes no arguments, looked up by name. A non-Boolean
			// result or any exception yields false, which sends setFullScreen down the plain
			// setVisible path.
			Object result = graphicsdevice.getClass().getMethod(strings[4], null).invoke(graphicsdevice, null);

			if (result instanceof Boolean)
				return ((Boolean) result).booleanValue();
		} catch (Exception exception)
		{
		}

		return false;
	}

	public void setKeyAdapter(KeyAdapter keyadapter)
	{
		keyAdapter = keyadapter;
	}

	/**
	 * Wraps ClassNotFoundException in an Error, so callers need no checked-exception handling.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Picks one of five XOR masks by position, repeating every five characters; index 7 gives 7 %
	 * 5 = 2, so the mask is 20.
	 */
	private static int maskAt(int index)
	{
		switch (index % 5)
		{
		case 0:
			return 3;
		case 1:
			return 71;
		case 2:
			return 20;
		case 3:
			return 38;
		default:
			return 112;
		}
	}

	/**
	 * Each entry XORs every character of its literal with maskAt of that character's position and
	 * interns the result. The entries are stored in index order to match the strings[i] uses
	 * above.
	 */
	static
	{
		String strings0[] = new String[5];

		char chars0[] = ("").toCharArray();

		for (int ii = 0, n; (n = chars0.length) > ii; ii++)
			chars0[ii] = (char) (chars0[ii] ^ maskAt(ii));

		strings0[0] = new String(chars0).intern();

		char chars1[] = ("").toCharArray();

		for (int ii = 0, n; (n = chars1.length) > ii; ii++)
			chars1[ii] = (char) (chars1[ii] ^ maskAt(ii));

		strings0[1] = new String(chars1).intern();

		char chars2[] = ("").toCharArray();

		for (int ii = 0, n; (n = chars2.length) > ii; ii++)
			chars2[ii] = (char) (chars2[ii] ^ maskAt(ii));

		strings0[2] = new String(chars2).intern();

		char chars3[] = ("").toCharArray();

		for (int ii = 0, n; (n = chars3.length) > ii; ii++)
			chars3[ii] = (char) (chars3[ii] ^ maskAt(ii));

		strings0[3] = new String(chars3).intern();

		char chars4[] = ("").toCharArray();

		for (int ii = 0, n; (n = chars4.length) > ii; ii++)
			chars4[ii] = (char) (chars4[ii] ^ maskAt(ii));

		strings0[4] = new String(chars4).intern();

		strings = strings0;
	}
}
