package com.bravavex.jpdf.objects.image;

/**
 * An inline image whose /ImageMask entry is true: a one-bit stencil mask painted in the current colour.
 */
public class InlineImageMask extends InlineImage {
}
