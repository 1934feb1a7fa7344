/*
 * Action that, when fired, disables itself and asks the context panel's FormPanel to open a window
 * named by the panel title; the constructor attaches an icon from IconCache.
 */
package com.bravavex.actions.standard;

import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.ui.IconCache;
import com.bravavex.actions.BaseAction;

import java.awt.event.ActionEvent;

public class DisableAction extends BaseAction implements StandardAction {
    public DisableAction() {
        // The icon is looked up by STRINGS[0] and stored under STRINGS[1], the reverse of the
        // index order that EnableAction uses.
        putValue(STRINGS[1], IconCache.getInstance().getIcon(STRINGS[0]));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean enabled = EnableAction.enabled;
        setEnabled(false);
        getActions().openWindow(context.getTitle());
        if (enabled) Constants.counter++;
    }

    // Strings are stored XOR-scrambled with a five-character key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String NAME = decode("");
    private static final String[] STRINGS = {decode(""), decode("")};
}
