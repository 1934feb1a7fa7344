package com.bravavex.jpdf.ui.widgets;

import javax.swing.JDialog;

/** A dialog window of the widgets package; {@link DismissListener} hides and disposes it. */
class DialogWindow extends JDialog {
}
