package com.bravavex.jpdf.objects.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.WidgetAnnotation;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * A widget annotation dictionary with its appearances, as the part 001 signature object digest
 * (signature.ObjectDigester) reads it: the annotations of a page are either plain widgets or
 * these.
 */
public interface AppearanceWidget {

    /** @return the number of entries of the dictionary */
    int size();

    /** @return the value of the given entry, or null */
    PdfObject get(PdfName key) throws PdfException, IOException;

    /** @return the text contents of the widget, or null */
    PdfString getContents() throws PdfException, IOException;

    /** @return the normal appearance, or null */
    PdfObject getNormalAppearance() throws PdfException, IOException;

    /** @return the rollover appearance, or null */
    PdfObject getRolloverAppearance() throws PdfException, IOException;

    /** @return the down appearance, or null */
    PdfObject getDownAppearance() throws PdfException, IOException;

    /** @return the appearance dictionary, or null */
    WidgetAnnotation getAppearance() throws PdfException, IOException;

    /** @return the local resource dictionary, or null */
    WidgetAnnotation getResources() throws PdfException, IOException;

    /** @return the appearance of the sibling state, or null */
    PdfObject getSiblingAppearance() throws PdfException, IOException;
}
