/*
 * Pairs a stored value with the text shown for it in a choice list; toString returns the shown
 * text.
 */
package com.bravavex.jpdf.forms;

public class ChoiceEntry {
   protected String display;
   protected String value;

   public ChoiceEntry() {
   }

   public ChoiceEntry(String value, String display) {
      this.display = display;
      this.value = value;
   }

   public ChoiceEntry(String value) {
      // One string serves as both the value and the display text.
      this.value = this.display = value;
   }

   public String getDisplay() {
      return this.display;
   }

   public void setDisplay(String display) {
      this.display = display;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   /**
    * Returns null for an entry made with the no-argument constructor until setDisplay is called.
    */
   public String toString() {
      return this.display;
   }
}
