/*
 * Renders queued page views one at a time. submit moves a view to the head of an MruQueue and
 * starts a worker. run then takes views from the head, builds a transform from the view scale,
 * page rotation and page box, and drives a StreamRenderer into that view's graphics. The running
 * flag is read and written only in the synchronized methods, so a new submit does not start a
 * second thread while one is still draining the queue. Errors on a page are sent to its document
 * as ErrorEvents, and the loop moves on to the next page.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.scroll.PageView;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Renders the data contained in a page
 */

public class PageRenderWorker implements Runnable, Renderer {
    /**
     * Thread used to render using the renderer
     */
    private Thread thread = null;

    /**
     * Indicates whether the background thread is running
     */
    protected boolean running = false;

    /**
     * Renders the content of the current page
     */
    private StreamRenderer processor;

    /**
     * The conversion parameters used while rendering
     */
    protected ConversionParams context;

    /**
     * A queue containing the list of pages to be rendered
     */
    private MruQueue queue;

    /**
     * Constructs the page renderer
     */
    public PageRenderWorker(ConversionParams context) {
        queue = new MruQueue();
        this.context = context;
    }

    /**
     * Submits a page for rendering
     *
     * @param pageView the page view to be rendered
     */
    public void submit(PageView pageView) {
        // A view is queued only when it has a page. When GlyphStyle.flag is zero, resubmitting a
        // view that is already queued moves it to the head rather than adding it twice.
        if (((pageView != null) || (GlyphStyle.flag != 0)) && (pageView.getPage3() != null)) {
            queue.moveToFront(pageView);
            // Called on every submit. It returns early while a live worker is still running.
            // DirectPageRenderer replaces it so the queue is drained on the caller's thread.
            startThread();
        }
    }

    /**
     * Starts the background thread
     */
    protected synchronized void startThread() {
        if (GlyphStyle.flag == 0) {
            // Both checks are needed. A live thread with running false has already been refused by
            // hasWork and is about to exit, so a fresh thread must be started for the page just
            // queued.
            if (isThreadAlive() && running) {
                return;
            }
            running = true;
            // The thread is named with strings[3].
            thread = new Thread(this, strings[3]);
        }
        thread.start();
    }

    public boolean isAvailable() {
        return context.isAvailable();
    }

    /**
     * Determines the state of the background thread
     *
     * @return true if the thread is alive and false otherwise
     */
    private synchronized boolean isThreadAlive() {
        // The null check covers the time before the first submit and after forceStop clears the
        // field.
        return (GlyphStyle.flag != 0) ? thread.isAlive() : (thread != null) && (thread.isAlive());
    }

    /**
     * Determines whether the worker should render another page, marking the
     * renderer as no longer running when it should not
     */
    private synchronized boolean hasWork(int flag) {
        // Clearing running inside the same lock that startThread holds means a submit made after
        // this method returns false starts a new thread. The flag argument is read once by run,
        // and the loop goes on only while it is zero.
        if (running && (flag == 0) && (!queue.isEmpty())) {
            return true;
        }
        running = false;
        return false;
    }

    /**
     * Stops the renderer
     */
    public void stop() {
        // The queue is cleared first, so a worker that reaches hasWork again finds nothing left to
        // render.
        queue.clear();
        forceStop();
    }

    /**
     * Forcefully stops the renderer
     */
    private void forceStop() {
        int flag = GlyphStyle.flag;
        if (flag == 0) {
            if (!isThreadAlive()) {
                return;
            }
            // Clearing running ends the loop at its next check, and stopping the StreamRenderer
            // cuts short the page being drawn.
            running = false;
            if (processor != null) {
                processor.stop();
            }
        }
        // Repeats stop with a 500 ms pause until the thread is dead.
        while (thread.isAlive()) {
            thread.stop();
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException inte) {
            }
        }
        // Clearing thread makes isThreadAlive report false, so the next startThread creates a new
        // thread.
        thread = null;
        if (flag == 0) {
            processor = null;
            return;
        }
        thread.stop();
    }

    /**
     * Renders the submitted pages until the queue is empty or the renderer
     * is stopped.
     */
    public void run() {
        int flag = GlyphStyle.flag;
        while (hasWork(flag)) {
            // Takes the most recently submitted view first, because submit moves views to the
            // head.
            PageView pageView = (PageView) queue.removeHead();

            try {
                PdfPage page = pageView.getPage3();

                // The document options carry this worker's conversion params while its pages
                // render.
                page.getDocument().getOptions().params = context;
                float scale = pageView.getScale();
                AffineTransform at =
                        AffineTransform.getScaleInstance(scale, scale);
                int angle = page.getRotation();
                PdfRectangle bbox = page.getBox(PdfNames.PAGE_BOX);

                switch (angle) {
                    // Upright page: with scale s and box height h, a point (x, y) maps to (s·x,
                    // s·(h−y)). For example, with s=2 and h=792, y=0 lands at 1584, the bottom,
                    // and y=792 lands at 0.
                    case 0:
                        at.scale(1, -1);
                        at.translate(0, -bbox.getHeight());
                        break;

                    // The mirror plus the rotation swaps the axes: (x, y) maps to (s·y, s·x), so
                    // no translation is needed to keep points on screen.
                    case 90:
                        at.scale(-1, 1);
                        at.rotate(Math.toRadians(angle));
                        break;

                    // Applied right to left, this gives (x, y) to (s·(h−y), s·(w−x)). For example,
                    // the origin corner lands at (s·h, s·w).
                    case 270:
                        at.rotate(Math.toRadians(angle));
                        at.translate(-bbox.getWidth(), 0);
                        at.scale(1, -1);
                        at.translate(0, -bbox.getHeight());
                        break;

                    // The upright mapping turned half a circle: (x, y) maps to (s·(w−x), s·y), so
                    // y=0 is drawn at the top.
                    case 180:
                        at.scale(-1, 1);
                        at.translate(-bbox.getWidth(), 0);
                        break;

                    default:
                        // The error message contains the unsupported angle, placed between
                        // strings[2] and strings[1].
                        page.getDocument().fireEvent(new ErrorEvent(strings[0], (new StringBuffer()).append(strings[2]).append(angle).append(strings[1]).toString()));
                        // unsupported rotations are drawn unrotated
                        at.scale(1, -1);
                        at.translate(0, -bbox.getHeight());
                        break;
                }

                // This translation is appended last, so it acts first on each point. It moves the
                // box's lower-left corner to the origin; for example, a box starting at x=36 draws
                // x=36 at 0.
                at.translate(-bbox.getX(), -bbox.getY());
                Graphics2D graphics = createGraphics(pageView);
                // The page mapping is combined with the transform the graphics already has, rather
                // than replacing it.
                graphics.transform(at);
                // The clip is set after the transform, so the box shape is given in page units and
                // clips away content outside the page box.
                graphics.setClip(bbox.toShape());
                // The wrapper is built after the page transform is applied, so its base transform
                // already includes the page mapping.
                GraphicsWrapper wrapper = new GraphicsWrapper(graphics,
                        pageView);
                GlyphStyle pws =
                        new GlyphStyle(page, wrapper, new AffineTransform(),
                                context);
                // Held in a field so forceStop can stop it while a page is being drawn.
                processor = new StreamRenderer(new com.bravavex.jpdf.drawing.PageSurface(page), pws);
                processor.render();
                // The repaint is queued before dispose.
                wrapper.repaint();
                wrapper.dispose();
            }
            catch (PdfException ex) {
                // PdfException and IOException are reported to the page's document, tagged with
                // strings[0]. The loop then goes on to the next queued view.
                pageView.getPage3().getDocument().fireEvent(new ErrorEvent(strings[0],
                        ex.toString()));
            }
            catch (IOException ex) {
                pageView.getPage3().getDocument().fireEvent(new ErrorEvent(strings[0],
                        ex.toString()));
            }
        }
    }

    /**
     * Creates a graphics context for the given page view. Subclasses can override
     * this method to create an alternative graphics context
     *
     * @param pageView The page view whose graphics context is to be retrieved
     * @return a graphics context
     */
    protected Graphics2D createGraphics(PageView pageView) {
        // The page view supplies a graphics for the given conversion params. DirectPageRenderer
        // overrides this to use its own fixed graphics.
        return pageView.createRenderingGraphics(context);
    }

    /**
     * Removes the given components from the render queue
     */
    public void removeComponents(Component[] components) {
        // Components are removed by equality, walking the array from last to first. Components
        // that are not queued are ignored.
        int flag = GlyphStyle.flag;
        int i = components.length;
        if (flag != 0) {
            queue.remove(components[i]);
        }
        while (--i >= 0) {
            queue.remove(components[i]);
        }
    }

    /**
     * Removes all items from the render queue
     */
    public void clear() {
        // The thread is not stopped here. The worker finishes its current page, then hasWork finds
        // the queue empty and ends the loop.
        queue.clear();
    }

    /**
     * Filled once at class load. strings[0] tags error events, strings[2] and strings[1] surround
     * the angle in the rotation message, and strings[3] names the worker thread.
     */
    private static final String strings[];

    static {
        String as[] = new String[4];
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0: // '\0'
                    c ^= 88;
                    break;

                case 1: // '\001'
                    c ^= 118;
                    break;

                case 2: // '\002'
                    c ^= 26;
                    break;

                case 3: // '\003'
                    c ^= 105;
                    break;

                default:
                    c ^= 44;
                    break;
            }
            ac[i] = c;
        }

        as[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            char c1 = ac[j];
            switch (j % 5) {
                case 0: // '\0'
                    c1 ^= 88;
                    break;

                case 1: // '\001'
                    c1 ^= 118;
                    break;

                case 2: // '\002'
                    c1 ^= 26;
                    break;

                case 3: // '\003'
                    c1 ^= 105;
                    break;

                default:
                    c1 ^= 44;
                    break;
            }
            ac[j] = c1;
        }

        as[1] = (new String(ac)).intern();
        ac = "".toCharArray();
        for (int k = 0; k < ac.length; k++) {
            char c2 = ac[k];
            switch (k % 5) {
                case 0: // '\0'
                    c2 ^= 88;
                    break;

                case 1: // '\001'
                    c2 ^= 118;
                    break;

                case 2: // '\002'
                    c2 ^= 26;
                    break;

                case 3: // '\003'
                    c2 ^= 105;
                    break;

                default:
                    c2 ^= 44;
                    break;
            }
            ac[k] = c2;
        }

        as[2] = (new String(ac)).intern();
        ac = "".toCharArray();
        for (int l = 0; l < ac.length; l++) {
            char c3 = ac[l];
            switch (l % 5) {
                case 0: // '\0'
                    c3 ^= 88;
                    break;

                case 1: // '\001'
                    c3 ^= 118;
                    break;

                case 2: // '\002'
                    c3 ^= 26;
                    break;

                case 3: // '\003'
                    c3 ^= 105;
                    break;

                default:
                    c3 ^= 44;
                    break;
            }
            ac[l] = c3;
        }

        as[3] = (new String(ac)).intern();
        strings = as;
    }
}
