package com.bravavex.jpdf.objects;

/**
 * Another part 001 name of the resource dictionary ({@link BilevelImagePage}); every resource
 * dictionary the program reads is a {@link PdfContentList}, which extends this class.
 */
public class PdfResources extends ResourceDictionary {

    public PdfResources() {
    }

    /**
     * Passes the dictionary unchanged to the ResourceDictionary constructor.
     */
    public PdfResources(BilevelImagePage d) {
        super(d);
    }
}
