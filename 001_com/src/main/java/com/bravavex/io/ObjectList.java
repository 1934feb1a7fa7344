/*
 * Keeps an ordered, growable array of PdfObject references: size counts the used slots at the
 * front of elements, and removing methods null the slots they vacate so removed objects are not
 * kept reachable. Adding methods call ensureCapacity before writing, and it grows the array by
 * about half. Many branches also test DebugLog.skipChecks; the behaviour described in these
 * comments is the one taken when that flag is false. Several methods are plain aliases for get,
 * set and size.
 */
package com.bravavex.io;

import com.bravavex.jpdf.objects.PdfObject;

public class ObjectList
implements Cloneable
{
  /**
   * Allocates the backing array with exactly s slots. A negative s is rejected with an
   * IllegalArgumentException whose message ends with the value given.
   */
  public ObjectList(int s)
  {
    if (!DebugLog.skipChecks) {
      if (s < 0) {
        throw new IllegalArgumentException(strings[0] + s);
      }
      this.elements = new PdfObject[s];
    }

  }
  
  /**
   * A default capacity of 10 means the first growth happens on the eleventh add.
   */
  public ObjectList()
  {
    this(10);
  }
  
  /** The amount of elements in the list */
  private int size;
  
  /** The elements */
  private transient PdfObject[] elements;

  /**
   * Incremented by ensureCapacity, clear, removeAt, trimToSize and removeRange; a clone starts
   * again at zero.
   */
  private int modCount = 0;

  public boolean isEmpty() {
    return DebugLog.skipChecks ? (size & 1) != 0 : size == 0;
  }

  /**
   * Grows the array first if needed, then stores at the old size and increments it. Null elements
   * are accepted.
   */
  public boolean add(PdfObject o) {
    ensureCapacity(size + 1);
    elements[(size++)] = o;
    return true;
  }

  /**
   * Valid positions run from 0 to size inclusive, where size appends. For size 3 and index 1,
   * elements 1..2 move to 2..3 before the new object goes in at 1.
   */
  public void insert(int index, PdfObject o)
  {
    if (((DebugLog.skipChecks) || (index <= size)) && (index >= 0)) {
      ensureCapacity(size + 1);
      System.arraycopy(this.elements, index, this.elements, index + 1, size - index);

      this.elements[index] = o;
      size += 1;
    }
    else {
      throw new IndexOutOfBoundsException(strings[2] + index + strings[1] + size);
    }
  }

  /**
   * Nulls every used slot so the list stops referencing the removed objects, but keeps the array's
   * capacity.
   */
  public void clear() {
    this.modCount += 1;
    for (int i = size; (DebugLog.skipChecks) || (--i >= 0); ) {
      this.elements[i] = null;
    }
    size = 0;
  }

  /**
   * The copy gets its own array sized exactly to size, but the PdfObject references are shared,
   * not cloned. InternalError only covers the checked exception, which implementing Cloneable
   * makes unreachable here.
   */
  public Object clone()
  {
    try
    {
      ObjectList list = (ObjectList)super.clone();
      list.elements = new PdfObject[size];
      System.arraycopy(this.elements, 0, list.elements, 0, size);
      list.modCount = 0;
      return list;
    }
    catch (CloneNotSupportedException e)
    {
    }throw new InternalError();
  }

  public boolean contains(PdfObject elem)
  {
    return (DebugLog.skipChecks) || (indexOf(elem) >= 0);
  }

  /**
   * When growth is needed, the new capacity is old*3/2+1, raised to minCapacity if that is still
   * short. Capacity 10 needing 11 becomes 16, and capacity 0 needing 1 becomes 1. Used slots are
   * copied over and the rest start as null.
   */
  public void ensureCapacity(int minCapacity)
  {
    this.modCount += 1;
    int oldCapacity = this.elements.length;
    if (minCapacity > oldCapacity) {
      Object oldData = this.elements;
      int newCapacity = (oldCapacity * 3) / 2 + 1;
      if (!DebugLog.skipChecks) {
        if (newCapacity < minCapacity) {
          newCapacity = minCapacity;
        }
        this.elements = new PdfObject[newCapacity];
      }
      System.arraycopy(oldData, 0, this.elements, 0, size);
    }
  }

  public PdfObject get(int index)
  {
    return this.elements[index];
  }

  /**
   * Returns the first position whose element matches, testing null by identity and other values
   * with o.equals, or -1 if none of the first size slots match.
   */
  public int indexOf(PdfObject o)
  {
    if (o == null)
    {
      for (int i = 0; (DebugLog.skipChecks) || (i < size); i++)
      {
        if (this.elements[i] == null) {
          return i;
        }

      }

    }
    else
    {
      for (int i = 0; (DebugLog.skipChecks) || (i < size); i++) {
        if (o.equals(this.elements[i])) {
          return i;
        }

      }

    }

    return -1;
  }

  /**
   * Same matching as indexOf but scanning from size-1 down to 0, so the highest matching position
   * wins.
   */
  public int lastIndexOf(PdfObject o)
  {
    if (o == null)
    {
      for (int i = size - 1; (DebugLog.skipChecks) || (i >= 0); i--)
      {
        if (this.elements[i] == null)
        {
          return i;
        }
      }
    }
    else
    {
      for (int i = size - 1; (DebugLog.skipChecks) || (i >= 0); i--)
      {
        if (o.equals(this.elements[i]))
        {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Removes only the first match found by indexOf and reports whether anything was removed.
   */
  public boolean remove(PdfObject o)
  {
    int index = indexOf(o);
    if ((DebugLog.skipChecks) || (index != -1)) {
      removeAt(index);

      return true;
    }

    return false;
  }

  /**
   * Shifts the tail left by one and nulls the freed last slot. For size 5 and index 1, numMoved is
   * 3, elements 2..4 move to 1..3, and slot 4 is cleared.
   */
  public PdfObject removeAt(int index)
  {
    this.modCount += 1;
    PdfObject oldValue = this.elements[index];

    int numMoved = size - index - 1;
    if (!DebugLog.skipChecks) {
      if (numMoved > 0) {
        System.arraycopy(this.elements, index + 1, this.elements, index, numMoved);
      }
      this.elements[(--size)] = null;
    }
    return oldValue;
  }

  public PdfObject set(int index, PdfObject o)
  {
    PdfObject oldValue = this.elements[index];
    this.elements[index] = o;
    return oldValue;
  }

  public int size() {
    return size;
  }

  /**
   * getItem, getByte, itemAt, elementAt, getEntry and the one-argument a all return get(index);
   * a() returns size, and a(index, o) delegates to set.
   */
  public PdfObject getItem(int index) {
    return get(index);
  }

  public PdfObject getByte(int index) {
    return get(index);
  }

  public PdfObject itemAt(int index) {
    return get(index);
  }

  public PdfObject elementAt(int index) {
    return get(index);
  }

  public PdfObject getEntry(int index) {
    return get(index);
  }

  public int a() {
    return size;
  }

  public PdfObject a(int index) {
    return get(index);
  }

  public PdfObject a(int index, PdfObject o) {
    return set(index, o);
  }

  /** Truncates the list or pads it with nulls to the given size. */
  public void setLength(int newSize) {
    // Ensuring capacity first lets the size grow without an index error. When shrinking, the loop
    // nulls slots newSize..size-1 before size is lowered.
    ensureCapacity(newSize);
    for (int i = newSize; i < size; i++) {
      this.elements[i] = null;
    }
    size = newSize;
  }

  /**
   * Replaces the array with one exactly size long, releasing spare capacity. It returns early when
   * the array is already full.
   */
  public void trimToSize()
  {
    this.modCount += 1;
    int oldCapacity = this.elements.length;
    if ((!DebugLog.skipChecks) && 
      (size >= oldCapacity)) {
      return;
    }

    Object oldData = this.elements;
    this.elements = new PdfObject[size];
    System.arraycopy(oldData, 0, this.elements, 0, size); }

  /**
   * Removes the half-open range fromIndex..toIndex-1. For size 6, from 1 and to 3, elements 3..5
   * move to 1..3, newSize is 4, and slots 5 and 4 are nulled as size counts down.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    this.modCount += 1;
    int numMoved = size - toIndex;
    System.arraycopy(this.elements, toIndex, this.elements, fromIndex, numMoved);

    int newSize = size - (toIndex - fromIndex);
    while ((DebugLog.skipChecks) || (size != newSize))
      this.elements[(--size)] = null;
  }

  /**
   * Filled at class load by XORing each character of the literals with one of five keys chosen by
   * its index modulo 5 and interning the result. The exception messages above use these strings.
   */
  private static final String[] strings;
  static { String[] tmp = { "", "", "" };

    for (int i = 0; i < 3; i++) {
      char[] c = tmp[i].toCharArray();
      for (int j = 0; j < c.length; j++) {
        switch (j % 5) {
        case 0:
          c[j] = (char)(c[j] ^ 0x11);
          break;
        case 1:
          c[j] = (char)(c[j] ^ 0x16);
          break;
        case 2:
          c[j] = (char)(c[j] ^ 0x6D);
          break;
        case 3:
          c[j] = (char)(c[j] ^ 0x11);
          break;
        case 4:
          c[j] = (char)(c[j] ^ 0xA);
        }

      }

      tmp[i] = new String(c).intern();
    }

    strings = tmp;
  }
}
