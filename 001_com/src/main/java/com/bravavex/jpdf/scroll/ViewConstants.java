/*
 * Has no members and only a private constructor; it just extends PdfBaseComponent.
 */
package com.bravavex.jpdf.scroll;

import com.bravavex.jpdf.ui.view.PdfBaseComponent;

final class ViewConstants extends PdfBaseComponent {

    private ViewConstants() {
    }
}
