/*
 * Keeps Swing actions in an ArrayList and calls each registered ActionListListener with the list
 * after every add, insert, remove or clear. Lookups by index or by exact class read the list
 * directly. Several methods read the shared static ContextAction.mode. At its usual value of zero
 * their loops are plain bounded loops; a non-zero value makes the first pass run regardless of the
 * bound. The listener list is created lazily, on the first addListener call.
 */
package com.bravavex.h.actions;

import com.bravavex.jpdf.objects.PdfConfig;

import java.util.ArrayList;

import javax.swing.Action;

public class ActionList
    extends ArrayList
    implements ActionCollection
{
    /**
     * Null until addListener creates it while mode is zero; notifyListeners skips notification
     * while it is null.
     */
    private ArrayList listeners;
    /**
     * Exception text used when a null array reaches the array constructor; the static block sets
     * it.
     */
    private static final String nullArrayMessage;
    
    public ActionList()
    {
        listeners = null;
    }

    /**
     * Adds the given actions in reverse order, so the last array element ends up at index 0.
     * Example: {a, b, c} becomes [c, b, a]. Each add notifies listeners, though none can be
     * registered yet.
     */
    public ActionList(Action actions[])
    {
		super();
        int mode = ContextAction.mode;
        listeners = null;
        // With mode zero, a null array fails with this RuntimeException before actions.length is
        // read.
        if(mode == 0 && actions == null)
            throw new RuntimeException(nullArrayMessage);

        int i = actions.length - 1;
        
		// actions are added from the last to the first
		for(boolean flag = mode != 0; flag || i >= 0; i--) 
		{
		    flag = false;
		    addAction(actions[i]);
		}

		// A non-zero PdfConfig.counter raises the shared mode, which changes the loop behaviour of
		// every class that reads ContextAction.mode afterwards.
		if(PdfConfig.counter != 0)
		    ContextAction.mode = mode + 1;
    }

    /**
     * With mode zero, returns the first non-null entry whose runtime class is exactly the given
     * type, or null if none matches. Subclasses of the type do not match.
     */
    public Action getAction(Class type)
    {
		int mode = ContextAction.mode;

		for(boolean flag = mode != 0; flag || i_lessThanSize(0); )
		    break;

		boolean flag = mode != 0;
		for(int i = 0; flag || i < size(); i++)
		{
		    flag = false;
		    Object action = get(i);
		    if(action == null)
		        continue;
		    Object result = action.getClass();
		    if(mode == 0)
		    {
		        if(result != type)
		            continue;
		        result = action;
		    }
		    return (Action)result;
		}

		return null;
    }

    private boolean i_lessThanSize(int i)
    {
        return i < size();
    }

    public Action getAction(int i)
    {
        return (Action)get(i);
    }

    public int actionCount()
    {
        return size();
    }

    public void addAction(Action action)
    {
        add(action);
        notifyListeners();
    }

    public void insertAction(Action action, int index)
    {
        add(index, action);
        notifyListeners();
    }

    public void removeAction(Action action)
    {
        remove(action);
        notifyListeners();
    }

    public void clearActions()
    {
        // Removing every element that the list itself contains empties it, null entries included,
        // and then a single notification follows.
        removeAll(this);
        notifyListeners();
    }

    /**
     * While mode is zero the listener list is created on demand; duplicates are kept, so a
     * listener added twice is called twice.
     */
    public void addListener(ActionListListener listener)
    {
        ArrayList arraylist = listeners;
        if(ContextAction.mode == 0)
        {
            if(arraylist == null)
                listeners = new ArrayList();
            arraylist = listeners;
        }
        arraylist.add(listener);
    }

    public void removeListener(ActionListListener listener)
    {
        ArrayList arraylist = listeners;
        // With mode zero, removing a listener before any has been added does nothing.
        if(ContextAction.mode == 0 && arraylist == null)
            return;
        arraylist = listeners;
        arraylist.remove(listener);
    }

    /**
     * Calls the listeners in registration order, after the mutation, so each one sees the new
     * contents.
     */
    private void notifyListeners()
    {
		int mode = ContextAction.mode;

		if(listeners != null)
		{
		    boolean flag = mode != 0;
		    for(int i = 0; flag || i < listeners.size(); i++)
		    {
		        flag = false;
		        ((ActionListListener)listeners.get(i)).onChanged(this);
		    }
		}
    }

    /**
     * True only for null entries; an index out of range throws from get.
     */
    public boolean isNullAt(int i)
    {
        return getAction(i) == ActionCollection.NO_ACTION;
    }

    /**
     * Joins the string forms of the entries in list order, with the separator literal between
     * them; StringBuffer.append renders null entries as "null". A non-zero mode also increments
     * PdfConfig.counter.
     */
    public String toString()
    {
        int mode = ContextAction.mode;
        String string = "";
        boolean flag = false;
        if(mode != 0)
        {
            PdfConfig.counter++;
            flag = true;
        }
        
		for(int i = 0; ; i++) 
		{
		    String next;
		    if(!flag && i >= size())
		    {
		        next = (new StringBuffer()).append(string).append("").toString();
		        if(mode == 0)
		            return next;
		    }
		    else
		    {
		        if(i > 0)
		            string = (new StringBuffer()).append(string).append("").toString();
		        next = (new StringBuffer()).append(string).append(get(i)).toString();
		    }
		    flag = false;
		    string = next;
		}
    }

    /**
     * Each character of the literal is XORed with a key chosen by its position modulo 5. For
     * example, position 7 uses the third key, 46.
     */
    static 
    {
		// decodes the message used for a null action array
		char ac[] = "".toCharArray();
		int l = ac.length;
		for(int l1 = 0; l > l1; l1++)
		{
		    int key;
		    switch(l1 % 5)
		    {
		        case 0: key = 127; break;
		        case 1: key = 38; break;
		        case 2: key = 46; break;
		        case 3: key = 30; break;
		        default: key = 40; break;
		    }
		    ac[l1] ^= (char)key;
		}
		nullArrayMessage = new String(ac).intern();
    }
}
