/*
 * Toolbar listener that runs a fixed command through Toolbar.runCommand when a document is loaded
 * and it has more than one page.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationActionListener implements ActionListener {
   private final Toolbar toolbar;
   private static final String commandName = getName();

   /**
    * Computes commandName once at class load by XORing each character with a key that cycles every
    * five positions: 17, 126, 23, 112, 82.
    */
   private static String getName() {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char[] target = chars;
         int index = i;
         char current = chars[i];
         short key;
         switch(i % 5) {
         case 0:
            key = 17;
            break;
         case 1:
            key = 126;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 112;
            break;
         default:
            key = 82;
         }

         target[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   NavigationActionListener(Toolbar toolbar) {
      this.toolbar = toolbar;
   }

   /**
    * With the flag at 0, a click with no document, or with a pageCount of 1 or less, does nothing.
    * Otherwise the command runs with two null arguments.
    */
   public void actionPerformed(ActionEvent event) {
      int flag = JpdfException.flag;
      Toolbar target = this.toolbar;
      if (flag == 0) {
         if (target.document == null) {
            return;
         }

         target = this.toolbar;
      }

      if (flag == 0) {
         if (target.pageCount <= 1) {
            return;
         }

         target = this.toolbar;
      }

      Toolbar.runCommand(target, commandName, null, null);
   }
}
