/*
 * Breaks a string into lines that fit the component's width and height, can resize the font so the
 * lines fill that box, and paints each line with its alignment. layout picks one of two paths.
 * With fitting on, it calls wrapLines, which uses splitLines, measureBounds and fitFontSize;
 * otherwise it calls splitLines alone. It stores the lines, and any derived font, in fields that
 * paint reads later. paint runs layout itself while laidOut is false, so calling layout first is
 * needed only to get the per-line rectangles.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.io.Logger;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * TextBlock represents a block of text that can be laid out across one or more lines.
 */
public final class TextBlock extends SizedComponent
{   
   public static final int LEFT           = 0;
   public static final int CENTER         = 1;
   public static final int RIGHT          = 2;
   
   /**
    * Vertical values are matched only in switch statements, so their numbers (center is 0) only
    * need to be distinct.
    */
   public static final int VERTICAL_TOP     = 1;
   public static final int VERTICAL_CENTER  = 0;
   public static final int VERTICAL_BOTTOM  = 2;
      
   private String              text;
   private int                 horizontalAlign = CENTER;
   private int                 verticalAlign   = VERTICAL_TOP;
   
   /**
    * Raw list of String lines, null until layout runs; paint and layout both index it as Strings.
    */
   private ArrayList           lines;
   /**
    * Replaced by each deriveFont call during fitting, so after a fitted layout it holds the final
    * fitted size rather than the constructor's font.
    */
   private Font                font;
   private boolean             wrapEnabled;
   private boolean             wordWrap;
   
   /**
    * Cleared at the start of layout and set at its end; paint checks it to lay out lazily on first
    * draw.
    */
   private boolean             laidOut = false;

   /**
    * Decoded once at class load; indexes 0 and 2 serve as tokenizer delimiters, and 1, 3 and 4 as
    * messages.
    */
   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   // Decodes an XOR-encoded string constant.
   private static String decode(String encoded)
   {
      // Each character is XORed with a key chosen by its position mod 5, so the five keys repeat
      // every five characters; XOR is its own inverse, so applying decode twice returns the input.
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
            case 0:
               key = 30;
               break;
            case 1:
               key = 47;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 17;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Construct a TextBlock.
    * @param text The text for the TextBlock.
    * @param font The Font for the TextBlock.
    * @param horizontalAlign The horizontal text alignment (LEFT, CENTER, RIGHT).
    * @param verticalAlign The vertical text alignment (VERTICAL_TOP, VERTICAL_CENTER, VERTICAL_BOTTOM).
    * @param fit Determines whether or not the font size is adjusted to fit the text into the bounds.
    * @param wordWrap Determines whether or not words are wrapped to the next line if they overflow the width.
    */
   public TextBlock(String text, Font font, int horizontalAlign, int verticalAlign, boolean fit, boolean wordWrap)
   {
      this.text            = text;
      this.horizontalAlign = horizontalAlign;
      this.verticalAlign   = verticalAlign;
      // The fit flag selects the font-sizing path in layout; actual breaking of long lines is
      // governed separately by wordWrap inside splitLines.
      this.wrapEnabled     = fit;
      this.wordWrap        = wordWrap;
      this.font            = font;
   }
   
   /**
    * Splits the text into lines and adjusts the font size so they fit the bounds.
    * @param text The String of text to lay out.
    * @return The List of formatted lines of text.
    */
   private java.util.ArrayList wrapLines(String text, Graphics graphics)
   {
       float maxHeight = getHeight();
       float maxWidth  = getWidth();
        
       StringTokenizer lineTokenizer = new StringTokenizer(text, STRINGS[0]);      
       // Zero or one token takes the single-line branch, which sizes the font by width; more
       // tokens size it by height.
       int lineCount = lineTokenizer.countTokens();
       if(lineCount <= 1) {
           int textLength = text.length();
           // Returning here also avoids dividing by zero in the next statement.
           if(textLength == 0) {
                return new ArrayList();
           }
           
           // Starting guess of one point per character of width, e.g. 200 wide and 20 characters
           // gives 10; fitFontSize then refines it.
           float userFontSize = maxWidth / text.length();
           font = font.deriveFont(userFontSize);
           FontMetrics fm = graphics.getFontMetrics(font);
           
           ArrayList stringList = splitLines(text, fm);
           fitFontSize(stringList, fm, graphics);
           
           return stringList;           
       }
       else {           
           // Shares the height among lineCount + 1 slots, e.g. 300 tall with 5 tokens starts at
           // 50.
           float customFontSize = maxHeight / (float)(lineCount + 1);
           font = font.deriveFont(customFontSize);
           FontMetrics fm = graphics.getFontMetrics(font);           
           
           ArrayList stringList = splitLines(text, fm);           
           Rectangle2D stringListBounds = measureBounds(stringList, fm);
           
           if(wordWrap) {
               // Grows in 1-point steps until the measured height reaches the box; the size is
               // bumped after measuring, so customFontSize runs one step ahead of the font
               // actually derived.
               while(stringListBounds.getHeight() < maxHeight) {
                   font = font.deriveFont(customFontSize);
                   fm = graphics.getFontMetrics(font);
                   
                   stringList = splitLines(text, fm);
                   stringListBounds = measureBounds(stringList, fm);
                      
                   customFontSize += 1.0f;
               }

               // Only height is checked here because word-wrapped splitting already keeps each
               // line narrower than the box, except a single token wider than the box on its own;
               // shrinking stops once the size reaches 1.
               while(stringListBounds.getHeight() > maxHeight) {
                   if(customFontSize > 1.0) {
                       font = font.deriveFont(customFontSize);
                       fm = graphics.getFontMetrics(font);
                       
                       stringList = splitLines(text, fm);
                       stringListBounds = measureBounds(stringList, fm);
                       
                       customFontSize -= 1.0F;
                   }
                   else {
                       break;
                   }
               }
                
               return stringList;
           }

           // Grow the font while the text fits, then shrink it until it fits again.
           while((stringListBounds.getHeight() < maxHeight) && (stringListBounds.getWidth() < maxWidth))
           {               
               font = font.deriveFont(customFontSize);
               fm = graphics.getFontMetrics(font);
               
               stringList = splitLines(text, fm);
               stringListBounds = measureBounds(stringList, fm);
              
               customFontSize += 1.0F;
           } 

           // Shrinks until both dimensions fit, giving up once the size counter drops to 0.
           while((stringListBounds.getHeight() > maxHeight) || (stringListBounds.getWidth() > maxWidth)) {
               if(customFontSize > 0.0F) {
                   font = font.deriveFont(customFontSize);
                   fm = graphics.getFontMetrics(font);
                   stringList = splitLines(text, fm);
                   stringListBounds = measureBounds(stringList, fm);
                   customFontSize--;
               }
               else {
                   break;
               }
           }
           
           return stringList;
       }
   }
   
   /**
    * Coarse-then-fine search: grows the font in steps of 5 until the text overflows, then shrinks
    * in steps of 1 until it fits, e.g. 10, 15, 20, overflow at 25, then 24, 23 and so on. Widths
    * of all lines are summed rather than maximised, and the list is never re-split, so only the
    * font field changes.
    */
   private void fitFontSize(ArrayList textLines, FontMetrics metrics, Graphics graphics)
   {   
       int maxWidth  = getWidth();
       int maxHeight = getHeight();
       int fontSize  = metrics.getFont().getSize();
       
       boolean fontSizeChanged = true;
       boolean fontGrowing     = true;
       int fontSizeDelta       = 5;
       
       while(fontSizeChanged) {           
           if(fontGrowing) {
               fontSize += fontSizeDelta * (fontGrowing ? 1 : -1);
               
               font = font.deriveFont((float)fontSize);
               metrics = graphics.getFontMetrics(font);
               
               int networkWidth  = 0;
               int networkHeight = 0;
                              
               // Stops summing as soon as either total overflows, since only the comparison
               // matters.
               for(int i = textLines.size() - 1; i >= 0; --i) {
                   String str = textLines.get(i).toString();                   
                   networkWidth  += metrics.stringWidth(str);
                   networkHeight += metrics.getHeight();
                   
                   if((networkWidth > maxWidth) || (networkHeight > maxHeight)) {
                       break;
                   }
               }

               if((networkWidth > maxWidth) || (networkHeight > maxHeight)) {
                   fontSizeDelta = 1;
                   fontGrowing   = false;
               }
               else if(networkWidth == maxWidth || networkHeight == maxHeight) { 
                   fontSizeChanged   = false;
               }
           }
           else {
               fontSize += fontSizeDelta * (fontGrowing ? 1 : -1);
              
               font = font.deriveFont((float)fontSize);
               metrics = graphics.getFontMetrics(font);
               
               int networkWidth  = 0;
               int networkHeight = 0;
                              
               for(int i = textLines.size() - 1; i >= 0; --i) {
                   String str = textLines.get(i).toString();                  
                   networkWidth  += metrics.stringWidth(str);
                   networkHeight += metrics.getHeight();
                   
                   if((networkWidth > maxWidth) || (networkHeight > maxHeight)) {
                       break;
                   }
               }

               // Ends at the first smaller size where both sums fit; there is no lower bound on
               // fontSize here.
               if(networkWidth <= maxWidth && networkHeight <= maxHeight) {                
                   fontSizeChanged   = false;
               }
           }           
       }
   }
    
   /**
    * Returns null unless getTextRects is set; otherwise one rectangle per line, relative to the
    * component origin, each one line height tall.
    */
   public List layout(Graphics graphics, boolean getTextRects)
   {
      laidOut = false;
      ArrayList textRects = null;
      FontMetrics metrics;
      
      if(wrapEnabled) {
          lines = wrapLines(text, graphics);
          // Set only after wrapLines because that call replaces the font field with the fitted
          // size.
          graphics.setFont(font);
          metrics = graphics.getFontMetrics();
      }
      else {
          graphics.setFont(font);
          metrics = graphics.getFontMetrics();
          
          lines = splitLines(text, metrics);
      }
      
      if(getTextRects) {
         textRects = new ArrayList(lines.size());         
         int ypos = 0; 
         int ypadding = metrics.getHeight();

         switch(verticalAlign) {
            case VERTICAL_TOP:
               ypos = 0;
               break;
            case VERTICAL_CENTER:
               // Integer arithmetic, e.g. height 100 with 3 lines of 20 gives a top of 20.
               ypos = (getSize().height - (lines.size() * ypadding)) / 2;
               break;
            case VERTICAL_BOTTOM:
               ypos = getSize().height - (lines.size() * ypadding);
               break;
         }
             
         for(int i = 0; i < lines.size(); ++i) {
            int xpos = 0;
            String line = (String)lines.get(i);            
            int width = metrics.stringWidth(line);

            switch(horizontalAlign) {
               case LEFT:   
                  xpos = 0;
                  break;
               case RIGHT:    
                  xpos = getWidth() - width;
                  break;
               case CENTER:  
                  xpos = (getWidth() - width) / 2;
                  break;
               // An unknown alignment is reported, and the line still gets a rectangle at x 0.
               default: Logger.reportError(STRINGS[3], STRINGS[4]);
            }
           
            textRects.add(new Rectangle2D.Float(xpos, ypos + (i * ypadding), width, ypadding));
         }
      }
      
      laidOut = true; 
      return textRects;
   }
   
    /**
     * With wordWrap, tokens are appended while the line stays strictly narrower than the box. A
     * token that would not fit starts a new line. A token too wide even for an empty line becomes
     * its own line. Without wordWrap, text is cut only at STRINGS[0] delimiters, and
     * StringTokenizer drops empty segments.
     */
    private ArrayList splitLines(String text, FontMetrics metrics)
    {      
        int maxWidth = getWidth();
        
        StringBuffer line;
        ArrayList lines = new ArrayList();
        
        if(wordWrap) {
            line = new StringBuffer();
            
            // Delimiters are returned as tokens so they are kept in the text and break tokens can
            // be recognised.
            StringTokenizer t = new StringTokenizer(text, STRINGS[2], true);
            String eachToken  = null;
            
            while(t.hasMoreTokens()) {
                eachToken = t.nextToken();
            
                // A break token ends the current line even when it is empty, so consecutive breaks
                // produce blank lines.
                if(eachToken.equals("\n") || eachToken.equals("\r")) {
                    lines.add(line.toString()); 
                    line.setLength(0);
                }
                else if(metrics.stringWidth(line.toString() + eachToken) < maxWidth) {
                    line.append(eachToken);
                }
                else if(line.length() == 0) {
                    lines.add(eachToken); 
                } 
                else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(eachToken);                                              
                }
            }
            
            // Flushes the last partial line; a trailing empty line is not added.
            if(line.length() > 0) {
                lines.add(line.toString());
            }
            
            return lines;
        }

        StringTokenizer t = new StringTokenizer(text, STRINGS[0]);
        while(t.hasMoreTokens()) {                     
            lines.add(t.nextToken());
        }
        
        return lines;
    }

    private Rectangle2D measureBounds(ArrayList textLines, FontMetrics metrics)
    {
        float finalWidth = 0.0F;
        
        // Height is line count times line height, e.g. 3 lines at 14 give 42; width is the widest
        // single line.
        float finalHeight = textLines.size() * metrics.getHeight();

        int i = textLines.size();
        while(--i >= 0) {
            float strWidth = metrics.stringWidth((String)textLines.get(i));
            if(strWidth > finalWidth)
                finalWidth = strWidth;
        }
        return new Rectangle2D.Double(0.0D, 0.0D, finalWidth, finalHeight);
    }
   
    public void paint(Graphics graphics)
   {
      if(!laidOut) {
          layout(graphics, false);
      }
      
      // PdfGraphics receives float positions; any other Graphics gets them truncated to int.
      boolean isPdfGraphics = graphics instanceof PdfGraphics;
      
      graphics.setFont(font);
      FontMetrics metrics = graphics.getFontMetrics();
      
      float extraY = 0.0F;
      float descent  = metrics.getDescent();
      float leading  = metrics.getLeading();
      float ascent   = metrics.getAscent();
      // Baseline of line i is extraY + (i + 1) * lineGap - descent, e.g. ascent 10, descent 3,
      // leading 1 gives lineGap 14 and a first baseline of 11.
      float lineGap  = ascent + descent + leading;
         
      switch(verticalAlign) {
      case VERTICAL_TOP:
          extraY = 0.0F;
          break;
      case VERTICAL_CENTER:
          extraY = (getHeight2() - (lines.size() * lineGap)) / 2.0F;
          break;
      case VERTICAL_BOTTOM:
          extraY = getHeight2() - (lines.size() * lineGap);
          break;
      }
      
      for(int i = 0; i < lines.size(); ++i) {
         float startX = 0.0F;
          
         String line = (String)lines.get(i);
         
         switch(horizontalAlign) {
             case LEFT:
                 startX = 0.0F;
                 break;
             case CENTER:      
                 startX = (getWidth2() - metrics.stringWidth(line)) / 2.0F;
                 break;
             case RIGHT:
                 startX = getWidth2() - metrics.stringWidth(line);
                 break;
             default:           
                 // An unknown alignment prints a message and draws the line at x 0.
                 System.out.println(STRINGS[1]);
                 break;
         }
         
         if(isPdfGraphics) {
            ((PdfGraphics)graphics).drawString(line, startX, (extraY + ((i + 1) * lineGap)) - descent);
         }
         else {
            graphics.drawString(line, (int)startX, (int)((extraY + ((i + 1) * lineGap)) - descent));
         }
      }
   }
}
