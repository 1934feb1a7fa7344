package com.bravavex.jpdf.operators;

/**
 * The name form flattening (document.FormFields) uses for the Q operator that closes the
 * save/restore block around a field appearance copied into the page content.
 */
public class EndTextOperator extends EndBlockOperator {
}
