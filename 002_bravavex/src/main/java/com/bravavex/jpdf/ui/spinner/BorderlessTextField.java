/*
 * A JTextField that swaps its border for an empty one each time a look-and-feel UI is installed,
 * so updateUI never brings a border back.
 */
package com.bravavex.jpdf.ui.spinner;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.TextUI;

class BorderlessTextField
    extends JTextField
{

    BorderlessTextField(PdfViewerController pdfviewercontroller, int i)
    {
        super(i);
        outer = pdfviewercontroller;
    }

    public void setUI(TextUI textui)
    {
        super.setUI(textui);
        setBorder(BorderFactory.createEmptyBorder());
    }

    private final PdfViewerController outer;
}
