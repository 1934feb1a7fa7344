/*
 * Frame sized to the whole screen that can switch a GraphicsDevice into exclusive full-screen mode
 * through reflection. Every device call is looked up by name at runtime and skipped silently when
 * unavailable. The method and class names come from encodedStrings, decoded once in the static
 * block. setKeyAdapter stores a listener that setFullScreen attaches to the whole component tree
 * on entering and removes on leaving; leaving also hides and disposes the frame. The close button
 * is built in the constructor and cached.
 */
package com.bravavex.jpdf.ui.widgets;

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

public final class FullScreenFrame extends JFrame {
    /**
     * Five names decoded in the static block with the repeating XOR key 7, 120, 44, 85, 99. Index
     * 0 is a boolean-taking method called on this frame, 1 the close button's message key, and 2 a
     * no-argument device query. Index 3 is a device method taking one argument, and 4 the class
     * name of that argument's type.
     */
    private static final String[] encodedStrings;

    static {
        String[] decoded = new String[5];
        char[] chars = "".toCharArray();
        int len = chars.length;
        char[] chars1 = chars;
        for (int i = 0; (len = len) > i; i++) {
            char[] chars2 = chars1;
            int i1 = i;
            char ch = chars2[i1];
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars2[i1] = (char) (ch ^ key);
        }
        String text = new String(chars1).intern();
        int consumed = len;
        decoded[0] = text;
        char[] chars3 = "".toCharArray();
        int len1 = chars3.length;
        char[] chars4 = chars3;
        for (int i1 = 0; (len1 = len1) > i1; i1++) {
            char[] chars5 = chars4;
            int i2 = i1;
            char ch = chars5[i2];
            int key;
            switch (i1 % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars5[i2] = (char) (ch ^ key);
        }
        String text1 = new String(chars4).intern();
        int consumed1 = len1;
        decoded[1] = text1;
        char[] chars6 = "".toCharArray();
        int len2 = chars6.length;
        char[] chars7 = chars6;
        for (int i2 = 0; (len2 = len2) > i2; i2++) {
            char[] chars8 = chars7;
            int i3 = i2;
            char ch = chars8[i3];
            int key;
            switch (i2 % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars8[i3] = (char) (ch ^ key);
        }
        String text2 = new String(chars7).intern();
        int consumed2 = len2;
        decoded[2] = text2;
        char[] chars9 = "".toCharArray();
        int len3 = chars9.length;
        char[] chars10 = chars9;
        for (int i3 = 0; (len3 = len3) > i3; i3++) {
            char[] chars11 = chars10;
            int i4 = i3;
            char ch = chars11[i4];
            int key;
            switch (i3 % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars11[i4] = (char) (ch ^ key);
        }
        String text3 = new String(chars10).intern();
        int consumed3 = len3;
        decoded[3] = text3;
        char[] chars12 = "".toCharArray();
        int len4 = chars12.length;
        char[] chars13 = chars12;
        for (int i4 = 0; (len4 = len4) > i4; i4++) {
            char[] chars14 = chars13;
            int i5 = i4;
            char ch = chars14[i5];
            int key;
            switch (i4 % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars14[i5] = (char) (ch ^ key);
        }
        String text4 = new String(chars13).intern();
        int consumed4 = len4;
        decoded[4] = text4;
        encodedStrings = decoded;
    }

    private JButton closeButton;

    /**
     * Listener attached by setFullScreen. Null means no key handling.
     */
    private KeyAdapter keyAdapter = null;

    /**
     * Covers the screen from (0,0) at the toolkit's screen size and disables resizing. The
     * reflective flag call runs first, before the frame is ever shown.
     */
    public FullScreenFrame() {

        applyNativeFlag(true);
        getCloseButton();

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(0, 0, size.width, size.height);
        setResizable(false);
    }

    /**
     * Looks up a public method named by encodedStrings[0] with one boolean parameter on the
     * runtime class and calls it with turnOn. Any failure to find or invoke it is ignored, leaving
     * the frame unchanged.
     */
    private void applyNativeFlag(boolean turnOn) {
        java.lang.reflect.Method m;
        try {
            Class[] paramTypes = new Class[1];
            paramTypes[0] = Boolean.TYPE;
            m = getClass().getMethod(encodedStrings[0], paramTypes);
            m.invoke(this, new Object[]{new Boolean(turnOn)});
        } catch (Exception ex) {
        }
    }

    /**
     * Adds the same listener to c and, recursively, to every descendant, so key presses reach it
     * whichever component holds focus. Components added later are not covered.
     */
    private void addKeyListenerDeep(Component c, KeyListener k) {
        c.addKeyListener(k);

        if (c instanceof Container) {
            Container container = (Container) c;
            Component[] children = container.getComponents();
            for (int i = 0; i < children.length; i++) {
                addKeyListenerDeep(children[i], k);
            }
        }
    }

    /**
     * Mirror of addKeyListenerDeep. It only removes something when given the same listener
     * instance that was added.
     */
    private void removeKeyListenerDeep(Component c, KeyListener k) {
        c.removeKeyListener(k);

        if (c instanceof Container) {
            Container container = (Container) c;
            Component[] children = container.getComponents();
            for (int i = 0; i < children.length; i++) {
                removeKeyListenerDeep(children[i], k);
            }
        }
    }


    /**
     * Created on the first call and cached, so the constructor and later callers share one button.
     * Its action listener receives this frame.
     */
    public JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new JButton(Messages.getString(encodedStrings[1]));
            CloseButtonListener closeListener = new CloseButtonListener(this);
            closeButton.addActionListener(closeListener);
        }
        return closeButton;
    }

    /**
     * Call setKeyAdapter before entering, and keep the same adapter until leaving, since removal
     * targets whatever keyAdapter holds at that time.
     */
    public void setFullScreen(boolean full) {
        GraphicsDevice device = getGraphicsConfiguration().getDevice();
        if (full) {
            if (keyAdapter != null)
                addKeyListenerDeep(this, keyAdapter);
            if (isFullScreenSupported(device)) {
                setFullScreenWindow(device, this);
                validate();
            } else {
                // Without exclusive mode, the frame is simply shown at its screen-sized bounds.
                setVisible(true);
            }
            requestFocus();
        } else {
            if (keyAdapter != null)
                removeKeyListenerDeep(this, keyAdapter);

            if (isFullScreenSupported(device)) {
                // Passing null ends exclusive mode before the frame is hidden and disposed.
                setFullScreenWindow(device, null);
                validate();
            }
            setVisible(false);
            dispose();
        }
    }


    /**
     * The parameter type is loaded once by name and cached in the shared static field. A missing
     * class raises NoClassDefFoundError outside the try, while failures in finding or calling the
     * method are ignored.
     */
    private void setFullScreenWindow(GraphicsDevice device, Frame frame) {
        Class[] paramTypes = new Class[1];
        if (cachedClass == null) {
            cachedClass = loadClass(encodedStrings[4]);
        }
        paramTypes[0] = cachedClass;
        try {
            device.getClass().getMethod(encodedStrings[3], paramTypes).
                    invoke(device, frame);
        } catch (Exception ex) {
        }

    }

    static Class cachedClass;

    /**
     * Reflectively calls the no-argument device method named by encodedStrings[2]. It returns
     * false when that method is absent, throws, or returns anything other than a Boolean.
     */
    public boolean isFullScreenSupported(GraphicsDevice device) {
        try {
            Class[] paramTypes = new Class[0];

            Object o = device.getClass().getMethod(encodedStrings[2], paramTypes).
                    invoke(device, new Object[0]);

            if (o != null && o instanceof Boolean) {
                Boolean b = (Boolean) o;
                return b.booleanValue();
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public void setKeyAdapter(KeyAdapter ka) {
        keyAdapter = ka;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that a catch of Exception
     * does not intercept.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
