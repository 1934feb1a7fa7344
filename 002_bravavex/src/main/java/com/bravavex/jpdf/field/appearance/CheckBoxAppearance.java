/*
 * Builds and draws the appearance of a checkbox field on top of DropHandler, identified by type
 * code 17155. The static WindowStateListener.mode, read on each call, switches between two
 * behaviours throughout. initDefaults sets flag bits and, in mode 0, an optional border and black
 * colour before adding a state entry. drawAppearance draws the base, then, when up is true, fills
 * a box inset by the border with an ellipse, a pair of corner-to-corner strokes or a caption
 * chosen by pos, bracketed by two raw strings.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/** Manages a checkbox appearance.
 */
public final class CheckBoxAppearance
        extends DropHandler {
    /**
     * Built once at class load; drawAppearance writes the first before its marks and the second at
     * the end.
     */
    private static final String[] strings = {decode(""), decode("")};

    /**
     * Each char is XORed with a key picked by its index mod 5, so index 7 uses the case 2 key; the
     * result is interned so equal results share one instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Returns true if the supplied object has the checkbox type.
     * @param obj PdfObject to check for a match.
     * @return boolean true if the object is a CheckBoxAppearance
     */
    public static boolean isCheckBoxAppearance(PdfObject object) { return matchesType(object); }
    /**
     * In mode 0 only the exact code 17155 matches; in other modes the low bit decides, so 17155
     * matches and 17154 does not.
     */
    public final static boolean matchesType(PdfObject obj) {
        int type = (obj.getType());
        if (WindowStateListener.mode == 0) {
            type = type == 17155 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /** Constructs a CheckBoxAppearance.<BR>
     */
    public CheckBoxAppearance() {
    }

    /** The copy constructor used by the copy(..) implementation.
     * @param rba to copy
     */
    private CheckBoxAppearance(CheckBoxAppearance rba) {
        // The class holds no fields of its own, so the copy is entirely DropHandler's copy
        // constructor.
        super(rba);
    }

    public PdfObject copy() {
        return new CheckBoxAppearance(this);
    }

    public final int getType() {
        return 17155;
    }

    public void initDefaults(boolean add_style) throws JpdfException, IOException {
        super.initDefaults(add_style);
        // Applied after the superclass defaults; the radio button variant passes 0 here instead.
        setFlagBits(32768L);
        // In mode 0, add_style false returns before the state entry is added; in other modes
        // border and colour are skipped but the state entry is always added.
        if (WindowStateListener.mode == 0) {
            if (!add_style) {
                return;
            }
            getBorderStyle().setWidth(1);
            getBorderStyle().setStyle(3);
            getContent().add(new PdfArray(Color.black));
        }
        getContent().add(DropHandler.states[1]);
    }

    @Override
    public void drawAppearance(PdfGraphics graphics, boolean up, int pos, String caption, Color fcolor) throws IOException, JpdfException {
        int mode = WindowStateListener.mode;
        // pos 1 draws the base with an extra argument, and outside mode 0 the plain base is drawn
        // over it as well.
        if (pos == 1) {
            this.drawBase(graphics, 1);
            if (mode != 0) {
                this.drawBase(graphics);
            }
        } else {
            this.drawBase(graphics);
        }
        // With up false only the base is drawn and no raw strings are written.
        if (!up) {
            return;
        }
        graphics.writeRaw(strings[0]);
        graphics.setColor(fcolor);
        Rectangle2D b2d = this.getBounds2D();
        BorderStyle sty = this.getBorderStyle();
        RectangularShape box;
        // A null border style is tolerated only in mode 0, where the full bounds are used uninset.
        if (mode == 0 && sty == null) {
            box = b2d;
        } else {
            box = sty.inset(b2d);
        }
        float w = (float) (box.getCenterX());
        float h = (float) (box.getCenterY());
        switch (pos) {
            case 1: {
                // The ellipse is half the box in each direction, centred: a 20 by 10 box centred
                // at (10,5) gives a 10 by 5 ellipse at (5,2.5).
                float oval_w = (float) (box.getWidth()) / 2.0F;
                float oval_h = (float) (box.getHeight()) / 2.0F;
                graphics.fill(new Ellipse2D.Double(w - oval_w / 2.0, h - oval_h / 2.0, oval_w, oval_h));
                if (mode == 0) {
                    graphics.writeRaw(strings[1]);
                    return;
                }
            }
            // falls through
            case 2: {
                // two diagonals forming a cross
                float dx = (float) (box.getWidth() - 2.0);
                float dy = (float) (box.getHeight() - 2.0);

                // The second call swaps the y ends: for that box dx is 18 and dy 8, giving
                // (1,1)-(19,9) and then (1,9)-(19,1).
                graphics.outlineFloatRect(w - dx / 2, h - dy / 2,
                        w + dx / 2, h + dy / 2);
                graphics.outlineFloatRect(w - dx / 2, h + dy / 2,
                        w + dx / 2, h - dy / 2);
                if (mode == 0) {
                    graphics.writeRaw(strings[1]);
                    return;
                }
                break;
            }
            default:
                break;
        }
        {
            // Reached in modes other than 0 after any pos, and in mode 0 only when pos is neither
            // 1 nor 2.
            float grid_w = (float) (box.getWidth()), grid_h = (float) (box.getHeight());
            TextBlock tb = new TextBlock(caption,
                    graphics.getFont(), 1,
                    0, true, false);
            tb.setFloatSize(grid_w, grid_h);

            double tx = box.getX();
            double ty = box.getY();
            // The caption paints at its own origin, so the graphics is moved to the box corner and
            // moved back so later output keeps the original coordinates.
            graphics.translate(tx, ty);
            tb.paint(graphics);
            graphics.translate(-tx, -ty);
        }
        // Every path that passes the up check ends by writing this second string.
        graphics.writeRaw(strings[1]);
    }
}
