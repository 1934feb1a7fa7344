/*
 * Module that exposes a document's outline, layers, pages and named destinations. Each method
 * fetches the page tree from the shared document with getPageTree(true) and delegates to it, so
 * all calls work on the tree the document holds. Destinations pass through DestinationPageResolver
 * on the way in and out: callers pass and receive AbstractDestinationPage objects, while the page
 * tree stores PageDestination objects.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.creator.LayerProperty;
import com.bravavex.jpdf.creator.Page;
import com.bravavex.jpdf.destination.AbstractDestinationPage;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.pagedest.DestinationPageResolver;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.outline.Outline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CreatorModule extends AbstractModule {
    /**
     * Message of the PdfException thrown when setNamedDestination gets a null page. It is built at
     * class load by XORing each char with a key picked by its position modulo 5.
     */
    private static final String errorMessage;

    static{
        String inputString = "";
        char T[] = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '\b';
                continue;

            case 1:
                T[i] ^= 'R';
                continue;

            case 2:
                T[i] ^= 'K';
                continue;

            case 3:
                T[i] ^= 'T';
                continue;
            }
            T[i] ^= 'O';
        }
        errorMessage = new String(T).intern();
    }
    
    /**
     * Constructor.
     *
     * @param doc
     */
    CreatorModule(PdfDocument2  doc) {
        // Package-private, so only code in this package, such as AbstractModule.createModule, can
        // build it.
        super(doc);
    }

    /**
     *
     * @return Outline
     *
     * @see com.bravavex.jpdf.outline.Outline
     *
     * @throws PdfException
     * @throws IOException
     */
    public Outline createOutline() throws PdfException, IOException {
        // createOutline and getOutline differ only in the page-tree call they make, getOutline
        // versus getBookmarks.
        return getContext().getPageTree(true).getOutline();
    }

    /**
     *
     * @param name
     *
     * @return LayerProperty
     *
     * @see com.bravavex.jpdf.creator.LayerProperty
     *
     * @throws PdfException
     * @throws IOException
     */
    public LayerProperty getLayerProperty(String name) throws PdfException,
        IOException {
        return getContext().getPageTree(true).getLayer(name);
    }

    /**
     * Obtains the outline from the document.
     *
     * @return Outline
     *
     * @see com.bravavex.jpdf.outline.Outline
     *
     * @throws IOException
     * @throws PdfException
     */
    public Outline getOutline() throws IOException, PdfException {
        return getContext().getPageTree(true).getBookmarks();
    }

    /**
     *
     * @param n
     *
     * @return Page
     *
     * @see com.bravavex.jpdf.creator.Page
     *
     * @throws IOException
     * @throws PdfException
     */
    public Page getPage(int n) throws IOException, PdfException {
        PdfObject page = getContext().getPageTree(true).getPage(n);
        // The page tree picks a handler by the page object's runtime class, and that handler wraps
        // the raw page. The cast to Page throws ClassCastException if the handler returns anything
        // else.
        return (Page)getContext().getPageTree(true).getHandler(page.getClass())
                                                   .wrap(page);
    }

    /**
     *
     * @param name
     * @param page
     *
     * @throws IOException
     * @throws PdfException
     */
    public void setNamedDestination(String name, AbstractDestinationPage page)
        throws IOException, PdfException {
        if (page == null) {
            // Checked before unwrapping, so a null page fails with a PdfException instead of
            // reaching the resolver.
            throw new PdfException(errorMessage);
        }

        // The resolver turns the caller's wrapper back into the PageDestination that the page tree
        // stores under the name.
        PageDestination destination = (PageDestination) DestinationPageResolver.getInstance()
                                                           .unwrap(page);
        getContext().getPageTree(true).addPageLabel(name, destination);
    }

    /**
     *
     * @param name
     *
     * @return AbstractDestinationPage, or null if there is none
     *
     * @throws IOException
     * @throws PdfException
     */
    public AbstractDestinationPage getNamedDestination(String name)
        throws IOException, PdfException {
        PageDestination ds = getContext().getPageTree(true).getPageLabel(name);

        // A missing name gives null rather than an exception; a found destination is wrapped again
        // before it is returned.
        return (ds != null)
            ? ((AbstractDestinationPage) DestinationPageResolver
            .getInstance().wrap(ds)) : null;
    }

    /**
    *
    * @param name
    *
    * @throws IOException
    * @throws PdfException
    */
    public void removeNamedDestination(String name)
       throws IOException, PdfException {

       // Removal goes through setPageLabel called with the name alone.
       getContext().getPageTree(true).setPageLabel(name);
   }

  public List getNamedDestinations() throws PdfException, IOException {
	  List source = getContext().getPageTree(true).getDestinations();
    int size = source.size();
    // An empty list is returned as it came from the page tree, without a copy. A non-empty one is
    // copied as the toString of each entry, in iteration order.
    if (size <= 0) {
      return source;
    }
    List target = new ArrayList(size);
    Iterator it = source.iterator();
    while (it.hasNext()) {
      target.add(it.next().toString());
    }
    return target;
  }
  
}
