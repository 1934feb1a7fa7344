package com.bravavex.jpdf.operator;

/**
 * The name the page editor uses for the {@code Q} operator (restores the graphics state).
 */
public class RestoreStateOp extends NestingEndOperator {
}
