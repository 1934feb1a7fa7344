package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ButtonField;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AbstractButtonField extends AbstractField {

    private static final String decodedStrings[];
    // string table, each entry decoded with a repeating five-key XOR
    static {
        final String[] encodedStrings = {"", "", ""};
        decodedStrings = new String[encodedStrings.length];
        for (int n = 0; n < encodedStrings.length; n++) {
            final char[] charArray = encodedStrings[n].toCharArray();
            for (int i = 0, len = charArray.length; i < len; i++) {
                int c;
                switch (i % 5) {
                    case 0:
                        c = ')';
                        break;
                    case 1:
                        c = 'Z';
                        break;
                    case 2:
                        c = 6 * 9;
                        break;
                    case 3:
                        c = 'H';
                        break;
                    default:
                        c = '|';
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ c);
            }
            decodedStrings[n] = new String(charArray).intern();
        }
    }

    /**
     * @param page the page that contains this field
     */
    AbstractButtonField(final PdfPage page) {
        super(page);
    }

    /**
     * Returns the available values of this field.
     * For a linked button the entry matching the first decoded string is left out.
     * @return the values
     * @throws IOException  due to a problem retrieving the data
     * @throws PdfException PDF malformed
     */
    public ArrayList getAvailableValues() throws IOException, PdfException {
        boolean noSymbolifyInlining = AbstractField.toggleFlag;
        final ButtonField buttonField = (ButtonField) getFieldData();
        final ArrayList keys = buttonField.listAppearanceKeys();
        ArrayList values = keys;
        if (!noSymbolifyInlining) {
            if (values == null) {
                return null;
            }
            values = new ArrayList(keys.size());
        }

        final boolean isLinked = isLinked();
        int i = 0;
        int state = (noSymbolifyInlining ? 0 : 1);
        while (true) {
            if (state != 0) {
                if (i < keys.size()) {
                    state = 0;
                    continue;
                }
                if (!noSymbolifyInlining) {
                    return values;
                }
                values.add(keys.get(i).toString());
            } else if (!noSymbolifyInlining) {
                if (isLinked) {
                    final int j = keys.get(i).toString().compareToIgnoreCase(decodedStrings[0]);
                    if (!noSymbolifyInlining && j != 0) {
                        values.add(keys.get(i).toString());
                    }
                } else {
                    values.add(keys.get(i).toString());
                }
            }
            i++;
            state = 1;
        }
    }

    /**
     * Returns the current value of this field.
     * @return the value
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public boolean getValueAsBoolean() throws PdfException, IOException {
        return ((ButtonField) getFieldData()).isValueOff();
    }

    /**
     * Returns whether this button field is linked.
     * @return true if the field is linked
     * @throws IOException  due to a problem retrieving the data
     * @throws PdfException PDF malformed
     */
    public boolean isLinked() throws IOException, PdfException {
        return ((ButtonField) getFieldData()).hasMultipleStates();
    }

    /**
     * Sets the value of this field.
     * @param isOn true to set this button on
     * @throws IOException  due to a problem setting the value
     * @throws PdfException due to a PDF problem
     */
    public void setValue(final boolean isOn) throws PdfException, IOException {
        setValue(isOn ? decodedStrings[1] : decodedStrings[2]);
    }

    /**
     * Returns the current value of this field.
     * @return the value
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public String getValue() throws PdfException, IOException {
        final boolean isNotInlined = AbstractField.toggleFlag;
        final PdfPage page = (PdfPage) getFieldData();
        final PdfObject pdfObject = page.getCropBox();
        if (isNotInlined) {
            return pdfObject.toString();
        }
        if (pdfObject != null) {
            return pdfObject.toString();
        }
        return "";
    }

    /**
     * Has no effect for button fields.
     * @param fontName name of the PdfFont to use
     */
    public final void setTextFont(final String fontName) { }

    /**
     * Sets the value of this field.
     * @param value the value
     * @throws IOException  due to a problem setting the value
     * @throws PdfException due to a PDF problem
     */
    public void setValue(final String value) throws PdfException, IOException {
        final PdfPage page = ((PdfPage) getFieldDataForUpdate());
        page.setMarked(true);
        page.getDocument().getFormHandler().setFieldValues(getName(), value, null);
    }

    /**
     * Returns the default value of this field.
     * @return the value
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public String getDefaultValue() throws PdfException, IOException {
        final boolean isNotInlined = AbstractField.toggleFlag;
        final PdfPage page = (PdfPage) getFieldData();
        final PdfObject pdfObject = page.getAdditionalActions();
        if (isNotInlined) {
            return pdfObject.toString();
        }
        if (pdfObject != null) {
            return pdfObject.toString();
        }
        return "";
    }

    /**
     * Has no effect for button fields.
     * @param value the value
     */
    public final void setDefaultValue(final String value) { }
}
