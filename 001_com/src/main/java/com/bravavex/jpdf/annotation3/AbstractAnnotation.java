/*
 * Base for annotations driven by a Widget; it can hand back a LinkAnnotation for form widgets that
 * pass the checkable test.
 */
package com.bravavex.jpdf.annotation3;

import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.annotation.widget.FormWidget;
import com.bravavex.jpdf.annotation.widget.Widget;

public abstract class AbstractAnnotation extends StreamProcessor {

    /**
     * Static switch shared by every annotation; LinkAnnotation reads and toggles it.
     */
    public static boolean flipped;

    protected AbstractAnnotation(Widget widget) {
        super(widget);
    }

    /**
     * Returns null for any widget that FormWidget.isCheckable rejects.
     */
    protected AbstractAnnotation createLinkAnnotation(Widget current) {
        if (FormWidget.isCheckable(current)) {
            return new LinkAnnotation((FormWidget) current);
        }
        return null;

    }

}
