/*
 * An IOException subtype that the filter streams here create for decoding failures, with or
 * without a message.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;

public final class PdfIoException extends IOException
{
    public PdfIoException()
    {
        super();
    }

    public PdfIoException(String msg)
    {
        super(msg);
    }
}
