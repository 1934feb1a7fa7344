/*
 * Package-private class with no fields or methods.
 */
package com.bravavex.jpdf.element;

class EmptyShapeHolder {
}
