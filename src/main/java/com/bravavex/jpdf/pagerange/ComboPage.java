package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.layout.PanelLayout;
import com.bravavex.ui.Flags;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

/** A wizard page choosing one of a list of names; leaving it hands the chosen name to the wizard. */
public class ComboPage extends Flags {
	/** The wizard a {@link ComboPage} hands the chosen name to. */
	public interface Model extends ItemModel {
		void setSelection(String item);
	}

	JComboBox comboBox;
	private String selected;
	private Model wizard;
	private final JPanel panel = new JPanel(new PanelLayout());

	public ComboPage(String title, String headline, ImageIcon icon, String[] items) {
		super(title, headline, icon);
		comboBox = new JComboBox(items);
		comboBox.addActionListener(new ComboSelectionListener(this));
		panel.add(comboBox);
	}

	/** Records the chosen name; the page is complete once a name is chosen. */
	void selectItem(String item) {
		selected = item;
		setComplete(item != null);
	}

	public void attach(ItemModel model) {
		wizard = (Model) model;
	}

	public void detach() {
		setContent(panel);
		// The combo's current item counts as chosen as soon as the page is built, so a preselected
		// first name completes the page. An empty combo gives null and leaves it incomplete.
		selectItem((String) comboBox.getSelectedItem());
	}

	public void execute() throws ValidationException {
		// Hands on whatever selectItem recorded last. This may still be null if nothing was ever
		// chosen.
		wizard.setSelection(selected);
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}
}
