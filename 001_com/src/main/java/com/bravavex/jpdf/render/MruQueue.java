/*
 * A LinkedList used as the render queue. moveToFront puts an entry at the head, so removeHead
 * returns the most recently submitted page first.
 */
package com.bravavex.jpdf.render;

import java.util.LinkedList;

public final class MruQueue extends LinkedList {

    public void moveToFront(Object o)
    {
        int flag=GlyphStyle.flag;
        int i=indexOf(o);
        if (flag==0 && i==0)
            return;
        // addFirst pushes the old entry from i to i+1, which is why index i+1 is the one removed.
        if (i>0)
        {
            addFirst(o);
            remove(i+1);
            if (flag==0)
                return;
        }
        addFirst(o);
    }

    public Object removeHead()
    {
        return removeFirst();
    }

    public boolean isEmpty()
    {
        int size=size();
        if (GlyphStyle.flag!=0)
            return (size & 1)!=0;
        return size==0;
    }
}
