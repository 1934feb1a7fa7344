package com.bravavex.jpdf.filter;

/**
 * Constants shared by the encoding filter streams, under the name the second
 * part's filters use (same as {@link FilterConstants}).
 */
interface Filter extends FilterConstants {
}
