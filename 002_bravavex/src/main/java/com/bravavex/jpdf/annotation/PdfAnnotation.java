/*
 * Wraps a WidgetAnnotation and exposes its action, appearance characteristics and highlight mode
 * through typed getters and setters. Getters read from getTarget() and convert the underlying
 * object with wrapperFor. Setters unwrap their argument with targetOf and write through
 * prepareTarget(). fromContext builds a new instance through the document's resource type
 * registry, keyed by the class cached in the static cachedClass field.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.destination.LocalGoToAction;
import com.bravavex.jpdf.form.PdfWrapper;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.annot.WidgetAnnotation;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;

import java.io.IOException;

public class PdfAnnotation extends AnnotationWrapper {
    /**
     * When AnnotationWrapper.enabled is false, fromContext fills this with WidgetAnnotation.class
     * on first use. While the flag is set it is used as is, even if still null.
     */
    static Class cachedClass;

    public static final int KIND_ZERO = 0;

    public static final int KIND_ONE = 1;

    public static final int KIND_TWO = 2;

    public static final int KIND_THREE = 3;

    private static final String hiddenName = "".intern();
    
    public static PdfAnnotation fromContext(Document document) throws JpdfException, IOException {
        // The class expression runs twice, once for resolveType and once for create, and both runs
        // pick the same class. Constants.counter is incremented only after creation succeeds with
        // the flag set.
        boolean hasFactory = AnnotationWrapper.enabled;
        // the class is loaded lazily unless the flag is set
        PdfAnnotation result = (PdfAnnotation) document.document
                .getResources().resolveType(hasFactory ? PdfAnnotation.cachedClass : PdfAnnotation.cachedClass != null ? PdfAnnotation.cachedClass : (PdfAnnotation.cachedClass = WidgetAnnotation.class))
                .create(document.document, hasFactory ? PdfAnnotation.cachedClass : PdfAnnotation.cachedClass != null ? PdfAnnotation.cachedClass : (PdfAnnotation.cachedClass = WidgetAnnotation.class), null);
        if(hasFactory) Constants.counter++;
        return result;
    }

    PdfAnnotation(WidgetAnnotation annotation) {
        super(annotation);
    }

    public PdfWrapper getResource() throws JpdfException, IOException {
        // Returns null when the widget has no action instead of wrapping null.
        AbstractField field = ((WidgetAnnotation) getTarget()).getAction();
        if (field == null) return null;
        return (PdfWrapper) wrapperFor(field);
    }

    public LocalGoToAction getValue() throws JpdfException, IOException {
        PdfNumberOperator ann = (PdfNumberOperator) ((WidgetAnnotation) getTarget())
                .getAppearanceCharacteristics();
        if (ann == null) return null;
        return (LocalGoToAction) wrapperFor(ann);
    }

    public int getCount() throws JpdfException, IOException {
        // Passes the widget's highlight mode through unchanged.
        return ((WidgetAnnotation) getTarget()).getHighlightMode();
    }

    public void setResource(PdfWrapper value) throws JpdfException, IOException {
        AbstractField field = (AbstractField) targetOf(value);
        ((WidgetAnnotation) prepareTarget()).setAction(field);
    }

    public void setValue(LocalGoToAction value) throws JpdfException, IOException {
        boolean enabled = AnnotationWrapper.enabled;
        PdfNumberOperator appearanceCharacteristics = (PdfNumberOperator) targetOf(value);
        ((WidgetAnnotation) prepareTarget())
                .setOperator(appearanceCharacteristics);
        // Whenever Constants.counter is nonzero, flips the shared AnnotationWrapper.enabled flag.
        // It uses the value read on entry, so a flag that was false becomes true.
        if(Constants.counter != 0) AnnotationWrapper.enabled = !enabled;
    }

    public void setCount(int highlightMode) throws JpdfException, IOException {
        ((WidgetAnnotation) prepareTarget()).setHighlightMode(highlightMode);
    }

    /**
     * Rethrows a checked ClassNotFoundException as NoClassDefFoundError with the same message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
    }
}
