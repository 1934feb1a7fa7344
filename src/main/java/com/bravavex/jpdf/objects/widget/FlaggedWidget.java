package com.bravavex.jpdf.objects.widget;

/**
 * Name the object converter uses for the widget/field dictionary base
 * ({@link com.bravavex.jpdf.annotation.widget.PdfPage}); its hidden-flag test is inherited.
 */
public class FlaggedWidget extends com.bravavex.jpdf.annotation.widget.PdfPage {

    /**
     * Public no-argument constructor; all behaviour, including the hidden-flag test, is inherited.
     */
    public FlaggedWidget() {
    }
}
