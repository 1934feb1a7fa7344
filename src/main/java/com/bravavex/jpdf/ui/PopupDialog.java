package com.bravavex.jpdf.ui;

import javax.swing.JDialog;

/**
 * A dialog popped up over the viewer; {@link CloseListener} hides and disposes of it.
 */
class PopupDialog extends JDialog
{
}
