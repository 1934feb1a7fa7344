/*
 * Interprets one content stream against a GraphicsState: either a page's contents followed by its
 * annotation appearances, or a single form stream with no annotations. render() opens a
 * ContentParser, passes each operator to operator.parse(state), and reports failures as warnings
 * to the owning document instead of throwing. The state and page source are released when render()
 * returns, so each instance renders once. cancel() sets a flag that the operator loop checks
 * before each read.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.parse.ParseConstants;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Page rendering class
 *
 */
public final class PageRenderer {

    /**
     * Number of operators between repaint checks
     */
    private static final int CHECK_INTERVAL = 200;
    /**
     * Time of the last repaint check; set when rendering starts and again after each check.
     */
    private long startTime;
    private PaintSource document;
    private boolean cancelled;
    private GraphicsState state;

    /**
     * Page mode: the contents come from source.getShading() and the annotations from
     * source.getParams().
     */
    public PageRenderer(PaintSource source, GraphicsState state) {
        this.document = source;
        this.state = state;
    }

    /** Renders the content of a form XObject (without annotations) into the given state. */
    public PageRenderer(PdfStream3 form, GraphicsState state) {
        // Form mode: render() parses this stream only, and warnings go to the form's document.
        this.form = form;
        this.state = state;
    }

    private PdfStream3 form;

    /**
     * Render page
     */
    public void render() {
        startTime = System.currentTimeMillis();
        try {
            // A non-null form takes precedence over the page source.
            ContentParser stream = form != null ? new ContentParser(form) : document.getShading();
            renderContents(stream);
            stream.close();
            // Annotations are drawn after the page content so that they paint on top; forms skip
            // them.
            if (form == null)
                renderAnnotations();
        } catch (Exception e) {
            // Any exception that reaches this point ends rendering with a single warning, whereas
            // a RenderException from one operator is reported inside renderContents and does not
            // stop the loop.
            getErrorLog().reportWarning(new PdfError(strings[1], e.toString()));
        } finally {
            // Releasing these references ends this renderer's use; a new instance is needed for
            // the next page.
            state = null;
            document = null;
        }
    }

    /**
     * Document that receives warnings: the form's document in form mode, otherwise the page
     * source's.
     */
    private PdfDocument getErrorLog() {
        return form != null ? form.getDocument() : document.getDocument();
    }

    private void renderAnnotations() throws JpdfException, IOException {
        boolean enabled = GraphicsState.enabled;
        PdfArray annotations = document.getParams();
        if (annotations == null) {
            return;
        }
        for (int i = 0; (enabled && i == 0) || i < annotations.size(); i++) {
            Annotation annotation = (Annotation) annotations.get(i, ParseConstants.DEFAULT);
            // With the flag off, verbose options draw only printable annotations; otherwise hidden
            // or no-view annotations are skipped.
            boolean verbose = state.owner.isVerbose();
            if (enabled) {
                if (verbose) {
                    continue;
                }
            } else if (verbose) {
                if (!annotation.isPrintable()) {
                    continue;
                }
            } else if (annotation.isHiddenOrNoView()) {
                continue;
            }

            // Get the annotation's normal appearance
            PdfStream3 appearance = annotation.getNormalAppearance();
            // Each drawn annotation runs between save() and restore(), starting from default line
            // and colour settings, so page state neither leaks in nor out.
            if (!enabled) {
                if (appearance == null) {
                    continue;
                }
                // Save the graphics state
                state.save();
                // Always draw annotations with default graphics state
                state.endCap = 0;
                state.lineWidth = 1.0f;
                state.lineJoin = 0;
                state.miterLimit = 10.0f;
                state.dashPattern = null;
                state.dashPhase = 0.0f;
                state.strokeColor = Color.black;
                state.fillColor = Color.black;
                state.fillPattern = state.strokePattern =
                        ColorSpaceFactory.getInstance().getColorMapping(getErrorLog(), PdfKeys.DEFAULT_COLOR_SPACE);
            }
            // Get the annotation's size and position on the page
            PdfRectangle rec = annotation.getStructParent();
            // Get the appearance bounding box
            PdfRectangle bbox = appearance.getBBox();
            // Fits the appearance box into the annotation rectangle with one uniform scale: a
            // 200×100 rectangle over a 100×100 box gives sx 2 and sy 1, so scale is 1 and no scale
            // step is added.
            float sx = rec.getWidth() / bbox.getWidth();
            float sy = rec.getHeight() / bbox.getHeight();
            // Use the smallest scale to prevent drawing outside the annotation
            float scale = Math.min(sx, sy);
            // Set the device to paint the annotation
            AffineTransform transform = AffineTransform.getTranslateInstance(rec.getX(), rec.getY());
            if (scale != 1.0f) {
                transform.concatenate(AffineTransform.getScaleInstance(scale, scale));
            }
            AffineTransform matrix = appearance.getMatrix();
            if (!enabled) {
                // The test compares by reference with the shared identity constant; any other
                // matrix, even one equal in value, is concatenated, which gives the same result.
                if (matrix != PdfKeys.IDENTITY_MATRIX) {
                    transform.concatenate(matrix);
                }
                // setTransform replaces the state transform with this annotation-local matrix
                // rather than adding to it.
                state.setTransform(transform);
            }
            // Render the appearance stream
            ContentParser stream = new ContentParser(appearance);
            // The appearance runs through the same operator loop and state as the page content.
            renderContents(stream);
            stream.close();
            // Restore the graphics state
            state.restore();
        }
    }

    /**
     * Reads operators until the parser returns null or cancel() is called, applying each one to
     * the shared state. Every 200th operator (ops 0, 200, 400…) checks the clock; with the flag
     * off, once more than 2000 ms have passed since startTime the canvas repaints and the timer
     * resets, so a long page shows progress about every two seconds.
     */
    private void renderContents(ContentParser stream) throws IOException, JpdfException {
        boolean enabled = GraphicsState.enabled;
        int ops = 0;
        while (!cancelled) {
            Operator operator = stream.readObject();
            if (!enabled && operator == null) {
                break;
            }
            try {
                operator.parse(state);
                if ((ops++ % CHECK_INTERVAL) == 0) {
                    long time = System.currentTimeMillis();
                    if (!enabled) {
                        if ((time - startTime) <= 2000) {
                            continue;
                        }
                        state.output.repaintComponent();
                    }
                    startTime = System.currentTimeMillis();
                }
            } catch (RenderException e) {
                // A failing operator is reported, and the loop moves on to the next one.
                getErrorLog().reportWarning(new PdfError(strings[0], e.toString()));
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Warning titles: index 0 for single-operator failures, index 1 for failures that end
     * render().
     */
    private static final String[] strings;

    static {
        // Each character is XOR-ed with a key picked by its position mod 5, and the result is
        // interned.
        String[] str = new String[2];
        char[] src = "".toCharArray();
        char[] dest = src;
        int i = 0;
        while (i < (src = src).length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 82;
            }
            dest[i] = (char) (src[i] ^ key);
            i++;
        }
        str[0] = (new String(dest)).intern();
        src = "".toCharArray();
        dest = src;
        i = 0;
        while (i < (src = src).length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 82;
            }
            dest[i] = (char) (src[i] ^ key);
            i++;
        }
        str[1] = (new String(dest)).intern();
        strings = str;
    }
}
