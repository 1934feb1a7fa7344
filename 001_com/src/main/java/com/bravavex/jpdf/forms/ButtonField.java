package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;
import com.bravavex.jpdf.cos.fields.ButtonWidget;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Implements a standard PDF button.
 */
public class ButtonField extends AbstractField {

  /**
   * Highlight mode setting: invert.
   */
  public static final int HIGHLIGHT_INVERT = 0;

  /**
   * Highlight mode setting: none.
   */
  public static final int HIGHLIGHT_NONE = 1;

  /**
   * Highlight mode setting: outline.
   */
  public static final int HIGHLIGHT_OUTLINE = 2;

  /**
   * Highlight mode setting: push.
   */
  public static final int HIGHLIGHT_PUSH = 3;

  static Class buttonClass;

  private static final String className = "";

  ButtonField(ButtonWidget button) {
    super(button);
  }

  /**
   * Creates a new ButtonField in the specified document.
   */
  public static ButtonField
      createInstance(PdfDocument document, String name, int value, Rectangle r)
          throws PdfException, IOException {

    PdfDocument2 b = document.document;
    Class clazz = buttonClass;
    if (!toggleFlag && clazz == null) {
      clazz = loadButtonClass(className);
      buttonClass = clazz;
    }
    ButtonField field =
        (ButtonField) createField(b, clazz, name, new Integer(value), r);
    return field;
  }

  /**
   * Returns the caption shown while the button is pushed.
   */
  public String getActivatedCaption() throws PdfException, IOException {
    String caption = getCaption(2);
    return caption;
  }

  /**
   * Returns the highlight mode, one of <em>ButtonField.HIGHLIGHT_...</em>
   */
  public int getHighligthMode() throws PdfException, IOException {

    WidgetAnnotation model = (WidgetAnnotation) getCurrent();
    int mode = model.getMode();
    return mode;
  }

  /**
   * Returns the action executed when the mouse button is pressed over
   * this button.
   */
  public AbstractAction getMousePressedAction() throws PdfException, IOException {

    ButtonWidget button = (ButtonWidget) getCurrent();
    AbstractAction encodedAction =
        (AbstractAction) handlerFor(button.getPressedTarget());
    return encodedAction;
  }

  /**
   * Returns the action executed when the mouse button is released over
   * this button.
   */
  public AbstractAction getMouseReleasedAction() throws PdfException, IOException {

    ButtonWidget button = (ButtonWidget) getCurrent();
    AbstractAction encodedAction =
        (AbstractAction) handlerFor(button.getReleasedTarget());
    return encodedAction;
  }

  /**
   * Returns the normal caption.
   */
  public String getNormalCaption() throws PdfException, IOException {
    String caption = getCaption(1);
    return caption;
  }

  /**
   * Returns the caption that appears when the cursor moves over this button.
   */
  public String getRolloverCaption() throws PdfException, IOException {
    String caption = getCaption(0);
    return caption;
  }

  /**
   * Updates the button's "pushed" caption.
   */
  public void setActivatedCaption(String caption) throws PdfException, IOException {
    setCaption(caption, 2);
  }

  /**
   * Modifies the button's highlight mode, one of
   * <em>ButtonField.HIGHLIGHT_...</em>
   */
  public void setHighligthMode(int mode) throws PdfException, IOException {
    WidgetAnnotation model = (WidgetAnnotation) resolveCurrent();
    model.setMode(mode);
  }

  /**
   * Sets the action executed when the mouse button is pressed over
   * this button.
   */
  public void setMousePressedAction(AbstractAction action) throws PdfException,
      IOException {
    ButtonWidget button = (ButtonWidget) getCurrent();
    PdfObject handler = sourceOf(action);
    button.setMouseDownAction(handler);
  }

  /**
   * Updates the button's normal caption.
   */
  public void setNormalCaption(String caption) throws PdfException, IOException {
    setCaption(caption, 1);
  }

  /**
   * Updates the button's rollover caption.
   */
  public void setRolloverCaption(String caption) throws PdfException, IOException {
    setCaption(caption, 0);
  }

  private void setCaption(String caption, int type) throws PdfException,
      IOException {
    resolveCurrent().getDocument().getFormHandler()
        .setFieldProperty((WidgetAnnotation) resolveCurrent(), caption, type);
  }

  /** Simple stub for resolving a class by its name. */
  static Class loadButtonClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }

}
