package com.bravavex.jpdf.objects.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfAcroFormField;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.ResourceDictionary;

import java.io.IOException;

/**
 * A widget annotation dictionary with its appearances, as the part 001 signature object digest
 * (signature.ObjectDigester) reads it; implemented by annotation.widget.Widget.
 */
public interface AppearanceWidget {

    /** @return the number of entries of the dictionary */
    int size();

    /** @return the value of the given entry, or null */
    PdfObject get(PdfName key) throws PdfException, IOException;

    /** @return the rectangle of the widget (/Rect), or null */
    PdfRectangle getContents() throws IOException, PdfException;

    /** @return the normal appearance (/AP /N), or null */
    PdfObject getNormalAppearance() throws PdfException, IOException;

    /** @return the rollover appearance (/AP /R), or null */
    PdfObject getRolloverAppearance() throws PdfException, IOException;

    /** @return the down appearance (/AP /D), or null */
    PdfObject getDownAppearance() throws PdfException, IOException;

    /** @return the appearance dictionary (/AP), or null */
    PdfAcroFormField getAppearance() throws PdfException, IOException;

    /** @return the local resource dictionary, or null */
    ResourceDictionary getResources() throws PdfException, IOException;

    /** @return the appearance state (/AS), or null */
    PdfObject getSiblingAppearance() throws PdfException, IOException;
}
