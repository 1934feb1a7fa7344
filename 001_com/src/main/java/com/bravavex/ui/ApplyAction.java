package com.bravavex.ui;

import java.awt.event.ActionEvent;

/**
 * Performs the apply action.
 */
class ApplyAction extends BaseAction {

    /**
     * Name of the action.
     */
    private static final String NAME = decode("");

    /**
     * Constructs a new action instance.
     *
     * @param model the action model that uses this action
     */
    protected ApplyAction(ActionModel model) {
        super(NAME, model, new SymbolIcon(7));
    }

    /**
     * Restores a string constant that is stored XOR-masked.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void perform(ActionEvent e) {
        getHost().apply();
    }

    protected void updateEnabled() {
        ViewItem item = getItem();
        boolean selectable = item != null && item.isSelectable();
        boolean ready = getHost().isReady();
        setEnabled(ready && !selectable);
    }

}
