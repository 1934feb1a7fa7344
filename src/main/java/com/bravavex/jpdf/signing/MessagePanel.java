package com.bravavex.jpdf.signing;

/** The signing wizards' name for the pane that shows one message while a page works. */
public class MessagePanel extends com.bravavex.jpdf.pagerange.MessagePanel {
    /**
     * Adds nothing; the message passes unchanged to the pagerange panel.
     */
    public MessagePanel(String message) {
        super(message);
    }
}
