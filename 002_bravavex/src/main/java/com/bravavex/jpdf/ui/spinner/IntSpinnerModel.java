/*
 * A spinner model over an int value held between a minimum and a maximum and moved by stepSize,
 * with optional wrap-around at the bounds when cyclic. Constructors apply the defaults, then the
 * maximum, the minimum, the step and cyclic flag, and the value last so it is checked against the
 * final range. Stepping works in the long field current, and each stored value goes through
 * setIntValue, which fires stateChanged to the listeners kept by SpinnerModelBase.
 */
package com.bravavex.jpdf.ui.spinner;

public class IntSpinnerModel extends SpinnerModelBase
{

    public IntSpinnerModel()
    {
        value3 = 0;
        current = 0L;
        // Defaults are Integer.MIN_VALUE and Integer.MAX_VALUE, so the range starts as the full
        // int range with a step of 1.
        minimum = 0x80000000;
        maximum = 0x7fffffff;
        stepSize = 1;
        cyclic = false;
    }

    /**
     * Arguments come in the order value, maximum, minimum, step, cyclic.
     */
    public IntSpinnerModel(Integer integer, Comparable comparable, Comparable comparable1, int i, boolean flag)
    {
        value3 = 0;
        current = 0L;
        minimum = 0x80000000;
        maximum = 0x7fffffff;
        stepSize = 1;
        cyclic = false;
        setMaximum(comparable);
        setMinimum(comparable1);
        stepSize = i;
        cyclic = flag;
        setValue((Object)integer);
    }

    public IntSpinnerModel(int i, int j, int k, int l, boolean flag)
    {
        value3 = 0;
        current = 0L;
        minimum = 0x80000000;
        maximum = 0x7fffffff;
        stepSize = 1;
        cyclic = false;
        setMaximumInt(j);
        setMinimumInt(k);
        stepSize = l;
        cyclic = flag;
        setIntValue(i);
    }

    public void setPosition(int i)
    {
    }

    public Object getValue()
    {
        return new Integer(value3);
    }

    public void setIntValue(int i)
    {
        // With PdfViewerController.flag false, an int below minimum or above maximum is discarded
        // without an event. In-range values are stored and announced, including one equal to the
        // current value.
        int limit = minimum;
        if(!PdfViewerController.flag)
        {
            if(i < limit)
                return;
            limit = maximum;
        }
        if(i <= limit)
        {
            value3 = i;
            fireStateChanged();
        }
    }

    public void setValue(Object obj)
    {
        setIntValue(((Integer)obj).intValue());
    }

    public Object getNextValue()
    {
        boolean flag = PdfViewerController.flag;
        current = ((Integer)getValue()).longValue();
        // Adding in long keeps the candidate from overflowing. With value 2147483646 and step 5,
        // the sum 2147483651 exceeds the default maximum, so the model wraps to minimum when
        // cyclic and otherwise keeps its value, rather than turning into a negative int.
        Long long1 = new Long(current + stepSize);
        int i = new Long(((Integer)getMaximum()).longValue()).compareTo(long1);
        if(!flag && i >= 0)
        {
            current += (long)stepSize;
        } else
        {
            if(!flag)
                i = cyclic ? 1 : 0;
            if(i != 0)
            {
                current = minimum;
                if(flag)
                    current += (long)stepSize;
            }
        }
        setValue((Object)new Integer((int)current));
        return getValue();
    }

    public Object getPreviousValue()
    {
        boolean flag = PdfViewerController.flag;
        current = ((Integer)getValue()).longValue();
        Long long1 = new Long(current - stepSize);
        // This mirrors getNextValue: a candidate below minimum either wraps to maximum when cyclic
        // or leaves the value unchanged.
        int i = new Long(((Integer)getMinimum()).longValue()).compareTo(long1);
        if(!flag && i <= 0)
        {
            current -= (long)stepSize;
        } else
        {
            if(!flag)
                i = cyclic ? 1 : 0;
            if(i != 0)
            {
                current = maximum;
                if(flag)
                    current -= (long)stepSize;
            }
        }
        setValue((Object)new Integer((int)current));
        return getValue();
    }

    public void setMinimum(Comparable comparable)
    {
        // A non-Integer bound is ignored when the flag is false, but listeners still get a change
        // event.
        if(PdfViewerController.flag ? true : comparable instanceof Integer)
            minimum = ((Integer)comparable).intValue();
        fireStateChanged();
    }

    public void setMinimumInt(int i)
    {
        setMinimum(new Integer(i));
    }

    public Comparable getMinimum()
    {
        return new Integer(minimum);
    }

    public void setMaximum(Comparable comparable)
    {
        if(PdfViewerController.flag ? true : comparable instanceof Integer)
            maximum = ((Integer)comparable).intValue();
        fireStateChanged();
    }

    public void setMaximumInt(int i)
    {
        setMaximum(new Integer(i));
    }

    public Comparable getMaximum()
    {
        return new Integer(maximum);
    }

    private int value3;
    private long current;
    protected int minimum;
    protected int maximum;
    protected int stepSize;
    private boolean cyclic;
}
