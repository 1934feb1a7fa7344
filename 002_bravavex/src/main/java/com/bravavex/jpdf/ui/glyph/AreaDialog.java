package com.bravavex.jpdf.ui.glyph;

import java.awt.BorderLayout;
import java.awt.geom.Area;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that displays an Area object.
 */
public final class AreaDialog extends JDialog
{
	private JPanel panel = null;
	
	/**
	 * Shows the AreaDialog, which will in turn paint the Area.
	 */
	public static void showAreaDialog(Area area)
	{
		AreaDialog areaDialog = new AreaDialog(area);
		areaDialog.setVisible(true);
	}
	
	/**
	 * Constructor is private, as it is only used to show the dialog.
	 */
	private AreaDialog(Area area)
	{
		super();

		setUpDialog(area);
	}
	
    /**
     * Creates the panel that is responsible for painting the Area
     * on the dialog's content pane.
     * @return JPanel [The panel]
     */
	private JPanel createPanel(Area area)
	{
		boolean troublingFace = GlyphTableDialog.TROUBLE;

		JPanel localPanel = panel;
		if (!troublingFace)
		{
			if (localPanel == null)
			{
				localPanel = panel = new AreaPanel(area);
				localPanel.setLayout(new java.awt.BorderLayout());
			}
		}
		return localPanel;
	}

	
    /**
     * Makes the dialog modal, sizes it and installs the area panel.
     */
	private void setUpDialog(Area area)
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);				
		setModal(true);
		setSize(500,500);
		setContentPane(createPanel(area));
		
	}
}
