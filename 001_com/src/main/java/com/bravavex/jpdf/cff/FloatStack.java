/*
 * Fixed-capacity float stack that can also remove from the bottom and read by distance from the
 * top. Overflow and underflow give a dropped value or 0.0f instead of an exception.
 */
package com.bravavex.jpdf.cff;

import com.bravavex.io.DebugLog;

public class FloatStack {
  private float[] values;
  private int count = 0;

  public FloatStack(int size) {
    values = new float[size];
  }

  public void push(float v) {
    if (count >= values.length)
      return;
    values[count] = v;
    count++;
  }

  public float removeFirst() {
    float v = 0.0f;
    if (count <= 0) {
      DebugLog.info(messages[0], messages[1]);
      return v;
    }
    v = values[0];
    count--;
    // Shifts the remaining values down one slot so index 0 stays the bottom; for example, [a,b,c]
    // becomes [b,c] with count 2.
    System.arraycopy(values, 1, values, 0, count);
    return v;
  }

  public float pop() {
    if (count <= 0)
      return 0.0f;
    count--;
    return values[count];
  }

  public int size() {
    return count;
  }

  public float peek(int offset) {
    if (offset == 0)
      System.err.println(messages[2]);
    // Offset 1 reads the top value; with count 3, offset 3 reads index 0.
    int index = count - offset;
    if (index < 0 || index >= values.length)
      return 0.0f;
    return values[index];
  }

  public void clear() {
    count = 0;
  }

  private static final String[] messages = {
      "", "", ""};
}
