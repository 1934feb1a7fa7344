/*
 * Font subclass adding no behaviour; both constructors pass their arguments straight to
 * java.awt.Font.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Font;
import java.util.Map;

public final class TextFont extends Font
{
   public TextFont(Map attributes)
   {
      super(attributes);
   }
   
   public TextFont(String name, int style, int size)
   {
      super(name, style, size);
   }
}
