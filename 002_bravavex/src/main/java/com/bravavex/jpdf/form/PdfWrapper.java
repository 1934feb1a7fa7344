package com.bravavex.jpdf.form;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.dictionary.ChoiceField;
import com.bravavex.jpdf.dictionary.FileArray;
import com.bravavex.jpdf.dictionary.FileReference;
import com.bravavex.jpdf.dictionary.FileTarget;
import com.bravavex.jpdf.dictionary.FontDescriptor;
import com.bravavex.jpdf.dictionary.Link;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.dictionary.TextValue;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.PageWrapper;

import java.io.IOException;

/**
 * Base wrapper for field objects.
 */
public abstract class PdfWrapper extends PageWrapper {

    /**
     * Mode switch; non-zero values make the wrappers take alternate code paths.
     */
    public static int mode;

    /**
     * Returns the field wrapped by the specified wrapper.
     * @return Wrapped field.
     * @param adapter Wrapper object.
     */
    protected static AbstractField unwrap(final PdfWrapper adapter) {
        return (AbstractField) adapter.getTarget();
    }

    /**
     * Creates a new <code>PdfWrapper</code> object.
     * @param target PDF object to wrap.
     */
    protected PdfWrapper(final AbstractField target) {
        super(target);
    }

    /**
     * Returns PdfWrapper object wrapping the specified field.
     * @return PdfWrapper object wrapping the specified field, or null if none fits.
     * @param target Field object.
     */
    protected PdfWrapper wrap(final com.bravavex.jpdf.annotation2.Annotation target) {
        int pf = mode;
        boolean result = DestinationAnnotation.isGoToType(target);
        if (pf == 0) {
            if (result) {
                return new PdfDictionaryWrapper((DestinationAnnotation) target);
            }
            result = FileArray.matches(target);
        }
        if (pf == 0) {
            if (result) {
                return new PdfArrayWrapper((FileArray) target);
            }
            result = TextValue.matches(target);
        }
        if (pf == 0) {
            if (result) {
                return new PdfNameWrapper((TextValue) target);
            }
            result = Link.matches(target);
        }
        if (pf == 0) {
            if (result) {
                return new PdfStringArrayWrapper((Link) target);
            }
            result = FileTarget.matches(target);
        }
        if (pf == 0) {
            if (result) {
                return new PdfTextWrapper((FileTarget) target);
            }
            result = ChoiceField.isChoiceType(target);
        }
        if (pf == 0) {
            if (result) {
                return new PdfNamedArrayWrapper((ChoiceField) target);
            }
            result = FontDescriptor.isFontDescriptor(target);
        }
        if (pf == 0) {
            if (result) {
                return new FormFieldWidgets((FontDescriptor) target);
            }
            result = FileReference.isFileReference(target);
        }

        if (result) {
            return new UrlAction((FileReference) target);
        }
        return null;
    }

    /**
     * Returns referenced object.
     * @return Referenced object.
     * @throws JpdfException 
     */
    public PdfWrapper getReferenced() throws JpdfException, IOException {
        return wrap(unwrap(this).getReferenced());
    }

    /**
     * Returns whether this object has a value or not.
     * @return TRUE if this object has a value.
     */
    public boolean hasValue() {
        return ((AbstractField) getTarget()).hasValue();
    }

    /**
     * Assigns specified value to this object.
     * @param value Value to assign to this object.
     * @throws JpdfException 
     */
    public void assign(final PdfWrapper value) throws JpdfException, IOException {
        ((AbstractField) prepareTarget()).assign(unwrap(value));
    }

    /**
     * Returns target object wrapped by this object.
     * @return Target object wrapped by this object.
     */
    protected PdfObject getTarget() {
        return super.getTarget();
    }

    /**
     * Returns PDF object wrapped by this object.
     * @return PDF object wrapped by this object.
     * @throws JpdfException 
     * @throws IOException 
     */
    protected PdfObject prepareTarget() throws IOException, JpdfException {
        return super.prepareTarget();
    }

    /**
     * Returns specified PDF object as text string.
     * @param target PDF object.
     * @return PDF object as text string.
     */
    protected String toText(PdfObject target) {
        int pf = mode;
        if (pf == 0 && target == null) {
            return null;
        }
        return target.toString();
    }

}
