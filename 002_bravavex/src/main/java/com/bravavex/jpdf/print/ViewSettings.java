package com.bravavex.jpdf.print;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.DocumentHolder;
import com.bravavex.jpdf.objects.DocumentListener;
import com.bravavex.jpdf.objects.PropertyStore;

import java.io.IOException;

/**
 * View settings for <code>PropertyStore</code>.
 */
public final class ViewSettings
{

  private DocumentHolder holder;
  private PropertyStore store;

  public ViewSettings(final DocumentHolder holder,
                      final PropertyStore store)
  {
    super();
    this.holder = holder;
    this.store = store;
  }

  /**
   * Obtains text description of view settings.
   *
   * @return a string that describes this view settings.
   */
  public String describe()
         throws JpdfException
         ,IOException
  {
    return store.getValue().toString();
  }

  /**
   * Not supported; always throws a <code>RuntimeException</code>.
   */
  public boolean isAllowed()
  {
    throw new RuntimeException(messages);
  }

  /**
   * Not supported; always throws a <code>RuntimeException</code>.
   */
  public boolean isPermitted()
  {
    throw new RuntimeException(messages);
  }

  /**
   * Not supported; always throws a <code>RuntimeException</code>.
   */
  public boolean isRestricted()
  {
    throw new RuntimeException(messages);
  }

  /**
   * Sets or resets <code>LOCKED</code> flag of this property.
   */
  public void setLocked(final boolean locked)
         throws JpdfException
         ,IOException
  {
    store.setLocked(locked);

    final DocumentListener listener = holder.getListener();

    if (!PrintGraphics.enabled) {

      if (listener == null) {
        return;
      }

    }

    listener.lockedChanged(locked, store);

  }

  /**
   * Sets or resets <code>SELECTED</code> flag of this property.
   */
  public void setSelected(final boolean selected)
         throws JpdfException
         ,IOException
  {
    store.setSelected(selected);

    final DocumentListener listener = holder.getListener();

    if (!PrintGraphics.enabled) {

      if (listener == null) {
        return;
      }

    }

    listener.selectedChanged(selected, store);

  }

  /**
   * Sets or resets <code>HIDDEN</code> flag of this property.
   */
  public void setHidden(final boolean hidden)
         throws JpdfException
         ,IOException
  {
    store.setHidden(hidden);

    final DocumentListener listener = holder.getListener();

    if (!PrintGraphics.enabled) {

      if (listener == null) {
        return;
      }

    }

    listener.hiddenChanged(hidden, store);

  }

  private static final String messages = decode("");

  /* Messages are stored XOR-masked with a five-value key. */
  private static String decode(final String text)
  {
    final char[] chars = text.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 114;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 47;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 120;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

}
