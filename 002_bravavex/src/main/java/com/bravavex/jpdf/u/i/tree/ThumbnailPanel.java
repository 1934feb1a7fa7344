/*
 * Shows one thumbnail cell per document page in a scrolling list and reports clicked pages. load
 * walks the page chain from page 1, wrapping each page in a PageView that shares one RenderWorker
 * and reports clicks through ThumbnailClickAdapter. A click runs selectPage, which highlights the
 * cell and scrolls it into view, and then fires pageChangedProperty with the page index. reset
 * cancels rendering and empties the list, and the PageListener methods return fixed answers or do
 * nothing.
 */
package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.render.RenderWorker;
import com.bravavex.jpdf.ui.viewer.view.PageLayout;
import com.bravavex.jpdf.view.PageListener;
import com.bravavex.jpdf.view.PageView;
import com.bravavex.jpdf.ui.viewer.view.ThumbnailList;
import com.bravavex.jpdf.ui.viewer.view.ThumbnailScrollPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public final class ThumbnailPanel extends BasePanel implements PageListener {
    public static final String pageChangedProperty;
    /**
     * One worker is shared by every page view; reset and clearCache cancel it.
     */
    private RenderWorker viewer;
    private ThumbnailList thumbnailList;
    private JScrollPane scrollPane;
    private static final String layoutConstraint;

    static {
        layoutConstraint = unmask("");
        pageChangedProperty = unmask("");
    }

    // XORs each character with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ThumbnailPanel() {
        setLayout(new BorderLayout());

        RenderOptions options = new RenderOptions(false);
        options.setForced(false);
        options.setFlagged(true);
        options.setEnabled(false);
        viewer = new RenderWorker(options);
        thumbnailList = new ThumbnailList();
        thumbnailList.setSpacing(2, 5);
        thumbnailList.setLayoutMode(1);
        thumbnailList.setBackground(getBackground());
        scrollPane = new ThumbnailScrollPane(thumbnailList);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, layoutConstraint);
    }

    void onThumbnailClicked(MouseEvent e) {
        // The source is the PageView that ThumbnailClickAdapter was attached to in load.
        PageView pageView = (PageView)e.getSource();
        int pageNumber = pageView.getPageIndex();
        selectPage(pageNumber);
        firePropertyChange(pageChangedProperty, null, new Integer(pageNumber));
    }

    public void selectPage(int pageNumber) {
        // The previously marked cell, if any, loses its highlight before the new one is set.
        ThumbnailCell lastView = findLastThumbnail();

        if (!BasePanel.flag) if (lastView != null) {
            lastView.setHighlighted(false);
            lastView.repaint();
        }

        // The argument is one-based: page 3 selects component 2. Values past the end return after
        // clearing the old highlight; values below 1 are not checked and make getComponent throw.
        if (!BasePanel.flag) pageNumber--;

        ThumbnailCell thumbnail = lastView;
        if (!BasePanel.flag) {
            if (pageNumber >= thumbnailList.getComponentCount()) return;

            thumbnail = (ThumbnailCell)thumbnailList.getComponent(pageNumber);
            thumbnail.setHighlighted(true);
            thumbnail.repaint();
        }

        // A cell above the view is scrolled to its top; otherwise the view moves down by how far
        // the cell's bottom passes the view's bottom. With value 100 and visible amount 300 the
        // view ends at 400, so a cell at y 380 with height 60 gives deltaY 40 and a new value of
        // 140.
        Rectangle rect = thumbnail.getBounds();

        JScrollBar vbar = scrollPane.getVerticalScrollBar();
        int viewOffset = vbar.getValue();
        int offset = viewOffset + vbar.getVisibleAmount();

        int edge = rect.y;
        int limit = viewOffset;
        if (!BasePanel.flag) {
            if (rect.y < viewOffset) {
                vbar.setValue(rect.y);
                return;
            }
            edge = rect.y + rect.height;
            limit = offset;
        }

        int deltaY = edge - limit;

        if (deltaY > 0) {
            vbar.setValue(deltaY + viewOffset);
        }
    }

    // scans from the end for the thumbnail that reports itself as marked
    private ThumbnailCell findLastThumbnail() {
        int i = thumbnailList.getComponentCount();
        boolean stepBack = !BasePanel.flag;

        while (true) {
            if (stepBack) {
                // An empty list or no marked cell returns null.
                if (--i < 0) return null;
            }
            ThumbnailCell thumbnail = (ThumbnailCell)thumbnailList.getComponent(i);
            while (thumbnail.isSkipped()) {
                if (!BasePanel.flag) return thumbnail;
            }
            stepBack = true;
        }
    }

    protected void reset() {
        // The shared worker is cancelled before its page views are removed.
        viewer.cancel();
        thumbnailList.removeAll();
    }

    protected void load(PdfDocument document) throws JpdfException, java.io.IOException {
        reset();
        // Cells are added in page-chain order starting from getPage(1), which is what selectPage's
        // one-based index relies on; with no first page the list stays empty.
        PdfPage page = document.getPageTreeNode(true).getPage(1);
        if (!BasePanel.flag) if (page == null) return;
        while (true) {
            PageView pageView = new PageView(page, viewer);
            ThumbnailCell thumbnail = new ThumbnailCell(pageView);
            pageView.addMouseListener(new ThumbnailClickAdapter(this));
            thumbnailList.add(thumbnail);
            page = page.getNextPage();
            if (page == null) break;
        }
    }

    public boolean supportsZoom() {
        return false;
    }

    public void onResize(int width, int height) {
    }

    public int getLayoutMode() {
        return PageLayout.defaultMode;
    }

    /**
     * Overrides Component.setCursor with no body, so cursor changes requested on this panel have
     * no effect.
     */
    public void setCursor(Cursor cursor) {
    }

    /**
     * Only rendering stops; the thumbnail cells stay in the list.
     */
    public void clearCache() {
        viewer.cancel();
    }

    public Rectangle getViewBounds() {
        return null;
    }

}
