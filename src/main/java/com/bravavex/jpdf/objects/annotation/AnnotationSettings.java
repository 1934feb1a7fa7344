package com.bravavex.jpdf.objects.annotation;

/**
 * Settings shared by the annotation dictionaries of this package: the counter of the
 * obfuscated control flow, which is always 0.
 */
public class AnnotationSettings {

    /** Counter of the obfuscated control flow; always 0. */
    public static int mode;
}
