/*
 * Wraps one Graphics2D for path and image painting, forwarding drawing, clipping, paint, stroke
 * and composite calls to it and skipping null shapes and areas. The transform in effect at
 * construction is kept as a base, and concatenateTransform always rebuilds from it.
 * repaintComponent schedules a repaint of the attached Swing component on the event thread through
 * RepaintTask.
 */
package com.bravavex.jpdf.render;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** Custom graphics wrapper. */
public final class Canvas {

  private Graphics2D graphics;
  /**
   * Captured once in the constructor; concatenateTransform starts from this rather than from the
   * current transform, so successive calls replace each other instead of accumulating.
   */
  private AffineTransform baseTransform;
  /**
   * Package-private so RepaintTask can reach the component to repaint; may be null, in which case
   * repaintComponent does nothing.
   */
  JComponent component;
  private static final String[] strings = {decode(""), decode("")};

  /**
   * @param graphics the <code>Graphics2D</code>
   * @param component the component to be painted
   */
  public Canvas(final Graphics2D graphics, final JComponent component) {
    this.baseTransform = graphics.getTransform();
    this.graphics = graphics;
    this.component = component;
  }

  /** @see Graphics2D#clip(Shape) */
  public void clip(final Area area) {
    if (area != null) {
      graphics.clip(area);
    }
  }

  /** @see Graphics2D#dispose() */
  public void dispose() {
    // Every other method uses this same Graphics2D, so none of them should be called after it is
    // disposed.
    graphics.dispose();
  }

  /** @see Graphics2D#draw(Shape) */
  public void draw(final Shape shape) {
    if (shape != null) {
      graphics.draw(shape);
    }
  }

  // Short names the path operators use: a paint selects, a shape strokes, an area clips,
  // an image draws.

  public void add(final Paint paint) {
    setPaint(paint);
  }

  public void add(final Shape shape) {
    draw(shape);
  }

  public void add(final Area area) {
    clip(area);
  }

  public void add(final Image image) {
    drawImage(image);
  }

  /** @see Graphics2D#drawImage(Image, int, int, int, int, ImageObserver) */
  public void drawImage(final Image image) {
    // Draws the image scaled into the unit square at the origin, so its size and position come
    // entirely from the current transform; no image observer is passed.
    graphics.drawImage(image, 0, 0, 1, 1, null);
  }

  /** @see Graphics2D#fill(Shape) */
  public void fill(final Shape shape) {
    if (shape != null) {
      graphics.fill(shape);
    }
  }

  /** @see Graphics2D#getClip() */
  public Shape getClip() {
    return graphics.getClip();
  }

  public FontRenderContext getFontRenderContext() {
    return graphics.getFontRenderContext();
  }

  /** @see Graphics2D#getStroke() */
  public Stroke getStroke() {
    return graphics.getStroke();
  }

  /** @see Graphics2D#getTransform() */
  public AffineTransform getTransform() {
    return graphics.getTransform();
  }

  public void repaintComponent() {
    if (component != null) {
      // invokeLater returns at once, and the repaint runs later on the Swing event thread.
      SwingUtilities.invokeLater(new RepaintTask(this));
    }
  }

  /** @see Graphics2D#setClip(Shape) */
  public void setClip(final Shape clip) {
    graphics.setClip(clip);
  }

  /** @see Graphics2D#setComposite(Composite) */
  public void setComposite(final Composite composite) {
    // Translate null composite to AlphaComposite.SrcOver
    if (composite == null) {
      graphics.setComposite(AlphaComposite.SrcOver);
      if (!GraphicsState.enabled) return;
    }
    graphics.setComposite(composite);
  }

  /** @see Graphics2D#setPaint(Paint) */
  public void setPaint(final Paint paint) {
    graphics.setPaint(paint);
  }

  public Paint getPaint() {
    return graphics.getPaint();
  }

  /** @see Graphics2D#setStroke(Stroke) */
  public void setStroke(final Stroke stroke) {
    graphics.setStroke(stroke);
  }

  /** @see Graphics2D#setTransform(AffineTransform) */
  public void concatenateTransform(AffineTransform transform) {
    // Example: with a base of scale 2, calling with translate(10,0) and then translate(5,0) leaves
    // x mapped to 2x + 10, not to the accumulated 2x + 30.
    AffineTransform at = new AffineTransform(baseTransform);
    at.concatenate(transform);
    graphics.setTransform(at);
  }

  /** @see java.lang.Object#toString() */
  public String toString() {
    final StringBuffer buf = new StringBuffer();

    buf.append(strings[1]);
    // getClipBounds returns null when no clip is set, which the buffer appends as the text null.
    buf.append(graphics.getClipBounds()).append(strings[0]);
    buf.append(graphics.getTransform());

    return buf.toString();
  }

  /**
   * Same position-keyed XOR as the other decode helpers, with its own five keys; the result is
   * interned.
   */
  private static String decode(final String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      switch (n % 5) {
        case 0:
          chars[n] = (char) (chars[n] ^ 23);
          break;
        case 1:
          chars[n] = (char) (chars[n] ^ 45);
          break;
        case 2:
          chars[n] = (char) (chars[n] ^ 11);
          break;
        case 3:
          chars[n] = (char) (chars[n] ^ 16);
          break;
        default:
          chars[n] = (char) (chars[n] ^ 91);
      }
    }
    return new String(chars).intern();
  }
}
