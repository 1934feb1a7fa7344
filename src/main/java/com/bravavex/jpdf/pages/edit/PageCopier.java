package com.bravavex.jpdf.pages.edit;

/** Part 002's name of the page copier used by the document merger; see {@link com.bravavex.jpdf.document.merge.PageCopier}. */
public class PageCopier extends com.bravavex.jpdf.document.merge.PageCopier {}
