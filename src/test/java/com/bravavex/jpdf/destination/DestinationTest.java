/*
 * Builds a fresh two-page document before each test and works only through wrappers:
 * DestinationPageResolver and ActionFactory create wrapper objects, and unwrap returns the PDF
 * array or dictionary behind them. The tests change values through a wrapper and then check the
 * underlying objects. They cover XYZ and Fit destinations, GoTo actions, named destinations in the
 * Names tree, URI actions on link annotations, and the open action in the catalog. That includes
 * chaining an added action after an open action that is only a destination.
 */
package com.bravavex.jpdf.destination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.net.URL;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.action.GotoAction;
import com.bravavex.jpdf.action.URIAction;
import com.bravavex.jpdf.annotation2.ActionFactory;
import com.bravavex.jpdf.annotation2.FileSpec2;
import com.bravavex.jpdf.annotation.widget.FormWidget;
import com.bravavex.jpdf.annotation.widget.WidgetFactory;
import com.bravavex.jpdf.annotation3.LinkAnnotation;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.document.PageTreeSection;
import com.bravavex.jpdf.drawing.PageSurface;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.pagedest.DestinationPageResolver;

/**
 * Part 001: destinations, named destinations, actions, links and the open action in a new
 * two-page document, behind the licence check (page tree section and factories used directly).
 */
class DestinationTest {

    /**
     * Reset before every test, so no test sees pages, names or actions left by another.
     */
    private PdfDocument pdf;
    private PdfDocument2 doc;
    private PageTreeSection tree;
    private Page second;

    @BeforeEach
    void newTwoPageDocument() throws Exception {
        pdf = new PdfDocument();
        // The low-level document behind the PdfDocument; the catalog is read through it.
        doc = pdf.document;
        // The page tree section is constructed directly on the document; both pages use default
        // page formats.
        tree = new PageTreeSection(doc);
        tree.createPage(new PageFormat());
        second = tree.createPage(new PageFormat());
    }

    /**
     * Asks the resolver for a LocalDestination and gets back its LocalPageDestination wrapper,
     * then points the underlying array at the second page.
     */
    private LocalPageDestination destinationToSecondPage() throws Exception {
        LocalPageDestination dest = (LocalPageDestination) DestinationPageResolver.getInstance()
                .create(doc, LocalDestination.class, null);
        array(dest).setPage(second);
        return dest;
    }

    private static LocalDestination array(LocalPageDestination dest) {
        return (LocalDestination) DestinationPageResolver.getInstance().unwrap(dest);
    }

    private static PdfObject entry(PdfDictionary dict, String key) throws Exception {
        return dict.get(PdfName.of(key));
    }

    private static float number(PdfArray array, int index) throws Exception {
        return ((PdfNumber) array.getItem(index)).floatValue();
    }

    @Test
    void goToActionWithXyzAndFitDestinations() throws Exception {
        LocalPageDestination dest = destinationToSecondPage();
        // The XYZ array holds page, /XYZ, left, top and zoom, with the top measured from the
        // bottom of the imageable area. With an imageable height of 648, for example, 20 is stored
        // as 628, and getZoom reverses this to give 20 back.
        dest.setZoom(new ZoomPosition(10, 20, 1.5f));
        LocalDestination xyz = array(dest);
        assertSame(second, xyz.getPage());
        assertEquals(PdfName.of("XYZ"), xyz.getItem(1));
        assertEquals(10f, number(xyz, 2));
        // the top is kept from the bottom of the imageable area
        assertEquals((float) (second.getPageFormat().getImageableHeight() - 20), number(xyz, 3));
        assertEquals(1.5f, number(xyz, 4));
        ZoomPosition read = (ZoomPosition) dest.getZoom();
        assertEquals(Integer.valueOf(20), read.getTop());

        // The wrapper edits the same array in place, so the xyz reference held above now shows
        // just the page and /Fit, two items.
        dest.setZoom(new ZoomPage());
        assertEquals(2, xyz.size());
        assertEquals(PdfName.of("Fit"), xyz.getItem(1));
        assertTrue(dest.getZoom() instanceof ZoomPage);
        dest.setZoom(new ZoomPageWidth(30));
        assertEquals(PdfName.of("FitH"), xyz.getItem(1));

        // Creating with DestinationAnnotation.class yields a GotoAction; its dictionary has S set
        // to GoTo.
        GotoAction go = (GotoAction) ActionFactory.getInstance().create(doc, DestinationAnnotation.class, null);
        go.setDestination(dest);
        PdfDictionary action = (PdfDictionary) ActionFactory.getInstance().unwrap(go);
        assertEquals(PdfName.of("GoTo"), entry(action, "S"));
        assertSame(second, array(go.getDestination()).getPage());
    }

    @Test
    void namedDestinationIsKeptInTheNamesTree() throws Exception {
        // Stores the destination array under the name in the Dests tree of the catalog's Names
        // dictionary, creating that dictionary.
        tree.addPageLabel("chapter2", array(destinationToSecondPage()));

        PdfDictionary names = (PdfDictionary) entry(doc.getCatalog(), "Names");
        assertTrue(entry(names, "Dests") instanceof PdfDictionary);
        PageDestination found = (PageDestination) tree.getPageLabel("chapter2");
        assertSame(second, found.getPage());
        assertTrue(DestinationPageResolver.getInstance().wrap(found) instanceof LocalPageDestination);
        // getDestinations lists the stored names, here only "chapter2".
        assertEquals(List.of("chapter2"), tree.getDestinations().stream().map(Object::toString).toList());
        assertSame(second, ((LocalDestination) doc.getCatalog().getNameDictionary()
                .lookup(PdfName.of("Dests"), new com.bravavex.jpdf.objects.PdfString("chapter2"))).getPage());

        // Called with only the name, this removes the entry, so the lookup below finds nothing.
        tree.setPageLabel("chapter2");
        assertNull(tree.getPageLabel("chapter2"));
    }

    @Test
    void uriActionOnALinkAreaOfAPage() throws Exception {
        // Creating with FileSpec2.class yields a URIAction.
        URIAction uri = (URIAction) ActionFactory.getInstance().create(doc, FileSpec2.class, null);
        uri.setURL(new URL("http://example.com/doc"));
        PdfDictionary action = (PdfDictionary) ActionFactory.getInstance().unwrap(uri);
        assertEquals(PdfName.of("URI"), entry(action, "S"));
        assertEquals("http://example.com/doc", entry(action, "URI").toString());

        // drawLinkArea adds a Link annotation with a Rect entry and the action to the page's
        // Annots array.
        JPdfGraphics2D g = new PageSurface(second).getGraphics2D();
        g.drawLinkArea(new Rectangle2D.Double(10, 20, 100, 30), uri);
        g.dispose();

        PdfArray annots = (PdfArray) entry(second, "Annots");
        FormWidget link = (FormWidget) annots.getItem(0);
        assertEquals(PdfName.of("Link"), entry(link, "Subtype"));
        assertTrue(entry(link, "Rect") instanceof PdfArray);
        // WidgetFactory wraps the raw annotation as a LinkAnnotation, whose getAction reads back
        // the URI action.
        LinkAnnotation wrapped = (LinkAnnotation) WidgetFactory.getInstance().wrap(link);
        assertEquals(new URL("http://example.com/doc"), ((URIAction) wrapped.getAction()).getURL());

        // The outline mode is written as H with the value /O.
        wrapped.setHighlightMode(LinkAnnotation.HIGHLIGHT_OUTLINE);
        assertEquals(PdfName.of("O"), entry(link, "H"));
        assertEquals(LinkAnnotation.HIGHLIGHT_OUTLINE, wrapped.getHighlightMode());
        // Setting a destination removes the A entry, so a link holds either a destination or an
        // action, not both.
        wrapped.setDestination(destinationToSecondPage());
        assertSame(second, array(wrapped.getDestination()).getPage());
        assertNull(entry(link, "A"));
    }

    @Test
    void openActionIsSetOnTheCatalog() throws Exception {
        LocalPageDestination dest = destinationToSecondPage();
        dest.setZoom(new ZoomPage());
        GotoAction go = (GotoAction) ActionFactory.getInstance().create(doc, DestinationAnnotation.class, null);
        go.setDestination(dest);

        // With no open action in the catalog, the GoTo dictionary is stored directly as
        // OpenAction.
        pdf.addOpenAction(go);
        PdfDictionary open = (PdfDictionary) entry(doc.getCatalog(), "OpenAction");
        assertEquals(PdfName.of("GoTo"), entry(open, "S"));
        assertTrue(pdf.getOnBeforeDocumentOpenAction() instanceof GotoAction);

        pdf.clearOpenAction();
        assertNull(entry(doc.getCatalog(), "OpenAction"));
    }

    @Test
    void anOpenActionAddedToADestinationFollowsAGoToThere() throws Exception {
        // The open action is here a bare destination array rather than an action.
        PdfArray destination = new PdfArray();
        destination.add(PdfName.of("Fit"));
        doc.getCatalog().put(PdfName.of("OpenAction"), destination);
        GotoAction go = (GotoAction) ActionFactory.getInstance().create(doc, DestinationAnnotation.class, null);

        // Adding an action turns the existing destination into a GoTo whose D is that array, and
        // chains the new action under Next.
        pdf.addOpenAction(go);
        PdfDictionary open = (PdfDictionary) entry(doc.getCatalog(), "OpenAction");
        assertEquals(PdfName.of("GoTo"), entry(open, "S"));
        assertEquals(PdfName.of("Fit"), ((PdfArray) entry(open, "D")).getItem(0));
        assertSame(ActionFactory.getInstance().unwrap(go), entry(open, "Next"));
    }
}
