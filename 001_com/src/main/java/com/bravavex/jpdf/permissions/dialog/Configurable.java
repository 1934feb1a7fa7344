package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * <p><strong>Description:</strong> This interface should be implemented by components that allow users
 * to specify configuration options.</p>
 */
public interface Configurable {
    /**
     * Validates the configuration of the object.
     *
     * @return true if configuration is valid
     * @throws IOException   on I/O errors
     * @throws PdfException  A PDF exception
     */
    boolean isConfigurationValid() throws IOException, PdfException;

    /**
     * Applies the configuration of the object.
     *
     * @throws IOException   on I/O errors
     * @throws PdfException  A PDF exception
     */
    void apply() throws IOException, PdfException;
}
