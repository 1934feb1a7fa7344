/*
 * Gives a borderless, transparent button whose rollover icon is a tinted copy of its main icon.
 */
package com.bravavex.jpdf.ui;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class IconButton extends JButton
{
   public IconButton(ImageIcon icon)
   {
      super(icon);
      setOpaque(false);
      setContentAreaFilled(false);
      setFocusPainted(false);
      setBorder(BorderFactory.createEmptyBorder());
      setRolloverEnabled(true);
   }

   /**
    * A null icon also clears the rollover icon and hides the button. Any other icon rebuilds the
    * tint and shows the button again.
    */
   public void setIcon(Icon defaultIcon)
   {      
      if (defaultIcon != null)
      {
         Icon rolloutIcon = new TintedIcon(defaultIcon);         
         setRolloverIcon(rolloutIcon);
         super.setIcon(defaultIcon);
         setVisible(true);
      }
      else
      {
         setRolloverIcon(null);
         super.setIcon(null);
         setVisible(false);
      }
   }
}
