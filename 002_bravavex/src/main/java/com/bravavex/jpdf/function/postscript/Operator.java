/*
 * Each PostScript calculator step acts on a shared operand stack and can be cloned.
 */
package com.bravavex.jpdf.function.postscript;

import com.bravavex.jpdf.JpdfException;

import java.util.Stack;

public interface Operator extends Cloneable {

    Object clone();

    void execute(Stack stack) throws JpdfException;

} //////////////// interface Operator {
