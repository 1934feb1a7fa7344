/*
 * Interface exposing a stored value as an Object.
 */
package com.bravavex.jpdf.security;

public interface ObjectProvider {
  public Object getValue();
}
