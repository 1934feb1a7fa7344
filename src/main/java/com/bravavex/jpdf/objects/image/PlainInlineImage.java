package com.bravavex.jpdf.objects.image;

/**
 * An inline image holding sampled colour values (no /ImageMask, or /ImageMask false).
 */
public class PlainInlineImage extends InlineImage {
}
