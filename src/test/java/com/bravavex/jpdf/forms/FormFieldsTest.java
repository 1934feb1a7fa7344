/*
 * Sets up a text field by hand on a new document and checks it from three sides. The setup gives
 * it one 200 by 100 page, a form object reached from the catalog, and a TextWidget placed both in
 * the form and on the page. The tests then read the widget's own dictionary keys and drive
 * FormFields by field name. They also wrap the same widget as a TextField through FieldFactory, so
 * setters on that wrapper must show up as keys in the widget dictionary. The remaining tests build
 * a list box, a widget annotation and a border the same way and check each directly.
 */
package com.bravavex.jpdf.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.FieldFactory;
import com.bravavex.jpdf.annotation.ListBoxField;
import com.bravavex.jpdf.annotation2.WidgetAnnotation;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.cos.fields.TextWidget;
import com.bravavex.jpdf.document.FormFields;
import com.bravavex.jpdf.license.LicenseManager;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.Rectangle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Form fields of part 001 behind the licence check: a new empty document, a page and a text field
 * set up the way annotation.FieldFactory.create does it, then the form service (document.FormFields)
 * and the field model (forms.TextField, AbstractField setters) used directly.
 */
class FormFieldsTest {

    /**
     * Recreated for every test by the setup method, so tests never share a field or document.
     */
    private PdfDocument2 doc;
    private Page page;
    private PdfPage widget;

    @BeforeEach
    void createTextField() throws Exception {
        doc = new PdfDocument2();
        page = new Page();
        // The page must be registered with the document before it can be referenced, for example
        // as the P entry of an annotation.
        doc.register(page);
        page.setMediaBox(new PdfRectangle(0, 0, 200, 100));

        // FieldFactory.create: the form (AcroForm), the field registered, named, put in the form,
        // on the page, its rectangle, then initialized as a new field
        PdfPageTree form = new PdfPageTree();
        doc.register(form);
        doc.getCatalog().setPageTree(form);
        widget = new TextWidget();
        doc.register(widget);
        // The label becomes the T entry, the name FormFields looks fields up by.
        widget.setLabel(new PdfString("name"));
        form.addPage(widget);
        page.addAnnotation(widget);
        widget.setPage(page);
        // Becomes the widget's Rect entry, which the first test only checks for presence.
        widget.setContents(new PdfRectangle(10, 10, 110, 30));
        // Initialising as a new field is what gives it FT Tx and the print flag, bit value 4 of F,
        // as the first test asserts.
        widget.initialize(true);
    }

    /**
     * Reads a raw key straight from the widget's dictionary, bypassing the field model.
     */
    private PdfObject entry(String key) throws Exception {
        return ((PdfDictionary) widget).get(PdfName.of(key));
    }

    /**
     * Assumes F is present as a number; the bit tests below mask single flags out of it.
     */
    private int annotationFlags() throws Exception {
        return ((PdfNumber) entry("F")).intValue();
    }

    @Test
    void listFillAndReadTextField() throws Exception {
        assertEquals(PdfName.of("Tx"), entry("FT"));
        assertEquals("name", entry("T").toString());
        assertNotNull(entry("Rect"));
        assertEquals(4, annotationFlags() & 4); // printable

        FormFields fields = new FormFields(doc);
        // The form cache lists fields by their T name; getField must return the very widget
        // object, checked by identity.
        assertTrue(fields.getFormCache().getNames().contains("name"));
        assertTrue(fields.getField("name") == widget);

        // Setting the value by name writes the V entry of the widget dictionary.
        fields.setFieldValues("name", "Jo", null);
        assertEquals("Jo", entry("V").toString());
        // Passing true sets the hidden flag, bit value 2 of F, which isHidden then reports.
        fields.setFieldFlag("name", true);
        assertEquals(2, annotationFlags() & 2); // hidden

        // The wrapper reads the same dictionary, so it sees the value and flag set through
        // FormFields.
        TextField field = (TextField) FieldFactory.getInstance().asField(widget);
        assertEquals("name", field.getName());
        assertEquals("Jo", field.getValue());
        assertTrue(field.isHidden());
    }

    @Test
    void setTheLookOfTextField() throws Exception {
        TextField field = (TextField) FieldFactory.getInstance().asField(widget);

        field.setFillColor(Color.yellow);
        field.setBorderColor(Color.red);
        field.setBorderWidth(2);
        field.setToolTip("tip");
        // The position is given from the page top. The PDF rectangle becomes lower y 100 - 20 - 10
        // = 70, upper y 80 and right edge 20 + 50 = 70.
        field.setPosition(new Rectangle(20, 20, 50, 10));
        field.setPrintable(false);

        assertEquals(Color.yellow, field.getFillColor());
        assertEquals(Color.red, field.getBorderColor());
        assertEquals(2, field.getBorderWidth());
        assertEquals("tip", field.getToolTip());
        assertEquals(new Rectangle(20, 20, 50, 10), field.getPosition());
        assertFalse(field.isPrintable());

        // the keys of the PDF: MK /BG /BC, TU, Rect from the top of the 100 high page
        PdfDictionary mk = (PdfDictionary) entry("MK");
        // Each colour is written as an array of three components, one per RGB channel.
        assertEquals(3, ((PdfArray) mk.get(PdfName.of("BG"))).size());
        assertEquals(3, ((PdfArray) mk.get(PdfName.of("BC"))).size());
        assertEquals("tip", entry("TU").toString());
        PdfRectangle rect = (PdfRectangle) entry("Rect");
        assertEquals(20f, rect.getLeft());
        assertEquals(70f, rect.getLowerY());
        assertEquals(70f, rect.getRight());
        assertEquals(80f, rect.getUpperY());
        // setPrintable(false) cleared the print bit that initialisation had set.
        assertEquals(0, annotationFlags() & 4);
    }

    @Test
    void aListBoxSelectedByIndexHoldsTheExportValue() throws Exception {
        // Each Opt entry is a pair of export value and display text; selecting by index must store
        // the export value.
        ListBoxField list = new ListBoxField();
        doc.register(list);
        list.setMultiSelect(true);
        PdfArray options = new PdfArray();
        for (String[] pair : new String[][] { { "a", "Apple" }, { "b", "Banana" } }) {
            PdfArray option = new PdfArray();
            option.add(new PdfString(pair[0]));
            option.add(new PdfString(pair[1]));
            options.add(option);
        }
        list.put(PdfName.of("Opt"), options);
        list.setSelectedIndices(new int[] { 1 });
        assertEquals("b", ((PdfArray) list.getValue()).getItem(0).toString());
        assertEquals(1, ((PdfNumber) ((PdfArray) list.get(PdfName.of("I"))).getItem(0)).intValue());
    }

    @Test
    void aWidgetAnnotationNamesItsPage() throws Exception {
        WidgetAnnotation annotation = new WidgetAnnotation();
        doc.register(annotation);
        // The P entry holds the page's reference, and getPage2 must resolve it back to an object
        // with that same reference.
        annotation.put(PdfName.of("P"), page.getReference());
        assertEquals(page.getReference(), annotation.getPage2().getReference());
    }

    @Test
    void flatteningOneOfTwoFieldsReadsTheFieldTreeAndGoesOnToThePages() throws Exception {
        // Adds a second field to the same form and page, so the form tree holds two fields when
        // flattening starts.
        PdfPage other = new TextWidget();
        doc.register(other);
        other.setLabel(new PdfString("other"));
        doc.getCatalog().getPageTree().addPage(other);
        page.addAnnotation(other);
        other.setPage(page);
        other.initialize(true);

        // The exception's top stack frame must be in LicenseManager, showing flattening got as far
        // as the licence check rather than failing earlier.
        PdfException e = assertThrows(PdfException.class, () -> new FormFields(doc).flattenField("name"));
        // the pages it flattens onto stand behind the licence check
        assertEquals(LicenseManager.class.getName(), e.getStackTrace()[0].getClassName());
    }

    @Test
    void aBeveledRoundBorderDrawsARoundOutline() throws Exception {
        AnnotationBorder border = new AnnotationBorder();
        // Style 1 and width 2 are drawn with the ELLIPSE shape flag into a fresh ARGB image, whose
        // pixels all start fully transparent.
        border.setStyle(1);
        border.setWidth(2);
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        border.drawBorder(g, new Rectangle(0, 0, 40, 20), Color.RED, null, AnnotationBorder.ELLIPSE);
        g.dispose();
        // the corner lies outside the ellipse
        assertEquals(0, image.getRGB(1, 1) >>> 24);
    }
}
