/*
 * A base SpinnerModel that keeps a fixed value and a list of ChangeListener objects, and lets
 * subclasses announce changes through fireStateChanged. Its get, next and previous methods all
 * return the value field, which setValue never changes, so used directly it never moves.
 * Registration and dispatch share the static listenerType as the key in an EventListenerList. It
 * starts as ChangeListener.class, so the lazy load by name through loadClass runs only if that
 * field has been set to null.
 */
package com.bravavex.jpdf.ui.spinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class SpinnerModelBase
    implements SpinnerModel
{
    private static final String listenerTypeName;

    // XOR-decoded at class load
    static  {
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            char c1;
            switch(j % 5)
            {
            case 0:
                c1 = 'c';
                break;

            case 1:
                c1 = 'M';
                break;

            case 2:
                c1 = 'O';
                break;

            case 3:
                c1 = '"';
                break;

            default:
                c1 = '@';
                break;
            }
            ac[j] = (char)(c ^ c1);
        }

        listenerTypeName = (new String(ac)).intern();
    }

    String value;
    EventListenerList listeners;
    static Class listenerType = ChangeListener.class;

    public SpinnerModelBase()
    {
        value = "";
        listeners = new EventListenerList();
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object obj)
    {
    }

    public void setPosition(int i)
    {
    }

    public Object getNextValue()
    {
        return value;
    }

    public Object getPreviousValue()
    {
        return value;
    }

    public void addChangeListener(ChangeListener changelistener)
    {
        Class type = listenerType;
        if(!PdfViewerController.flag && type == null)
        {
            type = loadClass(listenerTypeName);
            listenerType = type;
        }
        listeners.add(type, changelistener);
    }

    public void removeChangeListener(ChangeListener changelistener)
    {
        Class type = listenerType;
        if(!PdfViewerController.flag && type == null)
        {
            type = loadClass(listenerTypeName);
            listenerType = type;
        }
        listeners.remove(type, changelistener);
    }

    protected void fireStateChanged()
    {
        boolean flag = PdfViewerController.flag;
        Object aobj[] = listeners.getListenerList();
        // getListenerList returns type and listener in pairs, so the loop starts at the last pair
        // and steps by two. With three listeners the array has six slots and i visits 4, 2 and 0,
        // so the listener added last is notified first.
        int i = aobj.length - 2;
        boolean checkBounds = !flag;
        while(!checkBounds || i >= 0)
        {
            Class type = listenerType;
            if(!flag && type == null)
            {
                type = loadClass(listenerTypeName);
                listenerType = type;
            }
            if(aobj[i] == type)
                ((ChangeListener)aobj[i + 1]).stateChanged(new ChangeEvent(this));
            i -= 2;
            checkBounds = true;
        }
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The checked exception becomes an Error that keeps its message, so callers need no
            // throws clause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
