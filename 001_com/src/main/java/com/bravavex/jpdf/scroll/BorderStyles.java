/*
 * Integer codes for the none, solid and custom border styles.
 */
package com.bravavex.jpdf.scroll;

public interface BorderStyles {

    int NONE = 0;
    int SOLID = 1;
    int CUSTOM = 5;
}
