/*
 * Dialog with a single close button, built on KeyStoreDialog; its title, button text, icon and
 * mnemonic come from resource keys held in a decoded string table.
 */
package com.bravavex.jpdf.certificate;

import java.awt.Frame;

import javax.swing.JButton;

import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.IconLoader;

public final class HelpDialog extends KeyStoreDialog
{
   /**
    * Each entry is decoded once when the class loads; later code reads entries only by index.
    */
   private static final String[] strings = new String[] {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
   };

   /**
    * Creates a new HelpDialog with the specified frame.
    * @param frame the owner frame of this dialog.
    */
   public HelpDialog(Frame frame)
   {
      super(frame);
      setTitle(ResourceStrings.lookup(strings[3]));
   }

   /**
    * Gets the close button component.
    * @return the close button.
    */
   public JButton getCloseButton()
   {
      // When the flag is set, nothing is built and the current field, possibly still null, is
      // returned.
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (closeButton == null)
      {
         // Close button.
         closeButton = new JButton();
         closeButton.setText(ResourceStrings.lookup(strings[1]));
         closeButton.setIcon(IconLoader.getInstance().getIcon(strings[2]));
         closeButton.setMnemonic(
            GuiUtils.toSingleChar(ResourceStrings.lookup(strings[0])));
         closeButton.addActionListener(new EntryActionListener(this));
      }
      return closeButton;
   }

   private static String decodeString(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0, len = chars.length; i < len; i++)
      {
         // Each character is XORed with the key character at position i mod 5, so the sixth
         // character reuses the first key character.
         chars[i] = (char)(chars[i] ^ ("TKel'".charAt(i % 5)));
      }
      return new String(chars).intern();
   }
}
