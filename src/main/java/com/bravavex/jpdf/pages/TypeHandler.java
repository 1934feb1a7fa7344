package com.bravavex.jpdf.pages;

/**
 * Name the signature service uses for the factory it hands out for a wrapper class ({@link AnnotationFactory}).
 */
public interface TypeHandler extends AnnotationFactory
{
}
