/*
 * Translates between a PDF operator's numbered operand slots and the typed destination objects of
 * this package, in both directions. toDestination reads the operator type code (5 to 12) and its
 * operands into one Destination subclass, and applyDestination writes one back. The subclasses
 * LocalGoToAction and RemoteGoToAction supply the PageFormat each call needs. Vertical values are
 * flipped between the bottom-up operand values and the top-down object values by subtracting them
 * from the page format's imageable height. Several methods read the shared Destination.active
 * switch before they branch.
 */
package com.bravavex.jpdf.destination;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.j.factory.PdfNameOperator;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.j.factory.PdfOperatorBase;
import com.bravavex.jpdf.pages.PageWrapper;

import java.awt.print.PageFormat;
import java.io.IOException;

public abstract class DestinationFactory extends PageWrapper
{
    /**
     * Exception messages built once at class load. Index 0 is used when a type that flips a
     * vertical value gets no page format; index 1 is used for an unknown operator type or
     * destination class.
     */
    private final static String[] strings;
    
    /**
     * The wrapped operator is reached later through getTarget for reads and through prepareTarget
     * before writes.
     */
    protected DestinationFactory(final PdfOperatorBase target) {
        super(target);
    }
    
    /**
     * With the switch off, a PdfNumberOperator yields a LocalGoToAction, a PdfNameOperator yields
     * a RemoteGoToAction, and any other operator yields null.
     */
    protected DestinationFactory createHandler(final PdfOperatorBase operatorBase) {
        boolean b = operatorBase instanceof PdfNumberOperator;
        if (!Destination.active) {
            if (b) {
                return new LocalGoToAction((PdfNumberOperator)operatorBase);
            }
            b = (operatorBase instanceof PdfNameOperator);
        }
        if (b) {
            return new RemoteGoToAction((PdfNameOperator)operatorBase);
        }
        return null;
    }
    
    /**
     * Operand slots read here: third is left, fourth is right, fifth is top and first is bottom,
     * all as bottom-up values, and second is zoom.
     */
    protected Destination toDestination(final PageFormat pageFormat) throws JpdfException, IOException {
        final PdfNumberOperator pdfNumberOperator = (PdfNumberOperator)this.getTarget();
        switch (pdfNumberOperator.getOperatorType()) {
            case 5: {
                // Types 5, 8, 11 and 12 flip a vertical value, so they need the page format and
                // fail with message 0 without one.
                if (pageFormat == null) {
                    throw new JpdfException(DestinationFactory.strings[0]);
                }
                // Example with imageable height 792 and operands third 72, fourth 272, fifth 700,
                // first 600: left 72, top 792-700 = 92, width 272-72 = 200, height 700-600 = 100.
                // In the subtractions a non-numeric operand counts as 0, but the left value itself
                // becomes null.
                return new FitRectangle(this.toIntegerOrNull(pdfNumberOperator.getThirdOperand()), new Integer((int)(pageFormat.getImageableHeight() - this.toIntOrZero(pdfNumberOperator.getFifthOperand()))), new Integer(this.toIntOrZero(pdfNumberOperator.getFourthOperand()) - this.toIntOrZero(pdfNumberOperator.getThirdOperand())), new Integer(this.toIntOrZero(pdfNumberOperator.getFifthOperand()) - this.toIntOrZero(pdfNumberOperator.getFirstOperand())));
            }
            case 6: {
                return new FitPage();
            }
            case 7: {
                return new FitLeft(this.toIntegerOrNull(pdfNumberOperator.getThirdOperand()));
            }
            case 8: {
                if (pageFormat == null) {
                    throw new JpdfException(DestinationFactory.strings[0]);
                }
                // Top is the imageable height minus the fifth operand, so 700 on a height of 792
                // gives 92.
                return new FitTop(new Integer((int)(pageFormat.getImageableHeight() - this.toIntOrZero(pdfNumberOperator.getFifthOperand()))));
            }
            case 9: {
                return new FitBoundingBox();
            }
            case 10: {
                return new FitBoundingLeft(this.toIntegerOrNull(pdfNumberOperator.getThirdOperand()));
            }
            case 11: {
                if (pageFormat == null) {
                    throw new JpdfException(DestinationFactory.strings[0]);
                }
                return new FitBoundingTop(new Integer((int)(pageFormat.getImageableHeight() - this.toIntOrZero(pdfNumberOperator.getFifthOperand()))));
            }
            case 12: {
                if (pageFormat == null) {
                    throw new JpdfException(DestinationFactory.strings[0]);
                }
                // A missing fifth or second operand leaves top or zoom null instead of 0. Zoom is
                // kept as a float, so a fractional zoom survives, while left and top are cut to
                // ints.
                return new XyzDestination(this.toIntegerOrNull(pdfNumberOperator.getThirdOperand()), (pdfNumberOperator.getFifthOperand() == null) ? null : new Integer((int)(pageFormat.getImageableHeight() - this.toIntOrZero(pdfNumberOperator.getFifthOperand()))), (pdfNumberOperator.getSecondOperand() == null) ? null : new Float(((PdfNumber)pdfNumberOperator.getSecondOperand()).floatValue()));
            }
            default: {
                // Any type code outside 5 to 12 is rejected with message 1.
                throw new JpdfException(DestinationFactory.strings[1]);
            }
        }
    }
    
    /**
     * Inverse of toDestination: sets the type code and only the operands that type uses, flipping
     * top-down values back to bottom-up with the imageable height. Operands the chosen type does
     * not use are left as they were.
     */
    protected void applyDestination(final Destination destination, final PageFormat pageFormat) throws JpdfException, IOException {
        final boolean active = Destination.active;
        // As with every write in these classes, the operator is obtained through prepareTarget,
        // while reads use getTarget.
        final PdfNumberOperator pdfNumberOperator = (PdfNumberOperator)this.prepareTarget();
        boolean b = destination instanceof XyzDestination;
        if (!active) {
            if (b) {
                final XyzDestination xyzDestination = (XyzDestination)destination;
                pdfNumberOperator.setOperatorType(12);
                pdfNumberOperator.setThirdOperand(this.toPdfObject(xyzDestination.getLeft()));
                // A null top or zoom is written as PdfNull; left goes through toPdfObject, which
                // does the same for a null.
                if (xyzDestination.getTop() == null) {
                    pdfNumberOperator.setFifthOperand(new PdfNull());
                }
                else {
                    // Example: top 92 on imageable height 792 is stored as 700.0; unlike the other
                    // types, this value is not cast to int first.
                    pdfNumberOperator.setFifthOperand(new PdfNumber(pageFormat.getImageableHeight() - xyzDestination.getTop()));
                }
                if (xyzDestination.getZoom() == null) {
                    pdfNumberOperator.setSecondOperand(new PdfNull());
                    return;
                }
                pdfNumberOperator.setSecondOperand(new PdfNumber(xyzDestination.getZoom().floatValue()));
                return;
            }
            b = (destination instanceof FitBoundingBox);
            if (b) {
                pdfNumberOperator.setOperatorType(9);
                return;
            }
            b = (destination instanceof FitBoundingTop);
            if (b) {
                final FitBoundingTop fitBoundingTop = (FitBoundingTop)destination;
                pdfNumberOperator.setOperatorType(11);
                // getPosition is unboxed here, so the position must be non-null, and pageFormat
                // must be given.
                pdfNumberOperator.setFifthOperand(new PdfNumber((int)(pageFormat.getImageableHeight() - fitBoundingTop.getPosition())));
                return;
            }
            b = (destination instanceof FitBoundingLeft);
            if (b) {
                final FitBoundingLeft fitBoundingLeft = (FitBoundingLeft)destination;
                pdfNumberOperator.setOperatorType(10);
                pdfNumberOperator.setThirdOperand(this.toPdfObject(fitBoundingLeft.getPosition()));
                return;
            }
            b = (destination instanceof FitRectangle);
            if (b) {
                final FitRectangle fitRectangle = (FitRectangle)destination;
                pdfNumberOperator.setOperatorType(5);
                pdfNumberOperator.setThirdOperand(this.toPdfObject(fitRectangle.getLeft()));
                // Converts the top-down rectangle back to bottom-up edges. Example with height
                // 792, left 72, top 92, width 200, height 100: fifth 700, fourth 272, first
                // 792-(92+100) = 600. These are the operands toDestination read. All four values
                // are unboxed here, left inside the sum, so none may be null.
                pdfNumberOperator.setFifthOperand(new PdfNumber((int)(pageFormat.getImageableHeight() - fitRectangle.getTop())));
                pdfNumberOperator.setFourthOperand(new PdfNumber(fitRectangle.getLeft() + fitRectangle.getWidth()));
                pdfNumberOperator.setFirstOperand(new PdfNumber((int)(pageFormat.getImageableHeight() - (fitRectangle.getTop() + fitRectangle.getHeight()))));
                return;
            }
            b = (destination instanceof FitPage);
            if (b) {
                pdfNumberOperator.setOperatorType(6);
                return;
            }
            b = (destination instanceof FitTop);
            if (b) {
                final FitTop fitTop = (FitTop)destination;
                pdfNumberOperator.setOperatorType(8);
                pdfNumberOperator.setFifthOperand(new PdfNumber((int)(pageFormat.getImageableHeight() - fitTop.getPosition())));
                return;
            }
            b = (destination instanceof FitLeft);
        }
        // FitLeft is the last type tested; any other Destination subclass is rejected with message
        // 1.
        if (!b) {
            throw new JpdfException(DestinationFactory.strings[1]);
        }
        final FitLeft fitLeft = (FitLeft)destination;
        pdfNumberOperator.setOperatorType(7);
        pdfNumberOperator.setThirdOperand(this.toPdfObject(fitLeft.getPosition()));
    }
    
    /**
     * With the switch off, returns the operand's int value, or 0 when the operand is null or not a
     * number, so a missing edge defaults to 0 in the arithmetic of toDestination.
     */
    private int toIntOrZero(final PdfObject pdfObject) {
        final boolean active = Destination.active;
        if (!active && pdfObject == null) {
            return 0;
        }
        final int isNumber = PdfNumber.isNumber(pdfObject) ? 1 : 0;
        if (active) {
            return isNumber;
        }
        if (isNumber != 0) {
            return ((PdfNumber)pdfObject).intValue();
        }
        return 0;
    }
    
    /**
     * Returns null for a missing or non-numeric operand, so left and similar values stay unset
     * rather than becoming 0.
     */
    private Integer toIntegerOrNull(final PdfObject pdfObject) {
        if (!Destination.active && pdfObject == null) {
            return null;
        }
        if (PdfNumber.isNumber(pdfObject)) {
            return new Integer(((PdfNumber)pdfObject).intValue());
        }
        return null;
    }
    
    /**
     * A null is written as PdfNull; any other value is written as an int PdfNumber.
     */
    private PdfObject toPdfObject(final Integer n) {
        if (n == null) {
            return new PdfNull();
        }
        return new PdfNumber(n.intValue());
    }
    
    // Decodes the XOR-masked message strings
    static String[] decodeStrings() {
        // Each message is built by XORing every char of a literal with a key picked by its index
        // mod 5, so the five keys repeat from index 5 on. XOR with the same key undoes itself.
        final String[] array2 = new String[2];
        final char[] array3 = "".toCharArray();
        for (int i = 0; i < array3.length; ++i) {
            array3[i] ^= ((i % 5 == 0) ? 42 : ((i % 5 == 1) ? 123 : ((i % 5 == 2) ? 33 : ((i % 5 == 3) ? 99 : 78))));
        }
        array2[0] = new String(array3).intern();
        final char[] array4 = "".toCharArray();
        for (int j = 0; j < array4.length; ++j) {
            array4[j] ^= ((j % 5 == 0) ? 42 : ((j % 5 == 1) ? 123 : ((j % 5 == 2) ? 33 : ((j % 5 == 3) ? 99 : 78))));
        }
        array2[1] = new String(array4).intern();
        return array2;
    }
    
    static {
        // Runs at class initialization, so the messages exist before any method can throw with
        // them.
        strings = decodeStrings();
    }
}
