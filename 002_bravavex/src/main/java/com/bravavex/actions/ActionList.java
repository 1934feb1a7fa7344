/*
 * Keeps actions in an ArrayList and reports every add, insert, remove or clear to registered
 * ActionCollectionListeners, passing itself as the changed collection. Null entries act as
 * separators, matching ActionCollection.SEPARATOR, so findByClass skips them and isSeparator tests
 * for them. Listeners live in a separate list that is created on the first addListener call, so a
 * collection with no listeners never allocates it.
 */
package com.bravavex.actions;

import com.bravavex.jpdf.objects.Constants;

import java.util.ArrayList;

import javax.swing.Action;

public class ActionList extends ArrayList implements ActionCollection {
    /**
     * Stores the array in reverse, so {A, B, C} becomes C, B, A, because the loop starts at the
     * last index. A null array is rejected with a RuntimeException before anything is added, and
     * since no listener can exist yet, the per-item notifications reach nobody.
     */
    public ActionList(Action[] actions) {
        boolean flag = BaseAction.flag;

        if (actions == null) {
            throw new RuntimeException(NULL_ACTIONS_MESSAGE);
        }

        for (int a = actions.length - 1; a >= 0; a--) {
            addAction(actions[a]);
        }

        if (Constants.counter != 0) {
            BaseAction.flag = !flag;
        }
    }

    public ActionList() {
    }

    @Override
    public Action findByClass(Class clazz) {

        // Returns the first entry whose runtime class is exactly clazz; subclasses do not match,
        // and null comes back when nothing matches.
        for (int a = 0; a < size(); a++) {

            var action = get(a);

            // separators are stored as null entries
            if (action != null && action.getClass() == clazz) return (Action) action;
        }

        return null;
    }

    @Override
    public Action getAction(int index) {
        return (Action) get(index);
    }

    @Override
    public int actionCount() {
        return size();
    }

    @Override
    public void addAction(Action action) {
        add(action);
        fireChanged();
    }

    @Override
    public void insertAction(Action action, int index) {
        add(index, action);
        fireChanged();
    }

    /**
     * The Action-typed argument binds to ArrayList.remove(Object), which drops only the first
     * equal entry; listeners are notified even when nothing was found.
     */
    @Override
    public void removeAction(Action action) {
        remove(action);
        fireChanged();
    }

    /**
     * Removing every element that this list contains empties it, and one notification follows.
     */
    @Override
    public void removeAllActions() {
        super.removeAll(this);
        fireChanged();
    }

    @Override
    public void addListener(ActionCollectionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(ActionCollectionListener listener) {
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * The size is reread on each pass, so a listener added during a callback is also called in the
     * same round.
     */
    private void fireChanged() {
        if (listeners != null) {

            for (var a = 0; a < listeners.size(); a++) {
                ((ActionCollectionListener) listeners.get(a)).onActionsChanged(this);
            }
        }
    }

    /**
     * True for null entries; an index outside 0..size-1 throws from ArrayList.get.
     */
    @Override
    public boolean isSeparator(int index) {
        return getAction(index) == SEPARATOR;
    }

    @Override
    public String toString() {
        if (BaseAction.flag) Constants.counter++;

        var result = "";

        for (int a = 0; a < size(); a++) {

            if (a > 0) result += "";

            result += get(a);
        }
        return result + "";
    }

    // Strings are stored XOR-scrambled with a five-character key.
    private static String decode(String text) {
        // The key cycles every five positions, so index 7 uses the same key as index 2 (7 % 5 =
        // 2); the output has the same length as the input and is returned as the pooled interned
        // instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private ArrayList listeners = null;

    private static final String NULL_ACTIONS_MESSAGE = decode("");
}
