/*
 * Graphics state for drawing a content stream: line style, colours and colour spaces, transform,
 * clip, text state and blend mode. Setters that affect drawing push the change straight to the
 * shared GraphicsWrapper. save() pushes a snapshot onto a linked stack through the saved field.
 * restore() pops it and reapplies transform, stroke, clip and composite to the painter, so calls
 * must pair like q/Q. The static mode decides which branches run in the constructor, restore and
 * createComposite.
 */
package com.bravavex.jpdf.render;

import com.bravavex.graphics.CompositeFactory;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.ContentSource;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;

public final class GlyphStyle {

    /**
     * Render options; StreamRenderer reads isReverse from here to pick which annotations to draw.
     */
    public ConversionParams options;
    public boolean visible;
    public AffineTransform transform;
    public PdfDocument2 resources;
    public GraphicsWrapper painter;
    /**
     * Text state, aliased by state and graphicsState. Snapshots get their own copy, so text
     * changes after save() do not reach the saved state.
     */
    public TextGraphicsState hints;
    /** The text state under the other names callers use; always the same object as {@link #hints}. */
    public TextGraphicsState state;
    public TextGraphicsState graphicsState;
    /** Path construction state checked by the path operators: 0 none, 1 building, 2 clip pending, 6 text. */
    public int pathState;
    /** Whether a clip (W / W*) waits for the path-painting operator. */
    public boolean clipPending;
    /** Whether a text object (BT ... ET) is open. */
    public int textState;
    /** State checked by the elements that need a text object. */
    public int status;
    public int renderStyle;
    public static int flag;
    public boolean knockout;
    public GeneralPath path;
    public PdfOutlineEntry colorSpace;
    public ColorSpace2 fillColorSpace;
    public ColorSpace2 strokeColorSpace;
    public Paint fillPaint;
    public Paint strokePaint;
    public int lineCap;
    public int lineJoin;
    public float lineWidth;
    public float miterLimit;
    /** Flatness tolerance (i operator). */
    public float flatness;
    public float[] dashArray;
    public float dashPhase;
    public int depth;
    public Shape clip;
    /**
     * Top of the save stack; each snapshot's own saved points to the one beneath it, ending in
     * null.
     */
    private transient GlyphStyle saved;
    private PdfName blendMode;
    /**
     * Static switch read here and by StreamRenderer; 0 takes the full paths in restore,
     * createComposite and rendering.
     */
    public static int mode;

    /**
     * Snapshot constructor used by save(). Most fields are shared by reference, but transform and
     * text state are copied, so in-place translate or concatenate on the live state leaves the
     * snapshot unchanged. It reads the current clip from the painter. It clears saved, which
     * copyFrom had set, so save() can link the chain itself. As a side effect, it resets the
     * painter's composite from the blend mode.
     */
    private GlyphStyle(GlyphStyle p) {
        saved = null;
        depth = 0;
        path = null;
        copyFrom(p);
        transform = new AffineTransform(transform);
        hints = new TextGraphicsState(hints);
        state = graphicsState = hints;
        clip = painter.getClip();
        saved = null;
        painter.setComposite(createComposite());
    }

    /**
     * Starts from the initial graphics state: width 1, cap 0, join 0, miter limit 10, no dash,
     * black fill and stroke in DeviceGray. StreamRenderer resets these same values before each
     * annotation. When mode is non-zero, PdfConfig.counter goes up by one.
     */
    public GlyphStyle(ContentSource source, GraphicsWrapper painter, AffineTransform transform, ConversionParams options) throws PdfException, IOException {
        final int mode = GlyphStyle.mode;
        saved = null;
        depth = 0;
        path = null;
        knockout = false;
        this.options = options;
        this.painter = painter;
        depth = 0;
        this.transform = transform;
        lineCap = 0;
        lineWidth = 1.0F;
        lineJoin = 0;
        miterLimit = 10F;
        dashArray = null;
        dashPhase = 0.0F;
        fillPaint = Color.black;
        strokePaint = Color.black;
        PdfDocument2 pdfdocument2 = source.getDocument();
        strokeColorSpace =
            fillColorSpace = ColorSpaceFactory.getInstance().fromName(pdfdocument2, PdfNames.DeviceGray);
        resources = pdfdocument2;
        visible = true;
        colorSpace = source.getColorSpace();
        hints = new TextGraphicsState();
        state = graphicsState = hints;
        PdfConfig.counter += mode == 0 ? 0 : 1;
    }

    /**
     * Shallow copy of every listed field, including saved. When restore calls it with the top
     * snapshot, this.saved becomes that snapshot's saved, which pops one level.
     */
    private void copyFrom(GlyphStyle p) {
        dashArray = p.dashArray;
        dashPhase = p.dashPhase;
        painter = p.painter;
        lineCap = p.lineCap;
        lineJoin = p.lineJoin;
        lineWidth = p.lineWidth;
        resources = p.resources;
        miterLimit = p.miterLimit;
        saved = p.saved;
        transform = p.transform;
        path = p.path;
        depth = p.depth;
        strokeColorSpace = p.strokeColorSpace;
        strokePaint = p.strokePaint;
        hints = p.hints;
        state = graphicsState = hints;
        pathState = p.pathState;
        clipPending = p.clipPending;
        textState = p.textState;
        status = p.status;
        renderStyle = p.renderStyle;
        fillPaint = p.fillPaint;
        fillColorSpace = p.fillColorSpace;
        visible = p.visible;
        options = p.options;
        knockout = p.knockout;
        clip = p.clip;
        colorSpace = p.colorSpace;
        blendMode = p.blendMode;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    /**
     * Replaces the matrix, then hands the whole current matrix to the painter.
     */
    public void setTransform(AffineTransform transform) {
        this.transform = transform;
        painter.concatenateTransform(transform);
    }

    /**
     * Mutates the matrix in place, then hands the painter the whole current matrix rather than
     * just the offset.
     */
    public void translate(double x, double y) {
        transform.translate(x, y);
        painter.concatenateTransform(transform);
    }

    public void concatenate(AffineTransform transform) {
        this.transform.concatenate(transform);
        painter.concatenateTransform(this.transform);
    }

    /**
     * Example: save twice and the chain is live → S2 → S1 → null; each restore removes the top.
     */
    public void save() {
        GlyphStyle obj1 = new GlyphStyle(this);
        obj1.saved = saved;
        saved = obj1;
    }

    /**
     * With mode 0 and an empty stack, nothing changes, not even the composite. Otherwise the
     * popped values are reapplied to the painter. The stroke is rebuilt from the restored width,
     * cap, join and miter limit. The clip is then set and the clip field cleared. With a non-zero
     * mode, only the composite is refreshed.
     */
    public void restore() {
        Object obj = saved;
        if (mode == 0) {
            if (saved == null) {
                return;
            }
            copyFrom(saved);
            painter.concatenateTransform(transform);
            painter.setStroke(new BasicStroke(lineWidth, lineCap, lineJoin, miterLimit));
            painter.setClip(clip);
            clip = null;
            obj = this;
        }
        ((GlyphStyle) (obj)).painter.setComposite(createComposite());
    }

    /** Ends a text object: puts back the transform saved when it began (if any). */
    public void applyTextTransform(AffineTransform saved) {
        if (saved != null) {
            // Copies the matrix so later in-place translate calls do not alter the caller's saved
            // transform.
            setTransform(new AffineTransform(saved));
        }
    }

    /** Moves to the start of the next text line (by the leading) with the given word spacing. */
    public void moveToNextLine(int offset, float wordSpacing) {
        // Zeroing both offsets makes the next glyph start at the new line origin.
        translate(offset, state.leading);
        state.wordSpacing = wordSpacing;
        state.offset = 0.0f;
        state.lineOffset = 0.0f;
    }

    /** Same as {@link #getTransform()}. */
    public AffineTransform currentTransform() {
        return getTransform();
    }

    /** Same as {@link #concatenate(AffineTransform)}. */
    public void transform(AffineTransform transform) {
        concatenate(transform);
    }

    /** Saves the state before a pattern cell is drawn (same as {@link #save()}). */
    public void resetPaint() {
        save();
    }

    /** Same as {@link #restore()}. */
    public void restoreState() {
        restore();
    }

    /** Same as {@link #setColorSpace(PdfOutlineEntry)}. */
    public void setDictionary(PdfOutlineEntry entry) {
        setColorSpace(entry);
    }

    public PdfOutlineEntry getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(PdfOutlineEntry entry) {
        colorSpace = entry;
    }

    /**
     * The painter's composite is updated at once, not when the next state is restored.
     */
    public void setBlendMode(PdfName name) {
        blendMode = name;
        painter.setComposite(createComposite());
    }

    public PdfName getBlendMode() {
        return blendMode;
    }

    // Maps the blend mode name to a composite rule; Normal keeps the default composite
    private Composite createComposite() {
        final int mode = GlyphStyle.mode;
        // No blend mode and Normal both give a null composite.
        if (blendMode == null) {
            return null;
        }
        // Stays 0 for an unrecognised name, so CompositeFactory.create(0, 1.0F) is used.
        int i = 0;
        boolean flag = PdfNames.Normal.matches(blendMode);
        if (mode == 0) {
            if (flag) {
                return null;
            }
            flag = PdfNames.Multiply.matches(blendMode);
        }
        // With mode 0, the names are tested in order and the first match fixes the code. Example:
        // Multiply gives 2, Screen 3, Darken 4, HardLight 7, Hue 28, Luminosity 31.
        label0:
        {
            if (mode == 0) {
                if (flag) {
                    i = 2;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Screen.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 3;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Overlay.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 6;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Darken.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 4;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Lighten.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 5;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.ColorDodge.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 12;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.ColorBurn.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 15;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.HardLight.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 7;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.SoftLight.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 8;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Difference.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 9;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Exclusion.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 11;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Hue.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 28;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Saturation.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 29;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Color.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 30;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Luminosity.matches(blendMode);
            }
            // With a non-zero mode, only the earlier Normal test counts: code 1 when it matched,
            // else 0.
            if (mode != 0) {
                return CompositeFactory.create(flag ? 1 : 0, 1.0F);
            }
            if (flag) {
                i = 31;
            }
        }
        // Every non-null result has alpha 1.0.
        return CompositeFactory.create(i, 1.0F);
    }
}
