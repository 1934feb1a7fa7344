package com.bravavex.g.a.b.laf;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Registry of look and feel delegates shared by components: a delegate registered once is
 * handed to every component that asks for its class; other classes are created on request.
 */
public final class ActionTarget
{
	/**
	 * Keyed by delegate class; every access goes through the synchronized methods.
	 */
	private static final Map registered = new HashMap();

	private ActionTarget()
	{
	}

	public static synchronized void register(ComponentUI ui)
	{
		// A later registration of the same class replaces the earlier delegate.
		registered.put(ui.getClass(), ui);
	}

	public static synchronized ComponentUI getUI(JComponent component, Class uiClass)
	{
		ComponentUI ui = (ComponentUI) registered.get(uiClass);
		if (ui == null)
		{
			try
			{
				// Needs a no-argument constructor; any reflective failure is rethrown as
				// IllegalArgumentException.
				ui = (ComponentUI) uiClass.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalArgumentException(e);
			}
			// Cached, so every later request for this class gets the same instance.
			registered.put(uiClass, ui);
		}
		return ui;
	}
}
