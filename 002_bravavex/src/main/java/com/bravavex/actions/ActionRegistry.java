/*
 * Holds a static, ordered list of action classes and turns it into live actions. populate clears
 * an ActionCollection and adds one fresh instance per registered class, bound to the given
 * DockablePanel. populateMenu then walks a collection to build buttons into a ToolEntry, so
 * registration order becomes menu order.
 */
package com.bravavex.actions;

import com.bravavex.docking.ComponentFactory;
import com.bravavex.docking.DockablePanel;
import com.bravavex.docking.ToolEntry;

import java.util.ArrayList;

import javax.swing.Action;

final public class ActionRegistry {
    /**
     * Duplicates are allowed; unregister removes only the first occurrence.
     */
    static ArrayList classes = new ArrayList();
    static Class actionClass;

    static {
        // Runs once when the class loads, so the registry already holds the class that loadClass
        // resolves before any caller registers more.
        register(actionClass == null ? actionClass = loadClass(decode("")) : actionClass);
    }

    public static void register(Class actionClass) {
        classes.add(actionClass);
    }

    public static void unregister(Class actionClass) {
        classes.remove(actionClass);
    }

    public static int count() {
        return classes.size();
    }

    public static Class classAt(int index) {
        return (Class) classes.get(index);
    }

    /**
     * Instantiates through the public no-argument constructor and hands ContextAware actions the
     * panel. Any Throwable, including a failed cast to Action, is printed and turns into null, and
     * a null stored in an ActionList counts as a separator.
     */
    public static Action createAction(int index, DockablePanel dockablePanel) {
        Class clazz = classAt(index);
        try {
            Action action = (Action) clazz.newInstance();
            if (action instanceof ContextAware) {
                ((ContextAware) action).setContext(dockablePanel);
            }
            return action;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With three registered classes, an ActionList fires four onActionsChanged calls: one for the
     * clear, then one for each added action.
     */
    public static void populate(DockablePanel dockablePanel, ActionCollection actions) {
        actions.removeAllActions();
        for (var a = 0; a < classes.size(); a++) {
            actions.addAction(createAction(a, dockablePanel));
        }
    }

    /**
     * Separators call activate instead of adding a button; each other action becomes a button from
     * the shared ComponentFactory, bound in collection order.
     */
    public static void populateMenu(ToolEntry menu, ActionCollection actions) {
        menu.deactivate();
        for (var a = 0; a < actions.actionCount(); a++) {
            if (actions.isSeparator(a)) {
                menu.activate();
            } else {
                menu.bindButton(ComponentFactory.getInstance().createButton(actions.getAction(a)));
                if (BaseAction.flag) menu.activate();
            }
        }
    }

    /**
     * An empty name yields null without any lookup; a missing class surfaces as
     * NoClassDefFoundError, an Error, that carries the original message.
     */
    static Class loadClass(String className) {
        if (className.isEmpty())
            return null;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Strings are stored XOR-scrambled with a five-character key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
