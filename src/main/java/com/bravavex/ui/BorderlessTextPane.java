package com.bravavex.ui;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;

/** A text pane without border; the flag says whether it paints its background. */
class BorderlessTextPane extends JEditorPane
{
    BorderlessTextPane(boolean opaque)
    {
        // An empty border replaces the look and feel's border, so no line or inset is drawn.
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(opaque);
    }
}
