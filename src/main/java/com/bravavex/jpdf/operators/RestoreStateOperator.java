package com.bravavex.jpdf.operators;

/**
 * The name the drawing code uses for the Q operator.
 */
public class RestoreStateOperator extends EndBlockOperator {
}
