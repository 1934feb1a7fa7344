/*
 * Integer codes 0 to 2 naming text alignment in fields.
 */
package com.bravavex.jpdf.forms;

public interface ITextJustification {
   int LEFT_JUSTIFIED = 0;
   int CENTER_JUSTIFIED = 1;
   int RIGHT_JUSTIFIED = 2;
}
