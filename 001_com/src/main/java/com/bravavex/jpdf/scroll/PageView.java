/*
 * Shows one page of a PDF document as a Swing component and renders it through an off-screen
 * image. The page is looked up by index from its document on each use and sized from its page
 * format times the zoom, plus the border insets. When no image is at hand, paintComponent submits
 * the view to its Renderer. createRenderingGraphics supplies a white-filled Graphics2D over a new
 * or reused image at the unrotated zoomed size, which getImage then returns. The image is held
 * behind a SoftReference unless retention is on, and zoom or rotation changes drop the soft copy
 * so the next paint renders again.
 */
package com.bravavex.jpdf.scroll;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.JPdfPageFormat;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.license.LicenseManager;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render.ConversionParams;
import com.bravavex.jpdf.render.Renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import javax.swing.border.Border;

/**
 * Displays a single page of a PDF document.<br>
 * The rendered page image is cached through a SoftReference, or held directly when image retention is enabled.<br>
 */
public class PageView extends com.bravavex.jpdf.gui.element.PageView implements PagedView, Printable {
  /**
   * When true, init clears the document and index so the view shows no page, and
   * createRenderingGraphics flips its quality and antialias hints.
   */
  public static boolean debugMode = false;

  /**
   * The garbage collector may clear this under memory pressure; getImage then returns null and the
   * next paint submits the view for rendering again.
   */
  private SoftReference cachedImage;

  // Adding the possibility to retain the image
  private BufferedImage image;
  /**
   * pageSize is the zoomed size plus insets and serves as the view size; rotatedSize is the size
   * at zoom 1 plus insets. Both have width and height swapped at 90 and 270 degrees.
   */
  private Dimension pageSize, rotatedSize;
  private PdfDocument2 document;
  private Renderer pageSetting;
  /**
   * A value of -1 means no page, and getPage3 then returns null.
   */
  private int pageIndex;
  private boolean imageRetained = false;
  /**
   * Degrees; the rotate methods keep it at 0, 90, 180 or 270.
   */
  private int rotation = 0;


  /**
   * Constructs a PageView.
   *
   * @param p       is the PdfPage to display.
   * @param setting The renderer used for this page.
   */
  public PageView(PdfPage p, Renderer setting) {
    pageSize = null;
    rotatedSize = null;
    init(p, setting, ShadowBorder.getInstance());
  }

  /**
   * Sets the page, the renderer, the sizes and the border of this view.
   */
  protected void init(PdfPage p, Renderer setting, Border b) {
    // Only the document and index are stored, so getPage3 fetches the page again each time it is
    // needed.
    if (p != null) {
      document = p.getDocument();
      try {
        pageIndex = p.getPageNumber();
      } catch (Exception e) {
        e.printStackTrace();
        pageIndex = -1;
      }
      if (debugMode) {
        document = null;
        pageIndex = -1;
      }
    } else {
      document = null;
      pageIndex = -1;
    }
    pageSetting = setting;
    // Sizes are computed before setBorder runs, so they use the insets in place at that moment; a
    // later setZoom or setPage recomputes them.
    updateSize(p);
    setBorder(b);
    setDoubleBuffered(false);
  }

  private void updateSize(PdfPage page) {
    PageFormat pf;
    // A null page, or one whose format cannot be read, falls back to LETTER.
    if (page == null) {
      pf = JPdfPageFormat.LETTER;
    } else {
      try {
        pf = page.getPageFormat();
      } catch (Exception e) {
        e.printStackTrace();
        pf = JPdfPageFormat.LETTER;
      }
    }
    double w, h;
    w = pf.getWidth();
    h = pf.getHeight();
    Insets insets = getInsets();
    int insetW = (int) w;
    int insetH = (int) h;
    insetW = insetW + (insets.left + insets.right);
    insetH = insetH + (insets.top + insets.bottom);

    // The Dimensions are mutated in place, so any caller holding the result of getViewSize or
    // getPageSize sees the new values.
    if (rotatedSize == null) {
      rotatedSize = new Dimension();
    }
    if (pageSize == null) {
      pageSize = new Dimension();
    }
    // Example: a 612x792 page, zoom 1.5, insets of 5 on each side and rotation 90 give rotatedSize
    // 802x622 and pageSize 1198x928. At rotation 0 they are 622x802 and 928x1198.
    if (rotation == 90 || rotation == 270) {
      rotatedSize.setSize((int) h + (insets.left + insets.right), (int) w + (insets.top + insets.bottom));
      int finalW = (int) (w * zoom);
      int finalH = (int) (h * zoom);
      finalW += insets.top + insets.bottom;
      finalH += insets.left + insets.right;
      pageSize.setSize(finalH, finalW);
    } else {
      rotatedSize.setSize(insetW, insetH);
      int finalW = (int) (w * zoom);
      int finalH = (int) (h * zoom);
      finalW += insets.left + insets.right;
      finalH += insets.top + insets.bottom;
      pageSize.setSize(finalW, finalH);
    }
  }

  /**
   * Paint this PageView on a java.awt.Graphics context.
   *
   * @param g The Graphics in which to draw the PageView.
   */
  public void paintComponent(Graphics g) {
    Insets insets = getInsets();
    // A missing page paints only the white background and returns before the license overlay.
    PdfPage page = getPage3();
    if (page == null) {
      paintBackground(g, insets);
      return;
    } else {
      BufferedImage image = getImage();
      if (image != null) {
        // While the renderer reports isAvailable, every paint of a finished image fires an
        // ErrorEvent on the page's document, built from labels.
        boolean curDocStable = pageSetting.isAvailable();
        if (curDocStable) {
          page.getDocument().fireEvent(new ErrorEvent(labels[3], labels[2]));
        }
        if (rotation == 0) {
          g.drawImage(image, insets.left, insets.top, null);
          super.paintComponent(g);
        } else {
          // Rotate around the origin, then shift the page back into the visible area
          Graphics2D g2d = (Graphics2D) g.create();
          // For 90 degrees, rotation maps (x, y) to (-y, x). With a view 928 wide and a top inset
          // of 5, the translated origin lands at device x 922, y 0.
          g2d.rotate(rotation * Math.PI / 180.0);
          Dimension size = getSize();
          if (rotation == 90) {
            g2d.translate(0.0, -size.getWidth() + insets.top + 1.0);
          }
          if (rotation == 180) {
            g2d.translate(-size.getWidth() + insets.top + 1.0, -size.getHeight() + insets.left + 1.0);
          }
          if (rotation == 270) {
            g2d.translate(-size.getHeight() + insets.top + 1.0, 0.0);
          }
          g2d.drawImage(image, insets.left, insets.top, null);
          // The superclass paints with the rotated copy, so its output follows the rotation;
          // disposing the copy leaves g untouched.
          super.paintComponent(g2d);
          g2d.dispose();
        }
      } else {
        // With no image yet, the view is submitted for rendering, and the host's page components
        // are handed to the renderer's removeComponents.
        if (!pageSetting.isAvailable()) {
          paintBackground(g, insets);
        }
        pageSetting.submit(this);
        PageViewport viewport = getHost();
        if (viewport != null) {
          Component[] componentList = viewport.getPageComponents();
          if (componentList != null) {
            pageSetting.removeComponents(componentList);
          }
        }
        super.paintComponent(g);
      }
    }
    if (LicenseManager.getInstance().isLicensed()) {
      paintDebugOverlay(g);
    }
  }

  /**
   * The grandparent is cast without a check, so a grandparent of another type throws
   * ClassCastException.
   */
  protected PageViewport getHost() {
    Container container = getParent();
    if (container == null) {
      return null;
    }
    container = container.getParent();
    if (container == null) {
      return null;
    }
    return (PageViewport) container;
  }

  /**
   * Draws red diagonals across the whole view size and labels[0] one font height below the top, so
   * the text is not clipped.
   */
  private void paintDebugOverlay(Graphics g) {
    Dimension dim = getViewSize();
    g.setColor(Color.red);
    g.drawLine(0, 0, (int) dim.getWidth(), (int) dim.getHeight());
    g.drawLine((int) dim.getWidth(), 0, 0, (int) dim.getHeight());
    FontMetrics fm = g.getFontMetrics();
    int fheight = fm.getHeight();
    g.drawString(labels[0], 10, fheight);
  }

  private void paintBackground(Graphics g, Insets insets) {
    g.setColor(Color.white);
    Dimension dim = getViewSize();
    // Example: a 928x1198 view with insets of 5 fills 918x1188 at (5, 5).
    g.fillRect(insets.left, insets.top, dim.width - (insets.left + insets.right), dim.height - (insets.top + insets.bottom));
  }

  private Graphics2D createGraphics(int width, int height) {
    BufferedImage image = getImage();
    // An image of the same size is reused and cleared to white instead of being allocated again.
    if (image != null && image.getWidth(null) == width && image.getHeight(null) == height) {
      Graphics2D gg = (Graphics2D) image.getGraphics();
      gg.setColor(Color.white);
      gg.fillRect(0, 0, width, height);
      return gg;
    }
    if (image != null) {
      image.flush();
      image = null;
    }

    image = GuiUtils.createScreenImage(width, height);
    // A retained image is held strongly; otherwise only the soft reference keeps it.
    if (isImageRetained()) {
      this.image = image;
      Graphics2D gg = (Graphics2D) image.getGraphics();
      gg.setColor(Color.white);
      gg.fillRect(0, 0, width, height);
      return gg;
    }
    cachedImage = new SoftReference(image);
    Graphics2D gg = (Graphics2D) image.getGraphics();
    gg.setColor(Color.white);
    gg.fillRect(0, 0, width, height);
    return gg;
  }

  /**
   * Rotates clockwise the pages.
   */
  public void rotateClockwise() {
    // Example: 270 + 90 wraps to 0; the counterclockwise step adds 270 so the result never goes
    // negative, so 0 becomes 270.
    setPage((rotation + 90) % 360);
  }

  /**
   * Rotates counter clockwise the pages.
   */
  public void rotateCounterClockwise() {
    setPage((rotation + 270) % 360);
  }

  /**
   * Sets the zoom factor for this view.
   *
   * @param zoom The new zoom factor of the view.
   */
  public void setZoom(float zoom) {
    // Exact float comparison; setting the same zoom costs nothing.
    if (this.zoom == zoom) {
      return;
    }
    this.zoom = zoom;
    updateSize(getPage3());
    // Only the soft copy is dropped; a retained image stays in place, and getImage keeps returning
    // it.
    cachedImage = null;
  }

  /**
   * Returns the rotation in degrees.
   */
  public int getPage() {
    return rotation;
  }

  /**
   * Rotates to the specified degrees.
   *
   * @param rotation The degrees of rotation.
   */
  public void setPage(int rotation) {
    if (this.rotation == rotation) {
      return;
    }
    this.rotation = rotation;
    updateSize(getPage3());
    cachedImage = null;
  }

  /**
   * Drops the cached and the retained image.
   */
  public void clearCache() {
    // The image is fetched before the references are cleared so that it can still be flushed.
    BufferedImage image = getImage();
    cachedImage = null;
    this.image = null;
    if (image == null) {
      return;
    }
    image.flush();
  }

  /**
   * Returns the retained image first, then the soft copy. The result is null when neither exists
   * or the soft copy was collected.
   */
  public BufferedImage getImage() {
    if (image != null) {
      return image;
    }
    Object ref = cachedImage;
    if (ref == null) {
      return null;
    }
    return (BufferedImage) cachedImage.get();
  }

  public PdfPage getPage3() {
    if (pageIndex < 0) {
      return null;
    }
    PdfPage p = null;
    try {
      // Failures while reading the page tree are printed and yield null, the same result as having
      // no page.
      p = document.getPageTree(true).getPage(pageIndex);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (PdfException e) {
      e.printStackTrace();
    }
    return p;
  }

  public Dimension getViewSize() {
    return pageSize;
  }

  public Dimension getPageSize() {
    return rotatedSize;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  void setPageIndex(int pageIdx) {
    pageIndex = pageIdx;
  }

  public Graphics2D createRenderingGraphics(ConversionParams cp) {
    Dimension size = getViewSize();
    Insets insets = getInsets();
    // Example: a 1198x928 view with insets of 5 gives 1188x918, which the swap turns into
    // 918x1188. The image is rendered unrotated, and paintComponent rotates it.
    int w = size.width - (insets.left + insets.right);
    int h = size.height - (insets.top + insets.bottom);
    if (h < 0) { h = 0; }
    if (w < 0) { w = 0; }
    if (rotation == 90 || rotation == 270) {
      int tmp = w;
      w = h;
      h = tmp;
    }

    Graphics2D g = createGraphics(w, h);
    g.setRenderingHints(PdfGraphics.DEFAULT_RENDERING_HINTS);

    // A stopped conversion favours speed, while debugMode counts the call in PdfConfig.activeCount
    // and switches back to quality.
    if (cp.isStopped()) {
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
      if (debugMode) {
        PdfConfig.activeCount++;
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      }
    } else {
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    if (cp.isEnabled()) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      if (debugMode) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      }
    } else {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    // These hints are set the same way in every case.
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    return g;
  }

  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
      throws PrinterException {
    // Printing always ends in a RuntimeException here; PrintablePageView overrides this method.
    throw new RuntimeException(labels[1]);
  }

  public Renderer getPageSetting() {
    return pageSetting;
  }

  public void setPageSetting(Renderer renderer) {
    pageSetting = renderer;
  }

  /**
   * Moves the image between the strong and the soft holder. Turning retention on after the soft
   * copy was collected leaves image null.
   */
  public void setImageRetained(boolean b) {
    imageRetained = b;
    if (b) {
      Object ref = cachedImage;
      if (ref == null) {
        return;
      }
      image = (BufferedImage) cachedImage.get();
      cachedImage = null;
    } else {
      if (image == null) {
        return;
      }
      cachedImage = new SoftReference(image);
      image = null;
    }
  }

  public boolean isImageRetained() {
    return imageRetained;
  }

  /**
   * Built once when the class loads; index 0 is used by the overlay, 1 by print, and 2 and 3 by
   * the ErrorEvent.
   */
  private static final String[] labels = new String[]{decode(""), decode(""), decode(""), decode("")};

  // Labels are stored XOR-encoded with a five character key
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Positions 0 and 4 of each group of five share the same key.
      switch (i % 5) {
        case 0:
          key = 19;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 33;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 19;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern returns the canonical String instance for the decoded text.
    return new String(chars).intern();
  }

}
