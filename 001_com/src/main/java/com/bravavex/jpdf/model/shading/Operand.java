/*
 * A step of a calculator program that acts on a shared operand stack.
 */
package com.bravavex.jpdf.model.shading;

import com.bravavex.jpdf.PdfException;

import java.util.Stack;

public interface Operand extends Cloneable
{
	
	  void execute(Stack stack) throws PdfException;
	
 

  Object clone();
}
