package com.bravavex.docking;

/**
 * The overlay a {@link LayoutPanel} creates, as part 002's {@link DockablePanel} sees it: an
 * {@link OverlayPanel} that hands out its host under the part-002 name.
 */
public class CanvasPanel extends OverlayPanel
{
	protected CanvasPanel(SignerPanel panel)
	{
		super(panel);
	}

	public ListenerForwarder getHost()
	{
		// Returns the same host as getEditor.
		return getEditor();
	}
}
