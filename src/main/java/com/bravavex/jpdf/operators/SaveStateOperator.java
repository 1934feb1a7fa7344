package com.bravavex.jpdf.operators;

/**
 * The name the drawing code uses for the q operator.
 */
public class SaveStateOperator extends BeginBlockOperator {
}
