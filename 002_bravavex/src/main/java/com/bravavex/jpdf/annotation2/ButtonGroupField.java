package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.appearance.ButtonGroupAppearance;

import java.io.IOException;

public abstract class ButtonGroupField extends FieldWrapper {
    ButtonGroupField(AnnotationDictionary dict) {
        super(dict);
    }

    /**
     * @return NamePair[] the buttons of this field
     */
    public NamePair[] getButtons() throws JpdfException, IOException {
        return ((ButtonGroupAppearance)getTarget()).getButtons();
    }

    /**
     * @return NamePair[] the child buttons of this field
     */
    public NamePair[] getChildButtons() throws JpdfException, IOException {
        return ((ButtonGroupAppearance)getTarget()).getChildButtons();
    }

    /**
     * @return NamePair[] the checked buttons
     */
    public NamePair[] getCheckedButtons() throws JpdfException, IOException {
        return ((ButtonGroupAppearance)getTarget()).getCheckedButtons();
    }

    /**
     * @return boolean true if the field is read only
     */
    public boolean isReadOnly2() {
        return ((ButtonGroupAppearance)getTarget()).isReadOnly();
    }

    /**
     * Add a child button to this field.
     * @param pair NamePair The button to be added.
     */
    public void addButton(NamePair pair) throws JpdfException, IOException {
        ((ButtonGroupAppearance)getDictionary()).addButton(pair);
    }

    /**
     * Replace the child buttons of this field.
     * @param pair NamePair[] The buttons to be set
     */
    public void replaceButtons(NamePair[] pair)
        throws JpdfException, IOException{
        ((ButtonGroupAppearance)getDictionary()).replaceButtons(pair);
    }

    /**
     * Append a set of child buttons to the existing ones.
     * @param pair NamePair[] The buttons to be added.
     */
    public void appendButtons(NamePair[] pair)
        throws JpdfException, IOException {
        ((ButtonGroupAppearance)getDictionary()).addButtons(pair);
    }

    public void setHidden2(boolean noView)
        throws JpdfException, IOException {
        ((ButtonGroupAppearance)getDictionary()).setHidden(noView);
    }

    public void setButton(NamePair pair) throws JpdfException, IOException {
        ButtonGroupAppearance ad
            = (ButtonGroupAppearance)getDictionary();
        ad.setModified(true);
        ad.setButton(pair);
    }

    public void setButtons(NamePair[] buttons)
        throws JpdfException, IOException {
        ButtonGroupAppearance ad
            = (ButtonGroupAppearance)getDictionary();
        ad.setButtons(buttons);
        ad.setModified(true);
    }
}
