/*
 * A spinner model over a float value kept between a minimum and a maximum. It moves by stepSize
 * and, when cyclic, wraps to the opposite bound instead of stopping. Each constructor resets the
 * defaults, sets the maximum before the minimum, then the step and cyclic flag, and sets the value
 * last so the range check sees the new bounds. Steps are computed in the double field current and
 * stored through setValue, which fires stateChanged to the listeners kept by SpinnerModelBase.
 */
package com.bravavex.jpdf.ui.spinner;

public class FloatSpinnerModel extends SpinnerModelBase
{

    public FloatSpinnerModel()
    {
        value2 = 0.0F;
        current = 0.0D;
        // Defaults are minus and plus Float.MAX_VALUE with a step of 1, so a fresh model accepts
        // any finite float.
        minimum = -3.4028235E+038F;
        maximum = 3.4028235E+038F;
        stepSize = 1.0F;
        cyclic = false;
    }

    /**
     * Arguments come in the order value, maximum, minimum, step, cyclic, and the float-only
     * constructor below uses the same order.
     */
    public FloatSpinnerModel(Float float1, Comparable comparable, Comparable comparable1, float f, boolean flag)
    {
        value2 = 0.0F;
        current = 0.0D;
        minimum = -3.4028235E+038F;
        maximum = 3.4028235E+038F;
        stepSize = 1.0F;
        cyclic = false;
        setMaximum(comparable);
        setMinimum(comparable1);
        stepSize = f;
        cyclic = flag;
        setValue((Object)float1);
    }

    public FloatSpinnerModel(float f, float f1, float f2, float f3, boolean flag)
    {
        value2 = 0.0F;
        current = 0.0D;
        minimum = -3.4028235E+038F;
        maximum = 3.4028235E+038F;
        stepSize = 1.0F;
        cyclic = false;
        setMaximumFloat(f1);
        setMinimumFloat(f2);
        stepSize = f3;
        cyclic = flag;
        setFloatValue(f);
    }

    public void setPosition(int i)
    {
    }

    public Object getValue()
    {
        return new Float(value2);
    }

    public void setFloatValue(float f)
    {
        // With PdfViewerController.flag false, a value below minimum is dropped with no event, and
        // so is NaN, since every comparison with NaN fails. A value above maximum is also dropped,
        // so only values in [minimum, maximum] are stored and announced.
        int i = f > minimum ? 1 : f == minimum ? 0 : -1;
        if(!PdfViewerController.flag)
        {
            if(i < 0)
                return;
            i = f < maximum ? -1 : f == maximum ? 0 : 1;
        }
        if(i <= 0)
        {
            value2 = f;
            fireStateChanged();
        }
    }

    public void setValue(Object obj)
    {
        setFloatValue(((Float)obj).floatValue());
    }

    public Object getNextValue()
    {
        boolean flag = PdfViewerController.flag;
        current = ((Float)getValue()).floatValue();
        Double double1 = new Double(current + (double)stepSize);
        // The candidate is compared in double against the maximum. With max 10, step 3 and value
        // 9, the candidate 12 exceeds 10, so a cyclic model wraps to minimum and a non-cyclic one
        // keeps 9.
        int i = new Double(((Float)getMaximum()).doubleValue()).compareTo(double1);
        if(!flag && i >= 0)
        {
            current += (double)stepSize;
        } else
        {
            if(!flag)
                i = cyclic ? 1 : 0;
            if(i != 0)
            {
                current = minimum;
                if(flag)
                    current += (double)stepSize;
            }
        }
        setValue((Object)new Float((float)current));
        return getValue();
    }

    public Object getPreviousValue()
    {
        boolean flag = PdfViewerController.flag;
        current = ((Float)getValue()).floatValue();
        Double double1 = new Double(current - (double)stepSize);
        // This mirrors getNextValue: a candidate below minimum wraps to maximum when cyclic and
        // otherwise leaves the value unchanged.
        int i = new Double(((Float)getMinimum()).doubleValue()).compareTo(double1);
        if(!flag && i <= 0)
        {
            current -= (double)stepSize;
        } else
        {
            if(!flag)
                i = cyclic ? 1 : 0;
            if(i != 0)
            {
                current = maximum;
                if(flag)
                    current -= (double)stepSize;
            }
        }
        setValue((Object)new Float((float)current));
        Object obj = getValue();
        // When Constants.toggle is nonzero, each previous step inverts PdfViewerController.flag,
        // which is static, so every model and field that reads it changes behaviour.
        if(com.bravavex.jpdf.objects.Constants.toggle != 0)
            PdfViewerController.flag = !flag;
        return obj;
    }

    public void setMinimum(Comparable comparable)
    {
        // With the flag false, a non-Float bound is ignored, yet listeners are still notified.
        if(PdfViewerController.flag ? true : comparable instanceof Float)
            minimum = ((Float)comparable).floatValue();
        fireStateChanged();
    }

    public void setMinimumFloat(float f)
    {
        setMinimum(new Float(f));
    }

    public Comparable getMinimum()
    {
        return new Float(minimum);
    }

    public void setMaximum(Comparable comparable)
    {
        if(PdfViewerController.flag ? true : comparable instanceof Float)
            maximum = ((Float)comparable).floatValue();
        fireStateChanged();
    }

    public void setMaximumFloat(float f)
    {
        setMaximum(new Float(f));
    }

    public Comparable getMaximum()
    {
        return new Float(maximum);
    }

    private float value2;
    private double current;
    protected float minimum;
    protected float maximum;
    protected float stepSize;
    private boolean cyclic;
}
