/*
 * Groups package-private fields with no behaviour of their own; a new instance leaves every field
 * at its Java default of zero, false or null.
 */
package com.bravavex.jpdf.filter;

final class CodeTable
{
    Span [] spans;
    short [] symbols;
    int baseCode;
    int codeLimit;
    int bitLength;
    int codeCount;
    int prefix;
    int minCode;
    int maxCode;
    int tableSize;
    boolean complete, valid;
    Object source;
    int [] counts;

    CodeTable() { super (); }
}
