package com.bravavex.jpdf.operator;

/**
 * The name the page editor uses for the {@code q} operator (saves the graphics state).
 */
public class SaveStateOp extends NestingStartOperator {
}
