package com.bravavex.jpdf.glyphview;

import java.awt.Image;

/**
 * Image helpers of the viewer dialogs.
 */
public final class ImageOps
{
    private ImageOps()
    {
    }

    /** Frees the resources (pixel data, cached screen copies) an image holds. */
    public static void release(Image image)
    {
        // Null is accepted and ignored.
        if (image != null)
        {
            image.flush();
        }
    }
}
