package com.bravavex.jpdf.render;

import com.bravavex.jpdf.view.PageView;

import java.awt.Graphics2D;

/**
 * Renders a PDF to a single <code>Graphics2D</code>
 */
public final class GraphicsRenderer extends RenderWorker {

  private Graphics2D graphics;

  /**
   * @param options the rendering options
   */
  public GraphicsRenderer(final RenderOptions options) {
    super(options);
  }

  /**
   * @param options the rendering options
   * @param graphics the graphics to write to
   */
  public GraphicsRenderer(final RenderOptions options, Graphics2D graphics) {
    super(options);

    this.graphics = graphics;
  }

  public void enqueue(final PageView view) {
    super.enqueue(view);
  }

  /** @return the graphics given to this renderer, whatever the page */
  protected Graphics2D createGraphics(final PageView view) {
    return graphics;
  }

  /**
   * Allows changing the <code>Graphics2D</code> midstream
   *
   * @param graphics the graphics to write to
   */
  public void setGraphics(Graphics2D graphics) {
    this.graphics = graphics;
  }

  /** Runs the worker on the calling thread. */
  protected void startWorker() {
    running = true;
    run();
  }
}
