package com.bravavex.jpdf.events;

import com.bravavex.io.Logger;

/**
 * The listener a document uses when none is given: it writes each problem
 * to the log.
 */
public class DefaultPdfListener implements PdfListener {

    /**
     * As the end of the chain, this also receives report and onError calls.
     */
    public void handle(PdfError error) {
        Logger.warn(error.getSource(), error.getMessage());
    }
}
