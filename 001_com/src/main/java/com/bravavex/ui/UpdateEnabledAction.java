/*
 * Swing action that runs the owner's current PageCommand against the owner and its host, and is
 * enabled only while the owner has a command. An EnabledStateListener on one owner property
 * re-checks this whenever that property changes. The constructor checks it once, so the state is
 * right before any change event arrives.
 */
package com.bravavex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpdateEnabledAction extends AbstractAction {
    private static final String[] KEYS = new String[] { "".intern(), "".intern(), "".intern() };
    private ActionModel owner;
    private PageCommand command;

    protected UpdateEnabledAction(final ActionModel owner) {
        super(UpdateEnabledAction.KEYS[0]);
        this.owner = owner;
        this.putValue(UpdateEnabledAction.KEYS[2], new Integer(72));
        owner.addPropertyChangeListener(UpdateEnabledAction.KEYS[1], new EnabledStateListener(this));
        this.updateEnabled();
    }

    public void actionPerformed(final ActionEvent e) {
        // The command is fetched at click time rather than cached, and a null command makes the
        // click do nothing.
        final PageCommand command = this.owner.getCommand();
        PageCommand pageCommand = command;
        if (BaseItem.mode == 0) {
            if (command == null) {
                return;
            }
            pageCommand = command;
        }
        pageCommand.perform(this.owner, this.owner.getHost());
    }

    final void updateEnabled() {
        this.setEnabled(this.owner.getCommand() != null);
    }
}
