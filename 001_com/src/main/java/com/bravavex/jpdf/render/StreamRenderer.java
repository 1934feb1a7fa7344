/*
 * Draws one page. It parses the page content element by element, applying each to a shared
 * GlyphStyle. It then draws each widget annotation's normal appearance stream inside a saved and
 * restored state. Any failure is reported to the document as an ErrorEvent, not thrown. render()
 * clears state and context in its finally block, so an instance serves one render.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.operators.PdfElement;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class StreamRenderer {

    /**
     * Index 0 labels failures that end the render; index 1 labels single operator failures.
     */
    private static final String[] messages;

    static {
        // Stored XOR-encoded; decoded once at class load
        String[] strings = { "", "" };
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (j % 5 == 0 ? 61 : j % 5 == 1 ? 63 : j % 5 == 2 ? 39 : j % 5 == 3 ? 47 : 88));
            }
            strings[n] = new String(chars).intern();
        }
        messages = strings;
    }

    /**
     * Elapsed time is checked on elements 0, 200, 400 and so on of each stream.
     */
    private static final int CHECK_INTERVAL = 200;

    /**
     * Set by stop() and checked before each element; once set, later streams also return at once.
     */
    private boolean stopped;
    private PdfPage context;
    private GlyphStyle state;
    private long lastCheck;

    public StreamRenderer(PdfPage page, GlyphStyle state) {
        context = page;
        this.state = state;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * lastCheck starts the two-second repaint timer used in renderContent.
     */
    public void render() {
        lastCheck = System.currentTimeMillis();
        try {
            ContentParser parser = context.getResources();
            renderContent(parser);
            parser.close();
            renderAnnotations();
        } catch (Exception e) {
            // Exceptions other than OperatorException escape renderContent and end the whole
            // render here.
            context.getDocument().report(new ErrorEvent(messages[0], e.toString()));
        } finally {
            state = null;
            context = null;
        }
    }

    private void renderAnnotations() throws PdfException, IOException {
        final int mode = GlyphStyle.mode;
        PdfArray transform = context.getTransform();
        if (transform != null) {
            // With a non-zero mode the first entry is drawn without a bounds check
            for (int i = 0; (mode != 0 && i == 0) || i < transform.size(); i++) {
                // Each entry of the array from getTransform is resolved and cast to Widget.
                Widget widget = (Widget) transform.getResolvedItem(i, Constants.WIDGET);
                boolean reverse = state.options.isReverse();
                // With mode 0, print mode skips widgets that are not printable, and screen mode
                // skips hidden ones.
                if (mode == 0 ? (reverse ? !widget.isPrintable() : widget.isHidden()) : reverse) {
                    continue;
                }
                PrintablePage printablepage = widget.getNormalAppearanceStream();
                if (mode == 0) {
                    // Widgets without a normal appearance stream are skipped before save, so no
                    // restore is needed for them.
                    if (printablepage == null) {
                        continue;
                    }
                    state.save();
                    // Resets to the constructor defaults so the appearance stream does not inherit
                    // page line or colour settings; the restore below brings them back.
                    state.lineCap = 0;
                    state.lineWidth = 1.0F;
                    state.lineJoin = 0;
                    state.miterLimit = 10F;
                    state.dashArray = null;
                    state.dashPhase = 0.0F;
                    state.fillPaint = Color.black;
                    state.strokePaint = Color.black;
                    state.strokeColorSpace =
                        state.fillColorSpace = ColorSpaceFactory.getInstance().fromName(context.getDocument(), PdfNames.DeviceGray);
                }
                PdfRectangle pdfrectangle = widget.getContents();
                AffineTransform affinetransform = new AffineTransform();
                // The appearance matrix applies first, then the shift to the rectangle origin.
                // Example: with an identity matrix and a rectangle at (100, 200), the stream
                // origin lands at (100, 200).
                affinetransform.concatenate(AffineTransform.getTranslateInstance(pdfrectangle.getX(), pdfrectangle.getY()));
                affinetransform.concatenate(printablepage.getMatrix());
                // Replaces the transform outright rather than concatenating onto the page's.
                state.setTransform(affinetransform);
                ContentParser contentparser = printablepage.getResources();
                renderContent(contentparser);
                contentparser.close();
                state.restore();
            }
        }
    }

    /**
     * A null element ends the stream when mode is 0. On each checked element, if more than 2000 ms
     * have passed since lastCheck, the painter repaints and the timer resets. Otherwise continue
     * skips the reset, so the timer counts from the last repaint. Example: at element 400, 2.5 s
     * after the last repaint, a repaint happens.
     */
    private void renderContent(ContentParser parser) throws IOException, PdfException {
        final int mode = GlyphStyle.mode;
        int i = 0;
        while (!stopped) {
            PdfElement param = parser.nextObject();
            if (mode == 0 && param == null) {
                return;
            }
            try {
                param.process(state);
                if (i++ % CHECK_INTERVAL == 0) {
                    long l = System.currentTimeMillis();
                    if (mode == 0) {
                        if (l - lastCheck <= 2000L) {
                            continue;
                        }
                        state.painter.repaint();
                    }
                    lastCheck = System.currentTimeMillis();
                }
            } catch (OperatorException e) {
                // Reporting and carrying on means one bad operator does not abort the page.
                context.getDocument().report(new ErrorEvent(messages[1], e.toString()));
            }
        }
    }
}
