package com.bravavex.jpdf.view;

/** A component that shows one page of a document. */
public interface PageHost
{
}
