package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.scroll.PagePanel;
import com.bravavex.jpdf.scroll.PageScrollPane;
import com.bravavex.jpdf.scroll.PageView;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.render.ConversionParams;
import com.bravavex.jpdf.render.PageRenderWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/** 
 * A panel showing thumbnails of the pages of a document.
 */


public final class ThumbnailPanel extends BasePanel
{

    public static final String PAGE_PROPERTY = ("").intern();

    private PageRenderWorker imageCache;
    private PagePanel thumbnails;

    /* 
     * The key of the border constraint used by borderLayout
     */
    private static final String CONSTRAINT = ("").intern();

    /**
     * Constructor ThumbnailPanel
     */
    public ThumbnailPanel()
    {
        setLayout(new BorderLayout());

        // Build the image cache
        ConversionParams params = new ConversionParams(false);
        params.setDrawAnnotations(false);
        params.setThumbnailMode(true);
        params.setDrawForms(false);
        imageCache = new PageRenderWorker(params);

        thumbnails = new PagePanel();
        thumbnails.setSpacing(2, 10);
        thumbnails.setLayoutMode(1);
        thumbnails.setBackground(Color.white);

        JComponent pane = new PageScrollPane(thumbnails);
        pane.setBorder(BorderFactory.createEmptyBorder());
        add(pane, CONSTRAINT);
    }

    /**
     * Method loadDocument
     *
     * @exception PdfException, IOException Description of the Exception
     * @param file             the document
     */
    protected void loadDocument(PdfDocument2 file) throws PdfException, IOException
    {
        boolean c;

        clear();

        // And add pages to the panel
        c = skipChecks;
        PdfPage page = file.getPageList(true).getPage(1);
        // when checks are skipped the first page is added without a null check
        while (c || page != null)
        {
            Component pageView = new PageView(page, imageCache);
            pageView.addMouseListener(new ThumbnailMouseListener(this));
            thumbnails.add(pageView);

            page = page.getNext();
            c = false;
        }
    }

    /**
     * Method clear
     */
    protected void clear()
    {
        // Clear the panel
        imageCache.stop();
        thumbnails.removeAll();
    }

    /**
     * Method onThumbnailClicked is called when the user clicks on a page thumbnail
     *
     * @param e the mouse event
     */
    void onThumbnailClicked(MouseEvent e)
    {
        // Find out about about page
        PageView pageView = (PageView) e.getSource();
        int pageNumber = pageView.getPageIndex();
        firePropertyChange(PAGE_PROPERTY, null, new Integer(pageNumber));
    }

    /**
     * Clear the thumbnails from the cache.
     */
    public void clearCache()
    {
        imageCache.stop();
    }
}
