/*
 * Integer codes 0 to 4 naming form-field border styles.
 */
package com.bravavex.jpdf.forms;

public interface IBorderStyle {
   int STYLE_SOLID = 0;
   int STYLE_BEVELED = 1;
   int STYLE_DASHED = 2;
   int STYLE_INSET = 3;
   int STYLE_UNDERLINED = 4;
}
