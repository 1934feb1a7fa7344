/*
 * A toolbar action that executes the model's current item and then refreshes the model. It is
 * enabled only while the model's running flag is set and the item from getItem has no unsaved
 * changes.
 */
package com.bravavex.ui;

import java.awt.event.ActionEvent;

class ApplyAction extends ToolAction
{
    protected ApplyAction(PanelHost session)
    {
        super(KEY, session, new ShapeIcon(3));
    }

    public void perform(ActionEvent e) throws ValidationException
    {
        // If execute throws ValidationException, refresh is skipped and the exception propagates
        // out of perform.
        getModel().getCurrentItem().execute();
        getModel().refresh();
    }

    protected void updateEnabled()
    {
        Item item = getItem();
        boolean isModified = (item == null) ? false : item.isDirty();
        // A null item counts as clean: running with no item enables the action, while running with
        // a dirty item, or not running at all, disables it.
        setEnabled(getModel().isActive() ? (!isModified) : false);
    }

    private static final String KEY = decode("");

    /* strings are stored XOR-masked with a five-step rotating key */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 67; break;
                case 1: mask = 107; break;
                case 2: mask = 109; break;
                case 3: mask = 39; break;
                default: mask = 94; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
