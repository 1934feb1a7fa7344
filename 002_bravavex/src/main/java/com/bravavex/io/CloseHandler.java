package com.bravavex.io;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

/**
 * Called when a backing stream is closed.
 */
public interface CloseHandler {

    /**
     * Invoked after the stream has been closed.
     */
    void onClose() throws IOException, JpdfException;
}
