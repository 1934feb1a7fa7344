package com.bravavex.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Base of the actions of a {@link PanelHost}: performs on the host's item model and updates its
 * enabled state whenever the model changes. A {@link ValidationException} thrown while performing
 * is shown to the user.
 */
abstract class ToolAction extends AbstractAction implements ActionOwner
{
    private final PanelHost session;

    protected ToolAction(String name, PanelHost session, Icon icon)
    {
        super(name, icon);
        this.session = session;
        // The model keeps this listener, so every model change recomputes this action's enabled
        // state.
        session.getModel().addListener(new OwnerRefreshListener(this));
        // Runs inside the constructor, before a subclass has set its own fields.
        updateEnabled();
    }

    protected ItemModel getModel()
    {
        return session.getModel();
    }

    /** The current item of the model, or null. */
    protected Item getItem()
    {
        return getModel().getCurrentItem();
    }

    public void refresh()
    {
        updateEnabled();
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Only ValidationException is caught; any other exception from perform goes on to the
            // caller.
            perform(e);
        }
        catch (ValidationException ex)
        {
            // The dialog gets the source as its parent only when the source is a Component;
            // otherwise it has none.
            Object source = e.getSource();
            JOptionPane.showMessageDialog(source instanceof Component ? (Component) source : null,
                    ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }
    }

    public abstract void perform(ActionEvent e) throws ValidationException;

    protected abstract void updateEnabled();
}
