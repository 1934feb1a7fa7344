/*
 * Converts between the fit type and coordinates stored in a destination array and the zoom objects
 * of this package. readZoom picks a zoom class from the array's fit type and turns stored vertical
 * positions into distances from the top of the page format's imageable area. writeZoom does the
 * reverse for the class of the zoom it is given. wrapDestination picks the local or remote
 * subclass for an array, and three private helpers move values between PDF numbers, PDF nulls and
 * Integers.
 */
package com.bravavex.jpdf.destination;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.DestinationArray;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;
import com.bravavex.jpdf.objects.pagedest.RemoteDestination;

import java.awt.print.PageFormat;
import java.io.IOException;

public abstract class AbstractDestinationPage extends StreamProcessor {
    /**
     * Exception texts filled in by the static block: index 0 is used for an unknown fit type or
     * zoom class, index 1 when a needed page format is null.
     */
    private static final String[] strings;

    protected AbstractDestinationPage(DestinationArray destination) {
        super(destination);
    }

    /**
     * Wraps an array in the subclass matching its kind: a local destination gives a
     * LocalPageDestination, a remote one a RemotePageDestination, and anything else gives null,
     * including null itself since instanceof is false for null.
     */
    protected AbstractDestinationPage wrapDestination(DestinationArray destination) {
        boolean matches = destination instanceof LocalDestination;
        if (AbstractZoom.guard == 0) {
            if (matches) {
                return new LocalPageDestination((LocalDestination) destination);
            }

            matches = destination instanceof RemoteDestination;
        }

        if (matches) {
            return new RemotePageDestination((RemoteDestination) destination);
        }
        return null;
    }

    /**
     * Reads the current object as a destination array and builds the zoom for its fit type. Fit
     * types 5, 8, 11 and 12 need the page format for the vertical flip and throw with strings[1]
     * when it is null; 6, 7, 9 and 10 ignore it. Any other fit type throws with strings[0].
     */
    protected AbstractZoom readZoom(PageFormat format) throws PdfException, IOException {
        DestinationArray destination = (DestinationArray) this.getCurrent();
        Object zoom;
        // vertical positions are stored measured from the bottom of the imageable area
        switch (destination.getFitType()) {
            // Worked example with imageable height 792 and stored left 50, top 700, right 250,
            // bottom 500: left 50, top 792 - 700 = 92, height 700 - 500 = 200, width 250 - 50 =
            // 200.
            case 5:
                if (format == null) {
                    throw new PdfException(strings[1]);
                }
                // Left becomes null when absent, but the width below counts a missing left as 0,
                // so an area with only right 250 gets width 250.
                Integer areaLeft = this.toInteger(destination.getLeft());
                Integer areaTop = new Integer((int) (format.getImageableHeight() - (double) this.toIntOrZero(destination.getTop())));
                Integer areaHeight = new Integer(this.toIntOrZero(destination.getTop()) - this.toIntOrZero(destination.getBottom()));
                Integer areaWidth = new Integer(this.toIntOrZero(destination.getRight()) - this.toIntOrZero(destination.getLeft()));
                ZoomArea area = new ZoomArea(areaLeft, areaTop, areaWidth, areaHeight);
                return area;
            case 6:
                // No coordinates are kept for this fit, so the format is not consulted.
                zoom = new ZoomBoundingBox();
                return (AbstractZoom) zoom;
            case 7:
                // Only the left coordinate is read and nothing is flipped, so a null format is
                // accepted.
                Integer boxLeft = this.toInteger(destination.getLeft());
                ZoomBoundingBoxHeight boxHeight = new ZoomBoundingBoxHeight(boxLeft);
                return boxHeight;
            case 8:
                if (format == null) {
                    throw new PdfException(strings[1]);
                }

                // A missing top counts as 0, which yields the full imageable height, for example
                // 792.
                Integer boxTop = new Integer((int) (format.getImageableHeight() - (double) this.toIntOrZero(destination.getTop())));
                ZoomBoundingBoxWidth boxWidth = new ZoomBoundingBoxWidth(boxTop);
                return boxWidth;
            case 9:
                zoom = new ZoomPage();
                return (AbstractZoom) zoom;
            case 10:
                Integer pageLeft = this.toInteger(destination.getLeft());
                ZoomPageHeight pageHeight = new ZoomPageHeight(pageLeft);
                return pageHeight;
            case 11:
                if (format == null) {
                    throw new PdfException(strings[1]);
                }

                Integer pageTop = new Integer((int) (format.getImageableHeight() - (double) this.toIntOrZero(destination.getTop())));
                ZoomPageWidth pageWidth = new ZoomPageWidth(pageTop);
                return pageWidth;
            case 12:
                if (format == null) {
                    throw new PdfException(strings[1]);
                } else {
                    Integer left = this.toInteger(destination.getLeft());
                    // Unlike the other fits, an absent top stays null instead of counting as 0; a
                    // present top is flipped as above.
                    Integer top = destination.getTop() == null ? null : new Integer((int) (format.getImageableHeight() - (double) this.toIntOrZero(destination.getTop())));
                    // An absent zoom factor stays null; a present one is read through PdfNumber as
                    // a float.
                    Float zoomFactor = destination.getZoomFactor() == null ? null : new Float(((PdfNumber) destination.getZoomFactor()).floatValue());
                    zoom = new ZoomPosition(left, top, zoomFactor);
                    return (AbstractZoom) zoom;
                }
            default:
                throw new PdfException(strings[0]);
        }
    }

    /**
     * Writes the given zoom into the resolved destination array, setting the fit type first and
     * then only the entries that fit uses. Classes are tested in the order position, page, page
     * width, page height, area, bounding box, bounding-box width, bounding-box height; a null zoom
     * or any other class falls through to the exception at the end. Fits that flip a top need a
     * non-null format, and the coordinates they unbox must be non-null.
     */
    protected void writeZoom(AbstractZoom zoom, PageFormat format) throws PdfException, IOException {
        int guard = AbstractZoom.guard;
        DestinationArray destination = (DestinationArray) this.resolveCurrent();
        boolean matches = zoom instanceof ZoomPosition;
        if (guard == 0) {
            if (matches) {
                ZoomPosition position = (ZoomPosition) zoom;
                destination.setType(12);
                // The labelled block lets a null top write a PDF null and skip the numeric write
                // below.
                topWritten: {
                    if (guard == 0) {
                        destination.setLeft(this.toPdfValue(position.getLeft()));
                        if (position.getTop() == null) {
                            destination.setTop(new PdfNull());
                            if (guard == 0) {
                                break topWritten;
                            }
                        }
                    }

                    // Kept as a double, unlike the int casts of the other fits: top 92 with
                    // imageable height 792 writes 700.0.
                    destination.setTop(new PdfNumber(format.getImageableHeight() - (double) position.getTop().intValue()));
                }

                // A null zoom factor is written as a PDF null, and the method returns before the
                // numeric write.
                if (position.getZoomFactor() == null) {
                    destination.setZoomFactor(new PdfNull());
                    if (guard == 0) {
                        return;
                    }
                }

                destination.setZoomFactor(new PdfNumber(position.getZoomFactor().floatValue()));
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomPage;
        }

        if (guard == 0) {
            if (matches) {
                // Only the fit type is set; no coordinate is written for this fit.
                destination.setType(9);
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomPageWidth;
        }

        if (guard == 0) {
            if (matches) {
                ZoomPageWidth pageWidth = (ZoomPageWidth) zoom;
                destination.setType(11);
                // Flips the top back: with imageable height 792, a top of 92 writes 700.
                destination.setTop(new PdfNumber((int) (format.getImageableHeight() - (double) pageWidth.getTop().intValue())));
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomPageHeight;
        }

        if (guard == 0) {
            if (matches) {
                ZoomPageHeight pageHeight = (ZoomPageHeight) zoom;
                destination.setType(10);
                // A null left is written as a PDF null through toPdfValue.
                destination.setLeft(this.toPdfValue(pageHeight.getLeft()));
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomArea;
        }

        if (guard == 0) {
            if (matches) {
                ZoomArea area = (ZoomArea) zoom;
                destination.setType(5);
                destination.setLeft(this.toPdfValue(area.getLeft()));
                // Reverses readZoom: with imageable height 792, left 50, top 92, width 200 and
                // height 200, this writes top 700, right 250 and bottom 500.
                destination.setTop(new PdfNumber((int) (format.getImageableHeight() - (double) area.getTop().intValue())));
                destination.setRight(new PdfNumber(area.getLeft().intValue() + area.getWidth().intValue()));
                // The lower edge is top plus height before the flip, so a negative height puts
                // bottom above top.
                destination.setBottom(new PdfNumber((int) (format.getImageableHeight() - (double) (area.getTop().intValue() + area.getHeight().intValue()))));
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomBoundingBox;
        }

        if (guard == 0) {
            if (matches) {
                destination.setType(6);
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomBoundingBoxWidth;
        }

        if (guard == 0) {
            if (matches) {
                ZoomBoundingBoxWidth boxWidth = (ZoomBoundingBoxWidth) zoom;
                destination.setType(8);
                destination.setTop(new PdfNumber((int) (format.getImageableHeight() - (double) boxWidth.getTop().intValue())));
                if (guard == 0) {
                    return;
                }
            }

            matches = zoom instanceof ZoomBoundingBoxHeight;
        }

        if (matches) {
            ZoomBoundingBoxHeight boxHeight = (ZoomBoundingBoxHeight) zoom;
            destination.setType(7);
            destination.setLeft(this.toPdfValue(boxHeight.getLeft()));
            if (guard == 0) {
                return;
            }
        }

        // Reached when no zoom class above matched, including a null zoom.
        throw new PdfException(strings[0]);
    }

    // null when the value is absent or not a number
    private Integer toInteger(PdfObject value) {
        PdfObject checked = value;
        if (AbstractZoom.guard == 0) {
            if (checked == null) {
                return null;
            }

            checked = value;
        }

        // isNumber is checked first, so only values it accepts reach the PdfNumber cast.
        if (PdfNumber.isNumber(checked)) {
            return new Integer(((PdfNumber) value).intValue());
        }
        return null;
    }

    // 0 when the value is absent or not a number
    private int toIntOrZero(PdfObject value) {
        // Used where the coordinate feeds arithmetic: a stored top of 700 with no bottom gives an
        // area height of 700.
        int guard = AbstractZoom.guard;
        PdfObject checked = value;
        if (guard == 0) {
            if (checked == null) {
                return 0;
            }

            checked = value;
        }

        int isNumber = PdfNumber.isNumber(checked) ? 1 : 0;
        if (guard != 0) {
            return isNumber;
        }

        if (isNumber != 0) {
            return ((PdfNumber) value).intValue();
        }
        return 0;
    }

    /**
     * A null Integer is written as a PDF null object, so the destination setters receive a
     * non-null value either way.
     */
    private PdfObject toPdfValue(Integer value) {
        return (PdfObject) (value == null ? new PdfNull() : new PdfNumber(value.intValue()));
    }

    // XOR-decodes the string table
    static {
        // Entries are built one at a time and the final field is assigned last. Each character is
        // XORed with a key chosen by its index modulo 5, so the key sequence repeats every five
        // characters, and each result is interned.
        String[] values = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 5;
            }

            chars[index] = (char) (ch ^ key);
        }

        values[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 5;
            }

            chars[index] = (char) (ch ^ key);
        }

        values[1] = (new String(chars)).intern();
        strings = values;
    }
}
