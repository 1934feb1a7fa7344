/*
 * Action that asks the context panel's FormPanel to toggle the field named by the panel title; it
 * carries an icon from IconCache and a public static enabled flag that DisableAction reads.
 */
package com.bravavex.actions.standard;

import com.bravavex.jpdf.ui.IconCache;
import com.bravavex.actions.BaseAction;

import java.awt.event.ActionEvent;

public class EnableAction extends BaseAction implements StandardAction {
    public EnableAction() {
        // Stores the icon named by STRINGS[1] under the key STRINGS[0].
        putValue(STRINGS[0], IconCache.getInstance().getIcon(STRINGS[1]));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getActions().toggleField(context.getTitle());
    }

    // Strings are stored XOR-scrambled with a five-character key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean enabled;
    public static final String NAME = decode("");
    private static final String[] STRINGS = {decode(""), decode("")};
}
