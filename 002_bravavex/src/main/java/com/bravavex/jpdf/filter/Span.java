/*
 * Pairs an offset and a length as two package-private int fields.
 */
package com.bravavex.jpdf.filter;

final class Span
{
    int offset;
    int length;
}
