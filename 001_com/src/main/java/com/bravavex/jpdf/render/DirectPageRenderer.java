package com.bravavex.jpdf.render;

import com.bravavex.jpdf.scroll.PageView;

import java.awt.Graphics2D;

/**
 * The direct page renderer renders a page immediately to a standard graphics context
 */
public final class DirectPageRenderer extends PageRenderWorker {

    /**
     * The graphics context
     */
    private Graphics2D graphics;

    /**
     * Constructs the renderer
     */
    public DirectPageRenderer(ConversionParams params) {
        super(params);
    }

    /**
     * Constructs the direct page renderer with the provided graphics
     *
     * @param graphics the provided graphics context
     */
    public DirectPageRenderer(ConversionParams params,
            Graphics2D graphics) {
        super(params);
        this.graphics = graphics;
    }

    /**
     * Creates a graphics context for the given page view. Subclasses can override
     * this method to create an alternative graphics context
     *
     * @param pageView The page view whose graphics context is to be retrieved
     * @return a graphics context
     */
    protected Graphics2D createGraphics(PageView pageView) {
        return graphics;
    }

    /**
     * Sets the graphics context
     *
     * @param graphics the provided graphics context
     */
    public void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }

    /**
     * Submits a page for rendering
     *
     * @param pageView the page view to be rendered
     */
    public void submit(PageView pageView) {
        super.submit(pageView);
    }

    /**
     * Renders the queued pages inside the current thread
     */
    protected void startThread() {
        running = true;
        run();
    }
}
