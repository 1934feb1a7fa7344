/*
 * A toolbar action that asks the model to reset. It is enabled only while isReady, the flag set by
 * setActive, is true and the item from getItem is not dirty.
 */
package com.bravavex.ui;

import java.awt.event.ActionEvent;

class ResetAction extends ToolAction
{
    protected ResetAction(PanelHost session)
    {
        super(KEY, session, new ShapeIcon(7));
    }

    public void perform(ActionEvent e)
    {
        // Unlike ApplyAction, no item method and no refresh are called here; the whole reset is
        // left to the model.
        getModel().reset();
    }

    protected void updateEnabled()
    {
        Item item = getItem();
        boolean isModified = (item == null) ? false : item.isDirty();
        // Same rule as ApplyAction but gated on isReady instead of isActive: ready with a null
        // item enables the action.
        setEnabled(getModel().isReady() ? (!isModified) : false);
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
                case 0: mask = 7; break;
                case 1: mask = 28; break;
                case 2: mask = 23; break;
                case 3: mask = 42; break;
                default: mask = 46; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
