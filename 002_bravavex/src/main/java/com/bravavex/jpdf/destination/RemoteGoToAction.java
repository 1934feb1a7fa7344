/*
 * Go-to action whose target is a PdfNameOperator storing the page number as a plain PdfNumber
 * rather than a page object. Because no page format is known, callers pass one to getDestination
 * and setDestination. setPageNumber must run before setDestination, which otherwise fails with
 * message 1. resolve creates instances the same way as LocalGoToAction.resolve and bumps
 * Constants.counter, which that method checks before it flips the shared switch.
 */
package com.bravavex.jpdf.destination;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.j.factory.PdfNameOperator;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.awt.print.PageFormat;
import java.io.IOException;

public class RemoteGoToAction extends DestinationFactory
{
    /**
     * Exception messages; index 1 is thrown by setDestination when no page number is set.
     */
    private final static String[] strings;
    /**
     * Class token, set lazily to PdfNameOperator.class on the first resolve while the switch is
     * off.
     */
    static Class cachedClass;
    
    RemoteGoToAction(final PdfNameOperator pdfNameOperator) {
        super(pdfNameOperator);
    }
    
    /**
     * Reads the switch once at entry, resolves a factory for the operator class from the
     * document's resources, and casts the new instance that factory creates.
     */
    public static RemoteGoToAction resolve(final Document document) throws JpdfException, IOException {
        final boolean b = Destination.active;
        final TypedResource resources = document.document.getResources();
        Class cls = RemoteGoToAction.cachedClass;
        if (!b) {
            if (cls == null) {
                cls = PdfNameOperator.class;
                RemoteGoToAction.cachedClass = cls;
            }
            else {
                cls = RemoteGoToAction.cachedClass;
            }
        }
        final AnnotationFactory resolveType = resources.resolveType(cls);
        final PdfDocument document2 = document.document;
        Class cls2 = RemoteGoToAction.cachedClass;
        if (!b) {
            if (cls2 == null) {
                cls2 = PdfNameOperator.class;
                RemoteGoToAction.cachedClass = cls2;
            }
            else {
                cls2 = RemoteGoToAction.cachedClass;
            }
        }
        final RemoteGoToAction remoteGoToAction = (RemoteGoToAction)resolveType.createInstance(document2, cls2, null);
        // The shared counter is incremented only when the switch is set, and a nonzero counter
        // later makes LocalGoToAction.resolve flip the switch.
        if (b) {
            Constants.counter++;
        }
        return remoteGoToAction;
    }
    
    /**
     * -1 signals that no number is stored while the switch is off; otherwise the PdfNumber is
     * truncated to int.
     */
    public int getPageNumber() throws JpdfException, IOException {
        final PdfNumber pdfNumber = ((PdfNameOperator)this.getTarget())
            .getName();
        if (!Destination.active && pdfNumber == null) {
            return -1;
        }
        return pdfNumber.intValue();
    }
    
    /**
     * pageFormat is required by the destination types that flip a vertical value (types 5, 8, 11
     * and 12 in toDestination).
     */
    public Destination getDestination(final PageFormat pageFormat) throws JpdfException, IOException {
        return this.toDestination(pageFormat);
    }
    
    public void setPageNumber(final int intValue) throws JpdfException, IOException {
        ((PdfNameOperator)this.prepareTarget())
            .setName(new PdfNumber(intValue));
    }
    
    public void setDestination(final Destination destination, final PageFormat pageFormat) throws JpdfException, IOException {
        // While the switch is off, a negative page number blocks the write, and that includes the
        // -1 returned when none is set.
        if (!Destination.active && this.getPageNumber() < 0) {
            throw new JpdfException(RemoteGoToAction.strings[1]);
        }
        this.applyDestination(destination, pageFormat);
    }
    
    /**
     * Wraps Class.forName, turning the checked ClassNotFoundException into an unchecked
     * NoClassDefFoundError that carries the same message.
     */
    static Class classFor(final String s) {
        try {
            final Class<?> forName = Class.forName(s);
            return forName;
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    // Decodes the XOR-masked message strings
    static final String[] decodeStrings() {
        // Builds two messages by XORing each char of a literal with a key picked by its index mod
        // 5.
        final String[] array2 = new String[2];
        final char[] array3 = "".toCharArray();
        for (int i = 0; i < array3.length; ++i) {
            array3[i] ^= ((i % 5 == 0) ? '}' : ((i % 5 == 1) ? '\f' : ((i % 5 == 2) ? 'K' : ((i % 5 == 3) ? '\u0013' : '='))));
        }
        array2[0] = new String(array3).intern();
        final char[] array4 = "".toCharArray();
        for (int j = 0; j < array4.length; ++j) {
            array4[j] ^= ((j % 5 == 0) ? '}' : ((j % 5 == 1) ? '\f' : ((j % 5 == 2) ? 'K' : ((j % 5 == 3) ? '\u0013' : '='))));
        }
        array2[1] = new String(array4).intern();
        return array2;
    }
    
    static {
        // The messages are built once, when the class is initialized.
        strings = decodeStrings();
    }
}
