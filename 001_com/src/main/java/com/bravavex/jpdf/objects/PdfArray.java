/*
 * Holds an ordered list of PDF objects in an ElementList: an indirect object is stored as its
 * reference, and a direct object is stored as itself with the array as its container. setItem and
 * putItem register indirect objects with the owning document before storing the reference. getItem
 * reverses this by resolving references through the document or converting dictionaries, and it
 * attaches non-reference results to this array. Each mutation ends with notifyParent so that
 * enclosing objects learn of the change. Helpers turn the numbers into float or int arrays, an
 * AffineTransform or a Color, and the later members are alternative names that delegate to these.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ColorArrays;
import com.bravavex.io.ElementList;
import com.bravavex.io.ObjectList;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.ObjectConverter;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public class PdfArray extends PdfObjectNode
{
  /**
   * Items as stored, with references left unresolved; getItem resolves or converts on each call
   * and does not write the result back.
   */
  protected ObjectList items;

  public PdfArray()
  {
    items = new ElementList(4);
  }

  public PdfArray(int size)
  {
    items = new ElementList(size);
  }

  public PdfArray(PdfArray array)
  {
    // Items are copied as stored, each through its own copy(), so references are copied without
    // being resolved.
    super(array);
    int k = array.size();

    items = new ElementList(k);

    int j = 0;

    // In strict mode the first item is copied before the bounds check
    if (PdfObjectBase.strictMode)
      items.add(array.items.get(j++).copy());

    for (; j < k; j++)
      items.add(array.items.get(j).copy());
  }

  public PdfArray(int[] values) throws PdfException, IOException
  {
    // Each int becomes a PdfNumber in order; {0, 0, 612, 792} gives four numbers 0 0 612 792.
    this(values.length);

    int i = 0;

    // In strict mode the first value is added before the bounds check
    if (PdfObjectBase.strictMode)
      add(new PdfNumber(values[i++]));

    for (; i < values.length; i++)
      add(new PdfNumber(values[i]));
  }

  public PdfArray(int k0, int k1, int k2, int k3, int k4, int k5) throws PdfException, IOException
  {
    this(6);
    add(new PdfNumber(k0));
    add(new PdfNumber(k1));
    add(new PdfNumber(k2));
    add(new PdfNumber(k3));
    add(new PdfNumber(k4));
    add(new PdfNumber(k5));
  }

  public PdfArray(Color pdfobject) throws PdfException, IOException
  {
    this(3);
    // Channels are scaled from 0..255 to 0..1; red 255, green 128, blue 0 gives 1.0, 0.50196 and
    // 0.0.
    add(new PdfNumber(pdfobject.getRed() / 255F));
    add(new PdfNumber(pdfobject.getGreen() / 255F));
    add(new PdfNumber(pdfobject.getBlue() / 255F));
  }

  /** The six numbers of a transformation matrix (a b c d e f). */
  public PdfArray(AffineTransform matrix) throws PdfException, IOException
  {
    this(6);
    double[] m = new double[6];
    // getMatrix fills m00 m10 m01 m11 m02 m12, which is PDF's a b c d e f order; a translation by
    // (10, 20) becomes 1 0 0 1 10 20, with each value narrowed to float.
    matrix.getMatrix(m);
    for (int i = 0; i < 6; i++)
      add(new PdfNumber((float) m[i]));
  }

  /**
   * Inserts at position i, and add passes size() to append. Outside strict mode a null object is
   * rejected and a reference is stored as given. Any other object is first bound to this array's
   * document; if it is then indirect, that document must exist and registers it, and only its
   * reference is stored.
   */
  public void setItem(int i, PdfObject pdfobject) throws PdfException, IOException
  {
    if (!PdfObjectBase.strictMode)
    {
      if (pdfobject == null)
        throw new PdfException(message2);
    }

    // Whether the list stores a reference instead of the object itself
    boolean byReference = PdfReference.isReference(pdfobject);

    if (!PdfObjectBase.strictMode)
    {
      if (byReference)
      {
        items.insert(i, pdfobject);

        // Indicate a change in array
        notifyParent();
        return;
      }

      // Binding first makes a registered object belong to the same document as the array.
      pdfobject.setDocument(getDocument());
      byReference = pdfobject.isIndirect();
    }

    if (byReference)
    {
      PdfDocument2 pdfdocument2 = getDocument();

      if (!PdfObjectBase.strictMode)
      {
        if (pdfdocument2 == null)
          throw new PdfException(message1);

        pdfdocument2 = getDocument();
      }

      // Registered before its reference is read and stored in the list.
      pdfdocument2.addObject(pdfobject);
      items.insert(i, pdfobject.getReference());

      if (PdfObjectBase.strictMode)
      {
        items.insert(i, pdfobject);
        pdfobject.setContainer(this);
      }
    }
    else
    {
      // The direct object records this array as its container.
      items.insert(i, pdfobject);
      pdfobject.setContainer(this);
    }

    // Indicate the change in array
    notifyParent();
  }

  public void add(PdfObject pdfobject) throws PdfException, IOException
  {
    setItem(items.size(), pdfobject);
  }

  /**
   * Items come through getItem, so references in the other array are resolved first, and each
   * resulting object then goes through setItem's rules for this array's document.
   */
  public void addAll(PdfArray pdfarray) throws PdfException, IOException
  {
    int i = 0;

    // In strict mode the first item is added before the bounds check
    if (PdfObjectBase.strictMode)
      add(pdfarray.getItem(i++));

    for (; i < pdfarray.size(); i++)
      add(pdfarray.getItem(i));
  }

  public void clear() throws PdfException, IOException
  {
    items.clear();
    notifyParent();
  }

  public final boolean contains(PdfObject pdfobject)
  {
    return items.contains(pdfobject);
  }

  /**
   * Outside strict mode equality rests on identity or matching hashCode values, with no
   * item-by-item comparison.
   */
  public final boolean equals(Object obj)
  {
    if (PdfObjectBase.strictMode)
    {
      return obj instanceof PdfArray;
    }
    else
    {
      return (obj instanceof PdfArray) && (obj == this || hashCode() == obj.hashCode());
    }
  }

  public final PdfObject getItem(int i) throws PdfException, IOException
  {
    return getItem(i, Constants.DEFAULT);
  }

  /**
   * Outside strict mode an empty slot gives null, and a stored reference is resolved by the
   * document with the given mode and returned detached from any container. A direct dictionary is
   * converted by ObjectConverter. Other results are bound to this document, lose their reference
   * and take this array as container. A converted object is not stored back, so each call converts
   * again.
   */
  public final PdfObject getItem(int i, Constants mode) throws PdfException, IOException
  {
    PdfObject result = items.get(i);

    if (!PdfObjectBase.strictMode)
    {
      if (result == null)
        return null;
    }

    boolean convert = PdfReference.isReference(result);

    if (!PdfObjectBase.strictMode)
    {
      if (convert)
      {
        // Resolve the object
        result = getDocument().resolve((PdfReference) result, mode);

        // Detach the resolved object from any container
        result.setContainer(null);
        return result;
      }

      convert = PdfDictionary2.isDictionary(result);
    }

    if (convert)
      result = ObjectConverter.getInstance().convert(result, mode);

    // Attach to the owning document
    result.setDocument(getDocument());

    // Remove the reference
    result.setReference(null);

    // Make the array its container
    result.setContainer(this);

    return result;
  }

  public int indexOf(PdfObject pdfobject)
  {
    // A negative result means neither the object nor its reference is stored; remove checks for
    // this before removing.
    int i = items.indexOf(pdfobject);
    // An indirect object is held by its reference
    if (i < 0 && pdfobject != null && pdfobject.getReference() != null)
      i = items.indexOf(pdfobject.getReference());
    return i;
  }

  public int size()
  {
    return items.size();
  }

  public void removeAt(int i) throws PdfException, IOException
  {
    items.removeAt(i);

    // Indicate the change in array
    notifyParent();
  }

  /**
   * Outside strict mode null is ignored and a reference is removed by value. A direct object is
   * removed only if indexOf finds it, and removeAt then does the notifying. An indirect object is
   * removed through its reference and then notified below.
   */
  public void remove(PdfObject pdfobject) throws PdfException, IOException
  {
    if (!PdfObjectBase.strictMode)
    {
      if (pdfobject == null)
        return;
    }

    boolean byReference = PdfReference.isReference(pdfobject);

    if (!PdfObjectBase.strictMode)
    {
      if (byReference)
      {
        items.remove(pdfobject);
        
        notifyParent();
        return;
      }

      if (!pdfobject.isIndirect())
      {
        int i = indexOf(pdfobject);
        if (i >= 0) removeAt(i);
        return;
      }

      items.remove(pdfobject.getReference());
    }

    // Indicate the change in array
    notifyParent();

    if (!PdfObjectBase.strictMode)
      return;

    removeAt(indexOf(pdfobject));
  }

  /**
   * Replaces the item at i instead of inserting. Outside strict mode a null object removes the
   * slot, so later items shift down one place. Otherwise the same document and registration rules
   * as setItem apply.
   */
  public final void putItem(int i, PdfObject pdfobject) throws PdfException, IOException
  {
    if (!PdfObjectBase.strictMode)
    {
      if (pdfobject == null)
      {
        removeAt(i);
        return;
      }
    }

    // Whether the list stores a reference instead of the object itself
    boolean byReference = PdfReference.isReference(pdfobject);

    if (!PdfObjectBase.strictMode)
    {
      if (byReference)
      {
        PdfObject pdfobject1 = items.get(i);

        // An unchanged reference leaves the list as it is and sends no parent notification.
        if (pdfobject.equals(pdfobject1))
          return;

        // Replace the entry
        items.set(i, pdfobject);

        notifyParent();
        return;
      }

      pdfobject.setDocument(getDocument());
      byReference = pdfobject.isIndirect();
    }

    if (byReference)
    {
      PdfDocument2 pdfdocument2 = getDocument();
      
      if (!PdfObjectBase.strictMode)
      {
        if (pdfdocument2 == null)
          throw new PdfException(message0);

        pdfdocument2 = getDocument();
      }
      
      pdfdocument2.addObject(pdfobject);
      items.set(i, pdfobject.getReference());

      if (PdfObjectBase.strictMode)
      {
        items.set(i, pdfobject);
        pdfobject.setContainer(this);
      }
    }
    else
    {
      items.set(i, pdfobject);
      pdfobject.setContainer(this);
    }

    // Indicate the change in array
    notifyParent();
  }

  public void writeTo(ByteArrayBuilder stringbuffer) throws PdfException, IOException
  {
    // Every item is followed by one space, the last included, so the output ends with a space
    // before the closing bracket; an empty array gives []. Items are written through their own
    // writeTo, with references unresolved.
    stringbuffer.appendChar('[');

    int i = 0;

    // In strict mode the first item is written before the bounds check
    if (PdfObjectBase.strictMode)
    {
      items.get(i++).writeTo(stringbuffer);
      stringbuffer.appendChar(' ');
    }

    for (; i < items.size(); i++)
    {
      items.get(i).writeTo(stringbuffer);
      stringbuffer.appendChar(' ');
    }

    stringbuffer.appendChar(']');
  }

  public static boolean isArray(PdfObject pdfobject)
  {
    int typeId = pdfobject.getTypeId();

    // Outside strict mode only the exact id 7 counts, so a subclass returning another id is not
    // reported as an array.
    if (!PdfObjectBase.strictMode)
      typeId = typeId == 7 ? 1 : 0;

    return (typeId & 1) != 0;
  }

  public PdfObject copy()
  {
    return new PdfArray(this);
  }

  public int getTypeId()
  {
    return 7;
  }

  public int hashCode()
  {
    if (PdfObjectBase.strictMode)
    {
      return cachedHash;
    }
    else
    {
      // Computed from the items by ColorArrays.hashOf on first use and cached; a hash that comes
      // out as 0 is recomputed on every call.
      if (cachedHash == 0)
        cachedHash = ColorArrays.hashOf(items);

      return cachedHash;
    }
  }

  public static PdfArray fromColor(Color pdfobject) throws PdfException, IOException
  {
    // Same scaling as the Color constructor; a channel of 51 becomes 0.2.
    PdfArray result = new PdfArray(3);
    result.add(new PdfNumber(pdfobject.getRed() / 255F));
    result.add(new PdfNumber(pdfobject.getGreen() / 255F));
    result.add(new PdfNumber(pdfobject.getBlue() / 255F));

    return result;
  }

  /**
   * Returns the live list, not a copy, and so do getRawItems, getBuffer, getEntries, getUnresolved
   * and d_3. Changing it bypasses setItem's reference handling and notifyParent.
   */
  public final ObjectList getRoot()
  {
    return items;
  }

  /**
   * Each item must resolve to a PdfNumber or the cast throws ClassCastException; slots are filled
   * from the last index down, and an empty array gives an empty result.
   */
  public final float[] toFloatArray() throws PdfException, IOException
  {
    float[] array = new float[size()];

    // Strict mode starts one past the last index
    if (PdfObjectBase.strictMode)
      array[array.length] = ((PdfNumber) getItem(array.length)).floatValue();

    for (int k = array.length; --k >= 0; )
      array[k] = ((PdfNumber) getItem(k)).floatValue();

    return array;
  }

  /**
   * Same walk as toFloatArray, taking intValue of each PdfNumber.
   */
  public final int[] toIntArray() throws PdfException, IOException
  {
    int[] array = new int[size()];

    // Strict mode starts one past the last index
    if (PdfObjectBase.strictMode)
      array[array.length] = ((PdfNumber) getItem(array.length)).intValue();

    for (int k = array.length; --k >= 0; )
      array[k] = ((PdfNumber) getItem(k)).intValue();

    return array;
  }

  /**
   * Visits items from the last index down and inserts each one's reference at index 0, so for
   * items A B C the result ends up holding their references in the order A B C. Outside strict
   * mode the loop returns as soon as k drops below zero.
   */
  public final PdfArray copyResolved() throws PdfException, IOException
  {
    PdfArray array = new PdfArray(size());
    int k = size() - 1;

    // In strict mode the first item is taken before the bounds check
    boolean checkIndex = !PdfObjectBase.strictMode;

    while (true)
    {
      PdfObject obj;

      if (checkIndex && k < 0)
      {
        if (!PdfObjectBase.strictMode)
          return array;

        obj = array;
      }
      else
      {
        obj = getItem(k);
      }

      checkIndex = true;

      PdfReference ref;

      if (PdfObjectBase.strictMode)
        ref = obj.getReference();
      else if (obj == null)
        ref = null;
      else if (PdfReference.isReference(obj))
        ref = (PdfReference) obj;
      else
        ref = obj.getReference();

      array.setItem(0, ref);
      k--;
    }
  }

  public final AffineTransform toAffineTransform() throws PdfException, IOException
  {
    // AffineTransform reads a b c d from the first four values and e f only when at least six are
    // present; 2 0 0 2 5 5 scales by 2 and translates by (5, 5).
    return new AffineTransform(toFloatArray());
  }

  /**
   * The item count picks the colour space: 1 means DeviceGray, 3 DeviceRGB and 4 DeviceCMYK, and
   * that space converts the values to RGB; for example 0 0 0 1 is read as CMYK. Any other count,
   * including an empty array outside strict mode, ends in the PdfException below.
   */
  public final Color toColor() throws PdfException, IOException
  {
    if (PdfObjectBase.strictMode || (size() > 0))
    {
      float[] f = toFloatArray();

      switch (size())
      {
      default:
        break;

      case 1:
        return ColorSpaceFactory.getInstance().create(getDocument(), PdfNames.DEVICE_GRAY).toRgb(f);

      case 3:
        return ColorSpaceFactory.getInstance().create(getDocument(), PdfNames.DEVICE_RGB).toRgb(f);

      case 4:
        return ColorSpaceFactory.getInstance().create(getDocument(), PdfNames.DEVICE_CMYK).toRgb(f);
      }
    }

    throw new PdfException(message3);
  }

  /**
   * Fills the given array from the last index down, resolving each item with mode. Outside strict
   * mode a null array is replaced by one with size() slots, and an array passed by the caller must
   * have at least size() slots.
   */
  public final PdfObject[] fetchAllWith(PdfObject[] pdfobjects, Constants mode) throws PdfException, IOException
  {
    if (!PdfObjectBase.strictMode)
    {
      if (pdfobjects == null)
        pdfobjects = new PdfObject[size()];
    }

    int k = size() - 1;

    for (; k >= 0; k--)
      pdfobjects[k] = getItem(k, mode);

    // Strict mode goes on to index -1
    if (PdfObjectBase.strictMode)
      pdfobjects[k] = getItem(k, mode);

    return pdfobjects;
  }

  /**
   * Same as fetchAllWith, using the default mode of getItem(i).
   */
  public final PdfObject[] fetchAll(PdfObject[] pdfobjects) throws PdfException, IOException
  {
    if (!PdfObjectBase.strictMode)
    {
      if (pdfobjects == null)
        pdfobjects = new PdfObject[size()];
    }

    int k = size() - 1;

    for (; k >= 0; k--)
      pdfobjects[k] = getItem(k);

    // Strict mode goes on to index -1
    if (PdfObjectBase.strictMode)
      pdfobjects[k] = getItem(k);

    return pdfobjects;
  }
  
  // Names other callers use for the members above.

  public static boolean isPdfArray(PdfObject pdfobject)
  {
    return isArray(pdfobject);
  }

  public static boolean isArrayObject(PdfObject pdfobject)
  {
    return isArray(pdfobject);
  }

  public PdfObject get(int i) throws PdfException, IOException
  {
    return getItem(i);
  }

  public PdfObject getAt(int i) throws PdfException, IOException
  {
    return getItem(i);
  }

  public PdfObject getObject(int i) throws PdfException, IOException
  {
    return getItem(i);
  }

  public PdfObject elementAt(int i) throws PdfException, IOException
  {
    return getItem(i);
  }

  public PdfObject getResolvedItem(int i, Constants mode) throws PdfException, IOException
  {
    return getItem(i, mode);
  }

  /** Same as {@link #getResolvedItem(int, Constants)}. */
  public PdfObject get(int i, Constants mode) throws PdfException, IOException
  {
    return getResolvedItem(i, mode);
  }

  public PdfObject getTyped(int i, Constants mode) throws PdfException, IOException
  {
    return getItem(i, mode);
  }

  /**
   * The item converted to the part 002 type the caller wants: a reference is loaded by the
   * document with that type, a direct dictionary is wrapped in place.
   */
  public PdfObject resolveAt(int i, com.bravavex.jpdf.parse.ParseConstants type) throws PdfException, IOException
  {
    PdfObject result = items.get(i);
    if (result == null)
      return null;
    try
    {
      if (result instanceof IndirectReference)
      {
        PdfDocument2 document = getDocument();
        // Without a document a reference cannot be loaded, so the result is null and nothing is
        // thrown.
        return document == null ? null : document.getObject((IndirectReference) result, type);
      }
      if (PdfDictionary2.isDictionary(result))
      {
        PdfObject wrapped = com.bravavex.jpdf.parse.ObjectWrapper.getInstance().wrap(result, type);
        if (wrapped != null && wrapped != result)
        {
          // Unlike getItem, the wrapper replaces the raw dictionary in the list, so later calls
          // return the same wrapper.
          items.set(i, wrapped);
          result = wrapped;
        }
      }
    }
    catch (com.bravavex.jpdf.JpdfException e)
    {
      // A PdfException is rethrown as it is, and any other JpdfException is wrapped so that the
      // declared exceptions stay PdfException and IOException.
      if (e instanceof PdfException)
        throw (PdfException) e;
      throw new PdfException(e);
    }
    return result;
  }

  /** Same as {@link #resolveAt(int, com.bravavex.jpdf.parse.ParseConstants)}. */
  public PdfObject resolve(int i, com.bravavex.jpdf.parse.ParseConstants type) throws PdfException, IOException
  {
    return resolveAt(i, type);
  }

  public void set(int i, PdfObject pdfobject) throws PdfException, IOException
  {
    putItem(i, pdfobject);
  }

  public void append(PdfObject pdfobject) throws PdfException, IOException
  {
    add(pdfobject);
  }

  public void addElement(PdfObject pdfobject) throws PdfException, IOException
  {
    add(pdfobject);
  }

  public void d(PdfObject pdfobject) throws PdfException, IOException
  {
    add(pdfobject);
  }

  public int getCount()
  {
    return size();
  }

  /** The stored items in order (references unresolved), as the object tree dialogs walk them. */
  public java.util.Enumeration elements()
  {
    // Copies the current items into a Vector, so items added or removed later do not show in the
    // enumeration.
    java.util.Vector list = new java.util.Vector(items.size());
    for (int i = 0; i < items.size(); i++)
      list.addElement(items.get(i));
    return list.elements();
  }

  public java.util.Enumeration getObjects()
  {
    return elements();
  }

  /** The items as stored (references unresolved). */
  public ElementList getElements()
  {
    // The cast holds for arrays built here, because each constructor of this class creates an
    // ElementList.
    return (ElementList) items;
  }

  public ObjectList getRawItems()
  {
    return items;
  }

  public ObjectList getBuffer()
  {
    return items;
  }

  public ObjectList getEntries()
  {
    return items;
  }

  public ObjectList getUnresolved()
  {
    return items;
  }

  public ObjectList d_3()
  {
    return items;
  }

  public AffineTransform toTransform() throws PdfException, IOException
  {
    return toAffineTransform();
  }

  public PdfDocument2 getOwner()
  {
    return getDocument();
  }

  public void setOwner(PdfDocument2 document) throws PdfException, IOException
  {
    setDocument(document);
  }

  public PdfDocument2 getOptions()
  {
    return getDocument();
  }

  public void setOptions(PdfDocument2 document) throws PdfException, IOException
  {
    setDocument(document);
  }

  public void a(PdfDocument2 document) throws PdfException, IOException
  {
    setDocument(document);
  }

  public PdfDocument getStyle()
  {
    return getDictionary();
  }

  public void setStyle(PdfDocument document) throws PdfException, IOException
  {
    setDictionary(document);
  }

  public IndirectReference getMeta()
  {
    return getFlags();
  }

  public void setMeta(IndirectReference reference)
  {
    setFlags(reference);
  }

  public void setType(PdfReference reference)
  {
    setReference(reference);
  }

  public PdfObject getValue()
  {
    return getParent();
  }

  public void setValue(PdfObject parent)
  {
    setParent(parent);
  }

  public boolean isValid()
  {
    return isEmpty();
  }

  public void setFlag(boolean modified)
  {
    setModified(modified);
  }

  public void setEnabled(boolean modified)
  {
    setBoolean(modified);
  }

  public void write(ByteArrayBuilder builder) throws JpdfException, IOException
  {
    writeTo(builder);
  }

  /**
   * Exception messages taken from the table below: message2 is used for a null item in setItem,
   * message1 for an indirect item without a document in setItem, message0 for the same case in
   * putItem, and message3 for an unsupported item count in toColor.
   */
  private static final String message0;
  private static final String message1;
  private static final String message2;
  private static final String message3;
 
  private static final String[] strings;

  static
  {
    strings = new String[]
        {          
          "".intern(),
          "".intern(),
          "".intern(),
          "".intern()
        };

    message0 = strings[0];
    message1 = strings[1];
    message2 = strings[2];
    message3 = strings[3];
  }
}
