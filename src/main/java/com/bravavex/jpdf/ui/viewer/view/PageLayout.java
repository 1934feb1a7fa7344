package com.bravavex.jpdf.ui.viewer.view;

/**
 * The page layout modes of the viewer's page containers; the thumbnail panel reports the
 * default one (a single column, one page per view).
 */
public final class PageLayout
{
    /** The default layout mode. */
    public static int defaultMode = 0;

    /**
     * Never instantiated; defaultMode is shared static state that any caller can change.
     */
    private PageLayout()
    {
    }
}
