package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.annotation.TextAnnotation;
import com.bravavex.jpdf.objects.field.FormFieldObject;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * This class represents an AcroForm TextField.
 */
public class TextField extends AbstractField {
    /**
     * Creates a TextField and sets its bounding box and page.
     *
     * @param pdfDocument PdfDocument where the TextField is created
     * @param name Name of the new TextField
     * @param pageNbr Index of the page where this field is created
     * @param rect Bounding box (location and size) of the new TextField
     * @return TextField created
     */
     public static TextField createInstance(final PdfDocument pdfDocument, final String name, int pageNbr, final Rectangle rect) throws PdfException, IOException {
        final PdfDocument2 jpdfDoc = pdfDocument.document;
        Class cls = cachedClass;
        if (!toggleFlag) {
            if (cls == null) {
                cls = loadClass(strings[0]);
                cachedClass = cls;
            }
        }
        return (TextField) createField(jpdfDoc, cls, name, new Integer(pageNbr), rect);
    }
    TextField(final TextAnnotation annotation) {
        super(annotation);
    }
    /**
     * Determines whether the text field has a value.
     *
     * @return true if the field has a value
     *
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     */
    public boolean hasValue() throws IOException, PdfException {
        return ((FormFieldObject) getFieldObject()).getCropBox() != null;
    }
    /**
     * Gets the value of the text field.
     *
     * @return A string with the value
     *
     * @throws IOException if any IO error occurs
     * @throws com.bravavex.jpdf.PdfException if this method operation is not allowed
     */
    public String getValue() throws PdfException, IOException {
        PdfObject v = ((FormFieldObject) getFieldObject()).getCropBox();
        return !toggleFlag ? (v == null ? "" : v.toString()) : v.toString();
    }

    /**
     * Sets the value of the text field.
     *
     * @param value  new value
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     */
    public void setValue(final String value) throws PdfException, IOException {
        FormFieldObject fieldObject = (FormFieldObject) getFieldObjectForUpdate();
        fieldObject.setMarked(true);
        fieldObject.getDocument().getFormHandler().setFieldValues(getName(), value, null);
    }
    /**
     * Gets the Default Text Field Value
     *
     * @return A string with default value.
     *
     * @throws com.bravavex.jpdf.PdfException if this method operation is not allowed
     * @throws IOException if any IO error occurs
     */
    public String getDefaultValue() throws PdfException, IOException {
        PdfObject d = ((FormFieldObject) getFieldObject()).getAdditionalActions();
        return !toggleFlag ? (d == null ? "" : d.toString()) : d.toString();
    }
    /**
     * Determines wether the field is multiline or not,
     *
     * @return true if the field is multilined
     */
    public boolean isMultiline() {
        return ((TextAnnotation) getFieldObject()).isMultiline();
    }

    /**
     * Determines wether the field is Rich Text or not,
     *
     * @return true if the field is Rich Text enabled
     */
    public boolean isRichText() {
        return ((TextAnnotation) getFieldObject()).isRichText();
    }

    /**
     * Determines wether the field is password or not,
     *
     * @return true if the field is password
     */
    public boolean isPassword() {
        return ((TextAnnotation) getFieldObject()).isPassword();
    }

    /**
     * Determines wether the field is scrolling long text or not,
     *
     * @return true if the field is scrolling long text
     */
    public boolean isScrollingLongText() {
        return ((TextAnnotation) getFieldObject()).isScrollingLongText();
    }
    /**
     * Sets the Default Text Field Value
     *
     * @param value new value
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is illegal
     */
    public void setDefaultValue(final String value) throws PdfException, IOException {
        FormFieldObject fieldObject = (FormFieldObject) getFieldObjectForUpdate();
        fieldObject.getDocument().getFormHandler().setFieldValues(getName(), null, value);
    }
    /**
     * Gets a code representing the text justification.
     *
     * @return an int representing the code
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     */
    public int getTextJustification() throws PdfException, IOException {
            FormFieldObject fieldObject = (FormFieldObject) getFieldObject();
            return fieldObject.getLineSpacing().intValue();
    }

    /**
     * Sets a code representing the text justification.
     *
     * @param justification an int representing the code (0 to 2)
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is not allowed
     */
    public void setTextJustification(final int justification) throws PdfException, IOException {
        if (!toggleFlag) {
        if (justification < 0) {
            throw new PdfException(strings[1]);
        }
        }
        if (justification > 2) {
            throw new PdfException(strings[1]);
        }
            FormFieldObject fieldObject = (TextAnnotation) getFieldObjectForUpdate();
            fieldObject.setMarked(true);
            fieldObject.setLineSpacing(new PdfNumber(justification));
    }

    /**
     * Determines if the text should be checked for spelling errors as it is altered.
     *
     * @return true if the text has to be checked for spelling errrors
     */
    public boolean isCheckSpelled() {
        return ((TextAnnotation) getFieldObject()).isCheckSpelled();
    }
    /**
     * Enables or disables spelling check of the text.
     *
     * @param checkSpelled true to enable spelling check
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is not allowed
     */
    public void setCheckSpelled(final boolean checkSpelled) throws PdfException, IOException {
         TextAnnotation field = (TextAnnotation) getFieldObjectForUpdate();
         field.setCheckSpelled(checkSpelled);
     }
    /**
     * Gets the maximum number of characters that can be input into the text field.
     *
     * @return an int representing the maximum number of chars
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     */
    public int getMaxChars() throws PdfException, IOException {
        return ((TextAnnotation) getFieldObject()).getMaxChars();
    }


    /**
     * Sets the maximum number of characters that can be input into the text field.
     *
     * @param maxChars an int representing the maximum number of chars
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     */
    public void setMaxChars(final int maxChars) throws PdfException, IOException {
        TextAnnotation field = (TextAnnotation) getFieldObjectForUpdate();
        field.setMarked(true);
        field.setMaxChars(maxChars);
    }

    /**
     * Enables or disables if the text field will allow more than one line.
     *
     * @param multiline if true enables the multiline feature of the field
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is not allowed
     */
    public void setMultiline(final boolean multiline) throws  PdfException, IOException {
        TextAnnotation field = (TextAnnotation) getFieldObjectForUpdate();
        field.setMarked(true);
        field.setMultiline(multiline);
    }

    /**
     * Enables or disables the "Rich Text" feature.
     *
     * @param richText if true enables the "Rich Text" feature
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is not allowed
     */
    public void setRichText(final boolean richText) throws PdfException, IOException {
        TextAnnotation field = (TextAnnotation) getFieldObjectForUpdate();
        field.setMarked(true);
        field.setRichText(richText);
    }

    /**
     * Enables or disables the password parameter of text fields.
     *
     * @param password if true enables the password parameter
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is not allowed
     */
    public void setPassword(final boolean  password) throws PdfException, IOException {
        TextAnnotation field = (TextAnnotation) getFieldObjectForUpdate();
        field.setMarked(true);
        field.setPassword(password);
        setValue("");
        setDefaultValue("");
    }

    /**
     * Enables or disables the scrolling long text feature of text fields.
     *
     * @param scrollLongText if true enables the scrolling long text parameter
     * @throws IOException if this operation cannot be completed (because of an IO error)
     * @throws PdfException if this operation is not allowed
     */
    public void setScrollLongText(final boolean scrollLongText) throws PdfException, IOException {
        TextAnnotation field = (TextAnnotation) getFieldObjectForUpdate();
        field.setMarked(true);
        field.setScrollLongText(scrollLongText);

    }
    /**
     * Looks for the needed class to load.
     *
     * @param name - Name of the class to load
     * @return - The desired class
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    static Class cachedClass;
    private static final String[] strings;
    static {
        String[] tmp = new String[2];
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\132\70\11\152\165".toCharArray())[i%5]; tmp[0] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\132\70\11\152\165".toCharArray())[i%5]; tmp[1] = new String(chars).intern(); }

    strings = tmp;
    }
}
