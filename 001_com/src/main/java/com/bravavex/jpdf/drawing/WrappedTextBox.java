package com.bravavex.jpdf.drawing;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Text laid out in lines inside the bounds of the component, optionally with
 * the font size adjusted so that the text fits the box.
 */
public final class WrappedTextBox extends PdfComponent
{

   public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2,
         VALIGN_MIDDLE = 3, VALIGN_BOTTOM = 4;

   /** whether the font size is adjusted to fit the box. */
   private boolean fitToBox;
   /** text. */
   private String text;

   /** lines of text after layout. */
   private ArrayList lines;

   /** whether lines are wrapped to the width of the component. */
   private boolean wrapWords;

   /** whether the text has been laid out. */
   private boolean laidOut = false;

   /** font. */
   private Font font;

   private int alignment = ALIGN_CENTER;
   private int verticalAlignment = VALIGN_BOTTOM;

   /**
    * Creates a wrapping text box.
    * @param fitToBox whether to fit to box.
    * @param wrapWords whether to wrap lines to the width of the box.
    */
   public WrappedTextBox(String text, Font font, int alignment, int verticalAlignment, boolean fitToBox,
         boolean wrapWords)
   {
      super();
      this.text = text;
      this.alignment = alignment;
      this.verticalAlignment = verticalAlignment;
      this.fitToBox = fitToBox;
      this.wrapWords = wrapWords;
      this.font = font;
   }

   /**
    * Lays out the text.
    * @param hypotheticalGraphics a graphics used to measure the text.
    * @param produceROres whether to return the bounds of each line.
    * @return list Rectangle2D (if asked), otherwise null.
    */
   public List layout(Graphics hypotheticalGraphics, boolean produceROres)
   {
      FontMetrics fontMetrics;
      laidOut = false;
      if (fitToBox)
      {
         this.lines = splitToFit(text, hypotheticalGraphics);
         hypotheticalGraphics.setFont(font);
         fontMetrics = hypotheticalGraphics.getFontMetrics();
      }
      else
      {
         hypotheticalGraphics.setFont(font);
         fontMetrics = hypotheticalGraphics.getFontMetrics();
         this.lines = splitLines(text, fontMetrics);
      }

      ArrayList laidWords = null;
      if (produceROres)
      {
         laidWords = new ArrayList(lines.size());
         int off = 0;
         int fontHeight = fontMetrics.getHeight(); // descent + ascent +
         // leading
         int tot;
         switch (verticalAlignment)
         {
            case VALIGN_MIDDLE:
               tot = lines.size() * fontHeight;
               off = (getSize().height - tot) / 2;
            break;
            case VALIGN_BOTTOM:
            break;
         }
         for (int i = 0; i < lines.size(); i++)
         {
            String str = (String) lines.get(i);
            int off2 = 0;
            int wid = fontMetrics.stringWidth(str);
            switch (alignment)
            {
               case ALIGN_LEFT:
               break;
               case ALIGN_CENTER:
                  off2 = (getWidth() - wid) / 2;
               break;
               case ALIGN_RIGHT:
                  off2 = getWidth() - wid;
               break;
               default:
                  System.out.println(constants[2]);
            }
            laidWords.add(new Rectangle2D.Float(off2, off + i * fontHeight, wid, fontHeight));
         }
      }
      laidOut = true;
      return laidWords;
   }

   /**
    * {@inheritDoc}
    */
   public void paint(Graphics gr)
   {
      if (!laidOut)
      {
         layout(gr, false);
      }
      gr.setFont(this.font);
      FontMetrics fontMetrics = gr.getFontMetrics();
      int off = 0;
      int maxDescent = fontMetrics.getDescent();
      int lineHeight = fontMetrics.getAscent() + maxDescent + fontMetrics.getLeading();
      int avail;
      switch (verticalAlignment)
      {
         case VALIGN_MIDDLE:
            avail = lines.size() * lineHeight;
            off = (getSize().height - avail) / 2;
         break;
         case VALIGN_BOTTOM:
         break;
      }
      for (int i = 0; i < lines.size(); i++)
      {
         String str = (String) lines.get(i);
         int wid = 0;
         switch (alignment)
         {
            case ALIGN_LEFT:
            break;
            case ALIGN_CENTER:
               wid = (getWidth() - fontMetrics.stringWidth(str)) / 2;
            break;
            case ALIGN_RIGHT:
               wid = getWidth() - fontMetrics.stringWidth(str);
            break;
            default:
               System.out.println(constants[2]);
         }
         int totalY = off + (i + 1) * lineHeight - maxDescent;
         gr.drawString(str, wid, totalY);
      }
   }

   /**
    * Splits the string into lines based on the font metrics, width and line
    * breaks.
    * @param str string.
    * @param fontMetrics current font metrics.
    * @return list list of Strings.
    */
   private ArrayList splitLines(String str, FontMetrics fontMetrics)
   {
      int width = getWidth();

      ArrayList lines = new ArrayList();

      if (wrapWords)
      {
         StringBuffer lineBuffer = new StringBuffer();

         StringTokenizer st = new StringTokenizer(str, constants[0], true);
         while (st.hasMoreTokens())
         {
            String nextWord = st.nextToken();
            if (nextWord.equals("\n") || nextWord.equals("\r"))
            {
               lines.add(lineBuffer.toString());
               lineBuffer.setLength(0);
               continue;
            }
            int curWid = fontMetrics.stringWidth(lineBuffer.toString() + nextWord);
            if (curWid < width)
            {
               lineBuffer.append(nextWord);
            }
            else if (lineBuffer.length() == 0)
            {
               // a word wider than the box gets a line of its own
               lines.add(nextWord);
            }
            else
            {
               lines.add(lineBuffer.toString());
               lineBuffer.setLength(0);
               lineBuffer.append(nextWord);
            }
         }
         if (lineBuffer.length() > 0)
         {
            lines.add(lineBuffer.toString());
         }
         return lines;
      }
      StringTokenizer st = new StringTokenizer(str, constants[1]);
      while (st.hasMoreTokens())
      {
         lines.add(st.nextToken());
      }
      return lines;
   }

   /**
    * Splits the current string among lines so as to fit the given box.
    * @return list of lines.
    */
   private ArrayList splitToFit(String str, Graphics hypotheticalGraphics)
   {
      float height = getHeight(), width = getWidth();

      StringTokenizer st = new StringTokenizer(str, constants[1]);
      int words = st.countTokens();
      boolean fitToLine = words > 1;
      if (fitToLine)
      {
         float fontSize = height / (st.countTokens() + 1); // expected
         // number of
         // rows
         font = font.deriveFont(fontSize);
         FontMetrics fontMetrics = hypotheticalGraphics.getFontMetrics(font);

         ArrayList lines = splitLines(str, fontMetrics);

         Rectangle2D blockBounds = measureBlock(lines, fontMetrics);

         if (wrapWords)
         {
            while (blockBounds.getHeight() < height)
            {
               font = font.deriveFont(fontSize);
               fontMetrics = hypotheticalGraphics.getFontMetrics(font);
               lines = splitLines(str, fontMetrics);
               blockBounds = measureBlock(lines, fontMetrics);
               fontSize += 1;
            }
            while (blockBounds.getHeight() > height)
            {
               if (!(fontSize > 1.0))
                  break;
               font = font.deriveFont(fontSize);
               fontMetrics = hypotheticalGraphics.getFontMetrics(font);
               lines = splitLines(str, fontMetrics);
               blockBounds = measureBlock(lines, fontMetrics);
               fontSize--;
            }

            return lines;
         }

         // grow while the block is smaller than the box in both directions
         while (blockBounds.getHeight() < height && blockBounds.getWidth() < width)
         {
            font = font.deriveFont(fontSize);
            fontMetrics = hypotheticalGraphics.getFontMetrics(font);
            lines = splitLines(str, fontMetrics);
            blockBounds = measureBlock(lines, fontMetrics);
            fontSize += 1;
         }
         // then shrink while it exceeds the box in either direction
         while (blockBounds.getHeight() > height || blockBounds.getWidth() > width)
         {
            if (!(fontSize > 0.0F))
               break;
            font = font.deriveFont(fontSize);
            fontMetrics = hypotheticalGraphics.getFontMetrics(font);
            lines = splitLines(str, fontMetrics);
            blockBounds = measureBlock(lines, fontMetrics);
            fontSize--;
         }
         return lines;
      }
      if (str.length() == 0)
      {
         return new ArrayList();
      }
      float fontSize = width / str.length(); // width per character
      font = font.deriveFont(fontSize);
      FontMetrics fontMetrics = hypotheticalGraphics.getFontMetrics(font);
      ArrayList lines = splitLines(str, fontMetrics);
      shrinkFont(lines, fontMetrics, hypotheticalGraphics);
      return lines;
   }

   /**
    * Adjusts the font size until the lines just fit the component.
    */
   private void shrinkFont(ArrayList lines, FontMetrics fontMetrics,
         Graphics hypotheticalGraphics)
   {
      int width = getWidth(), height = getHeight();
      int step = 5;
      int direction = 1;
      int size = fontMetrics.getFont().getSize();
      int rows;
      int cols;

      boolean healty = true;

      while (healty) // grow in large steps, then shrink by one until it fits
      {
         size += step * direction;
         Graphics gr = hypotheticalGraphics;

         font = font.deriveFont((float) size);
         FontMetrics stellations = gr.getFontMetrics(font);

         rows = cols = 0; // summed widths and heights of the lines
         for (int i = lines.size() - 1; i >= 0; i--)
         {
            String lineStr = lines.get(i).toString();
            cols += stellations.stringWidth(lineStr);
            rows += stellations.getHeight();
            if (cols > width || rows > height)
               break;
         }

         if (direction > 0)
         {
            if (cols > width || rows > height)
            {
               step = 1;
               direction = -1;
            }
            else if (cols == width || rows == height)
            {
               healty = false;
            }
         }
         else if (cols <= width && rows <= height)
         {
            healty = false;
         }
      }
   }

   /**
    * Measures the rectangle occupied by the block of lines.
    * @param lines
    * @param fontMetrics
    * @return maximum width as rectangle's width, and height as all lines.
    */
   private Rectangle2D measureBlock(ArrayList lines, FontMetrics fontMetrics)
   {
      float blockHeight = lines.size() * fontMetrics.getHeight();

      float blockWidth = 0;
      for (int i = lines.size() - 1; i >= 0; i--)
      {
         float strWidth = fontMetrics.stringWidth((String) lines.get(i));
         if (strWidth > blockWidth)
            blockWidth = strWidth;
      }
      return new Rectangle2D.Double(0, 0, blockWidth, blockHeight);
   }

   private static final String[] constants;

   static
   {
      String[] res = new String[3];
      String str = "".intern();
      char[] chars = str.toCharArray();
      int len = chars.length;
      int i;
      for (i = 0; i < len; i++)
         chars[i] = (char) (chars[i] ^ ".b6mv".charAt(i % 5));
      res[0] = new String(chars).intern();
      str = "".intern();
      chars = str.toCharArray();
      len = chars.length;
      for (i = 0; i < len; i++)
         chars[i] = (char) (chars[i] ^ ".b6mv".charAt(i % 5));
      res[1] = new String(chars).intern();
      str = "".intern();
      chars = str.toCharArray();
      len = chars.length;
      for (i = 0; i < len; i++)
         chars[i] = (char) (chars[i] ^ ".b6mv".charAt(i % 5));
      res[2] = new String(chars).intern();
      constants = res;
   }

}
