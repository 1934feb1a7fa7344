/*
 * Keeps an int within minimum and maximum and moves it by step when a SpinnerComponent asks for
 * the next or previous value. Each step is worked out in long so adding step cannot overflow int.
 * The result is then stored through setValue and setIntValue, whose bounds check decides whether
 * value changes and fireStateChanged runs.
 */
package com.bravavex.jpdf.gui.field;

/**
 * A spinner model whose value is an int between a minimum and a maximum.
 * The <code>step</code> is the amount that the getNextValue/getPreviousValue
 * methods add or subtract. When wrapping is on, stepping past one bound
 * continues at the other bound.
 *
 * @see SpinnerComponent
 */
public class IntegerSpinnerModel extends DefaultValueModel {
	private int value = 0;
	/**
	 * Scratch copy of value used during a step, overwritten at the start of each getNextValue or
	 * getPreviousValue.
	 */
	private long wideValue = 0L;
	protected int minimum = Integer.MIN_VALUE;
	protected int maximum = Integer.MAX_VALUE;
	protected int step = 1;
	private boolean wrap = false;
	
	public IntegerSpinnerModel() {
	}
	
	/**
	 * Bounds are set before the value so that setValue checks against them: with maximum 100, a
	 * value of 150 is rejected and value stays 0.
	 */
	public IntegerSpinnerModel(Integer value, Comparable maximum, Comparable minimum, int step,
		boolean wrap) {
		setMaximum(maximum);
		setMinimum(minimum);
		this.step = step;
		this.wrap = wrap;
		setValue(value);
	}
	
	public IntegerSpinnerModel(int value, int maximum, int minimum, int step, boolean wrap) {
		setMaximumInt(maximum);
		setMinimumInt(minimum);
		this.step = step;
		this.wrap = wrap;
		setIntValue(value);
	}
	
	public void setIndex(int i) {
	}
	
	public Object getValue() {
		return new Integer(value);
	}
	
	/**
	 * With ValueField.guard false, an out-of-range i is dropped with no event: for bounds 0..10,
	 * setIntValue(11) leaves value as it was.
	 */
	public void setIntValue(int i) {
		int limit = minimum;
		if(!ValueField.guard) {
			if(i < limit)
				return;
			limit = maximum;
		}
		if(i <= limit) {
			value = i;
			fireStateChanged();
		}
	}
	
	public void setValue(Object obj) {
		setIntValue(((Integer) obj).intValue());
	}
	
	public Object getNextValue() {
		boolean flag = ValueField.guard;
		wideValue = ((Integer) getValue()).longValue();
		Long target = new Long(wideValue + (long) step);
		Integer maximumValue = (Integer) getMaximum();
		int comparison = new Long(maximumValue.longValue()).compareTo(target);
		stepping: {
			if(!flag) {
				if(comparison >= 0) {
					wideValue += step;
					break stepping;
				}
				// Reached when target passes maximum: 1 sends value to minimum, 0 keeps it. For
				// value 9, step 2, maximum 10, target is 11, so value stays 9 unwrapped and
				// becomes minimum wrapped.
				comparison = wrap ? 1 : 0;
			}
			if(comparison != 0) {
				wideValue = minimum;
				if(flag)
					wideValue += step;
			}
		}
		setValue(new Integer((int) wideValue));
		Object obj = getValue();
		return obj;
	}
	
	public Object getPreviousValue() {
		boolean flag = ValueField.guard;
		wideValue = ((Integer) getValue()).longValue();
		Long target = new Long(wideValue - (long) step);
		Integer minimumValue = (Integer) getMinimum();
		int comparison = new Long(minimumValue.longValue()).compareTo(target);
		stepping: {
			if(!flag) {
				if(comparison <= 0) {
					wideValue -= step;
					break stepping;
				}
				// Mirrors the upward case: value 1, step 2, minimum 0 gives target -1, which
				// passes minimum, so wrap jumps to maximum and no wrap keeps 1.
				comparison = wrap ? 1 : 0;
			}
			if(comparison != 0) {
				wideValue = maximum;
				if(flag)
					wideValue -= step;
			}
		}
		setValue(new Integer((int) wideValue));
		Object obj = getValue();
		return obj;
	}
	
	/**
	 * When ValueField.guard is false, a non-Integer argument, null included, leaves minimum
	 * unchanged, yet fireStateChanged still runs.
	 */
	public void setMinimum(Comparable comparable) {
		if(ValueField.guard || comparable instanceof Integer)
			minimum = ((Integer) comparable).intValue();
		fireStateChanged();
	}
	
	public void setMinimumInt(int i) {
		setMinimum(new Integer(i));
	}
	
	public Comparable getMinimum() {
		return new Integer(minimum);
	}
	
	public void setMaximum(Comparable comparable) {
		if(ValueField.guard || comparable instanceof Integer)
			maximum = ((Integer) comparable).intValue();
		fireStateChanged();
	}
	
	public void setMaximumInt(int i) {
		setMaximum(new Integer(i));
	}
	
	public Comparable getMaximum() {
		return new Integer(maximum);
	}
}
