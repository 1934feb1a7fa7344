package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Base of the form field wrappers ({@link com.bravavex.jpdf.forms.AbstractField}): a
 * {@link StreamProcessor} around the field's widget dictionary, with the names the form
 * fields use to read it ({@link #getCurrent()}) and to get it for a change after the
 * document permissions are checked ({@link #resolveCurrent()}).
 */
public abstract class ModelObject extends StreamProcessor {

  protected ModelObject(PdfObject current) {
    super(current);
  }

  /** @return the wrapped dictionary, for reading */
  protected PdfObject getFieldObject() {
    // Read access only; getFieldData and getAnnotation also return getCurrent().
    return getCurrent();
  }

  /** @return the wrapped dictionary, for a change */
  protected PdfObject getFieldObjectForUpdate() throws IOException, PdfException {
    // Use this, getFieldDataForUpdate or loadAnnotation before changing the dictionary; all three
    // go through resolveCurrent().
    return resolveCurrent();
  }

  /** Same as {@link #getFieldObject()}. */
  protected PdfObject getFieldData() {
    return getCurrent();
  }

  /** Same as {@link #getFieldObjectForUpdate()}. */
  protected PdfObject getFieldDataForUpdate() throws IOException, PdfException {
    return resolveCurrent();
  }

  /** Same as {@link #getFieldObject()}. */
  protected PdfObject getAnnotation() {
    return getCurrent();
  }

  /** Same as {@link #getFieldObjectForUpdate()}. */
  protected PdfObject loadAnnotation() throws IOException, PdfException {
    return resolveCurrent();
  }
}
