/*
 * Holds decoder counters, arrays and flags as package-private fields, with no methods or checks of
 * its own.
 */
package com.bravavex.jpdf.filter;

/**
 * Plain holder of decoder state.
 */
final class DecodeState
{
   int start;
   int position;
   int generation;
   int flags;
   short[] shortValues;
   Object value;
   int[] indexes;
   int depth;
   int count;
   int mode;
   int bitsPerComponent;
   boolean hasData;
   boolean dirty;
   Span[] children;
}
