package com.bravavex.jpdf.cos.annotations;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfFieldOptions;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfResources;
import com.bravavex.jpdf.objects.ResourceDictionary;
import com.bravavex.jpdf.font.FontBase;

import java.io.IOException;

/**
 * The widget annotation of a form field as the part 001 form model sees it: the field
 * dictionary {@link PdfPage} with its border style, rectangle and page index.
 */
public class WidgetAnnotation extends PdfPage {

    /** Counter of the obfuscated control flow; always 0. */
    public static int OPTIMIZATION_LEVEL;

    // annotation flag (F) of a hidden annotation
    private static final int FLAG_HIDDEN = 2;

    public WidgetAnnotation() {
    }

    public WidgetAnnotation(PdfPage other) {
        super(other);
    }

    public PdfObject copy() {
        return new WidgetAnnotation(this);
    }

    /**
     * Returns the appearance characteristics (MK), or null. A dictionary read from the
     * file is replaced by an AppearanceState with the same entries.
     */
    public AppearanceState getGraphicsState() throws PdfException, IOException {
        // A dictionary from parsing is a plain PdfFieldOptions.
        PdfFieldOptions options = super.getGraphicsState();
        if (options == null || options instanceof AppearanceState) {
            return (AppearanceState) options;
        }
        // Wrapped once and stored back, so the next call takes the instanceof branch and returns
        // this same object.
        AppearanceState state = new AppearanceState(options);
        setGraphicsState(state);
        return state;
    }

    /**
     * Returns the border style (BS), or null. A dictionary read from the file is replaced
     * by an AnnotationBorder with the same entries.
     */
    public AnnotationBorder getBorder() throws PdfException, IOException {
        PdfObject entry = get(PdfNames.BORDER_STYLE);
        if (entry == null || entry instanceof AnnotationBorder) {
            return (AnnotationBorder) entry;
        }
        AnnotationBorder border = new AnnotationBorder();
        // Any non-null BS entry that is not an AnnotationBorder is cast here, so a non-dictionary
        // value throws ClassCastException.
        PdfDictionary2 dict = (PdfDictionary2) entry;
        for (java.util.Iterator keys = dict.keyIterator(); keys.hasNext(); ) {
            com.bravavex.jpdf.objects.PdfName key = (com.bravavex.jpdf.objects.PdfName) keys.next();
            // Copies every key of the read dictionary into the new border.
            border.put(key, dict.getRaw(key));
        }
        // Replaces the BS entry, so later calls return this border without copying again.
        put(PdfNames.BORDER_STYLE, border);
        return border;
    }

    /** Sets the annotation rectangle (Rect). */
    public void setRect(PdfRectangle rect) throws PdfException, IOException {
        put(PdfNames.RECT, rect);
    }

    /**
     * Returns the index (from 0) of the page that holds this widget, or -1 when it is on
     * no page of the document.
     */
    public int getRotation() throws PdfException, IOException {
        // With no page entry the widget is reported as on no page.
        PdfObject target = get(PdfNames.PAGE);
        if (target == null) {
            return -1;
        }
        com.bravavex.jpdf.document.PageTree tree = getDocument().getPageTree(true);
        // The page entry is turned into a page of the tree before its index is looked up.
        return tree.indexOfPage(tree.toPage(target));
    }

    /** @return the value (V) of the parent field, or null */
    public PdfObject getParentValue() throws PdfException, IOException {
        PdfPage parent = getParentField();
        // A widget with no parent field gives null, not a value of its own.
        return (parent == null) ? null : parent.getEntry(PdfNames.VALUE);
    }

    /** @return the default resources of the field as a PdfResources, or null */
    public PdfResources getDefaultResources() throws PdfException, IOException {
        ResourceDictionary resources = getResources();
        if (resources == null || resources instanceof PdfResources) {
            return (PdfResources) resources;
        }
        // A new wrapper is made on each call and not stored, so separate calls return different
        // objects.
        return new PdfResources(resources);
    }

    /** @return the font of the default appearance (DA) */
    public FontBase getDefaultFont() throws PdfException, IOException {
        // Alias of getFont.
        return getFont();
    }

    /** Sets the value (V) of the field; the part 001 name read back by getCropBox(). */
    public void setCropBox(PdfObject value) throws PdfException, IOException { setContents(value); }

    /** @return the resource name of the font of the default appearance (DA) */
    public PdfName getDefaultFontName() throws PdfException, IOException {
        // Alias of getFontResourceName.
        return getFontResourceName();
    }
}
