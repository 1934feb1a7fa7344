package com.bravavex.ui;

import javax.swing.Action;

/**
 * Part 001's step host controller: the {@link Host} it drives, the table model whose editable
 * state shows the "new" button, and the seven actions of a {@link ButtonBar}. Subclasses supply
 * the actions and what refresh, update and close do. (Part 002's counterpart is {@link PanelHost};
 * their models, Host and ItemModel, are different types, so the two are not one class.)
 */
public abstract class ActionModel extends ChangeNotifier
{
    private final Host host;

    /**
     * The host is fixed for the life of the model; null is not checked here.
     */
    protected ActionModel(Host host)
    {
        this.host = host;
    }

    public Host getHost()
    {
        return host;
    }

    /**
     * Its editable state decides whether the new button shows.
     */
    public abstract TableModel getTableModel();

    public abstract Action getOpenAction();

    public abstract Action getSaveAction();

    public abstract Action getNewAction();

    public abstract Action getDeleteAction();

    public abstract Action getPrintAction();

    public abstract Action getCloseAction();

    public abstract Action getBackAction();

    /** What the back button returns to; the button is hidden while this is null. */
    public abstract Object getBackTarget();

    /** The command an {@link UpdateEnabledAction} runs, or null when there is none. */
    public abstract PageCommand getCommand();

    public abstract void refresh();

    public abstract void update();

    public abstract void close();
}
