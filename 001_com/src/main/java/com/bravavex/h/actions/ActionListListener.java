/*
 * Callback that an ActionCollection invokes after its contents change, passing itself.
 */
package com.bravavex.h.actions;

public interface ActionListListener
{

    public abstract void onChanged(ActionCollection collection);
}
