package com.bravavex.jpdf.image;

import com.bravavex.jpdf.graphic.ImageJPEG;

import java.awt.image.BufferedImage;

/**
 * Part 002 name of the JPEG-written image (kind {@link RasterImage#KIND_DIRECT}); see {@link ImageJPEG}.
 */
public class DirectImage extends ImageJPEG {
    /**
     * Package-private: only this package creates it.
     */
    DirectImage(RasterImage source) {
        super(source.copy());
    }

    DirectImage(BufferedImage image) {
        super(image);
    }
}
