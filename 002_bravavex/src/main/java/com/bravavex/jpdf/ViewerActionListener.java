/*
 * Viewer listener that runs a fixed command through Viewer.runCommand on every action.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerActionListener implements ActionListener {
   private final Viewer viewer;
   private static final String commandName = getName();

   /**
    * Builds commandName once at class load by XORing each character with a key that cycles every
    * five positions: 76, 34, 52, 114, 81.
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
            key = 76;
            break;
         case 1:
            key = 34;
            break;
         case 2:
            key = 52;
            break;
         case 3:
            key = 114;
            break;
         default:
            key = 81;
         }

         target[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   ViewerActionListener(Viewer viewer) {
      this.viewer = viewer;
   }

   /**
    * Unlike NavigationActionListener, it makes no checks, ignores the event, and passes null and
    * the boxed value 2 as the last two arguments.
    */
   public void actionPerformed(ActionEvent event) {
      Viewer.runCommand(this.viewer, commandName, null, new Integer(2));
   }
}
