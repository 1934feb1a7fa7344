/*
 * A Swing action named by the decoded NAME string that hands each invocation to PanelHost.process.
 * The constructor also stores the VK_C key code under the other decoded key.
 */
package com.bravavex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class ProcessAction extends AbstractAction
{
    private PanelHost session;

    protected ProcessAction(PanelHost session)
    {
        super(NAME);
        this.session = session;
        // The key code is boxed because Action values are stored as objects.
        putValue(VALUE_KEY, new Integer(MENU));
    }

    public void actionPerformed(ActionEvent event)
    {
        session.process();
    }

    /**
     * Both entries are decoded when the class initializes; index 0 becomes VALUE_KEY and index 1
     * becomes NAME, so reordering the array swaps them.
     */
    private static final String[] enck = new String[] {
        decode(""),
            decode(""),
    };
    private static final String VALUE_KEY = enck[0];
    private static final String NAME = enck[1];
    private static final int MENU = KeyEvent.VK_C;

    /* strings are stored XOR-masked with a five-step rotating key */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 47; break;
                case 1: mask = 20; break;
                case 2: mask = 87; break;
                case 3: mask = 120; break;
                default: mask = 97; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
