/*
 * Shows a PDF document as a scrollable column or grid of page components and reacts to named
 * property-change events from its own scroll pane, its page components and other listeners.
 * propertyChange is the hub: it matches the event name against the strings table by identity and
 * routes it to private helpers for zoom, fit mode, rotation, page layout, navigation history,
 * printing, selection and page insert, delete and move. Those helpers share currentPage, the two
 * history stacks, the loaded document and pagePanel. pagePanel's children are one page component
 * per document page, kept in page order and renumbered after every structural change. Most changes
 * end with revalidateView, repaintPages and scrollToPage, and several fire their own property
 * events so other parts of the viewer can follow the new state.
 */
package com.bravavex.jpdf.view;

import com.bravavex.io.IntStack;
import com.bravavex.io.Logger;
import com.bravavex.io.Pair;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.navigation.LinkDestination;
import com.bravavex.jpdf.objects.security.DocumentPermissions;
import com.bravavex.jpdf.render.RenderListener;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.render.RenderWorker;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.components.ComponentSink;
import com.bravavex.jpdf.ui.components.ViewState;
import com.bravavex.jpdf.ui.viewer.ViewBase;
import com.bravavex.jpdf.ui.viewer.ViewerBase;
import com.bravavex.jpdf.dialogs.PageNumberDialog;
import com.bravavex.jpdf.ui.viewer.events.ValueSink;
import com.bravavex.jpdf.viewer.ViewerListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;

/**
 * Implements PropertyChangeListener so that the scroll pane and every page component it creates
 * can report to it; it registers itself on each of those in initView and createPageComponent.
 */
public class PageView2 extends ViewBase implements PropertyChangeListener, PageListener {
    /**
     * Zoom level that updateRenderers passes to setZoomLevel when the new renderer class equals
     * rendererClass; also the starting value of the zoom field.
     */
    public static int defaultMode = 0;
    private int currentPage = 0;
    /**
     * Pages visited, most recent on top; a page is pushed only when it differs from the current
     * top, and goBack needs at least two entries.
     */
    private IntStack backHistory;
    /**
     * Pages left by goBack and consumed by goForward; cleared by reset, by loadDocument and by a
     * page-change event that arrives without a document.
     */
    private IntStack forwardHistory;
    /**
     * Copies of the last reported selection, stored in reverse of the order received; null until
     * the first selection event.
     */
    private ArrayList selectedPages;
    /**
     * Holds the page components; its layout decides pages per view, and its scale, rotation, grid
     * and fit mode are the view state that the report helpers read back.
     */
    private PageContainer pagePanel;
    PdfDocument document;
    /**
     * Scroll pane around pagePanel; scrollToPage casts its viewport to ListenerForwarder.
     */
    private PointHandler scrollPane;
    private MouseHandler mouseHandler;
    private KeyAdapter keyListener;
    /**
     * Shared by every page component; cleared before any change that makes queued renderings
     * stale.
     */
    private RenderListener renderWorker;
    /**
     * Zoom level that updateRenderers chooses for any renderer class other than rendererClass.
     */
    public static int altMode = 1;
    /**
     * Set only through setZoomLevel; separate from the scale held by pagePanel, which applyZoom
     * changes.
     */
    private int zoom = defaultMode;
    /**
     * Shown when an action needs a document and none is loaded; set in the static block.
     */
    private static final String errorMessage;
    /**
     * Renderer class loaded by name on first need and then reused by updateRenderers and
     * repaintComponents.
     */
    static Class rendererClass;

    /**
     * Builds the component tree first; the history stacks are created afterwards and are not
     * touched during initView.
     */
    public PageView2(DropTargetListener dtl, RenderOptions renderPrefs) {
        initView(dtl, renderPrefs);

        backHistory = new IntStack();
        forwardHistory = new IntStack();
    }

    public boolean hasDocument() {
        return document != null;
    }

    /**
     * Every page component shares the single render worker and mouse handler and sends its
     * property events to this view, which is how page-level events reach propertyChange.
     * renderWorker and mouseHandler must exist before the first call, and initView creates them
     * first.
     */
    private PageView createPageComponent(PdfPage page) {
        PageView pageView = new PageView(page, renderWorker);
        pageView.addPropertyChangeListener(this);
        pageView.addMouseListener(mouseHandler);
        pageView.addMouseMotionListener(mouseHandler);
        return pageView;
    }

    /**
     * Switches between one page, two pages side by side or a two-by-two grid; any mode other than
     * 2 or 4 gives one page. Zoom is reset to 100 percent first, and afterwards the page shown
     * before the change is scrolled back into view because the new grid moves every page.
     */
    private void applyPageMode(int mode) {
        int prevMode = pagePanel.getPageMode();
        if (prevMode == mode && !PageView.bypass) {
            return;
        }
        // Renderings queued for the old layout are dropped.
        renderWorker.clear();
        // Captured before applyZoom, which changes the layout and the viewport position.
        int prevPage = currentPage;
        applyZoom(100);
        switch (mode) {
            case 2:
                pagePanel.setGrid(2, 1);
                break;
            case 4:
                pagePanel.setGrid(2, 2);
                break;
            default:
                pagePanel.setGrid(1, 1);
        }
        revalidateView();
        firePropertyChange(strings[55], null, new Integer(mode));
        repaintPages();
        scrollToPage(prevPage);
    }

    /**
     * Sets the fit mode by the identity of style: strings[2] gives 1 and strings[3] gives 0, so
     * callers must pass those same instances or equal interned literals; any other string is
     * logged and ignored. No work is done when the mode is unchanged, and the page shown before is
     * scrolled back into view after relayout.
     */
    private void navigateTo(String style) {
        int mode = -1;
        if (style == strings[2]) {
            mode = 1;
        } else if (style == strings[3]) {
            mode = 0;
        } else {
            Logger.reportError(strings[17], strings[18]);
        }
        if (mode == -1 && !PageView.bypass) {
            return;
        }
        int prevMode = pagePanel.getFitMode();
        if (prevMode == mode && !PageView.bypass) {
            return;
        }
        int prevPage = currentPage;
        pagePanel.setFitMode(mode);
        revalidateView();
        repaintPages();
        scrollToPage(prevPage);
        firePropertyChange(strings[16], null, style);
    }

    /**
     * Dispatches a navigation value by its type: a Number is a zoom percentage, a String a fit
     * mode, a WindowStateListener a scroll position and a LinkDestination a link target. Any other
     * value, and any value while no document is loaded, is ignored.
     */
    private void handleValue(Object value) throws JpdfException, IOException {
        if (document == null && !PageView.bypass) {
            return;
        } else if (value instanceof Number) {
            applyZoom(((Number) value).intValue());
            requestFocus();
            return;
        } else if (value instanceof String) {
            navigateTo((String) value);
            return;
        } else if (value instanceof WindowStateListener) {
            scrollPane.setViewLocation((WindowStateListener) value);
            return;
        } else if (!(value instanceof LinkDestination)) {
            return;
        }
        // A link target first forces single-page mode and jumps to its page, then positions the
        // view according to the destination type.
        LinkDestination go = (LinkDestination) value;
        PdfPage page = go.getPage();
        applyPageMode(1);
        goToPage(new Integer(page.getPageNumber()), null);
        PdfObject val = null;
        float x = -1;
        float y = -1;
        int type = go.getType();
        PageFormat format = page.getPageFormat();
        // Page numbers are 1-based while pagePanel children are 0-based.
        PageView view = (PageView) pagePanel.getComponent(page.getPageNumber() - 1);
        switch (type) {
            // Type 5 names a rectangle; page y grows upward from the bottom edge, so each y is
            // flipped against the page height before zooming, e.g. height 792 and top 700 give a y
            // of 92 measured from the top.
            case 5:
                x = ((PdfNumber) go.getLeft()).floatValue();
                float right = ((PdfNumber) go.getRight()).floatValue();
                y = (float) (format.getHeight() - ((PdfNumber) go.getTop()).floatValue());
                float top = (float) (format.getHeight() - ((PdfNumber) go.getBottom()).floatValue());
                Point2D.Float topleft = new Point2D.Float(x, y);
                Point2D.Float bottomright = new Point2D.Float(right, top);
                zoomToRect(page.getPageNumber(), topleft, bottomright);
                return;
            // Types 6, 7, 9 and 10 only set the fit mode to strings[3], and 8 and 11 set it to
            // strings[2], without scrolling.
            case 6:
            case 9:
                navigateTo(strings[3]);
                return;
            case 7:
            case 10:
                navigateTo(strings[3]);
                return;
            case 8:
            case 11:
                navigateTo(strings[2]);
                return;
            // Type 12 carries an optional zoom factor and an optional left and top; a factor of
            // 1.5 becomes 150 percent, and a missing or non-positive factor keeps the current
            // zoom.
            case 12:
                PdfNumber val2 = resolveDestination(go.getZoom());
                if (val2 != null) {
                    if (val2.floatValue() > 0) {
                        applyZoom((int) (val2.floatValue() * 100));
                    }
                    val2 = resolveDestination(go.getLeft());
                } else {
                    val2 = resolveDestination(go.getLeft());
                }
                if (val2 != null) {
                    x = val2.floatValue();
                }
                val2 = resolveDestination(go.getTop());
                if (val2 != null) {
                    y = (float) (format.getHeight() - val2.floatValue());
                }
                Point point = view.toScreenPoint(new Point2D.Float(x, y));
                // x and y stay at -1 for missing coordinates, so only the scroll bars for supplied
                // coordinates are moved.
                if (y != -1) {
                    scrollPane.getVerticalScrollBar().setValue(point.y);
                }
                if (x != -1) {
                    scrollPane.getHorizontalScrollBar().setValue(point.x);
                }
                break;
            // Unhandled destination types are only logged.
            default:
                Logger.logMessage(strings[9], strings[8] + type);
        }
    }

    /**
     * Returns to the empty state: one placeholder page component with no page, no document or
     * selection, page 0 and empty histories. The placeholder keeps pagePanel non-empty, so code
     * that casts every child to PageView still works.
     */
    private void reset() {
        renderWorker.clear();
        pagePanel.removeAll();
        pagePanel.add(createPageComponent((PdfPage) null));
        document = null;
        selectedPages = null;
        currentPage = 0;
        backHistory.clear();
        forwardHistory.clear();
        revalidateView();
        repaintPages();
        focusView();
    }

    /**
     * Installs the document carried by the event. Rotation and zoom are reset, then one page
     * component is built per page by following getNextPage from page 1 until it returns null, so
     * pagePanel's child order matches page order. Histories are cleared because old page numbers
     * do not apply to the new document.
     */
    private void loadDocument(PropertyChangeEvent pce) throws IOException, JpdfException {
        currentPage = 1;
        document = (PdfDocument) pce.getNewValue();
        document.getViewerPreferences();
        renderWorker.clear();
        pagePanel.removeAll();
        rotate(0);
        applyZoom(100);
        PdfPage page = document.getPageTreeNode(true).getPage(1);
        boolean init = true;
        while (init || !PageView.bypass) {
            init = false;
            if (page == null) {
                break;
            }
            PageView pageView = createPageComponent(page);
            pagePanel.add(pageView);
            page = page.getNextPage();
        }
        backHistory.clear();
        forwardHistory.clear();
        revalidateView();
        repaintPages();
        focusView();
    }

    /**
     * Answers a query: the event's new value is a callback that receives the PdfPage for
     * currentPage. Without a document, or if the lookup throws, a message is shown instead.
     */
    private void reportCurrentPage(PropertyChangeEvent pce) {
        ValueSink sink = (ValueSink) pce.getNewValue();
        try {
            if (document == null) {
                DialogUtils.showMessage(this, errorMessage);
                return;
            } else {
                PdfPage page = document.getPageTreeNode(true).getPage(currentPage);
                sink.accept(page);
            }
        } catch (Exception e) {
            DialogUtils.showMessage(this, e.toString());
        }
    }

    /**
     * Answers a query with a Pair of fit-mode string and zoom percent, e.g. fit mode 1 and scale
     * 1.25 give (strings[2], 125); every mode except 1 reports strings[3].
     */
    private void reportZoom(PropertyChangeEvent pce) {
        ValueSink sink = (ValueSink) pce.getNewValue();
        try {
            int mode = pagePanel.getFitMode();
            sink.accept(new Pair(mode == 1 ? strings[2] :
                            mode == 0 ? strings[3] : strings[3],
                            new Integer((int) (pagePanel.getScale() * 100))));
        } catch (Exception e) {
            DialogUtils.showException(e);
        }
    }

    /**
     * Asks the layout for the page that follows currentPage and jumps there only if that page
     * exists in the document.
     */
    private void scrollToCurrentPage() {
        int nextPage = ((PageLayout) pagePanel.getLayout()).getNextPage(currentPage);
        if (nextPage <= document.getNumberOfPages()) {
            goToPage(new Integer(nextPage), new Integer(currentPage));
        }
    }

    /**
     * Jumps to page intg. When intg is null and a document is loaded, a PageNumberDialog preset
     * with value and limited to the page count asks for the page, and its selection is read after
     * the dialog has been shown and disposed. A null selection leaves the view where it is.
     */
    private void goToPage(Integer intg, Integer value) {
        Integer pageNum = (document != null || PageView.bypass) ? intg : null;
        if (pageNum == null) {
            if (document != null || PageView.bypass) {
                int upperLimit = document.getNumberOfPages();
                PageNumberDialog pnd = new PageNumberDialog(value, upperLimit);
                pnd.setVisible(true);
                pnd.dispose();
                pageNum = pnd.getSelectedPage();
            }
        }
        if (pageNum != null && (document != null || PageView.bypass)) {
            scrollToPage(pageNum.intValue());
        }
    }

    /**
     * Pops the most recent page left by goBack and shows it; an empty stack does nothing.
     */
    private void goForward() {
        if (forwardHistory.isEmpty() && !PageView.bypass) {
            return;
        }
        int page = forwardHistory.pop();
        goToPage(new Integer(page), null);
    }

    /**
     * Steps back by one view's worth of pages, e.g. from page 5 with two pages per view to page 3;
     * a result below 1 is ignored rather than clamped to page 1.
     */
    private void goPreviousPage() {
        Integer current = new Integer(currentPage);
        PageLayout pl = (PageLayout) pagePanel.getLayout();
        int pageNum = current.intValue() - pl.getPagesPerView();
        if (pageNum < 1 && !PageView.bypass) {
            return;
        }
        goToPage(new Integer(pageNum), current);
    }

    /**
     * Removes page pageNumber (1-based) from the document's signatures and removes its component
     * at index pageNumber - 1, then renumbers the rest.
     */
    private void deletePage(int pageNumber) throws JpdfException, IOException {
        if (document == null && !PageView.bypass) {
            return;
        }
        document.getSignatures().removePage(pageNumber);
        pagePanel.remove(pageNumber - 1);
        renumberPages();
        revalidateView();
    }

    /**
     * Creates a new page and places it after pageNumber: with pageNumber 2 the component goes to
     * index 2 and is numbered 3 after renumbering. The signatures object is told to move the new
     * page to pageNumber + 1 before the component is inserted, and a strings[1] event is fired
     * afterwards.
     */
    private void insertPage(int pageNumber) throws JpdfException, IOException {
        if (document == null && !PageView.bypass) {
            return;
        }
        PdfPage page = document.getPageFactory().createPage();
        document.getSignatures().movePage(page.getPageNumber(), pageNumber + 1);
        PageView pageView = createPageComponent(page);
        pagePanel.add(pageView, pageNumber);
        renumberPages();
        revalidateView();
        firePropertyChange(strings[1], null, null);
    }

    /**
     * Handles keys by their standard KeyEvent codes and returns true when a key was acted on. With
     * Ctrl and Shift, Page Down or Down goes to the last page and Page Up or Up goes to the first.
     * With Ctrl alone, equals and minus change the zoom by 10 percentage points, and 0, 1 or 2
     * reset the zoom to 100 percent with a fit mode. Plain keys navigate and scroll.
     */
    private boolean handleKeyPress(KeyEvent e) throws JpdfException, IOException {
        if (e.isControlDown() || PageView.bypass) {
            if (e.isShiftDown() || PageView.bypass) {
                switch (e.getKeyCode()) {
                    case 34:
                    case 40:
                        Integer intg = new Integer(document.getNumberOfPages());
                        goToPage(intg, null);
                        return true;
                    case 33:
                    case 38:
                        goToPage(new Integer(1), null);
                        return true;
                    default:
                        return false;
                }
            }
            switch (e.getKeyCode()) {
                case 61:
                    int zoom = (int) (pagePanel.getScale() * 100);
                    zoom += 10;
                    applyZoom(zoom);
                    return true;
                case 45:
                    zoom = (int) (pagePanel.getScale() * 100);
                    zoom -= 10;
                    // A step that would go below zero is swallowed but still reported as handled,
                    // e.g. when starting from 5 percent.
                    if (zoom < 0 && !PageView.bypass) {
                        return true;
                    }
                    applyZoom(zoom);
                    return true;
                case 48:
                case 49:
                    // handleValue does nothing without a document, but navigateTo still runs.
                    handleValue(new Integer(100));
                    navigateTo(strings[3]);
                    return true;
                case 50:
                    handleValue(new Integer(100));
                    navigateTo(strings[2]);
                    return true;
                default:
                    return false;
            }
        } else {
            switch (e.getKeyCode()) {
                case 36:
                    goToPage(new Integer(1), null);
                    return true;
                case 33:
                    goPreviousPage();
                    return true;
                case 34:
                    scrollToCurrentPage();
                    return true;
                // Escape drops queued renderings and announces this with a strings[14] event.
                case 27:
                    clearPageCache();
                    firePropertyChange(strings[14], null, null);
                    return true;
                case 35:
                    Integer intg = new Integer(document.getNumberOfPages());
                    goToPage(intg, null);
                    return true;
                // Arrow keys scroll through the scroll pane rather than changing pages.
                case 38:
                    scrollPane.scrollUp();
                    return true;
                case 37:
                    scrollPane.scrollLeft();
                    return true;
                case 40:
                    scrollPane.scrollDown();
                    return true;
                case 39:
                    scrollPane.scrollRight();
                    return true;
            }
        }
        return false;
    }

    /**
     * Prints pages startPage to endPage after checking, in this order, that a document exists,
     * that its permissions allow printing and that the range lies inside 1 to the page count. Each
     * failed check shows a message and stops.
     */
    private void printPages(int startPage, int endPage) {
        if (document == null && !PageView.bypass) {
            DialogUtils.showMessage(this, errorMessage);
            return;
        }
        DocumentPermissions permissions = null;
        try {
            permissions = document.getPermissions();
        } catch (Exception e1) {
            DialogUtils.showException(e1);
            return;
        }
        if (permissions != null || PageView.bypass) {
            boolean canPrint = permissions.canPrint();
            if (!canPrint && !PageView.bypass) {
                DialogUtils.showMessage(this, strings[12]);
                return;
            }
        }
        if (startPage <= 0 && !PageView.bypass) {
            DialogUtils.showMessage(this, strings[11]);
            return;
        }
        if (endPage < startPage && !PageView.bypass) {
            DialogUtils.showMessage(this, strings[11]);
            return;
        }
        int max = endPage;
        int numPages = document.getNumberOfPages();
        if (max > numPages && !PageView.bypass) {
            DialogUtils.showMessage(this, strings[11]);
            return;
        }
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PageFormat pageFormat = printerJob.defaultPage();
        Paper paper = pageFormat.getPaper();
        // The imageable area is widened to the whole sheet, so the format starts with no margins
        // before validatePage and the dialogs.
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        pageFormat.setPaper(paper);
        pageFormat = printerJob.validatePage(pageFormat);
        if (!printerJob.printDialog() && !PageView.bypass) {
            return;
        }
        // PrinterJob.pageDialog returns the same object when the user cancels, so an identical
        // result ends the job.
        PageFormat format = printerJob.pageDialog(pageFormat);
        if (format == pageFormat && !PageView.bypass) {
            return;
        }
        try {
            document.getPrinter().print(printerJob, null, format, startPage, endPage);
        } catch (Exception e) {
            DialogUtils.showException(e);
            return;
        }
    }

    /**
     * Invalidates both containers and validates the inner panel before the scroll pane, so the
     * scroll pane lays out against the panel's new size.
     */
    private void revalidateView() {
        scrollPane.invalidate();
        pagePanel.invalidate();
        pagePanel.validate();
        scrollPane.validate();
    }

    /**
     * Swaps page pageNumber with the one above it: with pageNumber 3 the component at index 2 is
     * removed and re-added at index 1, and becomes page 2 after renumbering. The document's
     * signatures are moved first, using the same 1-based numbers.
     */
    private void movePageUp(int pageNumber) throws IOException, JpdfException {
        if (document == null && !PageView.bypass) {
            return;
        }
        document.getSignatures().movePage(pageNumber, pageNumber - 1);
        pageNumber--;
        Component moved = pagePanel.getComponent(pageNumber);
        pagePanel.remove(pageNumber);
        pagePanel.add(moved, pageNumber - 1);
        renumberPages();
        revalidateView();
    }

    /**
     * Swaps page pageNumber with the one below it: with components A B C D and pageNumber 3, C is
     * removed, giving A B D, then added at index 3, giving A B D C.
     */
    private void movePageDown(int pageNumber) throws IOException, JpdfException {
        if (document == null && !PageView.bypass) {
            return;
        }
        document.getSignatures().movePage(pageNumber, pageNumber + 1);
        // From here on pageNumber is the 0-based index of the moved component.
        pageNumber--;
        Component moved = pagePanel.getComponent(pageNumber);
        pagePanel.remove(pageNumber);
        pagePanel.add(moved, pageNumber + 1);
        renumberPages();
        revalidateView();
    }

    /**
     * Drops queued renderings and each page component's cached image, then repaints so every page
     * is rendered again; every child of pagePanel must be a PageView.
     */
    private void repaintPages() {
        renderWorker.clear();
        Component[] components = pagePanel.getComponents();
        for (int i = components.length; --i >= 0; ) {
            ((PageView) components[i]).clearImage();
        }
        pagePanel.repaint();
    }

    private void focusView() {
        requestFocus();
    }

    private void rotateClockwise() {
        rotate(pagePanel.getRotation() + 90);
    }

    /**
     * Adding 270 is the same as turning back by 90 degrees once rotate reduces the angle modulo
     * 360.
     */
    private void rotateCounterClockwise() {
        rotate(pagePanel.getRotation() + 270);
    }

    /**
     * Applies the renderer class carried by the event to every page component and picks the zoom
     * level: defaultMode when the class is the one loaded by name into rendererClass, altMode
     * otherwise. The class is loaded only once and then reused.
     */
    private void updateRenderers(PropertyChangeEvent pce) {
        Class cls = (Class) pce.getNewValue();
        if (rendererClass == null && !PageView.bypass) {
            rendererClass = loadClass(strings[10]);
        }
        if (cls == rendererClass) {
            setZoomLevel(defaultMode);
        } else {
            setZoomLevel(altMode);
        }
        int numPages = pagePanel.getComponentCount();
        while (--numPages >= 0) {
            ComponentSink rendereable = (ComponentSink) pagePanel.getComponent(numPages);
            rendereable.setRendererClass(cls);
        }
    }

    private void clearPageCache() {
        renderWorker.clear();
    }

    /**
     * Repaints after clearing every cached page image, then asks the JVM to collect garbage;
     * System.gc is only a request.
     */
    private void repaintAndCollect() {
        repaintPages();
        System.gc();
    }

    /**
     * Returns val as a PdfNumber when PdfNumber.isNumber accepts it, and null when val is null or
     * not numeric, so handleValue can treat such destination entries as absent.
     */
    private PdfNumber resolveDestination(PdfObject val) {
        if (val != null || PageView.bypass) {
            val = PdfNumber.isNumber(val) ? val : null;
        } else {
            return null;
        }
        return (PdfNumber) val;
    }

    /**
     * Looks up a 1-based page through the page tree; a document must be loaded.
     */
    public PageFormat getPageFormat(int pageNumber) throws JpdfException, IOException {
        PdfPage page = document.getPageTreeNode(true).getPage(pageNumber);
        return page.getPageFormat();
    }

    /**
     * Returns the level set by setZoomLevel, not the current zoom percent, which is pagePanel's
     * scale.
     */
    public int getZoom() {
        return zoom;
    }

    public Rectangle getViewRect2() {
        return scrollPane.getViewport().getViewRect();
    }

    /**
     * Shows the page through the viewport, which must be a ListenerForwarder, and announces the
     * page number with a strings[0] event.
     */
    private void scrollToPage(int pageNumber) {
        ListenerForwarder viewport = (ListenerForwarder) scrollPane.getViewport();
        viewport.showPage(pageNumber);
        firePropertyChange(strings[0], null, new Integer(
                pageNumber));
    }

    /**
     * Builds the view: pagePanel inside the scroll pane, drag and drop only when a listener is
     * given, one render worker, the key and mouse handlers, and a placeholder page component so
     * that pagePanel is never empty. The order matters because createPageComponent needs
     * renderWorker and mouseHandler.
     */
    private void initView(DropTargetListener dtl, RenderOptions renderPrefs) {
        setLayout(new BorderLayout());
        pagePanel = new PageContainer();
        if (dtl != null || PageView.bypass) {
            pagePanel.setDropTarget(new DropTarget(pagePanel, dtl));
        }
        scrollPane = new PointHandler(pagePanel);
        add(scrollPane, strings[13]);
        scrollPane.addPropertyChangeListener(this);
        renderWorker = new RenderWorker(renderPrefs);
        keyListener = new KeyHandler(this);
        addKeyListener(keyListener);
        mouseHandler = new MouseHandler();
        pagePanel.addMouseMotionListener(mouseHandler);
        pagePanel.addMouseListener(mouseHandler);
        pagePanel.add(createPageComponent((PdfPage) null));
    }

    /**
     * Routes every named event to a helper. Names are compared with == against the interned
     * strings table, so a fired name must be that same instance, and an equal string literal
     * qualifies because Java interns literals too. Each branch returns after its work, and any
     * exception from a helper is shown in a dialog; Errors such as the NoClassDefFoundError from
     * loadClass are not caught here.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        try {
            String prop = pce.getPropertyName();
            if (prop == strings[25] || PageView.bypass) {
                clearPageCache();
                return;
            } else if (prop == strings[38] || PageView.bypass) {
                rotateClockwise();
                return;
            } else if (prop == strings[33] || PageView.bypass) {
                rotateCounterClockwise();
                return;
            } else if (prop == strings[24] || PageView.bypass) {
                // Query events carry a ValueSink as their new value, and the answer is passed to
                // it rather than returned.
                int rotation = pagePanel.getRotation();
                ValueSink sink = (ValueSink) pce.getNewValue();
                sink.accept(new Integer(rotation));
                return;
            } else if (prop == strings[46] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                rotate(intg.intValue());
                return;
            } else if (prop == strings[28] || PageView.bypass) {
                reportCurrentPage(pce);
                return;
            } else if (prop == strings[32] || PageView.bypass) {
                reportZoom(pce);
                return;
            } else if (prop == strings[23] || PageView.bypass) {
                // A page-change report: the page is pushed onto backHistory only when it differs
                // from the top, so reports 3, 3, 4 leave 3 and 4 stacked, and the number is
                // announced again with strings[0]. Without a document the current page and both
                // histories are reset.
                if (document != null || PageView.bypass) {
                    Integer intg = (Integer) pce.getNewValue();
                    int pageNumber = intg.intValue();
                    if (backHistory.isEmpty()) {
                        backHistory.push(pageNumber);
                    } else if (backHistory.peek() != pageNumber) {
                        backHistory.limit(16);
                        backHistory.push(pageNumber);
                    }
                    currentPage = pageNumber;
                    firePropertyChange(strings[0], null, intg);
                    return;
                } else {
                    currentPage = 1;
                    backHistory.clear();
                }
                forwardHistory.clear();
                return;
            } else if (prop == strings[43] || PageView.bypass) {
                String pageMode = (String) pce.getNewValue();
                navigateTo(pageMode);
                return;
            } else if (prop == strings[26] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                goToPage(intg, (Integer) pce.getOldValue());
                return;
            } else if (prop == strings[40] || PageView.bypass) {
                repaintPages();
                return;
            } else if (prop == strings[52] || PageView.bypass) {
                handleValue(pce.getNewValue());
                return;
            } else if (prop == strings[14] || PageView.bypass) {
                clearPageCache();
                return;
            } else if (prop == strings[44] || PageView.bypass) {
                repaintAndCollect();
                return;
            } else if (prop == strings[41] || PageView.bypass) {
                loadDocument(pce);
                return;
            } else if (prop == strings[31] || PageView.bypass) {
                reset();
                return;
            } else if (prop == strings[37] || PageView.bypass) {
                if (document == null) {
                    return;
                }
                // The print range comes from the old and new values, defaulting to 1 and to the
                // last page.
                Integer intg = (Integer) pce.getOldValue();
                int startPage = intg != null || PageView.bypass ? intg.intValue() : 1;
                intg = (Integer) pce.getNewValue();
                int endPage = intg != null || PageView.bypass ? intg.intValue() : document.getNumberOfPages();
                printPages(startPage, endPage);
                return;
            } else if (prop == strings[54] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                applyPageMode(intg.intValue());
                return;
            } else if (prop == strings[45] || PageView.bypass) {
                int pageMode = pagePanel.getPageMode();
                ValueSink sink = (ValueSink) pce.getNewValue();
                sink.accept(new Integer(pageMode));
                return;
            } else if (prop == strings[21] || PageView.bypass) {
                scrollToCurrentPage();
                return;
            } else if (prop == strings[1] || PageView.bypass) {
                revalidateView();
                return;
            } else if (prop == strings[47] || PageView.bypass) {
                goPreviousPage();
                return;
            } else if (prop == strings[51] || PageView.bypass) {
                goBack();
                return;
            } else if (prop == strings[48] || PageView.bypass) {
                goForward();
                return;
            } else if (prop == strings[39] || PageView.bypass) {
                focusView();
                return;
            } else if (prop == strings[29] || PageView.bypass) {
                updateRenderers(pce);
                return;
            } else if (prop == strings[22] || PageView.bypass) {
                repaintComponents(pce);
                return;
            } else if (prop == strings[30] || PageView.bypass) {
                firePropertyChange(strings[19],
                        pce.getOldValue(), pce.getNewValue());
                return;
            } else if (prop == strings[20] || PageView.bypass) {
                firePropertyChange(strings[50],
                        pce.getOldValue(), pce.getNewValue());
                return;
            } else if (prop == strings[35] || PageView.bypass) {
                List viewStates = (List) pce.getNewValue();
                if (viewStates != null) {
                    // The list is copied element by element from last to first, so [a, b, c] is
                    // stored as copies of c, b, a; a null list keeps the previous selection.
                    if (selectedPages == null && !PageView.bypass) {
                        selectedPages = new ArrayList();
                    } else {
                        selectedPages.clear();
                    }
                    int numSelections = viewStates.size();
                    while (-1 < --numSelections || PageView.bypass) {
                        try {
                            ViewState that = ((ViewState) viewStates.get(numSelections)).copy();
                            selectedPages.add(that);
                        } catch (CloneNotSupportedException e) {
                            // entries that cannot be copied are skipped
                        }
                    }
                }
                return;
            } else if (prop == strings[49] || PageView.bypass) {
                if (selectedPages == null && !PageView.bypass) {
                    return;
                } else if (selectedPages.size() > 0 || PageView.bypass) {
                    // The stored list itself, not a copy, is handed to the sink, and only when it
                    // is non-empty.
                    ValueSink sink = (ValueSink) pce.getNewValue();
                    sink.accept(selectedPages);
                }
                return;
            } else if (prop == strings[27] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                insertPage(intg.intValue());
                return;
            } else if (prop == strings[42] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                deletePage(intg.intValue());
                return;
            } else if (prop == strings[34] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                movePageDown(intg.intValue());
                return;
            } else if (prop == strings[53] || PageView.bypass) {
                Integer intg = (Integer) pce.getNewValue();
                movePageUp(intg.intValue());
                return;
            }
            prop = pce.getPropertyName();
            // A rectangle event zooms to that rectangle on the current page, using its corners as
            // the top-left and bottom-right points.
            if (prop == strings[36] || PageView.bypass) {
                Object val = pce.getNewValue();
                Rectangle rect = (Rectangle) val;
                Point2D topleft = new Point2D.Double(rect.getMinX(), rect.getMinY());
                Point2D bottomright = new Point2D.Double(rect.getMaxX(), rect.getMaxY());
                zoomToRect(currentPage, topleft, bottomright);
                return;
            }
        } catch (Exception ie) {
            DialogUtils.showException(ie);
        }
    }

    /**
     * Gives each component the 1-based number of its position, keeping page numbers in step with
     * child order after an insert, delete or move.
     */
    private void renumberPages() {
        for (int compNum = 0; compNum < pagePanel.getComponentCount(); compNum++) {
            ((PageView) pagePanel.getComponent(compNum)).setPageNumber(compNum + 1);
        }
    }

    private void goBack() {
        // Needs the current page plus at least one earlier page on the stack; both are popped, and
        // goToPage shows the earlier one.
        if (backHistory.size() < 2 && !PageView.bypass) {
            return;
        }
        // the current page moves to the forward history, the one before it is shown
        int current = backHistory.pop();
        forwardHistory.push(current);
        int page = backHistory.pop();
        goToPage(new Integer(page), null);
    }

    /**
     * Rerenders every page component synchronously. Each one gets the renderer class, which is
     * loaded and cached in the static field on first use; then its page is loaded and drawn
     * through the page's Graphics. The Graphics is disposed in the finally block even when
     * rendering throws.
     */
    private void repaintComponents(PropertyChangeEvent pce) throws IOException, JpdfException {
        for (int start = 0; start < pagePanel.getComponentCount(); start++) {
            PageView view = (PageView) pagePanel.getComponent(start);
            Class rendererClass = PageView2.rendererClass != null || PageView.bypass ?
                    PageView2.rendererClass : loadClass(strings[10]);
            PageView2.rendererClass = rendererClass;
            view.setRendererClass(rendererClass);
            PdfPage page = view.loadPage();
            Graphics g2 = null;
            try {
                g2 = page.getGraphics();
                view.getRenderer().render(g2);
                view.renderPage();
            } finally {
                if (g2 != null || PageView.bypass) {
                    g2.dispose();
                }
            }
        }
    }

    /**
     * Normalizes any angle to 0, 90, 180 or 270: -90 gives 360 - 90 = 270, 450 gives 90, and 100
     * is truncated down to 90. The page shown before is scrolled back into view, and the final
     * angle is announced with strings[7].
     */
    private void rotate(int rotation) {
        int prevPage = currentPage;
        rotation = rotation % 360;
        if (rotation < 0 && !PageView.bypass) {
            rotation = 360 - (-rotation % 360);
        }
        rotation = rotation / 90 * 90;
        pagePanel.setRotation(rotation);
        revalidateView();
        scrollToPage(prevPage);
        repaintPages();
        firePropertyChange(strings[7], null, new Integer(rotation));
    }

    /**
     * Sets the scale to factor percent, e.g. 150 gives 1.5, then restores the view location saved
     * beforehand so the same area stays in view, and announces factor with strings[15].
     */
    private void applyZoom(int factor) {
        WindowStateListener location = scrollPane.getViewLocation();
        pagePanel.setScale(factor / 100f);
        revalidateView();
        repaintPages();
        focusView();
        scrollPane.setViewLocation(location);
        firePropertyChange(strings[15], null, new Integer(factor));
    }

    /**
     * Moves the scroll bars by the given amounts; JScrollBar.setValue keeps the value inside the
     * bar's range, so large steps stop at the ends.
     */
    public void scrollBy(int cols, int rows) {
        JScrollBar scrollBar;
        if (rows != 0 || PageView.bypass) {
            scrollBar = scrollPane.getVerticalScrollBar();
            scrollBar.setValue(scrollBar.getValue() + rows);
        }
        if (cols != 0 || PageView.bypass) {
            scrollBar = scrollPane.getHorizontalScrollBar();
            scrollBar.setValue(scrollBar.getValue() + cols);
        }
    }

    public void setPageListener(ViewerListener listener) {
        // The shared mouse handler serves pagePanel and every page component, so one listener sees
        // events from all of them.
        mouseHandler.setListener(listener);
    }

    public void setZoomLevel(int level) {
        zoom = level;
    }

    /**
     * Optionally zooms to zoomLevel percent, keeping the current zoom when zoomLevel is 0 or less,
     * then scrolls to location on page pageNumber, which is turned into a 0-based index for
     * WindowStateListener. Page numbers below 1 throw, and nothing happens without a document.
     */
    public void goToPointOnPage(int pageNumber, Point2D location, int zoomLevel) throws JpdfException, IOException {
        if (document == null && !PageView.bypass) {
            return;
        } else if (pageNumber <= 0 && !PageView.bypass) {
            throw new JpdfException(strings[5]);
        } else if (zoomLevel > 0 || PageView.bypass) {
            handleValue(new Integer(zoomLevel));
        }
        WindowStateListener window = new WindowStateListener(
                pageNumber - 1, location);
        handleValue(window);
    }

    /**
     * Zooms so the rectangle fills the view and centers on it. The zoom is the smaller of the two
     * page-to-rectangle ratios: on a 612 by 792 page a 100 by 400 rectangle gives 612 and 198, so
     * 198 percent. The center, (150, 300) for corners (100, 100) and (200, 500), is scrolled to on
     * the 0-based page index. Page numbers below 1 and reversed corners throw.
     */
    public void zoomToRect(int pageNumber, Point2D topleft, Point2D bottomright) throws JpdfException, IOException {
        if (document == null && !PageView.bypass) {
            return;
        } else if (pageNumber <= 0 && !PageView.bypass) {
            throw new JpdfException(strings[5]);
        }
        double width = bottomright.getX() - topleft.getX();
        if (width < 0 && !PageView.bypass) {
            throw new JpdfException(strings[6]);
        }
        double height = bottomright.getY() - topleft.getY();
        if (height < 0 && !PageView.bypass) {
            throw new JpdfException(strings[4]);
        }
        Point2D currentPoint = new Point2D.Double(
                topleft.getX() + width / 2, topleft.getY() +
                        height / 2);
        PageFormat format = getPageFormat(pageNumber);
        double rectWidth = bottomright.getX() - topleft.getX();
        double rectHeight = bottomright.getY() - topleft.getY();
        double pageWidth = format.getWidth();
        double pageHeight = format.getHeight();
        double xRatio = (pageWidth / rectWidth);
        double yRatio = (pageHeight / rectHeight);
        int newZoom = Math.min((int) (xRatio * 100), (int) (yRatio * 100));
        int page = pageNumber - 1;
        handleValue(new Integer(newZoom));
        WindowStateListener window = new WindowStateListener(
                page, currentPoint);
        handleValue(window);
    }

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, an Error that
     * propagates past the catch of Exception in propertyChange.
     */
    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // entry point used by KeyHandler
    static boolean processKey(PageView2 view, KeyEvent event) throws JpdfException, IOException {
        // Static so that KeyHandler can pass in the view it serves; exceptions from key handling
        // propagate to that caller.
        return view.handleKeyPress(event);
    }

    static {
        // Runs before the strings field initializer, which comes later in the text, so this block
        // must not use strings, which would still be null here.
        errorMessage = ViewerBase.translate(decodeString(toChars("")));
    }

    /**
     * Copies the text into a new array; a single-character array also has that character XORed
     * with 36 before decodeString applies its own pass.
     */
    private static char[] toChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1) chars[0] ^= 36;
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * result so that the == comparisons in propertyChange and navigateTo match other interned
     * copies of the same text.
     */
    private static String decodeString(char s[]) {
        int len = s.length;
        for(int ix = 0; ix < len; ++ix) {
            char b;
            switch(ix % 5) {
                case 0: b = 119; break;
                case 1: b = 91; break;
                case 2: b = 65; break;
                case 3: b = 38; break;
                default: b = 36; break;
            }
            s[ix] ^= b;
        }
        return new String(s).intern();
    }

    /**
     * Property names and messages looked up by index throughout the class; since every entry is
     * interned, comparing by identity against these entries matches equal interned text.
     */
    private final static String[] strings = {decodeString(toChars("")), decodeString(toChars("")),
            decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))
            , decodeString(toChars("")), decodeString(toChars(""))};
}
