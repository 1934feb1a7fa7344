/*
 * Offers a color choice in a combo box whose first item is a 20 by 20 swatch icon, followed by two
 * localized text items. setIconColor repaints that swatch to the given color, selects it and
 * raises a changed flag, which consumeChanged reads and clears. A null or fully transparent color
 * is drawn as a white box crossed by a red diagonal.
 */
package com.bravavex.jpdf.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public final class ColorComboBox extends JComboBox
{
   public static final String automaticLabel = Localizer.localize(
            "".intern());
   private static final String customLabel = Localizer.localize(
            "".intern());

   /**
    * Null means no color; setIconColor never stores a color whose alpha is zero here.
    */
   Color iconColor = null;

   private boolean changed = false;

   public ColorComboBox()
   {
      ArrayList items = new ArrayList(3);
      items.add(createIcon(null));
      items.add(automaticLabel);
      items.add(customLabel);
      ListItemRenderer renderer = new ListItemRenderer(items);
      setRenderer(renderer);
      setMaximumRowCount(3);
      for (int i = 0; i < items.size(); i++)
      {
         addItem(items.get(i));
      }
      addActionListener(new ColorChoiceListener(this));
   }   
   
   /**
    * Reports whether the swatch has been repainted since the last call, then clears the flag. The
    * constructor already paints the swatch after field initialization, so the first call after
    * construction returns true.
    */
   public boolean consumeChanged()
   {
      boolean returnVal = changed;
      changed = false;
      return returnVal;
   }

   public void setIconColor(Color c)
   {
      if (c == null)
      {
         iconColor = c;
         fillIcon((ImageIcon) getItemAt(0), iconColor);
         setSelectedIndex(0);
      }
      else
      {         
         int transparency = c.getAlpha();
         // A color with alpha 0, such as new Color(255, 0, 0, 0), is stored and drawn exactly like
         // null.
         if (transparency == 0)
         {
            c = null;
         }
         iconColor = c;
         fillIcon((ImageIcon) getItemAt(0), iconColor);
         setSelectedIndex(0);
      }
   }
   
   public Color getIconColor()
   {
      return iconColor;
   }
   
   private Icon createIcon(Color color)
   {
      final ImageIcon icon = new ImageIcon();
      fillIcon(icon, color);
      return icon;
   }

   private void fillIcon(ImageIcon icon, Color color)
   {
      final BufferedImage image = new BufferedImage(20, 20,
               BufferedImage.TYPE_INT_RGB);
      final Graphics2D g2 = (Graphics2D) image.getGraphics();
      int width = image.getWidth();
      int height = image.getHeight();
      if (color == null)
      {
         // no color: white box crossed by a red line
         g2.setColor(Color.white);
         g2.fillRect(0, 0, width, height);
         g2.setColor(Color.red);
         g2.drawLine(0, 0, width, height);
      }
      else
      {
         g2.setColor(color);
         g2.fillRect(0, 0, width, height);
      }
      g2.dispose();
      icon.setImage(image);
      // Set on every repaint, even when the color is unchanged.
      changed = true;
   }
}
