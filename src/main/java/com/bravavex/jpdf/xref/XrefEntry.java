package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * One entry of a cross reference table or stream: the type (0 free, 1 at a byte offset, 2 inside an
 * object stream), the two numeric fields of the entry, the object loaded for it and whether it was changed.
 * The counterpart of part 001's {@code xref.ContentState}.
 */
public final class XrefEntry
{
  // type 0: free, 1: stored at an offset of the file, 2: stored in an object stream
  private int type;

  // offset (type 1), next free object (type 0) or object stream number (type 2)
  private int offset;

  // generation (types 0 and 1) or index within the object stream (type 2)
  private int generation;

  /**
   * Set for entries added or changed; isInUse counts these whatever their type.
   */
  private boolean dirty;

  /**
   * The loaded object; stays null until setObject is called.
   */
  private PdfObject object;

  /**
   * Leaves type, offset and generation at 0, which makes a free entry.
   */
  public XrefEntry()
  {
  }

  /**
   * @param offset     the second field of the entry (offset or object stream number)
   * @param generation the third field of the entry (generation or index)
   * @param type       the first field of the entry (the type)
   */
  public XrefEntry(int offset, int generation, int type)
  {
    // The parameters come in a different order from the fields of the entry: new XrefEntry(15, 0,
    // 1) is type 1 at offset 15, generation 0.
    this.offset = offset;
    this.generation = generation;
    this.type = type;
  }

  /** @return the type field of the entry */
  public int e()
  {
    return type;
  }

  /** @return the second field of the entry */
  public int f()
  {
    return offset;
  }

  /** @return the third field of the entry */
  public int a()
  {
    return generation;
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public int getOffset()
  {
    return offset;
  }

  public void setOffset(int offset)
  {
    this.offset = offset;
  }

  public int getGeneration()
  {
    return generation;
  }

  public void setGeneration(int generation)
  {
    this.generation = generation;
  }

  /** @return the number of the object stream holding the object, or the offset of an uncompressed object */
  public int getStreamNumber()
  {
    // Same field as getOffset; what it means follows the type.
    return offset;
  }

  /** @return the index of the object within its object stream */
  public int getIndex()
  {
    // Same field as getGeneration; it is an index only for type 2.
    return generation;
  }

  /**
   * Shows whether the entry is read at a byte offset of the source (type 1); the document loader
   * parses such objects at {@link #getStreamNumber()}.
   */
  public boolean isCompressed()
  {
    return type == 1;
  }

  /**
   * Shows whether the entry holds an object of the table: one added or changed (dirty), or one
   * that lives in an object stream (type 2).
   */
  public boolean isInUse()
  {
    // A type 1 entry that was never changed gives false.
    return dirty || type == 2;
  }

  /** Marks the entry as used ('n') or free ('f'). */
  public void setInUse(boolean inUse)
  {
    // Any type, type 2 included, ends as 1 or 0 here.
    type = inUse ? 1 : 0;
  }

  public boolean isFree()
  {
    return type == 0;
  }

  public void setFree(boolean free)
  {
    // Clearing the flag only moves a free entry to type 1; types 1 and 2 stay as they are.
    if (free)
      type = 0;
    else if (type == 0)
      type = 1;
  }

  public boolean isDirty()
  {
    return dirty;
  }

  public void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  public PdfObject getObject()
  {
    return object;
  }

  public void setObject(PdfObject object)
  {
    this.object = object;
  }

  public String toString()
  {
    // A changed type 1 entry at offset 15, generation 0, prints as "1 15 0 *".
    return type + " " + offset + " " + generation + (dirty ? " *" : "");
  }
}
