/*
 * Holds the drawing state a content-stream interpreter changes while painting one page: line
 * style, colours and colour mappings, current transform, path, clip, text state and the selected
 * blend-mode name. Changes to the transform or blend mode go straight to the Canvas in output, so
 * the state and the canvas stay in step. save() pushes a copy onto a chain linked through the
 * private saved field, and restore() copies the top entry back and re-applies it to the canvas, so
 * calls must pair up. The static enabled flag switches branches here and in the other render
 * classes.
 */
package com.bravavex.jpdf.render;

import com.bravavex.compat.CompositeFactory;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfResources;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;

/**
 * Graphics State
 */
public final class GraphicsState {

    /**
     * Dash array for strokes; null, as set by the constructor, means a solid line.
     */
    public float[] dashPattern;
    public float dashPhase;
    /**
     * Canvas that receives every transform, stroke, clip and composite change; save() shares this
     * reference rather than copying it.
     */
    public Canvas output;
    /**
     * Cap and join codes go unchanged into BasicStroke in restore(), where 0 means a butt cap and
     * a miter join.
     */
    public int endCap;
    public int lineJoin;
    public float lineWidth;

    /**
     * Interpretation context
     */
    public PdfDocument context;
    /**
     * Miter limit for joining lines
     */
    public float miterLimit;
    /**
     * Graphics state to be restored
     */
    private transient GraphicsState saved = null;

    /**
     * Text State
     */
    public TextState textState;

    /**
     * The Transformation Matrix
     */
    public AffineTransform transform;

    /**
     * Current path
     */
    public GeneralPath path;

    /**
     * Set to 0 by the constructor and carried across save and restore by copyFrom.
     */
    public int composite = 0;

    /**
     * Current fill pattern
     */
    public ColorMapping fillPattern;

    /**
     * Current fill colour
     */
    public Paint fillColor;

    /**
     * Stroke Colour to be used
     */
    public Paint strokeColor;

    /**
     * Stroke Paint-source
     */
    public ColorMapping strokePattern;


    /**
     * Clip available for rendering
     */
    public Shape clip;

    /**
     * Resources to use for this page
     */
    public PdfResources resources;

    /** Dictionary selected by the Do operator (part 001 GlyphStyle.colorSpace) */
    public com.bravavex.jpdf.objects.PdfOutlineEntry colorSpace;

    /**
     * Blend-mode name set through setGState(PdfName2); createComposite maps it to a composite, and
     * null yields no composite.
     */
    private PdfName2 gState;

    /**
     * Render options of the caller; PageRenderer reads its verbose flag to choose which
     * annotations to draw.
     */
    public RenderOptions owner;

    public boolean ready;

    public boolean hidden;

    /**
     * Global switch selecting the alternative code paths; toggled by TextState copies
     */
    public static boolean enabled;

    /**
     * GraphicsState constructor.
     */
    public GraphicsState(PdfPage page, Canvas camera, AffineTransform matrix, RenderOptions app) throws JpdfException, IOException {
        boolean enabled = GraphicsState.enabled;
        this.hidden = false;
        this.owner = app;
        this.output = camera;
        this.composite = 0;
        this.transform = matrix;
        endCap = 0;
        lineWidth = 1.0f;
        lineJoin = 0;
        miterLimit = 10.0f;
        dashPattern = null;
        dashPhase = 0.0f;
        strokeColor = Color.black;
        fillColor = Color.black;
        PdfDocument doc = page.getDocument();
        ColorSpaceFactory fact = ColorSpaceFactory.getInstance();

        // Stroke and fill start out as one shared mapping for the document's default colour space,
        // until an operator replaces either one.
        strokePattern = fact.getColorMapping(doc, PdfKeys.DEFAULT_COLOR_SPACE);
        fillPattern = strokePattern;

        this.context = doc;
        this.ready = true;
        // Page resources; a form can later swap them through setResources.
        this.resources = page.getPageInfo();
        textState = new TextState();
        // Counts the states built while the flag is set; TextState's copy constructor reads this
        // counter to decide whether to flip the flag.
        if (enabled) {
            Constants.counter++;
        }
    }

    /**
     * Copies the given state; used by save().
     */
    private GraphicsState(GraphicsState s) {
        // copyFrom copies references, so the transform and text state are replaced with fresh
        // copies below; otherwise changes made after save() would also change the snapshot.
        path = null;
        copyFrom(s);
        transform = new AffineTransform(transform);
        textState = new TextState(textState);
        // The clip comes from the canvas rather than from s, so the snapshot records the clip
        // actually in force on output.
        clip = output.getClip();
        // The link is cleared here and set by save() once the copy exists.
        saved = null;
        output.setComposite(createComposite());
    }

    public void applyTransform(AffineTransform at) {
        AffineTransform target = at;
        // With the flag off, an identity matrix returns at once; otherwise the current transform
        // is post-multiplied by at, so at applies first: with transform scale 2 and at a shift of
        // 10 in x, a point x ends up at 2·(x+10).
        if (!GraphicsState.enabled) {
            if (at.isIdentity()) {
                return;
            }
            target = transform;
        }
        target.concatenate(at);
        // The canvas is given the whole accumulated transform, not at on its own.
        output.concatenateTransform(transform);
    }

    /**
     * Copies the fields by reference, the saved link included, so mutable objects such as the dash
     * array, transform, path and text state are shared until a caller replaces them.
     */
    private void copyFrom(GraphicsState s) {
        dashPattern = s.dashPattern;
        dashPhase = s.dashPhase;
        output = s.output;
        endCap = s.endCap;
        lineJoin = s.lineJoin;
        lineWidth = s.lineWidth;
        context = s.context;
        miterLimit = s.miterLimit;
        saved = s.saved;
        transform = s.transform;
        path = s.path;
        composite = s.composite;
        fillPattern = s.fillPattern;
        fillColor = s.fillColor;
        textState = s.textState;
        strokeColor = s.strokeColor;
        strokePattern = s.strokePattern;
        ready = s.ready;
        owner = s.owner;
        hidden = s.hidden;
        clip = s.clip;
        resources = s.resources;
        gState = s.gState;
    }

    /*
    Creates the composite for the current blend mode
     */

    private Composite createComposite() {
        boolean enabled = GraphicsState.enabled;
        // With no blend mode selected, the result is null, and the canvas receives null as its
        // composite.
        if (this.gState == null) {
            return null;
        }
        int rule = 0;
        if (enabled) {
            return CompositeFactory.create(PdfKeys.BM_NORMAL.matches(gState) ? 1 : 0, 1.0f);
        }
        // With the flag off, Normal also yields null, and each other blend-mode name picks a rule
        // number for CompositeFactory (Multiply gives 2, Luminosity 31); a name that matches none
        // keeps rule 0. Alpha is 1.0f in every case.
        if (PdfKeys.BM_NORMAL.matches(gState)) {
            return null;
        } else if (PdfKeys.BM_MULTIPLY.matches(gState)) {
            rule = 2;
        } else if (PdfKeys.BM_SCREEN.matches(gState)) {
            rule = 3;
        } else if (PdfKeys.BM_OVERLAY.matches(gState)) {
            rule = 6;
        } else if (PdfKeys.BM_DARKEN.matches(gState)) {
            rule = 4;
        } else if (PdfKeys.BM_LIGHTEN.matches(gState)) {
            rule = 5;
        } else if (PdfKeys.BM_COLOR_DODGE.matches(gState)) {
            rule = 12;
        } else if (PdfKeys.BM_COLOR_BURN.matches(gState)) {
            rule = 15;
        } else if (PdfKeys.BM_HARD_LIGHT.matches(gState)) {
            rule = 7;
        } else if (PdfKeys.BM_SOFT_LIGHT.matches(gState)) {
            rule = 8;
        } else if (PdfKeys.BM_DIFFERENCE.matches(gState)) {
            rule = 9;
        } else if (PdfKeys.BM_EXCLUSION.matches(gState)) {
            rule = 11;
        } else if (PdfKeys.BM_HUE.matches(gState)) {
            rule = 28;
        } else if (PdfKeys.BM_SATURATION.matches(gState)) {
            rule = 29;
        } else if (PdfKeys.BM_COLOR.matches(gState)) {
            rule = 30;
        } else if (PdfKeys.BM_LUMINOSITY.matches(gState)) {
            rule = 31;
        }
        return CompositeFactory.create(rule, 1.0f);
    }

    public PdfName2 getGState() {
        return gState;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public PdfResources getResources() {
        return resources;
    }

    /**
     * Restore saved state
     */
    public void restore() {
        // With the flag off and nothing saved, the call does nothing, so an unmatched restore is
        // ignored. Otherwise copying from the top snapshot also pops it, because that snapshot's
        // saved link becomes ours; then its transform, a stroke rebuilt from the restored line
        // settings, and its clip are pushed to the canvas.
        GraphicsState target = saved;
        if (!GraphicsState.enabled) {
            if (target == null) {
                return;
            }
            copyFrom(saved);
            output.concatenateTransform(transform);
            output.setStroke(new BasicStroke(lineWidth, endCap, lineJoin, miterLimit));
            output.setClip(clip);
            // The field is cleared after the clip is applied; the next save() reads the clip from
            // the canvas anyway.
            clip = null;
            target = this;
        }
        // The composite is derived again from the restored blend mode.
        target.output.setComposite(createComposite());
    }

    /**
     * Save the current state
     */
    public void save() {
        // The snapshot copies the current state and takes over the old link, so the chain grows by
        // one per call: after two saves it runs this → second snapshot → first snapshot → null.
        GraphicsState state = new GraphicsState(this);
        //Nested save, should save the state of the previous 'saved' state
        state.saved = this.saved;
        saved = state;
    }


    public void setGState(PdfName2 name) {
        this.gState = name;
        // A new blend mode updates the canvas composite at once.
        output.setComposite(createComposite());
    }

    /** Puts back the transform saved when the text object began (none: unchanged). */
    public void setGState(AffineTransform saved) {
        if (saved != null) {
            // A copy is installed, so later edits to the current transform leave the caller's
            // matrix unchanged.
            setTransform(new AffineTransform(saved));
        }
    }

    public void setTransform(AffineTransform matrix) {
        // Replaces the transform instead of concatenating it; the given matrix is kept by
        // reference and passed to the canvas.
        this.transform = matrix;
        output.concatenateTransform(matrix);
    }

    public void setResources(PdfResources resources) {
        this.resources = resources;
    }

    /** Sets the dictionary a Do operator selected (part 001 GlyphStyle.setDictionary). */
    public void setResources(com.bravavex.jpdf.objects.PdfOutlineEntry entry) {
        this.colorSpace = entry;
    }

    /**
     * Translates the current transformation matrix.
     */
    public void translate(double tx, double ty) {
        // Edits the current transform in place and hands the result to the canvas; snapshots are
        // unaffected because save() copied the transform.
        transform.translate(tx, ty);
        output.concatenateTransform(transform);
    }
}
