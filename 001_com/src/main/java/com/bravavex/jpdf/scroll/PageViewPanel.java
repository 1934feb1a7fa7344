/*
 * Shows a PDF document as a scrolling panel of page views and acts as the property-change hub that
 * drives them. Events from the scroll pane, the page views and outside senders arrive in
 * propertyChange, which matches the property name by identity against interned strings and hands
 * off to private handlers for rotation, zoom, fit and layout modes, page history, page editing,
 * printing and loading. Most handlers change the PagePanel, revalidate the layout, clear cached
 * page images, scroll back to the page that was current and announce the change with
 * firePropertyChange. Component index k in the page panel is kept matched to page k+1 of the
 * document.
 */
package com.bravavex.jpdf.scroll;

import com.bravavex.io.DebugLog;
import com.bravavex.io.Pair;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.crypto.AccessPermissions;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.view.BasePanel;
import com.bravavex.jpdf.gui.view.PdfBaseComponent;
import com.bravavex.jpdf.gui.view.query.ValueReceiver;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.gui.element.ComponentClassHolder;
import com.bravavex.jpdf.element.Selectable;
import com.bravavex.jpdf.dialogs.PageNumberDialog;
import com.bravavex.jpdf.render.ConversionParams;
import com.bravavex.jpdf.render.PageRenderWorker;
import com.bravavex.jpdf.render.Renderer;
import com.bravavex.jpdf.viewer.IPageEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PageViewPanel extends BasePanel implements PropertyChangeListener
{

	/**
	 * Builds the panel, scroll pane, renderer and a placeholder view first, then creates the empty
	 * back and forward history stacks.
	 */
	public PageViewPanel(DropTargetListener dl, ConversionParams dfltConv)
	{
		initLayout(dl, dfltConv);
		backStack = new Stack();
		forwardStack = new Stack();
	}
	
	/**
	 * The click listener is one instance added to every page view by createPageComponent, so
	 * setting its listener here redirects clicks from all pages at once.
	 */
	public void handlePageEvent(IPageEvent handler)
	{
		mouseHandler.setListener(handler);
	}
	
    // process events from listeners
	
    public void propertyChange(PropertyChangeEvent evt)
    {
    	// Any Exception thrown by a handler is shown to the user as a message; Errors such as the
    	// NoClassDefFoundError from loadClass are not caught here and propagate.
    	try
		{
	        String command = evt.getPropertyName();
			
			// Names are compared with == rather than equals, so this only matches when the sender
			// passes the same interned String instance that decodeString produced.
			if(command == lookupStrings[36])
			{
				rotateRight();
			}
	
			else if(command == lookupStrings[22])
			{
				rotateLeft();
			}
	
			else if(command == lookupStrings[24])
			{
				// Query: the current rotation is written into the ValueReceiver carried as the new
				// value.
				int rot = pagePanel.getRotation();
				ValueReceiver vr = (ValueReceiver)evt.getNewValue();
				vr.setValue(new Integer(rot));
			}
			
			else if(command == lookupStrings[35])
			{
				setRotation(((Integer)evt.getNewValue()).intValue());
			}
	
			else if(command == lookupStrings[17])
			{
				replyWithPageData(evt);
			}
			
			else if(command == lookupStrings[27])
			{
				replyWithZoom(evt);
			}
			
			else if(command == lookupStrings[40])
			{
				if(document != null)
				{
					// Page-change notification: the new page becomes current and is pushed on the
					// back stack unless it equals the top, so repeated notices for the same page
					// leave a single history entry.
					currentPage = ((Integer)evt.getNewValue()).intValue();
					if(!backStack.isEmpty())
					{
						if(!backStack.peek().equals(evt.getNewValue()))
							backStack.push(evt.getNewValue());
					}
					else
						backStack.push(evt.getNewValue());
					firePropertyChange(lookupStrings[32], null, evt.getNewValue());
				}
				else
				{
					// Without a document the history is dropped and the current page falls back to
					// 1.
					currentPage = 1;
					backStack.clear();
					forwardStack.clear();
				}
			}
			
			else if(command == lookupStrings[28])
			{
				setZoomMode((String)evt.getNewValue());
			}
	
			else if(command == lookupStrings[7])
			{
				navigateToPage((Integer)evt.getNewValue(), (Integer)evt.getOldValue());
			}
			
			else if(command == lookupStrings[41])
			{
				refreshPages();
			}
	
			else if(command == lookupStrings[4])
			{
				applyValue(evt.getNewValue());
			}
			
			else if(command == lookupStrings[43])
			{
				rotateChangeImminent();
			}
			
			else if(command == lookupStrings[21])
			{
				forceRefresh();
			}
			
			else if(command == lookupStrings[42])
			{
				loadDocument(evt);
			}
	
			else if(command == lookupStrings[30])
			{
				clearAll();
			}
			
			else if(command == lookupStrings[29])
			{
				printDocument();
			}
	
			else if(command == lookupStrings[9])
			{
				setLayoutMode(((Integer)evt.getNewValue()).intValue());
			}
	
			else if(command == lookupStrings[19])
			{
				ValueReceiver vr = (ValueReceiver)evt.getNewValue();
				int mode = pagePanel.getLayoutMode();
				
				vr.setValue(new Integer(mode));
			}
		
	    	else if(command == lookupStrings[39])
			{
	    		Integer dest = (Integer)evt.getNewValue();
	    		PageGridLayout tm = (PageGridLayout)pagePanel.getLayout();
	    		// Moves one row forward by adding the grid's column count, e.g. page 5 with 2
	    		// columns goes to page 7; nothing happens if that passes the last page.
	    		int nuPage = dest.intValue() + tm.getColumns();
	    		if(nuPage > document.getNumberOfPages())
	    			return;
	    		navigateToPage(new Integer(nuPage), dest);
			}
	
			else if(command == lookupStrings[0])
			{
				refreshLayout();
			}
	
	    	else if(command == lookupStrings[45])
			{
	    		Integer dest = (Integer)evt.getNewValue();
	    		PageGridLayout tm = (PageGridLayout)pagePanel.getLayout();
	    		// Moves one row back by subtracting the column count; a result below page 1 is
	    		// ignored.
	    		int nuPage = dest.intValue() - tm.getColumns();
	    		if(nuPage < 1)
	    			return;
	    		navigateToPage(new Integer(nuPage), dest);
			}
	
			else if(command == lookupStrings[34])
			{
				goBack();
			}
			
			else if(command == lookupStrings[26])
			{
				goForward();
			}
	
			else if(command == lookupStrings[23])
			{
				updateComponentClass(evt);
			}
			
			else if(command == lookupStrings[44])
			{
				paintPages(evt);
			}
			
			else if(command == lookupStrings[31])
			{
				// Re-broadcasts the event under another name, keeping both old and new values.
				firePropertyChange(lookupStrings[18], evt.getOldValue(), evt.getNewValue());
			}
			
			//
			// Query type messages: the reply is handed to the ValueReceiver
			// carried as the new value of the event.
			//
			
			else if(command == lookupStrings[37])
			{
				@SuppressWarnings("unchecked")
				List<Selectable> outlines = (List<Selectable>)evt.getNewValue();
				// A null list leaves the stored outline as it was; otherwise the stored list is
				// reused or created and refilled.
				if(outlines != null)
				{
					if(outline == null)
					{
						outline = new ArrayList<Selectable>();
					}
					else
					{
						outline.clear();
					}
					
					// Walks the incoming list from last to first, so the stored copy is in reverse
					// order: [a, b, c] is kept as copies [c, b, a].
					for(int k = outlines.size(); --k >= 0;)
					{
						try
						{
							Selectable content = ((Selectable)outlines.get(k)).copy();
							outline.add(content);
						}
						catch (CloneNotSupportedException x)
						{
							// entries that cannot be copied are left out
						}
					}
				}
			}
			
			else if(command == lookupStrings[33])
			{
				// Replies only when an outline with at least one entry is stored; otherwise the
				// receiver is never given a value.
				if(outline != null && outline.size() > 0)
				{
					ValueReceiver vr = (ValueReceiver)evt.getNewValue();
					vr.setValue(outline);
				}
			}
	
			else if(command == lookupStrings[25])
			{
				insertPage(((Integer)evt.getNewValue()).intValue());
			}
			
			else if(command == lookupStrings[38])
			{
				removePage(((Integer)evt.getNewValue()).intValue());
			}
	
			else if(command == lookupStrings[16])
			{
				movePageDown(((Integer)evt.getNewValue()).intValue());
			}
	
			else if(command == lookupStrings[20])
			{
				movePageUp(((Integer)evt.getNewValue()).intValue());
			}
		} catch(Exception x) {GuiUtils.showMessage(this, x.toString());}
    }
    
    /**
     * For each page view, sets the shared component class, paints the view's overlay into a
     * Graphics obtained from its page and refreshes the view.
     */
    private void paintPages(PropertyChangeEvent evt) throws IOException, PdfException
    {
    	for(int k = 0; k < pagePanel.getComponentCount(); k++)
		{
			PageView pv = (PageView)pagePanel.getComponent(k);
	        
	        // The component class is a static field loaded on first need and then shared by every
	        // panel instance.
	        if(componentClass == null)
	        	componentClass = loadClass(lookupStrings[12]);

	        pv.setComponentClass(componentClass);
	        PdfPage page = pv.getPage3();
	        Graphics g = null;
	        try
	        {
	        	g = page.createGraphics();
	        	pv.getOverlay().paint(g);
	        	pv.refresh();
	        }
	        
	        finally
	        {
	        	// The Graphics is disposed in finally so it is released even when painting or
	        	// refresh throws.
	        	if(g != null)
	        		g.dispose();
	        }
		}
    }
    
    /**
     * Hands the PdfPage at currentPage to the receiver, or shows the error message when no
     * document is loaded.
     */
    private void replyWithPageData(PropertyChangeEvent evt)
    {
        ValueReceiver vr = (ValueReceiver)evt.getNewValue();
        PdfDocument2 doc = null;
        try
        {
            doc = document;
			if(doc == null)
			{
				GuiUtils.showMessage(this, errorTag);
				return;
			}
			
            doc = document;
            PdfPage page = doc.getPageTree(true).getPage(currentPage);
            vr.setValue(page);
		}
        catch (Exception x) {GuiUtils.showMessage(this, x.toString());}
    }

    private void replyWithZoom(PropertyChangeEvent evt)
    {
        ValueReceiver vr = (ValueReceiver)evt.getNewValue();
        try
        {
            int mode = pagePanel.getFitMode();
            // The zoom is reported as a whole percentage, e.g. 1.5f becomes 150, paired with a
            // fit-mode name.
            int factor = (int)(pagePanel.getZoom() * 100.0f);
            vr.setValue(new Pair(mode == 1 ? lookupStrings[5]
                    : (mode == 0 ? lookupStrings[6]
                            : lookupStrings[6]), new Integer(factor)));
        }
        catch (Exception x) {GuiUtils.showMessage(this, x.toString());}
    }

    private void refreshPages()
    {
    	// Rendering is stopped before cached images are cleared so no running job refills a cache
    	// during the reset.
    	renderer.stop();
    	Component[] comp = pagePanel.getComponents();
		// Every component of the page panel is assumed to be a PageView.
		for(int i = comp.length; --i >= 0;)
		{			
			PageView pv = (PageView)comp[i];
			pv.clearCache();
		}
    	pagePanel.repaint();
    }

    private void updateComponentClass(PropertyChangeEvent evt)
    {
        // Passes the Class from the event to each component, which must implement
        // ComponentClassHolder.
        Class c = (Class)evt.getNewValue();
        int k = pagePanel.getComponentCount();
        for(; --k >= 0;)
        {
        	((ComponentClassHolder)pagePanel.getComponent(k)).setComponentClass(c);
        }
    }

    /**
     * Stops rendering ahead of a rotation so pages are not drawn with the old angle.
     */
    private void rotateChangeImminent()
    {
        renderer.stop();
    }
    
    private void setRotation(int rotation)
    {
        // The current page is saved before the layout changes so the view can be scrolled back to
        // it afterwards.
        int page = currentPage;
        // Normalizes to 0, 90, 180 or 270: -90 gives -90 % 360 = -90, plus 360 = 270; 450 gives
        // 90; 100 is cut down to 90 by the integer division below.
        rotation = rotation % 360;
        
        if(rotation < 0)
        	rotation += 360;
        
        rotation = rotation / 90 * 90;
        pagePanel.setRotation(rotation);
        refreshLayout();
        scrollToPage(page);
        refreshPages();
        firePropertyChange(lookupStrings[1], null, new Integer(rotation));
    }

    /**
     * Takes a percentage: 150 becomes a zoom of 1.5f; the page is captured first so the same page
     * is shown after relayout.
     */
    private void setZoom(Number factor)
    {
        int pg = currentPage;
        float f = factor.floatValue() / 100;
        pagePanel.setZoom(f);
        refreshLayout();
        refreshPages();
        scrollToPage(pg);
        firePropertyChange(lookupStrings[2], null, factor);
    }
    
    private void forceRefresh()
    {
        refreshPages();
        // After the caches are cleared, asks the JVM to collect the released images; the call is
        // only a hint.
        System.gc();
    }

    private void refreshLayout()
    {
        // Both containers are invalidated, then the inner page panel is validated before the
        // scroll pane so the scroll pane lays out against the page panel's new size.
        scrollPane.invalidate();
        pagePanel.invalidate();
        pagePanel.validate();
        scrollPane.validate();
    }

    /**
     * pageNo is 1-based; the document is reordered first, then the matching view moves one slot
     * up, e.g. pageNo 3 takes the component at index 2 and puts it at index 1.
     */
    private void movePageUp(int pageNo) throws IOException, PdfException
    {
    	if(document == null)
    		return;
	
    	document.getPageOps().reorder(pageNo, pageNo - 1);
    	Component pv = pagePanel.getComponent(--pageNo);
        pagePanel.remove(pageNo);
        pagePanel.add(pv, pageNo - 1);
		renumberPages();
        refreshLayout();
    }

    /**
     * Mirror of movePageUp: page pageNo swaps with the following page and its view moves from
     * index pageNo-1 to index pageNo.
     */
    private void movePageDown(int pageNo) throws IOException, PdfException
    {
    	if(document == null)
    		return;
	
    	document.getPageOps().reorder(pageNo, pageNo + 1);
    	Component pv = pagePanel.getComponent(--pageNo);
        pagePanel.remove(pageNo);
        pagePanel.add(pv, pageNo + 1);
        renumberPages();
        refreshLayout();
    }
    
    /**
     * Removes the page from the document and its view at 0-based index pageNo-1, then renumbers so
     * views again match page order.
     */
    private void removePage(int pageNo) throws PdfException, IOException 
	{
    	if(document == null)
    		return;
	
		document.getPageOps().removePageAt(pageNo);
		pagePanel.remove(--pageNo);
		renumberPages();
		refreshLayout();
    }
    
    /**
     * Restores the rule that the view at component index k shows page k+1 after views were added,
     * removed or moved.
     */
    private void renumberPages()
    {
        for(int k = 0; k < pagePanel.getComponentCount();)
        {			
	        PageView pv = (PageView)pagePanel.getComponent(k);
			pv.setPageIndex(k + 1);
			k++;
        }
    }

    /**
     * Creates a new page, moves it in the document to position pageNo+1 and inserts its view at
     * index pageNo, i.e. just after page pageNo; for pageNo 2 the new page becomes page 3.
     */
    private void insertPage(int pageNo) throws PdfException, IOException 
    {
    	if(document == null)
    		return;
	
		PdfPage page = document.getPageTree(true).createPage();
		document.getPageOps().reorder(page.getPageNumber(), pageNo + 1);
        PageView view = createPageComponent(page);
        pagePanel.add(view, pageNo);
		renumberPages();
        refreshLayout();
        firePropertyChange(lookupStrings[0], null, null);
    }

    /**
     * Every view gets this panel as property listener and the shared click handler, so its events
     * come back through propertyChange.
     */
    private PageView createPageComponent(PdfPage page)
    {
        PageView view = new PageView(page, renderer);
        view.addPropertyChangeListener(this);
        view.addMouseListener(mouseHandler);
        return view;
    }
    
    /**
     * Resets to an empty view: a single placeholder with a null page keeps the panel non-empty,
     * history and outline are dropped and currentPage becomes 0.
     */
    private void clearAll()
    {
        renderer.stop();
        pagePanel.removeAll();
        pagePanel.add(new PageView((PdfPage)null, renderer));
        document = null;
        backStack.clear();
        forwardStack.clear();
        outline = null;
        currentPage = 0;
    }

    private void loadDocument(PropertyChangeEvent evt) throws IOException, PdfException
    {
		// Loading resets rotation to 0 and zoom to 1.0, stops rendering and replaces all views
		// before the document's pages are walked.
		currentPage = 1;
        document = (PdfDocument2)evt.getNewValue();
		document.initialize();
        pagePanel.setRotation(0);
        pagePanel.setZoom(1.0f);
        renderer.stop();
        pagePanel.removeAll();
		PdfPage page = document.getPageTree(true).getPage(1);
		
        // Follows the getNext chain from page 1, adding one view per page in order, which sets up
        // the index-to-page mapping the other handlers rely on.
        for(; page != null;)
        {
	        PageView view = createPageComponent(page);
	        pagePanel.add(view);
			page = page.getNext();
        }
        
		backStack.clear();
		forwardStack.clear();
        pagePanel.revalidate();
    }

    private void rotateRight()
    {
        // Adding 90 turns clockwise; setRotation wraps 270+90 back to 0.
        int rota = pagePanel.getRotation() + 90;
        setRotation(rota);
    }

    private void rotateLeft()
    {
        // Adding 270 is a quarter turn the other way without a negative value, e.g. 0 gives 270
        // and 90 gives 360, wrapped to 0.
        int rota = pagePanel.getRotation() + 270;
        setRotation(rota);
    }

	/**
	 * Returns src as a PdfNumber when it is a number, and null for null or any other object, so
	 * callers treat absent and non-numeric entries alike.
	 */
	private PdfNumber asPageRegion(PdfObject src)
	{
		PdfObject aObj = src;
        if(aObj == null)
        	return null;
        PdfNumber pnt = (PdfNumber)(PdfNumber.isNumber(aObj)
        			? (PdfObject)src : null);
        return pnt;
	}

    /**
     * Accepts a Number as a zoom percentage, a String as a fit-mode name, or a PageDestination;
     * other values and any value with no document loaded are ignored.
     */
    private void applyValue(Object obj) throws PdfException, IOException
    {
		if(document == null)
			return;
	        
		if(obj instanceof Number)
		{
			setZoom((Number)obj);
			return;
		}
        
		if(obj instanceof String)
		{
			setZoomMode((String)obj);
			return;
		}
        
        if(!(obj instanceof PageDestination))
        	return;
        
        PageDestination dest = (PageDestination)obj;
        PdfPage page = dest.getPage();
    	// Both re-enter propertyChange: the first sets layout mode 1 through setLayoutMode, the
    	// second scrolls to the destination's page through navigateToPage.
    	propertyChange(new PropertyChangeEvent(this, lookupStrings[9], 
    			null, new Integer(1)));
        propertyChange(new PropertyChangeEvent(this, 
        		lookupStrings[7], 
        		null, new Integer(page.getPageNumber())));
        
        float left = -1.0f, right = -1.0f, top = -1.0f, bottom = -1.0f;
        int fitType = dest.getFitType();
        // Fit type 5 drops to the region-fit code below; 6/9, 7/10 and 8/11 are passed back as
        // mode names that applyValue gives to setZoomMode; 12 positions by explicit zoom, left and
        // top; other types are logged.
        switch(fitType)
        {
            case 5 :
                break;
            
            case 6 :
            case 9 :
            	propertyChange(new PropertyChangeEvent(this, lookupStrings[4], null, lookupStrings[6]));
				return;
            	
            case 7 :
            case 10 :
            	propertyChange(new PropertyChangeEvent(this, lookupStrings[4], null, lookupStrings[8]));
				return;
            	
	        case 8 :
            case 11 :
            	propertyChange(new PropertyChangeEvent(this, lookupStrings[4], null, lookupStrings[5]));
				return;
            	
			case 12 :
			{
                // Relies on the view at index pageNumber-1 showing that page.
                PageView view = (PageView)pagePanel.getComponent(page.getPageNumber() - 1);
                PdfNumber zoom = asPageRegion(dest.getZoom());
                
                if(zoom != null)
                {
                    // A zoom of zero or below keeps the current zoom.
                    if(zoom.floatValue() > 0.0f)
                    {
                        float zoomValue = zoom.floatValue();
                        int factor = (int)(zoomValue * 100);
                        setZoom(new Integer(factor));
                    }
                }
                
                zoom = asPageRegion(dest.getLeft());
                
                if(zoom != null)
                {
                    float l = zoom.floatValue();
                    float h = view.getZoom();
                    // The horizontal offset is the view's x plus left scaled by the view zoom,
                    // e.g. x 10, zoom 2, left 50 gives 110.
                    int scroll = (int)(view.getBounds().x + h * l);
                    scrollPane.getHorizontalScrollBar().setValue(scroll);
                }

                zoom = asPageRegion(dest.getTop());
                
                if(zoom == null)
                {
                    return;
                }
                
                // PDF y runs up from the bottom while the screen runs down, so top is flipped:
                // page height 792 and top 700 give 92, times zoom 1.5 is 138 past the view's y.
                float val = (float)(page.getSize().getHeight() - zoom.floatValue());
                top = view.getBounds().y + view.getZoom() * val;
                scrollPane.getVerticalScrollBar().setValue((int)top);
                return;
			}
            
            default :
                DebugLog.error(lookupStrings[11], 
                		new StringBuffer().append(lookupStrings[10]).append(fitType).toString());
                return;
        }
        
        //
        // We want to try to show everything specified if possible.
        //
        
        PdfNumber zoom = asPageRegion(dest.getLeft());
        // Missing left or top default to the page edge and missing right or bottom to the full
        // width or height; top and bottom are flipped to run down from the top edge.
        left = zoom == null ? 0.0f : zoom.floatValue();
        zoom = asPageRegion(dest.getRight());
        right = zoom == null ? (float)page.getSize().getWidth() : zoom.intValue();
        zoom = asPageRegion(dest.getTop());
        top = zoom == null ? 0.0f : (float)(page.getSize().getHeight() - zoom.floatValue());
        zoom = asPageRegion(dest.getBottom());
        bottom = zoom == null ? (float)page.getSize().getHeight() : (float)(page.getSize().getHeight() - zoom.floatValue());
        // The shown region as fractions of the page, then the scale that fits it to the visible
        // area in each direction; the smaller one wins so all of it shows.
        float xRatio = (float)((right - left) / page.getSize().getWidth());
        float yRatio = (float)((bottom - top) / page.getSize().getHeight());
        float h = (float)(scrollPane.getVisibleRect().getWidth() / (xRatio * page.getSize().getWidth()));
        float v = (float)(scrollPane.getVisibleRect().getHeight() / (yRatio * page.getSize().getHeight()));
        // Example: 612x792 page, right 306 gives xRatio 0.5; 800 visible width gives h = 800/306 ≈
        // 2.61; full height in 600 gives v ≈ 0.76; zoom becomes 75 percent.
        float mag = Math.min(h, v);
        if(mag > 0.0f)
        	setZoom(new Integer((int)(mag * 100)));
    }

    private void goForward()
    {
		if(!forwardStack.isEmpty())
		{
            Integer page = (Integer)forwardStack.pop();
            navigateToPage(page, null);
		}
    }

    private void goBack()
    {
        // The top of the back stack is the page shown now, so going back needs two entries: the
        // current one moves to the forward stack and the one below it is shown.
        if(backStack.size() >= 2)
		{
        	Integer curr = (Integer)backStack.pop();
            forwardStack.push(curr);
            Integer page = (Integer)backStack.pop();
            navigateToPage(page, null);
		}
    }

    private void scrollToPage(int page)
    {
        PageViewport vp = (PageViewport)scrollPane.getViewport();
        vp.scrollToPage(page);
        firePropertyChange(lookupStrings[32], null, new Integer(page));
    }

    /**
     * A null target opens a page-number dialog bounded by the page count and reads its choice
     * after setVisible returns; a null choice or no document does nothing.
     */
    private void navigateToPage(Integer page, Integer currPage)
    {
        if(document != null)
        {
            if(page == null)
            {
                int upper = document.getNumberOfPages();
                PageNumberDialog pd = new PageNumberDialog(currPage, upper);
                pd.setVisible(true);
                pd.dispose();
                page = pd.getSelectedPage();
            }
            if(page != null)
                scrollToPage(page.intValue());
        }
    }

    /**
     * Printing is refused only when permissions are read and forbid it; an exception while reading
     * them is treated as no restriction.
     */
    private void printDocument()
    {
        PdfDocument2 pdf = document;
        AccessPermissions perm = null;
        if(pdf == null)
        {
            GuiUtils.showMessage(this, errorTag);
            return;
        }
        try 
        { 
			perm = pdf.getPermissions();
        }
        catch(Exception x) { perm = null; }
        if(perm != null)
        	if(!perm.canPrint())
        {
            GuiUtils.showMessage(this, lookupStrings[46]);
        	return;
        }
		
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pageFormat = pj.defaultPage();
        Paper paper = pageFormat.getPaper();
        // The imageable area is set to the full paper so no default margins are kept.
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        pageFormat.setPaper(paper);
        PageFormat validated = pj.validatePage(pageFormat);
        if(pj.printDialog())
        {
            PageFormat authentic = pj.pageDialog(validated);
            // PrinterJob.pageDialog returns the same object it was given when the user cancels, so
            // printing runs only after the page dialog is accepted; pages 1 to the last are
            // printed.
            if(authentic != validated)
            {
                try
                {
                    document.getPrintable().print(pj, null, authentic, 1, document.getNumberOfPages());
                }
                catch (Exception ex)  
                {
                    GuiUtils.reportException(ex);
                }
            }
        }
    }
    
    private void setZoomMode(String mode)
    {
        int cols = -1;
        // The two known names map to fit modes 1 and 0, again compared by identity; any other name
        // is logged and leaves the mode unchanged.
        if(lookupStrings[5] == mode)
		{
			cols = 1;
        }
		else if(lookupStrings[6] == mode)
		{
			cols = 0;
		}
        else
        {
            DebugLog.warning(lookupStrings[14], lookupStrings[15]);
        }
        
        // Nothing is redone when the requested fit mode is already active.
        if(cols != -1)
        	if(pagePanel.getFitMode() != cols)
        {
            int page = currentPage;
            pagePanel.setFitMode(cols);
            refreshLayout();
            refreshPages();
            scrollToPage(page);
            firePropertyChange(lookupStrings[13], null, mode);
        }
    }

    private void setLayoutMode(int mode)
    {
        int oldMode = pagePanel.getLayoutMode();
        // Only a real change resets zoom to 100 percent and sets the grid: mode 4 also switches
        // fit mode and uses 2,2; mode 2 uses 2,1; any other mode uses 1,1.
        if(oldMode != mode)
        {
            renderer.stop();
            int page = currentPage;
            setZoom(new Integer(100));
            switch (mode)
            {
                case 4 :
                    setZoomMode(lookupStrings[6]);
                    pagePanel.setGridSize(2, 2);
                    break;

                case 2 :
                    pagePanel.setGridSize(2, 1);
                    break;

                default :
                    pagePanel.setGridSize(1, 1);
                    break;
            }
            refreshLayout();
            firePropertyChange(lookupStrings[47], null, new Integer(mode));
            refreshPages();
            scrollToPage(page);
        }
    }

    /**
     * Shared by all instances and filled on first use by paintPages.
     */
    static Class componentClass;

	/**
	 * The drop target is installed only when a listener is given; the scroll pane reports its
	 * events back through propertyChange.
	 */
	private void initLayout(DropTargetListener dl, ConversionParams dfltConv)
    {
        setLayout(new BorderLayout());
        pagePanel = new PagePanel();
        pagePanel.setBackground(Color.gray);
		
        if(dl != null)
        {
            DropTarget dropTarget = new DropTarget(pagePanel, dl);
            pagePanel.setDropTarget(dropTarget);
        }
        
        scrollPane = new PageScrollPane(pagePanel);
        add(scrollPane, lookupStrings[3]);
        scrollPane.addPropertyChangeListener(this);
        
        renderer = new PageRenderWorker(dfltConv);
        // A placeholder view with no page keeps the panel non-empty until a document is loaded.
        PageView pageView = new PageView(null, renderer);
		pagePanel.add(pageView);
        mouseHandler = new PageClickListener();
    }
	
	//////////////////////////////////////////////////////////////////////////
	
	private static final String errorTag;
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError, which propagates past propertyChange's
	 * catch of Exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException x)
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	/**
	 * History stacks of Integer page numbers; the top of backStack is the page last reported as
	 * current.
	 */
	private Stack backStack;
	private Stack forwardStack;
	/**
	 * 1-based page number while a document is loaded, 0 after clearAll.
	 */
	int currentPage = 0;
	private PdfDocument2 document;
	private PagePanel pagePanel;
	private PageScrollPane scrollPane;
	private Renderer renderer;
	private PageClickListener mouseHandler;
	/**
	 * Copies of the last outline received, in reverse of the received order.
	 */
	private ArrayList outline;
	
	//
	//  Encoded string constants
	
	static
	{
		// This static block runs before the lookupStrings initializer below, in textual order, and
		// does not use that array.
		errorTag = PdfBaseComponent.getString(decodeString(prepareChars("")));
	}
	
	private static final String[] lookupStrings =
	{
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
	};

	/**
	 * Only a one-character string gets this extra XOR before decodeString; longer input is passed
	 * through as is.
	 */
	private static char[] prepareChars(String text)
	{
		char[] chars = text.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x24;
		return chars;
	}

	// XOR each character with a key that cycles every five positions
	private static String decodeString(char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0 :
					key = 28;
					break;
				case 1 :
					key = 84;
					break;
				case 2 :
					key = 2;
					break;
				case 3 :
					key = 72;
					break;
				default :
					key = 36;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning lets propertyChange and setZoomMode compare names with == against these
		// constants.
		return new String(chars).intern();
	}
}
