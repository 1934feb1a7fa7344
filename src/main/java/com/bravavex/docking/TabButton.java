package com.bravavex.docking;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Default dock panel header: the icon (a grip when none is set) and title on the left, the action
 * buttons on the right. The title is shown bold while the header is selected or its panel has the
 * focus.
 */
class TabButton extends JPanel implements ToolEntry
{
	private final JLabel label;
	private final JToolBar buttons;
	private final Icon grip;
	private Icon icon;
	private boolean selected;
	private boolean active;

	TabButton(String title)
	{
		super(new BorderLayout());
		// The grip is the label's icon whenever no icon is set, so the label always shows an icon.
		grip = new GripIcon(this);
		label = new JLabel(title, grip, SwingConstants.LEADING);
		buttons = new JToolBar();
		// A fixed, borderless, transparent tool bar, so the buttons sit on the header's own
		// background.
		buttons.setFloatable(false);
		buttons.setBorderPainted(false);
		buttons.setOpaque(false);
		add(label, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
	}

	public JComponent asComponent()
	{
		return this;
	}

	public String getTitle()
	{
		return label.getText();
	}

	public void setTitle(String title)
	{
		label.setText(title);
	}

	public Icon getIcon()
	{
		// Returns the icon last set, or null when none is set; never the grip shown in its place.
		return icon;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
		label.setIcon(icon != null ? icon : grip);
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		updateTitleFont();
	}

	public void setActive(boolean active)
	{
		this.active = active;
		updateTitleFont();
	}

	private void updateTitleFont()
	{
		// Bold while either flag is set; deriving from the current font keeps its family and size.
		label.setFont(label.getFont().deriveFont(selected || active ? Font.BOLD : Font.PLAIN));
		repaint();
	}

	public void clearButtons()
	{
		buttons.removeAll();
		// Revalidated so the header lays out again once the row changes width.
		buttons.revalidate();
	}

	public void addButton(JButton button)
	{
		buttons.add(button);
		buttons.revalidate();
	}

	public void addSeparator()
	{
		buttons.addSeparator();
	}
}
