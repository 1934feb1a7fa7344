package com.bravavex.g.a.b.laf;

import javax.swing.plaf.ComponentUI;

/** Look and feel delegate of a {@link com.bravavex.swing.components.ScrollablePanel}. */
public abstract class PanelUI extends ComponentUI
{
}
