/*
 * Holds one numeric literal of a calculator program as a double; executing it pushes the operand
 * onto the evaluation stack, and booleans are stored as 1.0 or 0.0.
 */
package com.bravavex.jpdf.model.shading;

import java.util.Stack;

final class NumberOperand implements Operand
{
	public double value;

  /**
   * Double.parseDouble throws NumberFormatException on malformed text.
   */
  public NumberOperand(String number) { this.value = Double.parseDouble(number); }
  public NumberOperand(double number) { this.value = number; }
  public NumberOperand(boolean bool) {
	  int ii = CalculatorFunction.flag;
	this.value = (ii == 0 && bool) ? 1.0 : 0.0D;
	
  }

  public String toString()
  {
    return Double.toString(this.value);
  }

  public boolean isOne() {
	  int ii = CalculatorFunction.flag;
    return ii != 0 ? this.value != 1.0D : this.value == 1.0D;
  }

  public boolean isZero() {
	  int ii = CalculatorFunction.flag;
    return ii != 0 ? this.value != 0.0D : this.value == 0.0D;
  }



public boolean isIntegral() {
	  int ii = CalculatorFunction.flag;
    // Math.rint rounds to the nearest whole value, so 3.0 counts as integral and 3.5 does not.
    double rounded = Math.rint(this.value);
    return ii != 0 ? rounded != this.value : rounded == this.value;
  }



public Object clone() {
    return new NumberOperand(this.value);
  }

 


public void execute(Stack stack) {
    // Pushes this instance itself; clone gives an independent copy.
    stack.push(this);
  }

  
}
