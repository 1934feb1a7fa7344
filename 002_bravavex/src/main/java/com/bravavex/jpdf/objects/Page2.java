/*
 * Page2 is a stream object that keeps its page and pattern properties as dictionary entries under
 * PdfKeys keys. Getters read an entry with get and cast it, and setters wrap primitives in
 * PdfNumber and store them with put. While mode is 0, most getters turn a missing entry into a
 * JpdfException whose message comes from the static strings table. Several PaintSource and
 * PatternObject methods delegate to these accessors: width reads SIZE, height reads RADIUS, paint
 * type reads COUNT, and the pattern and shading accessors create writers or parsers over this
 * stream. A few methods always throw or return fixed values.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.print.PrintGraphics;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.IOException;

public final class Page2 extends PdfStream implements PatternObject, PaintSource {
   /**
    * The STYLE and ORDER constants are single-bit values 0x1 and 0x2.
    */
   public static final int STYLE_PRIMARY = 0x1;

   /**
    * Mutable static field shared by every instance; the static initializer sets it to 1, equal to
    * STYLE_PRIMARY.
    */
   public static int currentStyle;

   public static final int STYLE_SECONDARY = 0x2;

   public static final int ORDER_PRIMARY = 0x1;

   public static final int ORDER_SECONDARY = 0x2;
   
   /**
    * Constructor Page2
    */
   public Page2() {
   }

   /**
    * Constructor Page2
    * @exception JpdfException
    * @exception IOException
    */
   public Page2(int ic) throws JpdfException, IOException {
      // Builds an empty stream first, so the count and type below are stored into its dictionary.
      super();
      // Stores the count before the type; if this put throws, the type is never set.
      this.setCount(ic);
      setType(PdfKeys.PAGE_TYPE);
   }

   /**
    * Constructor Page2
    * @param pa
    */
   private Page2(Page2 pa) {
      // Copies through the PdfStream copy constructor; how deep the copy goes is decided there.
      super(pa);
   }

   public void setSource(Annotation sl) throws JpdfException {
      // Every call throws with table entry 4, so a source annotation is never accepted.
      throw new JpdfException(strings[4]);
   }

   /**
    * Method copy
    */
   public PdfObject copy() {
      // Uses the private copy constructor, so the copy is also a Page2.
      return new Page2(this);
   }

   /**
    * Method reset
    */
   public void reset() {
   }

   /**
    * Method getParams
    */
   public PdfArray getParams() {
      return null;
   }

   /**
    * Method getBox
    * @exception JpdfException
    * @exception IOException
    */
   public PdfRectangle getBox() throws JpdfException, IOException {
      // A BOX entry of any type other than PdfRectangle fails here with ClassCastException.
      PdfRectangle box = (PdfRectangle)get(PdfKeys.BOX);
      // The missing-box check runs only when mode is 0; otherwise a null box is returned.
      if (mode == 0) {
         if (box == null) {
            throw new JpdfException(strings[0]);
         }
      }
      return box;
   }

   /**
    * Method getElement
    */
   public PdfRectangle getElement(PdfName2 na) throws IOException, JpdfException {
      return null;
   }

   /**
    * Method getColorMapping
    * @exception JpdfException
    * @exception IOException
    */
   public ColorMapping getColorMapping() throws JpdfException, IOException {
      // Passes the COLOR_SPACE entry, even when it is null, straight to the shared factory
      // instance along with the owning document.
      return ColorSpaceFactory.getInstance().create(this.getDocument(), get(PdfKeys.COLOR_SPACE));
   }

   /**
    * Method createParser
    * @exception IOException
    * @exception JpdfException
    */
   public ContentParser createParser() throws IOException, JpdfException {
      return new ContentParser(this);
   }

   /**
    * Method createWriter
    * @exception JpdfException
    * @exception IOException
    */
   public ContentStreamWriter createWriter() throws JpdfException, IOException {
      return new ContentStreamWriter(this);
   }

   /**
    * Method getRectangle
    * @exception JpdfException
    */
   public PrintGraphics getRectangle() throws JpdfException {
      throw new JpdfException(strings[2]);
   }

   /**
    * Method getTransform
    * @exception JpdfException
    * @exception IOException
    */
   public AffineTransform getTransform() throws JpdfException, IOException {
      // Reads the stored MATRIX array written by setTransform or storeTransform.
      PdfArray array = (PdfArray)get(PdfKeys.MATRIX);
      if (mode == 0) {
         if (array == null) {
            // With mode 0, a missing matrix yields a new identity transform rather than an error.
            return new AffineTransform();
         }
      }
      return array.toTransform();
   }

   /**
    * Method getPageFormat
    * @exception JpdfException
    */
   public PageFormat getPageFormat() throws JpdfException {
      throw new JpdfException(strings[9]);
   }

   /**
    * Method getRotation
    * @exception JpdfException
    * @exception IOException
    */
   public int getRotation() throws JpdfException, IOException {
      // ROTATION is required while mode is 0; a missing entry throws with table entry 7.
      PdfNumber nn = (PdfNumber)get(PdfKeys.ROTATION);
      if (mode == 0) {
         if (nn == null) {
            throw new JpdfException(strings[7]);
         }
      }
      return nn.intValue();
   }

   /**
    * Method getCount
    * @exception JpdfException
    * @exception IOException
    */
   public int getCount() throws JpdfException, IOException {
      // There is no null guard here, so a page without a COUNT entry raises NullPointerException
      // on intValue.
      PdfNumber nn = (PdfNumber)get(PdfKeys.COUNT);
      return nn.intValue();
   }

   /**
    * Method getMatrix
    */
   public AffineTransform getMatrix() {
      // Always returns a new identity transform and ignores the MATRIX entry; getTransform is the
      // method that reads it.
      return new AffineTransform();
   }

   /**
    * Looks up the dictionary stored under the first key and returns its
    * entry for the second key, or null when either is missing.
    */
   public PdfObject computeRange(PdfName2 na, PdfName2 na1) throws IOException, JpdfException {
      // mode is copied once so both checks below use the same value during the lookup.
      int modecopy = mode;
      // getPageInfo throws when the page info is missing (mode 0); a value under na that is not a
      // PdfDictionary fails on the cast.
      PdfDictionary dict = (PdfDictionary)getPageInfo().get(na);
      PdfObject ob = dict;
      // Example with mode 0: if na is absent, dict is null and the method returns null; if na is
      // present but na1 is absent, dict.get returns null and the second check returns null.
      if (modecopy == 0) {
         if (ob == null) {
            return null;
         }
         // This lookup runs only when mode is 0; otherwise ob keeps the dictionary itself, and
         // that dictionary is returned.
         ob = dict.get(na1);
      }
      PdfObject ob1 = ob;
      if (modecopy == 0) {
         if (ob1 == null) {
            return null;
         }
      }
      return ob1;
   }

   /**
    * Method getPageInfo
    */
   public PdfContentList getPageInfo() throws IOException, JpdfException {
      // Wraps the inherited page info lookup and turns a null result into table entry 3 while mode
      // is 0.
      PdfContentList pl = super.getPageInfo();
      if (mode == 0) {
         if (pl == null) {
            throw new JpdfException(strings[3]);
         }
      }
      return pl;
   }

   /**
    * Method getIndex
    */
   public int getIndex() throws IOException, JpdfException {
      return 0;
   }

   /**
    * @return ShadingPattern
    */
   public ShadingPattern getShadingPattern() throws JpdfException, IOException {
      // A PATTERN entry of another type fails the cast; a missing entry returns null with no
      // check.
      return (ShadingPattern)get(PdfKeys.PATTERN);
   }

   /** Pattern names the pattern operators use: paint type, shading, tile size and content. */
   public int getPaintType() throws JpdfException, IOException { return getCount(); }

   /**
    * Creates a new ContentStreamWriter on each call; nothing is cached.
    */
   public ContentStreamWriter getPattern() throws JpdfException, IOException { return createWriter(); }

   /**
    * Delegates to getSize, so a missing SIZE entry throws table entry 8 under mode 0.
    */
   public float getWidth() throws JpdfException, IOException { return getSize(); }

   /**
    * Delegates to getRadius, so a missing RADIUS entry throws table entry 1 under mode 0.
    */
   public float getHeight() throws JpdfException, IOException { return getRadius(); }

   /**
    * getParser and getShading both build a fresh ContentParser over this stream.
    */
   public ContentParser getParser() throws IOException, JpdfException { return createParser(); }

   public ContentParser getShading() throws IOException, JpdfException { return createParser(); }

   /**
    * Returns the columns.
    * @return int
    * @exception JpdfException
    * @exception IOException
    */
   public int getColumns() throws JpdfException, IOException {
      // COLUMNS is required while mode is 0 (table entry 5); a non-integral number is truncated by
      // intValue.
      PdfNumber result = (PdfNumber)get(PdfKeys.COLUMNS);
      if (mode == 0) {
         if (result == null) {
            throw new JpdfException(strings[5]);
         }
      }
      return result.intValue();
   }

   /**
    * Returns the size.
    * @return float
    * @exception JpdfException
    * @exception IOException
    */
   public float getSize() throws JpdfException, IOException {
      // SIZE is read as a float; setSize stores it as a float PdfNumber.
      PdfNumber result = (PdfNumber)get(PdfKeys.SIZE);
      if (mode == 0) {
         if (result == null) {
            throw new JpdfException(strings[8]);
         }
      }
      return result.floatValue();
   }

   /**
    * Returns the radius.
    * @return float
    * @exception JpdfException
    * @exception IOException
    */
   public float getRadius() throws JpdfException, IOException {
      // RADIUS is handled like SIZE but reports table entry 1 when missing.
      PdfNumber result = (PdfNumber)get(PdfKeys.RADIUS);
      if (mode == 0) {
         if (result == null) {
            throw new JpdfException(strings[1]);
         }
      }
      return result.floatValue();
   }

   /**
    * Returns the enabled.
    * @return boolean
    */
   public boolean isEnabled() {
      // The result depends only on how many dictionary entries the stream has.
      int f = getEntries().size();
      if (mode == 0) {
         // With mode 0 the page counts as enabled only when it has no entries: size 0 gives f = 1,
         // so true; size 3 gives f = 0, so false. With any other mode the low bit of the raw size
         // decides, so 3 gives true and 2 gives false.
         f = f <= 0 ? 1 : 0;
      }
      return (f & 1) != 0;
   }

   public void setParams(PdfArray ar) throws JpdfException {
      // Every call throws with table entry 6, so parameters cannot be set on a page.
      throw new JpdfException(strings[6]);
   }

   /**
    * Method setBox
    * @exception JpdfException
    * @exception IOException
    */
   public void setBox(PdfRectangle bo) throws JpdfException, IOException {
      put(PdfKeys.BOX, bo);
   }

   public void setFlags(int fl) throws JpdfException, IOException {
      // FLAGS is written here, but this class has no matching getter.
      put(PdfKeys.FLAGS, new PdfNumber(fl));
   }

   /**
    * Method setTransform
    * @exception JpdfException
    * @exception IOException
    */
   public void setTransform(AffineTransform af) throws JpdfException, IOException {
      // AffineTransform.getMatrix fills the six values in the order scaleX, shearY, shearX,
      // scaleY, translateX, translateY.
      double[] matrix = new double[6];
      af.getMatrix(matrix);
      // Example: a transform translated by (10, 20) becomes the array [1 0 0 1 10 20], stored in
      // that order.
      PdfArray array = new PdfArray();
      array.add(new PdfNumber(matrix[0]));
      array.add(new PdfNumber(matrix[1]));
      array.add(new PdfNumber(matrix[2]));
      array.add(new PdfNumber(matrix[3]));
      array.add(new PdfNumber(matrix[4]));
      array.add(new PdfNumber(matrix[5]));
      // Goes through storeTransform, so both write paths end in the same MATRIX entry.
      storeTransform(array);
   }

   /**
    * Method storeTransform
    * @exception JpdfException
    * @exception IOException
    */
   public void storeTransform(PdfArray ar) throws JpdfException, IOException {
      // Stores the array as given, with no check on its length or element types; getTransform
      // later converts it back.
      put(PdfKeys.MATRIX, ar);
   }

   /**
    * Method setRotation
    * @exception JpdfException
    * @exception IOException
    */
   public void setRotation(int rn) throws JpdfException, IOException {
      put(PdfKeys.ROTATION, new PdfNumber(rn));
   }

   /**
    * Method setCount
    * @exception JpdfException
    * @exception IOException
    */
   public void setCount(int ic) throws JpdfException, IOException {
      // Used by the int constructor; getCount and getPaintType read this entry back.
      put(PdfKeys.COUNT, new PdfNumber(ic));
   }

   /**
    * Method setContents
    * @exception JpdfException
    * @exception IOException
    */
   public void setContents(PdfContentList pl) throws JpdfException, IOException {
      // CONTENTS is stored here, but page info for computeRange comes from the inherited
      // getPageInfo.
      put(PdfKeys.CONTENTS, pl);
   }

   /**
    * Method setPattern
    */
   public void setPattern(ShadingPattern pa) throws JpdfException, IOException {
      put(PdfKeys.PATTERN, pa);
   }

   /**
    * Sets the columns.
    * @param columns The columns to set
    * @exception JpdfException
    * @exception IOException
    */
   public void setColumns(int columns) throws JpdfException, IOException {
      put(PdfKeys.COLUMNS, new PdfNumber(columns));
   }

   /**
    * Sets the level.
    * @param level The level to set
    * @exception JpdfException
    * @exception IOException
    */
   public void setLevel(int level) throws JpdfException, IOException {
      // LEVEL is only written; no reader exists in this class.
      put(PdfKeys.LEVEL, new PdfNumber(level));
   }

   /**
    * Sets the size.
    * @param size The size to set
    * @exception JpdfException
    * @exception IOException
    */
   public void setSize(float size) throws JpdfException, IOException {
      put(PdfKeys.SIZE, new PdfNumber(size));
   }

   /**
    * Sets the radius.
    * @param radius The radius to set
    * @exception JpdfException
    * @exception IOException
    */
   public void setRadius(float radius) throws JpdfException, IOException {
      put(PdfKeys.RADIUS, new PdfNumber(radius));
   }

   /**
    * Message table for the JpdfExceptions thrown above; all ten indices from 0 to 9 are used by
    * some method.
    */
   private static final String[] strings;
   
   static {
      // Each of the ten entries is built the same way: the literal's characters are XORed with a
      // five-character key chosen by index modulo 5, then the result is interned.
      String[] strings0 = new String[10];
      char[] chars0 = "".toCharArray();
      for (int k = 0; k < chars0.length; k++)
      {
         int key;
         // Example: character 7 uses key index 7 % 5 = 2, and character 10 uses key index 0.
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars0[k] ^= key;
      }
      // Interning makes equal messages share one String instance.
      strings0[0] = (new String(chars0)).intern();
      char[] chars1 = "".toCharArray();
      for (int k = 0; k < chars1.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars1[k] ^= key;
      }
      strings0[1] = (new String(chars1)).intern();
      char[] chars2 = "".toCharArray();
      for (int k = 0; k < chars2.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars2[k] ^= key;
      }
      strings0[2] = (new String(chars2)).intern();
      char[] chars3 = "".toCharArray();
      for (int k = 0; k < chars3.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars3[k] ^= key;
      }
      strings0[3] = (new String(chars3)).intern();
      char[] chars4 = "".toCharArray();
      for (int k = 0; k < chars4.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars4[k] ^= key;
      }
      strings0[4] = (new String(chars4)).intern();
      char[] chars5 = "".toCharArray();
      for (int k = 0; k < chars5.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars5[k] ^= key;
      }
      strings0[5] = (new String(chars5)).intern();
      char[] chars6 = "".toCharArray();
      for (int k = 0; k < chars6.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars6[k] ^= key;
      }
      strings0[6] = (new String(chars6)).intern();
      char[] chars7 = "".toCharArray();
      for (int k = 0; k < chars7.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars7[k] ^= key;
      }
      strings0[7] = (new String(chars7)).intern();
      char[] chars8 = "".toCharArray();
      for (int k = 0; k < chars8.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars8[k] ^= key;
      }
      strings0[8] = (new String(chars8)).intern();
      char[] chars9 = "".toCharArray();
      for (int k = 0; k < chars9.length; k++)
      {
         int key;
         switch (k % 5)
         {
         case 0: 
            key = '\u007a';
            break;
         case 1: 
            key = '\t';
            break;
         case 2: 
            key = '|';
            break;
         case 3: 
            key = 'Q';
            break;
         default: 
            key = '(';
         }
         chars9[k] ^= key;
      }
      strings0[9] = (new String(chars9)).intern();
      // Assigned only after all ten entries are filled, so any later reader sees a complete table.
      strings = strings0;
      // currentStyle is set last, after the message table exists.
      currentStyle = 1;
   }
}
