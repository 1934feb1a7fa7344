package com.bravavex.jpdf.objects;

/**
 * Part 001 name of the resource dictionary ({@link BilevelImagePage}); every resource dictionary
 * the program reads is a {@link PdfContentList}, which extends this class.
 */
public class ResourceDictionary extends PageTreeChild {

    public ResourceDictionary() {
    }

    public ResourceDictionary(BilevelImagePage d) {
        // Passes the dictionary unchanged to the PageTreeChild constructor.
        super(d);
    }
}
