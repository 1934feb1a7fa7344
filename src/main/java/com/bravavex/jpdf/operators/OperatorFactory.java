package com.bravavex.jpdf.operators;

/**
 * Creates part 001's content-stream operators by keyword, from the element classes registered in
 * {@link PdfElement#classRegistry}; answers null for a token that is no operator.
 */
public final class OperatorFactory {

    public PdfElement createOperator(String keyword) {
        // Answers null when no registered element class has this keyword.
        return PdfElement.instantiate(keyword);
    }
}
