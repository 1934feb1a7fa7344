/*
 * Renders queued page views on a background thread. enqueue() pushes a view whose page loads and
 * starts the thread when needed; run() pops views until the queue drains, builds the
 * page-to-device transform from scale, rotation and page box, wraps the view's Graphics2D in a
 * Canvas and GraphicsState, and runs a PageRenderer. The running flag and worker field connect
 * startWorker, hasWork and stopWorker: hasWork clears running when no work is left, so the next
 * enqueue starts a new thread. cancel() empties the queue and stops the current thread.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.view.PageView;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * RenderWorker queues pages and renders them all in it's own
 * thread, without handing control over to the GUI.
 *
 */


public class RenderWorker implements Runnable, RenderListener {

    /**
     * Options placed on each page's document settings and given to every GraphicsState.
     */
    protected RenderOptions device;
    /**
     * Set by startWorker and cleared by hasWork or stopWorker.
     */
    protected boolean running = false;
    /**
     * Render queue
     */
    private RenderStack queue;
    /**
     * Renderer for the page in progress, kept so that stopWorker can cancel it.
     */
    private PageRenderer renderer;
    /**
     * Worker thread
     */
    private Thread worker = null;


    /* PUBLIC ACCESS --------------------------------------------------------------------------------------- */

    /**
     * Construct a new RenderWorker.
     *
     * @param device The device to render to.
     */
    public RenderWorker(RenderOptions device) {
        queue = new RenderStack();
        this.device = device;
    }

    /**
     * Add a new page to the queue of pages to be rendered.
     *
     * @param page The page view object to repaint.
     */
    public void enqueue(PageView page) {
        // With the flag off, a null view is ignored; a view whose page loads as null is never
        // queued.
        if (!GraphicsState.enabled && page == null) {
            return;
        }
        if (page.loadPage() != null) {
            queue.push(page);
            // Does nothing while a live worker is already running.
            startWorker();
        }
    }

    /**
     * Clear the queue of pages to be rendered.
     */
    public void clearQueue() {
        queue.clear();
    }

    /**
     * Remove all pages in the <code>components</code> array
     * from the queue of pages to be rendered.
     */
    public void removeComponents(Component[] components) {
        queue.removeComponents(components);
    }


    /* PRIVATE IMPLEMENTATION ----------------------------------------------------------------------- */

    protected Graphics2D createGraphics(PageView view) {
        // Protected, so a subclass can override it to supply other graphics.
        return view.prepareGraphics(device);
    }

    /**
     * Returns TRUE if the worker thread is running.
     *
     * @return TRUE if the worker thread is running.
     */
    private synchronized boolean isWorkerAlive() {
        // With the flag off, no thread yet counts as not alive.
        if (!GraphicsState.enabled && worker == null) {
            return false;
        }
        return worker.isAlive();
    }

    /**
     * Delegates to the render device.
     *
     * @return Boolean for the condition
     */
    public boolean isReady() {
        return device.isVerbose();
    }

    public void run() {
        boolean enabled = GraphicsState.enabled;
        while (hasWork(enabled)) {
            PageView view = (PageView) queue.pop();
            try {
                // prepare graphics ready for drawing onto ...
                PdfPage page = view.loadPage();
                // The device options go onto the document settings before rendering, so code that
                // reads them there sees this worker's options.
                page.getDocument().getSettings().renderOptions = device;

                float scale = view.getScale();
                AffineTransform at = AffineTransform.getScaleInstance(scale, scale);

                int angle = page.getRotation();
                PdfRectangle rect = page.getBox(PdfKeys.PAGE_BOX);
                // Maps PDF space, where y points up, to device space, where y points down. For 0
                // the y axis flips and shifts by the box height: with scale 1 and height 792, y=0
                // lands at device y=792 and y=792 at 0. Any other angle is reported, then falls
                // through to case 0 and is drawn unrotated.
                switch (angle) {
                    default:
                        page.getDocument().reportWarning(new PdfError(strings[0], strings[1] + angle + strings[2]));
                    case 0:
                        at.scale(1.0, -1.0);
                        at.translate(0.0, -rect.getHeight());
                        break;
                    case 90:
                        at.scale(-1.0, 1.0);
                        at.rotate(Math.toRadians(angle));
                        break;
                    case 180:
                        at.scale(-1.0, 1.0);
                        at.translate(-rect.getWidth(), 0.0);
                        break;
                    case 270:
                        at.rotate(Math.toRadians(angle));
                        at.translate(-rect.getWidth(), 0.0);
                        at.scale(1.0, -1.0);
                        at.translate(0.0, -rect.getHeight());
                        break;
                }

                // Added last, so it applies first to page points, making coordinates relative to
                // the box's lower-left corner before rotation and flip.
                at.translate(-rect.getX(), -rect.getY());
                Graphics2D g = createGraphics(view);
                g.transform(at);
                // Graphics2D takes the clip in user space, so the page box clips in page
                // coordinates.
                g.setClip(rect.getShape());
                Canvas ca = new Canvas(g, view);
                // The state starts from an identity transform because the page transform is
                // already on the Graphics2D.
                GraphicsState state = new GraphicsState(page, ca, new AffineTransform(), device);
                renderer = new PageRenderer(page, state);
                renderer.render();
                // A final repaint shows the finished page, then the canvas is disposed.
                ca.repaintComponent();
                ca.dispose();

            } catch (JpdfException ignore) {
                // A load or I/O failure on one page is reported to its document, and the loop
                // moves on to the next view.
                view.loadPage().getDocument().reportWarning(new PdfError(strings[0], ignore.toString()));
            } catch (IOException e) {
                view.loadPage().getDocument().reportWarning(new PdfError(strings[0], e.toString()));
            }
        }
    }

    /**
     * Returns TRUE while there is a page to render, and marks the worker
     * as no longer running when there is none.
     */
    private synchronized boolean hasWork(boolean enabled) {
        // Checks and clears running in one locked step, so a startWorker call after enqueue either
        // finds a running worker that will still pop the new page or starts a fresh thread.
        if (running && !enabled && !queue.isEmpty()) {
            return true;
        }
        running = false;
        return false;
    }

    /**
     * Start the worker thread.
     */
    protected synchronized void startWorker() {
        // With the flag off, a new Thread is created only when no live worker is running, since a
        // finished Thread cannot be started again.
        if (!GraphicsState.enabled) {
            if (isWorkerAlive() && running) {
                return;
            }
            running = true;
            worker = new Thread(this, strings[3]);
        }
        worker.start();
    }

    /**
     * Cancel the rendering process and reset the queue.
     */
    public void cancel() {
        queue.clear();
        stopWorker();
    }

    /**
     * Stop the worker thread.
     */
    private void stopWorker() {
        // With the flag off: returns at once when no thread is alive; otherwise it clears running
        // and cancels the current PageRenderer so that its operator loop ends, then calls
        // Thread.stop and sleeps 500 ms at a time until the thread dies.
        boolean enabled = GraphicsState.enabled;
        if (!enabled) {
            if (!isWorkerAlive()) {
                return;
            }
            running = false;
            if (renderer != null) {
                renderer.cancel();
            }
        }

        while (worker.isAlive()) {
            worker.stop();
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
                // keep waiting for the thread to die
            }
        }
        // Clearing the thread and renderer lets the next enqueue start afresh.
        worker = null;
        if (enabled) {
            worker.stop();
        }
        renderer = null;
    }

    /**
     * Fixed texts: 0 is the warning title, 1 and 2 surround an unexpected rotation angle, and 3
     * names the worker thread.
     */
    private static final String[] strings;

    static {
        String[] s = new String[4];
        char[] src = "".toCharArray();
        char[] dest = src;
        int i = 0;
        while (i < (src = src).length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 40;
            }
            dest[i] = (char) (src[i] ^ key);
            i++;
        }
        s[0] = (new String(dest)).intern();
        src = "".toCharArray();
        dest = src;
        i = 0;
        while (i < (src = src).length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 40;
            }
            dest[i] = (char) (src[i] ^ key);
            i++;
        }
        s[1] = (new String(dest)).intern();
        src = "".toCharArray();
        dest = src;
        i = 0;
        while (i < (src = src).length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 40;
            }
            dest[i] = (char) (src[i] ^ key);
            i++;
        }
        s[2] = (new String(dest)).intern();
        src = "".toCharArray();
        dest = src;
        i = 0;
        while (i < (src = src).length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 40;
            }
            dest[i] = (char) (src[i] ^ key);
            i++;
        }
        s[3] = (new String(dest)).intern();
        strings = s;
    }
}
