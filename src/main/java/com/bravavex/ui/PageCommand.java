package com.bravavex.ui;

/** A command an {@link ActionModel} hands to its {@link UpdateEnabledAction}. */
public interface PageCommand
{
    /**
     * Receives the model that handed out the command and the host it runs in.
     */
    void perform(ActionModel model, Host host);
}
