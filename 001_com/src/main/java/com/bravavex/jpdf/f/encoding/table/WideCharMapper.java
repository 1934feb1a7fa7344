package com.bravavex.jpdf.f.encoding.table;

public final class WideCharMapper extends DefaultCharMapper {

  /**
   * Returns the writing mode.
   * @return an int.
   */
  public int getWritingMode() {
    return 1;
  }

}
