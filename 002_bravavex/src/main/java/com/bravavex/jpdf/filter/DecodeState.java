/*
 * Bundles a CodeTable reference, three ints and two Node references; table starts as null.
 */
package com.bravavex.jpdf.filter;

final class DecodeState
{
    CodeTable table = null;
    int depth, start, end;
    Node head, tail;
}
