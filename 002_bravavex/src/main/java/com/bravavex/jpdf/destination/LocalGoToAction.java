/*
 * Go-to action whose target is a PdfNumberOperator holding a page object. The page number and the
 * destination are read from that page, and the page's own PageFormat drives the vertical flipping
 * done by DestinationFactory. A page must therefore be set before getDestination or setDestination
 * can succeed. resolve builds new instances through the document's resources and may flip the
 * shared Destination.active switch, depending on Constants.counter.
 */
package com.bravavex.jpdf.destination;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;

public class LocalGoToAction extends DestinationFactory
{
    /**
     * Exception messages: index 1 is thrown when reading without a page, index 2 when writing
     * without one.
     */
    private final static String[] strings;
    /**
     * Class token, filled lazily with PdfNumberOperator.class on the first resolve while the
     * switch is off and reused after that.
     */
    static Class cachedClass;
    
    LocalGoToAction(final PdfNumberOperator pdfNumberOperator) {
        super(pdfNumberOperator);
    }
    
    /**
     * Looks up a factory in the document's resources, keyed by the operator class, then has it
     * create an instance for the same document with a null third argument. The result is cast to
     * LocalGoToAction. The switch is read once at entry, and that value is used throughout.
     */
    public static LocalGoToAction resolve(final Document document) throws JpdfException, IOException {
        final boolean active = Destination.active;
        final TypedResource resources = document.document.getResources();
        Class cls = LocalGoToAction.cachedClass;
        if (!active) {
            if (cls == null) {
                cls = PdfNumberOperator.class;
                LocalGoToAction.cachedClass = cls;
            }
            else {
                cls = LocalGoToAction.cachedClass;
            }
        }
        final AnnotationFactory resolveType = resources.resolveType(cls);
        final PdfDocument document2 = document.document;
        Class cls2 = LocalGoToAction.cachedClass;
        if (!active) {
            if (cls2 == null) {
                cls2 = PdfNumberOperator.class;
                LocalGoToAction.cachedClass = cls2;
            }
            else {
                cls2 = LocalGoToAction.cachedClass;
            }
        }
        final LocalGoToAction localGoToAction = (LocalGoToAction)resolveType.createInstance(document2, cls2, null);
        // When Constants.counter is nonzero, the shared switch is set to the opposite of the value
        // read at entry; RemoteGoToAction.resolve is what raises that counter.
        if (Constants.counter != 0) {
            Destination.active = !active;
        }
        return localGoToAction;
    }
    
    /**
     * Returns -1 when no page is set and the switch is off, otherwise that page's number.
     */
    public int getPageNumber() throws JpdfException, IOException {
        final PdfPage pdfPage = ((PdfNumberOperator)this.getTarget())
            .getNumber();
        if (!Destination.active && pdfPage == null) {
            return -1;
        }
        return pdfPage.getPageNumber();
    }
    
    /**
     * Fails with message 1 when no page is set, because the vertical values need that page's
     * format.
     */
    public Destination getDestination() throws JpdfException, IOException {
        final PdfPage pdfPage = ((PdfNumberOperator)this.getTarget())
            .getNumber();
        if (pdfPage == null) {
            throw new JpdfException(LocalGoToAction.strings[1]);
        }
        return this.toDestination(pdfPage.getPageFormat());
    }
    
    /**
     * Writes the page number into the operator through prepareTarget.
     */
    public void setPageNumber(final int intValue) throws JpdfException, IOException {
        ((PdfNumberOperator)this.prepareTarget())
            .setIntValue(intValue);
    }
    
    public void setDestination(final Destination destination) throws JpdfException, IOException {
        final PdfPage pdfPage = ((PdfNumberOperator)this.getTarget())
            .getNumber();
        // With the switch set, the operator is left unchanged.
        if (!Destination.active) {
            if (pdfPage == null) {
                throw new JpdfException(LocalGoToAction.strings[2]);
            }
            this.applyDestination(destination, pdfPage.getPageFormat());
        }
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
        // Builds three messages, each a literal XORed char by char with a key chosen from a
        // five-key cycle by index mod 5.
        final String[] array2 = new String[3];
        final char[] array3 = "".toCharArray();
        for (int i = 0; i < array3.length; ++i) {
            array3[i] ^= ((i % 5 == 0) ? 'U' : ((i % 5 == 1) ? '7' : ((i % 5 == 2) ? '.' : ((i % 5 == 3) ? '\u001f' : 'm'))));
        }
        array2[0] = new String(array3).intern();
        final char[] array4 = "".toCharArray();
        for (int j = 0; j < array4.length; ++j) {
            array4[j] ^= ((j % 5 == 0) ? 'U' : ((j % 5 == 1) ? '7' : ((j % 5 == 2) ? '.' : ((j % 5 == 3) ? '\u001f' : 'm'))));
        }
        array2[1] = new String(array4).intern();
        final char[] array5 = "".toCharArray();
        for (int k = 0; k < array5.length; ++k) {
            array5[k] ^= ((k % 5 == 0) ? 'U' : ((k % 5 == 1) ? '7' : ((k % 5 == 2) ? '.' : ((k % 5 == 3) ? '\u001f' : 'm'))));
        }
        array2[2] = new String(array5).intern();
        return array2;
    }
    
    static {
        // The messages are built once, when the class is initialized.
        strings = decodeStrings();
    }
}
