package com.bravavex.jpdf.operators;

/**
 * The name form flattening (document.FormFields) uses for the q operator that opens the
 * save/restore block around a field appearance copied into the page content.
 */
public class BeginTextOperator extends BeginBlockOperator {
}
