/*
 * Creates a GoTo action and a URI action through the wrapper factories that an anonymous
 * TypedResource hands out for the document. It sets a Fit destination on the second page through a
 * wrapped operator and then reads it back both as a LocalGoToAction and as the raw S and D
 * entries. Finally it sets and reads the URL of a URI action.
 */
package com.bravavex.jpdf.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;
import java.net.URL;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.destination.FitPage;
import com.bravavex.jpdf.destination.LocalGoToAction;
import com.bravavex.jpdf.dictionary.FileReference;
import com.bravavex.jpdf.document.PageTreeSection;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.j.factory.PdfOperatorBase;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.pages.TypedResource;

/**
 * Part 002: a GoTo action with an explicit destination and a URI action made and read through
 * the form wrappers, behind the licence check (the document resource that hands out the wrapper
 * factories constructed directly).
 */
class ActionWrappersTest {

    @Test
    void goToAndUriActionsThroughWrappers() throws Exception {
        PdfDocument2 doc = new PdfDocument2();
        PageTreeSection pages = new PageTreeSection(doc);
        pages.createPage(new PageFormat());
        Page second = pages.createPage(new PageFormat());
        // The empty braces make an anonymous subclass, which is the only way this test gets a
        // TypedResource; resolveType then returns the factory for each class.
        TypedResource resources = new TypedResource(doc) {};

        PdfDictionaryWrapper goTo = (PdfDictionaryWrapper) resources.resolveType(DestinationAnnotation.class)
                .create(doc, DestinationAnnotation.class, null);
        // A newly created GoTo has no destination yet.
        assertNull(goTo.getDestination());
        // With this type and no numeric operands, the operator reads back as a FitPage destination
        // and is written as /Fit.
        PdfNumberOperator fit = new PdfNumberOperator(second, PdfOperatorBase.TYPE_SIX, new PdfNumber[0]);
        fit.setStyle(doc);
        goTo.setTarget((LocalGoToAction) resources.resolveType(PdfNumberOperator.class).getWrapper(fit));
        LocalGoToAction back = goTo.getDestination();
        // The page number comes from the page's place in the tree; the second page created is
        // number 2.
        assertEquals(2, back.getPageNumber());
        assertTrue(back.getDestination() instanceof FitPage);
        DestinationAnnotation action = (DestinationAnnotation) goTo.getTarget();
        assertEquals("GoTo", action.get(PdfName.of("S")).toString());
        // D is the explicit destination array: the page object itself first, then the fit name.
        PdfArray d = (PdfArray) action.get(PdfName.of("D"));
        assertSame(second, d.getItem(0));
        assertEquals("Fit", d.getItem(1).toString());

        // Resolving FileReference.class gives a factory that creates a UrlAction, whose dictionary
        // has S set to URI.
        UrlAction uri = (UrlAction) resources.resolveType(FileReference.class).create(doc, FileReference.class, null);
        uri.setUrl(new URL("http://example.com/help"));
        assertEquals("http://example.com/help", uri.getUrl().toString());
        assertEquals("URI", ((FileReference) uri.getTarget()).get(PdfName.of("S")).toString());
    }
}
