/*
 * Hash-map key pairing a font name with an index; two keys are equal only when the index and the
 * case-sensitive name both match.
 */
package com.bravavex.jpdf.font3;

class IndexKey
{
  // Lazily computed hash of name and index
  private int hash;
  /**
   * name and index must not change while the key is in a map, because the cached hash would no
   * longer match.
   */
  int index;
  String name;
  private final FileIndex owner;
  
  IndexKey(FileIndex fileIndex, String name, int index)
  {
    this.owner = fileIndex;
    this.hash = 0;
    this.name = name;
    this.index = index;
  }
  
  public boolean equals(Object other)
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    boolean result = other instanceof IndexKey;
    if (!opaque)
    {
      if (result)
      {
        IndexKey key = (IndexKey)other;
        int same = key.index;
        if (!opaque)
        {
          if (same != this.index) {
            return false;
          }
          same = key.name.equals(this.name) ? 1 : 0;
        }
        if (opaque) {
          return same != 0;
        }
        if (same != 0) {
          return true;
        }
        return false;
      }
      result = false;
    }
    return result;
  }
  
  public String toString()
  {
    return this.name + ';' + this.index;
  }
  
  public int hashCode()
  {
    int i = this.hash;
    if (!EmbeddedFont.opaqueFlag)
    {
      if (i == 0) {
        // The hash covers the joined text, so ("a1",2) and ("a",12) both hash "a12" yet stay
        // unequal because their indexes differ. A computed hash of 0 is recomputed on each call.
        this.hash = (this.name + this.index).hashCode();
      }
      i = this.hash;
    }
    return i;
  }
}
