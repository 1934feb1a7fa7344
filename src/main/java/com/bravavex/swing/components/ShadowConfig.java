package com.bravavex.swing.components;

import javax.swing.JPanel;

/** An item panel shown in a {@link ScrollablePanel}. */
public class ShadowConfig extends JPanel
{
}
