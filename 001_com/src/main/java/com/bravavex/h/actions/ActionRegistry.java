/*
 * Holds a static list of action classes and turns it into live actions. createAction instantiates
 * a registered class through its no-argument constructor and gives ContextAware results the dock
 * panel. populateActions refills a collection with one new action per registered class.
 * populateMenu turns a collection into tab buttons and makes null entries into separators. The
 * static initializer registers one class, resolved by name, when the registry is first
 * initialised.
 */
package com.bravavex.h.actions;

import com.bravavex.docking.ComponentFactory;
import com.bravavex.docking.DockPanel;
import com.bravavex.docking.Tab;

import java.util.ArrayList;

import javax.swing.Action;

public final class ActionRegistry
{
    /**
     * List order is the index order used by createAction and populateActions. Duplicates are
     * allowed, and unregister removes only the first match.
     */
    static ArrayList registeredTypes;
    /**
     * Set by the static block when it is still null there.
     */
    static Class cachedClass = null;

    public ActionRegistry()
    {
    }

    public static void register(Class actionType)
    {
        registeredTypes.add(actionType);
    }

    public static void unregister(Class actionType)
    {
        registeredTypes.remove(actionType);
    }

    public static int count()
    {
        return registeredTypes.size();
    }

    public static Class getRegisteredClass(int i)
    {
        return (Class)registeredTypes.get(i);
    }

    /**
     * If instantiation fails, prints the stack trace and returns null. populateActions adds that
     * null, so the slot later shows up as a separator.
     */
    public static Action createAction(int i, DockPanel dockPanel)
    {
        Class class1 = getRegisteredClass(i);
        try
        {
            Action action = (Action)class1.newInstance();
            // The panel is handed over only while mode is zero.
            if(ContextAction.mode == 0 && (action instanceof ContextAware))
                ((ContextAware)action).setContext(dockPanel);
            return action;
        } catch(Throwable throwable) 
        {
            throwable.printStackTrace();
        }
        return null;
    }

    public static void populateActions(DockPanel dockPanel, ActionCollection actionCollection)
    {
	    boolean flag = ContextAction.mode != 0;

	// Clearing first rebuilds the collection from scratch; its listeners see one clear
	// notification and then one notification per registered class.
	actionCollection.clearActions();
        for(int i = 0; flag || i < registeredTypes.size(); i++)
        {
            flag = false;
            actionCollection.addAction(createAction(i, dockPanel));
        }

    }

    /**
     * Clears the tab, then for each entry adds either a button made by ComponentFactory or, for a
     * null entry, a separator. With a non-zero mode, a separator also follows every button.
     */
    public static void populateMenu(Tab tab, ActionCollection actionCollection)
    {
		boolean flag = ContextAction.mode != 0;
		
		tab.clearButtons();
		
		boolean skipCheck = flag;
		
		for(int i = 0; skipCheck || i < actionCollection.actionCount(); i++) 
		{
		    skipCheck = false;
		    if(!actionCollection.isNullAt(i)) 
		    {
		        tab.addButton(ComponentFactory.getInstance().createButton(actionCollection.getAction(i)));
		        if(flag)
		            tab.addSeparator();
		    } 
		    else 
		    {
		        tab.addSeparator();
		    }
		}
    }

	static 
	{
		// The list must exist before register runs below.
		registeredTypes = new ArrayList();
	    
		Class staticClass;
		
		if(cachedClass == null) 
		{
			// decodes the name of the class registered by default
			char ac[] = "".toCharArray();
			int l = ac.length;
			// Same XOR scheme as in ActionList: position p uses the key at p % 5, so position 3
			// uses 91.
			for(int l1 = 0; l > l1; l1++)
			{
			    int key;
			    switch(l1 % 5)
			    {
			        case 0: key = 47; break;
			        case 1: key = 43; break;
			        case 2: key = 57; break;
			        case 3: key = 91; break;
			        default: key = 1; break;
			    }
			    ac[l1] ^= (char)key;
			}
			cachedClass = loadClass(new String(ac).intern());
			staticClass = cachedClass;
		} 
		else 
		{
		    staticClass = cachedClass;
		}

		register(staticClass);

    }

    /**
     * An empty name gives null without a lookup. A missing class becomes an unchecked
     * NoClassDefFoundError carrying the original message, which aborts initialisation of the
     * registry when raised from the static block.
     */
    static Class loadClass(String name)
    {
        if (name.isEmpty())
            return null;
        try
        {
            return Class.forName(name);
        } catch(ClassNotFoundException classnotfoundexception) 
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
