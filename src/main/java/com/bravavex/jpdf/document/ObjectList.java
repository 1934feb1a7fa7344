package com.bravavex.jpdf.document;

import java.util.ArrayList;

/**
 * The list of form field widgets of a document as the form service hands it out (see
 * {@link FormFields}); part 001's twin of part 002's {@code pages.ObjectList}.
 */
public class ObjectList extends ArrayList
{
  public ObjectList()
  {
    // Initial capacity of 10; the list still starts empty.
    super(10);
  }

  public ObjectList(int capacity)
  {
    super(capacity);
  }
}
