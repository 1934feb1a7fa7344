/*
 * Wraps a PDF form widget annotation in a model object whose getters and setters read and write
 * the widget's appearance, border, position, font, tool tip and visibility. New fields come from
 * createField, which picks a factory from either the document's signature handler or its form
 * handler, builds the field from a three-entry attribute map and then clears a handler cache.
 * wrapField instead wraps an existing widget in the matching field subclass. Getters read through
 * getCurrent, while setters work on resolveCurrent, and most of them flag the widget with
 * setMarked(true) after changing it. The static toggleFlag, shared by every instance, is tested
 * alongside the null and range checks throughout.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.cos.RuntimeSwitch;
import com.bravavex.jpdf.cos.annotations.AppearanceState;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.cos.fields.ButtonWidget;
import com.bravavex.jpdf.cos.fields.CheckBoxWidget;
import com.bravavex.jpdf.cos.fields.ComboBoxWidget;
import com.bravavex.jpdf.cos.fields.ListBoxWidget;
import com.bravavex.jpdf.cos.fields.RadioButtonWidget;
import com.bravavex.jpdf.cos.fields.SignatureWidget;
import com.bravavex.jpdf.cos.fields.TextWidget;
import com.bravavex.jpdf.fonts.registry.FontRegistry;
import com.bravavex.jpdf.model.ModelObject;
import com.bravavex.jpdf.util.AttributeMap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Implements methods common to all field types.
 */
public abstract class AbstractField extends ModelObject {

  // class name for lookup, attribute keys and error messages
  private static final String[] stringTable = {
      "", "", "", "", "", "", "", "" };

  /** Class resolved from the string table, cached after the first lookup. */
  static Class cachedBaseClass;

  /**
   * Shared by all fields. createField inverts it at the end of each call while RuntimeSwitch.flags
   * is non-zero, and while it is false each guarded branch below acts as a plain null or range
   * check.
   */
  public static boolean toggleFlag;

  protected AbstractField(PdfPage page) {
    super(page);
  }

  /**
   * Builds a field of the given class and returns it typed as AbstractField, and the caller casts
   * it to the concrete subclass, as ButtonField.createInstance does. The factory is looked up
   * before creation and a handler cache is cleared after it.
   */
  protected static AbstractField createField(PdfDocument2 document, Class clazz,
      String name, Integer variant, Rectangle rectangle) throws PdfException,
      IOException {

    // The base class is resolved from the string table on first use and kept in cachedBaseClass,
    // so later calls reuse it instead of calling Class.forName again.
    Class baseClass = cachedBaseClass;
    if (!toggleFlag && baseClass == null) {
      baseClass = loadClassByName(stringTable[5]);
      cachedBaseClass = baseClass;
    }

    // the factory comes from the registry for subclasses of the cached class,
    // from the AcroForm otherwise
    ObjectFactory constructor;
    if (baseClass.isAssignableFrom(clazz))
      constructor = document.getSignatureHandler().findExtension(clazz);
    else
      constructor = document.getFormHandler().getAdapter(clazz);

    // Sized for the three entries the factory receives: the field name, the variant number and the
    // placement rectangle.
    AttributeMap attributes = new AttributeMap(3);
    attributes.put(stringTable[3], name);
    attributes.put(stringTable[6], variant);
    attributes.put(stringTable[4], rectangle);

    AbstractField encodedRectangle = (AbstractField) constructor
        .create(document, clazz, attributes);

    baseClass = cachedBaseClass;
    if (!toggleFlag && baseClass == null) {
      baseClass = loadClassByName(stringTable[5]);
      cachedBaseClass = baseClass;
    }
    // In the usual case this clears the cache of the same handler that supplied the factory. The
    // form handler's cache is also cleared on the base-class branch when toggleFlag is set.
    if (baseClass.isAssignableFrom(clazz)) {
      document.getSignatureHandler().clearCache();
      if (toggleFlag)
        document.getFormHandler().clearCache();
    } else
      document.getFormHandler().clearCache();

    // The flip happens after the field is built, so it affects the next call rather than this one.
    if (RuntimeSwitch.flags != 0)
      toggleFlag = !toggleFlag;

    return encodedRectangle;
  }

  /**
   * Returns the field matching the type of the given widget or
   * <b>null</b> if no case applies.
   */
  protected AbstractField wrapField(PdfPage entry) {

    // With the flag false, the tests run in a fixed order and the first one that accepts the
    // widget decides the subclass: text, button, radio, check box, combo box (via isHiddenFlag),
    // list box, then signature. Reordering them changes the result for any widget that more than
    // one test accepts.
    boolean flag = toggleFlag;
    boolean condition = TextWidget.isTextType(entry);

    if (!flag) {
      if (condition)
        return new TextField((TextWidget) entry);
      condition = ButtonWidget.isButtonType(entry);
    }

    if (!flag) {
      if (condition)
        return new ButtonField((ButtonWidget) entry);
      condition = RadioButtonWidget.isRadioType(entry);
    }

    if (!flag) {
      if (condition)
        return new RadioButtonField((com.bravavex.jpdf.annotation.PdfEntryFilter) entry);
      condition = CheckBoxWidget.isCheckBoxType(entry);
    }

    if (!flag) {
      if (condition)
        return new CheckBoxField((com.bravavex.jpdf.annotation.PdfTypeFilter) entry);
      condition = ComboBoxWidget.isHiddenFlag(entry);
    }

    if (!flag) {
      if (condition)
        return new ComboBoxField((com.bravavex.jpdf.annotation.ComboBoxField) entry);
      condition = ListBoxWidget.isListBoxType(entry);
    }

    if (!flag) {
      if (condition)
        return new ListBoxField((com.bravavex.jpdf.annotation.ListBoxField) entry);
      condition = SignatureWidget.isSignatureType(entry);
    }

    if (condition)
      return new SignatureField((SignatureWidget) entry);

    // Reached when no type test matches, so callers must handle a null result.
    return null;
  }

  /**
   * Returns the index of the page that contains the field annotation.
   */
  public int getAssociatedPageIndex() throws IOException, PdfException {
    // The value returned is whatever the widget's getRotation reports.
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    int index = page.getRotation();
    return index;
  }

  /**
   * Returns the field's fill colour.
   */
  public Color getFillColor() throws PdfException, IOException {

    // Stays null unless the widget has a graphics state holding a non-empty fill array, so null
    // means no fill colour is set.
    Color rgb = null;
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    AppearanceState state = page.getGraphicsState();
    if (toggleFlag || state != null)
      // if page has graphics state information...
      if (toggleFlag || state != null) {
        // extract the fill colour
        PdfArray fill = state.getFillArray();
        if (toggleFlag || fill != null)
          // if fill colour has been set...
          if (toggleFlag || fill.size() != 0) {
            // convert array to Color
            rgb = fill.toColor();
          }
      }

    return rgb;
  }

  /**
   * Returns the field's border colour.
   */
  public Color getBorderColor() throws PdfException, IOException {

    // Opaque white is returned when there is no graphics state or no border array.
    Color rgb = new Color(0xFFFFFFFF, true); // white
    AppearanceState state = ((WidgetAnnotation) getCurrent()).getGraphicsState();
    // extract the border colour
    if (toggleFlag || state != null)
      if (toggleFlag || state != null) {
        // convert COS array into Color
        PdfArray border = state.getBorderArray();
        if (toggleFlag || border != null)
          rgb = border.toColor();
      }

    return rgb;
  }

  /**
   * Returns the field's border style.
   */
  public int getBorderStyle() throws PdfException, IOException {
    AnnotationBorder border = ((WidgetAnnotation) getCurrent()).getBorder();
    // Zero is returned when the widget has no border object.
    int style = 0;
    if (toggleFlag || border != null) {
      int value = border.getStyle();
      style = value;
    }
    return style;
  }

  /**
   * Returns the field's border width.
   */
  public int getBorderWidth() throws PdfException, IOException {

    AnnotationBorder border = ((WidgetAnnotation) getCurrent()).getBorder();
    // Zero is returned when the widget has no border object.
    int width = 0;
    if (toggleFlag || border != null) {
      int value = border.getWidth();
      width = value;
    }
    return width;
  }

  /**
   * Returns the field's name.
   */
  public String getName() throws PdfException, IOException {

    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    // The full name returned here is also the key that setReadOnly hands to the form handler.
    String value = page.getFullName();
    return value;
  }

  /**
   * Returns the field's orientation.
   */
  public int getOrientation() throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    // Orientation is read through the widget's getBorderWidth and written back by setOrientation
    // through setLineWidth.
    int value = page.getBorderWidth();
    return value;
  }

  /**
   * Returns the field's position or <b>null</b> if no position has been set.
   */
  public Rectangle getPosition() throws IOException, PdfException {

    // Stays null when the widget has no rectangle.
    Rectangle r = null;
    PdfRectangle cobRectangle = ((WidgetAnnotation) getCurrent()).getContents();
    if (toggleFlag || cobRectangle != null) {
      // The media box height of the widget's page is needed to flip the vertical axis.
      int pageHeight = (int) ((WidgetAnnotation) getCurrent()).getSubtype()
          .getMediaBox().getHeight();

      // PDF coordinates grow from the bottom of the page, Rectangle
      // coordinates from the top
      int xTranslate = (int) cobRectangle.getLeft();
      // Here x holds the distance from the page top down to the field's bottom edge, and
      // subtracting the height gives the top edge. Example: height 792 and a PDF rectangle from
      // 72,700 to 172,720 give x = 92, width 100, height 20 and Rectangle(72, 72, 100, 20).
      int x = (int) (pageHeight - cobRectangle.getLowerY());
      int width = (int) (cobRectangle.getRight() - xTranslate);
      int height = (int) (cobRectangle.getUpperY() - cobRectangle.getLowerY());
      r = new Rectangle(xTranslate, x - height, width, height);
    }

    return r;
  }

  /**
   * Returns the text colour.
   */
  public Color getTextColor() throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    Color value = page.getColor2();
    return value;
  }

  /**
   * Returns the font name.
   */
  public String getTextFont() throws IOException, PdfException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    String text = page.getFontName().toString();
    return text;
  }

  /**
   * Returns the text size.
   */
  public float getTextSize() throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    float value = page.getFontSize();
    return value;
  }

  /**
   * Returns the tool tip contents.
   */
  public String getToolTip() throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    PdfString pdfString = page.getTitle();
    // An empty string, not null, is returned when the widget has no title.
    String string = "";

    if (toggleFlag || pdfString != null)
      string = pdfString.toString();

    return string;
  }

  /**
   * Returns <b>true</b> if the field is hidden.
   */
  public boolean isHidden() throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    boolean cond = page.isHidden();
    return cond;
  }

  /**
   * Returns <b>true</b> if the field can be printed.
   */
  public boolean isPrintable() throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    boolean cond = page.isPrintable();
    return cond;
  }

  public boolean isReadOnly() {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    // Reads a bit on the widget directly, whereas setReadOnly writes through the form handler,
    // keyed by field name.
    boolean flag = page.hasBitOne();
    return flag;
  }

  /**
   * Modifies the field's fill colour.
   */
  public void setFillColor(Color rgb) throws PdfException, IOException {
    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    boolean flag = toggleFlag;
    AppearanceState state = label.getGraphicsState();
    // A missing graphics state is created, registered with the document through addObject and
    // attached before any fill is written.
    if (!flag && state == null) {
      state = new AppearanceState();
      resolveCurrent().getDocument().addObject(state);
      label.setGraphicsState(state);
    }

    PdfArray fillArray = state.getFillArray();
    // Existing fill entries are cleared so the new components replace them instead of being
    // appended. A new empty array is made when none exists.
    if (flag)
      fillArray.clear();
    else if (fillArray == null) {
      fillArray = new PdfArray();
      if (flag)
        fillArray.clear();
    } else
      fillArray.clear();

    // A null colour stores an empty fill array, which getFillColor then reports as null.
    if (rgb == null) {
      // reset fill colour
      fillArray.clear();
      if (!flag) {
        state.setFillArray(fillArray);
        label.setMarked(true);
        return;
      }
    }

    // RGB value range is 0-255,
    // PDF assumes that the value range is 0.0-1.0
    fillArray.add(new PdfNumber(rgb.getRed() / 255.0F));
    // Each channel is divided by 255, so 128 becomes about 0.502 and 255 becomes 1.0. The array
    // ends up with three entries in red, green, blue order.
    fillArray.add(new PdfNumber(rgb.getGreen() / 255.0F));
    fillArray.add(new PdfNumber(rgb.getBlue() / 255.0F));

    // The array is stored and the widget marked only after all three components are added.
    state.setFillArray(fillArray);
    label.setMarked(true);
  }

  /**
   * Modifies the field's border colour.
   */
  public void setBorderColor(Color rgb) throws IOException, PdfException {

    WidgetAnnotation label = null;
    boolean flag = toggleFlag;
    AppearanceState state;
    // A null colour throws here, unlike setFillColor, where null resets the fill.
    if (rgb == null)
      throw new PdfException(stringTable[7]);
    else {
      label = (WidgetAnnotation) resolveCurrent();
      state = label.getGraphicsState();
      if (!flag && state == null) {
        state = new AppearanceState();
        label.setGraphicsState(state);
      } else if (flag) {
        label.setGraphicsState(state);
      }
    }

    PdfArray borderArray;
    // A fully transparent colour (alpha 0) stores an empty border array instead of colour
    // components.
    if (rgb.getAlpha() == 0) {
      borderArray = new PdfArray();
      if (!flag) {
        state.setBorderArray(borderArray);
        label.setMarked(true);
        return;
      }
    }

    // Otherwise the border array is built directly from the Color.
    borderArray = new PdfArray(rgb);
    state.setBorderArray(borderArray);
    label.setMarked(true);
  }

  /**
   * Updates the border style.
   */
  public void setBorderStyle(int style) throws PdfException, IOException {
    // Only styles 0 through 4 are accepted. Anything else throws before the widget is touched.
    if ((toggleFlag || style >= 0) && style <= 4) {
      WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
      AnnotationBorder border = label.getBorder();
      // A border object is created and attached when none exists, so the style has somewhere to be
      // stored.
      if (!toggleFlag && border == null) {
        border = new AnnotationBorder();
        label.setBorder(border);
      }
      border.setStyle(style);
      label.setMarked(true);
    } else {
      throw new PdfException(stringTable[2]);
    }
  }

  /**
   * Modifies the border width.
   */
  public void setBorderWidth(int width) throws IOException, PdfException {

    AnnotationBorder border = null;
    // Negative widths throw, while zero is accepted.
    if (width < 0)
      throw new PdfException(stringTable[1]);

    else {
      WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
      border = label.getBorder();
      if (!toggleFlag && border == null) {
        border = new AnnotationBorder();
        label.setBorder(border);
      }
      border.setWidth(width);
      label = (WidgetAnnotation) resolveCurrent();
      label.setMarked(true);
    }
  }

  /**
   * Modifies field visibility.
   */
  public void setHidden(boolean property) throws PdfException, IOException {

    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    // Unlike most setters, this does not call setMarked. The same holds for setPosition,
    // setPrintable and setToolTip.
    label.setHidden(property);
  }

  /**
   * Modifies the field's orientation setting.
   */
  public void setOrientation(int angle) throws PdfException, IOException {
    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setLineWidth(angle);
    label.setMarked(true);
  }

  /**
   * Modifies the field's location.
   */
  public void setPosition(Rectangle position) throws IOException, PdfException {
    // Rectangle coordinates grow from the top of the page, PDF coordinates
    // from the bottom
    int heightType = (int) ((WidgetAnnotation) getCurrent()).getSubtype()
        .getMediaBox().getHeight();
    // The page height is read through getCurrent, while the new rectangle is written through
    // resolveCurrent.
    double left = position.getX();
    double right = left + position.getWidth();
    // Example: page height 792 and Rectangle(72, 72, 100, 20) give left 72, right 172, bottom 792
    // - 72 - 20 = 700 and top 720, the inverse of getPosition.
    double bottom = heightType - position.getY() - position.getHeight();
    double top = bottom + position.getHeight();

    PdfRectangle box = new PdfRectangle(left, bottom, right, top);

    // set up rectangle
    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setRect(box);
  }

  /**
   * Modifies field's printibility.
   */
  public void setPrintable(boolean property) throws PdfException, IOException {

    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setPrintable(property);
  }

  /**
   * Modifies the field's read-only status.
   */
  public void setReadOnly(boolean status) throws PdfException, IOException {
    // The form handler sets the flag on the field it finds by the full name that getName returns.
    resolveCurrent().getDocument().getFormHandler().setFieldFlag(getName(), status);
  }

  /**
   * Modifies the text colour.
   */
  public void setTextColor(Color rgb) throws PdfException, IOException {
    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setMarked(true);
    label.addColor(rgb);
  }

  /**
   * Modifies the field's text font.
   */
  public void setTextFont(Font name) throws PdfException, IOException {
    // The AWT font is converted to a PDF name by the shared FontRegistry instance before it is
    // stored.
    PdfName pdfName = FontRegistry.getInstance().toPdfName(name);

    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setMarked(true);
    label.setFont(pdfName);

  }

  /**
   * Modifies the text font.
   */
  public void setTextFont(String name) throws PdfException, IOException {
    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setMarked(true);
    label.setFontName(name);
  }

  /**
   * Modifies the text size.
   */
  public void setTextSize(float size) throws PdfException, IOException {
    WidgetAnnotation label = (WidgetAnnotation) resolveCurrent();
    label.setMarked(true);
    label.setFontSize(size);
  }

  /**
   * Updates the tool tip contents.
   */
  public void setToolTip(String text) throws PdfException, IOException {
    // A null text throws, while an empty string is accepted and stored as an empty PdfString.
    if (text == null)
      throw new PdfException(stringTable[0]);
    else
      ((WidgetAnnotation) resolveCurrent()).setTitle(new PdfString(text));
  }

  /**
   * The type code selects which value the form handler returns. ButtonField passes 0 for the
   * rollover caption, 1 for the normal caption and 2 for the pushed caption.
   */
  protected String getCaption(int type) throws PdfException, IOException {
    WidgetAnnotation page = (WidgetAnnotation) getCurrent();
    return page.getDocument().getFormHandler().getFieldValue(page, type);
  }

  /** Simple stub for resolving a class by its name. */
  static Class loadClassByName(String name) {
    // ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError with the same
    // message, so callers such as createField need no catch clause.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }

}
