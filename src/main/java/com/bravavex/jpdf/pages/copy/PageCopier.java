package com.bravavex.jpdf.pages.copy;

/** Part 002's name of the page copier used by the page exporter; see {@link com.bravavex.jpdf.document.merge.PageCopier}. */
public class PageCopier extends com.bravavex.jpdf.document.merge.PageCopier {}
