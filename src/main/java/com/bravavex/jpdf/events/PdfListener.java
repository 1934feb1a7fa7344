package com.bravavex.jpdf.events;

/**
 * Receives the non-fatal problems a document reports.  The document calls
 * {@link #report}; an implementation overrides whichever of the three names
 * it uses, each passing the event on to the next by default.
 */
public interface PdfListener {

    default void report(PdfError error) {
        onError(error);
    }

    default void onError(PdfError error) {
        handle(error);
    }

    /**
     * Empty end of the chain: an implementation overriding none of the three drops every event.
     */
    default void handle(PdfError error) {
    }
}
