package com.bravavex.io;

/** A stack of ints (the page history of the viewer) that can be limited to its newest entries. */
public final class IntStack
{
  private int[] values = new int[16];

  private int size;

  public void push(int value)
  {
    if (size == values.length)
    {
      // Doubles the capacity, so 16 grows to 32, then 64, and pushes stay amortized constant time.
      int[] grown = new int[size * 2];
      System.arraycopy(values, 0, grown, 0, size);
      values = grown;
    }
    values[size++] = value;
  }

  /** @return the top value, removed */
  public int pop()
  {
    if (size == 0)
      throw new java.util.EmptyStackException();
    return values[--size];
  }

  /** @return the top value */
  public int peek()
  {
    if (size == 0)
      throw new java.util.EmptyStackException();
    return values[size - 1];
  }

  public boolean isEmpty()
  {
    return size == 0;
  }

  public int size()
  {
    return size;
  }

  public void clear()
  {
    // Old values stay in the array; only size marks them as gone.
    size = 0;
  }

  /** Drops the oldest entries so that at most max remain. */
  public void limit(int max)
  {
    if (size <= max)
      return;
    // Moves the newest max entries to the front: with size 20 and max 5, entries 15 to 19 become 0
    // to 4.
    System.arraycopy(values, size - max, values, 0, max);
    size = max;
  }
}
