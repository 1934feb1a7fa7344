/*
 * Builds bookmarks in a fresh document through outline item wrappers and then inspects the raw
 * dictionaries under the catalog's Outlines entry. Each test gets a new document, page tree
 * section and outline from newDocumentWithOutline, and item asks the section for the factory
 * registered for an outline class and creates a titled wrapper. The tests cover sibling and child
 * links with their Count values, removal of an item whose child moves up into its place, and an
 * item whose destination points at a page.
 */
package com.bravavex.jpdf.outline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.destination.LocalPageDestination;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.PageTreeSection;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.model.xobject.OutlineItemFactory;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;
import com.bravavex.jpdf.objects.xobject.OutlineNode;
import com.bravavex.jpdf.objects.xobject.OutlineRoot;
import com.bravavex.jpdf.pagedest.DestinationPageResolver;

/**
 * Part 001: bookmarks built in a new document behind the licence check (the page tree
 * section constructed directly, its outline item factory), then read back from the dictionaries.
 */
class OutlineTest {

    /**
     * Recreated before every test so no outline state carries over between tests.
     */
    private PdfDocument2 doc;
    private PageTreeSection tree;
    private Outline outline;

    @BeforeEach
    void newDocumentWithOutline() throws Exception {
        doc = new PdfDocument2();
        tree = new PageTreeSection(doc);
        outline = tree.getOutline();
    }

    private AbstractOutlineItem item(Class type, String title) throws Exception {
        ObjectFactory factory = tree.getHandler(type);
        // The factory result is cast to the wrapper type, and the title is set before the item
        // joins the outline.
        AbstractOutlineItem item = (AbstractOutlineItem) factory.create(doc, type, null);
        item.setTitle(title);
        return item;
    }

    private static PdfObject entry(PdfDictionary dict, String key) throws Exception {
        return dict.get(PdfName.of(key));
    }

    private static int count(PdfDictionary dict) throws Exception {
        // The cast is unchecked, so a missing Count entry surfaces as a NullPointerException from
        // intValue.
        return ((PdfNumber) entry(dict, "Count")).intValue();
    }

    @Test
    void twoItemsAndAChildAreLinkedInTheOutlineDictionaries() throws Exception {
        AbstractOutlineItem one = item(NamedOutline.class, "One");
        outline.addItem(one);
        outline.addItem(item(NamedOutline.class, "Two"));
        one.addChild(item(NamedOutline.class, "Child"));

        OutlineRoot root = (OutlineRoot) entry(doc.getCatalog(), "Outlines");
        assertEquals(PdfName.of("Outlines"), entry(root, "Type"));
        // Count 3 on the root counts both top-level items and the child, while the first item's
        // own Count further down is 1 for its single child.
        assertEquals(3, count(root));
        OutlineNode first = (OutlineNode) entry(root, "First");
        OutlineNode last = (OutlineNode) entry(root, "Last");
        OutlineNode child = (OutlineNode) entry(first, "First");
        assertEquals("One", first.getTitle());
        assertEquals("Two", last.getTitle());
        assertEquals("Child", child.getTitle());
        // Next, Prev and Parent must refer to the very same node objects, so identity is checked
        // with assertSame rather than equality.
        assertSame(last, entry(first, "Next"));
        assertSame(first, entry(last, "Prev"));
        assertSame(root, entry(first, "Parent"));
        assertSame(root, entry(last, "Parent"));
        assertSame(first, entry(child, "Parent"));
        assertSame(child, entry(first, "Last"));
        assertEquals(1, count(first));
        assertNull(entry(last, "Next"));

        // read back through the wrappers
        AbstractOutlineItem read = (AbstractOutlineItem) OutlineItemFactory.getInstance().wrap(root.getRoot());
        assertTrue(read instanceof OutlineItemBasic);
        assertEquals("One", read.getTitle());
        assertTrue(read.hasChild() && read.hasNext());
        assertTrue(tree.hasOutlines());
    }

    @Test
    void removingAnItemKeepsItsChildrenInItsPlace() throws Exception {
        AbstractOutlineItem one = item(NamedOutline.class, "One");
        outline.addItem(one);
        outline.addItem(item(NamedOutline.class, "Two"));
        one.addChild(item(NamedOutline.class, "Child"));

        // Removing One with true keeps its subtree: Child takes One's place before Two with the
        // root as its Parent, and the root Count drops from 3 to 2.
        one.removeFromTree(true);

        OutlineRoot root = (OutlineRoot) entry(doc.getCatalog(), "Outlines");
        assertEquals("Child", root.getFirst().getTitle());
        assertEquals("Two", root.getFirst().getNext().getTitle());
        assertSame(root, entry(root.getFirst(), "Parent"));
        assertEquals(2, count(root));
    }

    @Test
    void destinationItemPointsAtItsPage() throws Exception {
        tree.createPage(new PageFormat());
        // Two pages are created so the destination can be told apart from a default first page.
        Page second = tree.createPage(new PageFormat());
        LocalPageDestination dest = (LocalPageDestination) DestinationPageResolver.getInstance()
                .create(doc, LocalDestination.class, null);
        ((LocalDestination) DestinationPageResolver.getInstance().unwrap(dest)).setPage(second);

        OutlineItemDestination item = (OutlineItemDestination) item(ActionOutline.class, "Page 2");
        item.setDestination(dest);
        outline.addItem(item);

        OutlineNode node = ((OutlineRoot) entry(doc.getCatalog(), "Outlines")).getFirst();
        // An item created for ActionOutline writes a Dest entry, and its node's action reports the
        // same page object set above.
        assertTrue(entry(node, "Dest") instanceof LocalDestination);
        assertSame(second, ((ActionOutline) node).getAction().getPage());
        assertFalse(item.hasChild());
    }
}
