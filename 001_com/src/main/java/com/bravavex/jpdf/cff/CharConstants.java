/*
 * Named integer ASCII codes for whitespace, punctuation, two digits and an uppercase letter,
 * visible only within this package because the interface is package-private.
 */
package com.bravavex.jpdf.cff;

interface CharConstants {
  final static int TAB = 9; // \t
  final static int CARRIAGE_RETURN = 13; // \r

  final static int SPACE = 32;
  /**
   * Same value as SPACE.
   */
  final static int BLANK = 32;
  final static int EXCLAMATION = 33; // !
  final static int QUOTE = 34; // "
  final static int AMPERSAND = 38; // &
  final static int APOSTROPHE = 39; // '
  final static int DIGIT_ZERO = 48; // 0
  final static int DIGIT_ONE = 49; // 1
  final static int UPPER_A = 65; // A
}
