package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ChoiceFieldData;
import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.io.IOException;

public abstract class AbstractChoiceField extends AbstractField {
    /**
     * @param page the page that contains this field
     */
    AbstractChoiceField(final PdfPage page) {
        super(page);
    }

    /**
     * Returns the possible values of this field.
     * @return the values
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public ChoiceEntry[] getPossibleValues() throws PdfException, IOException {
        return ((ChoiceFieldData) getFieldData()).getPossibleValues();
    }

    /**
     * Returns the default value of this field.
     * @return the value
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public ChoiceEntry[] getDefaultValue() throws PdfException, IOException {
        return ((ChoiceFieldData) getFieldData()).getDefaultValue();
    }

    /**
     * Returns whether the values of this field are sorted.
     * @return true if sorted
     */
    public boolean isSorted() {
        return ((ChoiceFieldData) getFieldData()).isSorted();
    }

    /**
     * Sets the possible values of this field.
     * @param values the values
     * @throws PdfException due to a PDF problem
     * @throws IOException  due to a problem setting the values
     */
    public void setPossibleValues(final ChoiceEntry[] values) throws PdfException, IOException {
        ((ChoiceFieldData) getFieldDataForUpdate()).setPossibleValues(values);
    }

    /**
     * Sets whether the values of this field are sorted.
     * @param isToBeSorted true to sort
     * @throws PdfException due to a PDF problem
     * @throws IOException  due to a problem setting the flag
     */
    public void setSorted(final boolean isToBeSorted) throws PdfException, IOException {
        ((ChoiceFieldData) getFieldDataForUpdate()).setSorted(isToBeSorted);
    }

    /**
     * Sets the list of currently selected values of this field.
     * @param values the list of values to set
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public void setValue(final ChoiceEntry[] values) throws PdfException, IOException {
        final ChoiceFieldData choiceField = (ChoiceFieldData) getFieldDataForUpdate();
        choiceField.setValues(values);
        choiceField.setMarked(true);
    }

    /**
     * Sets the value of this field.
     * @param value the value to set
     * @throws PdfException due to a PDF problem
     * @throws IOException  due to a problem setting the value
     */
    public void setValue(final ChoiceEntry value) throws PdfException, IOException {
        final ChoiceFieldData choiceField = (ChoiceFieldData) getFieldDataForUpdate();
        choiceField.setMarked(true);
        choiceField.setValue(value);
    }

    /**
     * Sets the default values of this field.
     * @param values the values
     * @throws PdfException due to a PDF problem
     * @throws IOException  due to a problem setting the values
     */
    public void setDefaultValue(final ChoiceEntry[] values) throws PdfException, IOException {
        ((ChoiceFieldData) getFieldDataForUpdate()).setDefaultValues(values);
    }

    /**
     * Sets the default value of this field.
     * @param value the value
     * @throws PdfException due to a PDF problem
     * @throws IOException  due to a problem setting the value
     */
    public void setDefaultValue(final ChoiceEntry value) throws PdfException, IOException {
        ((ChoiceFieldData) getFieldDataForUpdate()).setDefaultValue(value);
    }

    /**
     * Returns the currently selected values of this field.
     * @return the value
     * @throws PdfException PDF malformed
     * @throws IOException  due to a problem retrieving the data
     */
    public ChoiceEntry[] getValue() throws PdfException, IOException {
        return ((ChoiceFieldData) getFieldData()).getValues();
    }
}
