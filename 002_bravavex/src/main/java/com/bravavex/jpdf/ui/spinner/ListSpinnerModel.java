/*
 * A spinner model that walks a list of items by index and wraps from the last item to the first
 * and back. It reports each value as an IndexedValue made from this model, the index and the item.
 * lastIndex caches size minus one and only setItems refreshes it, so later changes to the list's
 * size are not seen.
 */
package com.bravavex.jpdf.ui.spinner;

import java.util.Arrays;
import java.util.List;

public class ListSpinnerModel extends SpinnerModelBase
{

    public ListSpinnerModel(Object aobj[])
    {
        index = 0;
        lastIndex = 0;
        setItems(aobj);
    }

    public ListSpinnerModel(List list)
    {
        index = 0;
        lastIndex = 0;
        setItems(list);
    }

    public ListSpinnerModel()
    {
        index = 0;
        lastIndex = 0;
    }

    public void setItems(List list)
    {
        items = list;
        updateLastIndex();
    }

    public void setItems(Object aobj[])
    {
        // Arrays.asList wraps the given array without copying it, so writes to the array's
        // elements show up in the model.
        items = Arrays.asList(aobj);
        updateLastIndex();
    }

    private void updateLastIndex()
    {
        lastIndex = items.size() - 1;
    }

    public void setPosition(int i)
    {
    }

    public Object getValue()
    {
        return new IndexedValue(this, index, items.get(index));
    }

    public void setValue(Object obj)
    {
        // indexOf matches by equals. An unknown value leaves the index as it was, but a change
        // event is fired either way.
        int i = items.indexOf(obj);
        if(!PdfViewerController.flag)
        {
            if(i >= 0 && i <= lastIndex)
                index = i;
            fireStateChanged();
        }
    }

    public void setIndex(int i)
    {
        // With the flag false, a negative or too large index is ignored, yet listeners are
        // notified in every case.
        if(!PdfViewerController.flag && i < 0)
        {
            fireStateChanged();
            return;
        }
        if(i <= lastIndex)
            index = i;
        fireStateChanged();
    }

    public int getIndex()
    {
        return index;
    }

    public Object getPreviousValue()
    {
        if(!PdfViewerController.flag && index > 0)
            index--;
        else
            index = lastIndex;
        fireStateChanged();
        return getValue();
    }

    public Object getNextValue()
    {
        if(!PdfViewerController.flag && index < lastIndex)
            index++;
        else
            index = 0;
        fireStateChanged();
        return getValue();
    }

    private List items;
    private int index;
    private int lastIndex;
}
