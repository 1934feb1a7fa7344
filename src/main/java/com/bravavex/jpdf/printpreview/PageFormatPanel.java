/*
 * Builds a page format from a paper-size list and a portrait or landscape choice, shows the first
 * page of the Pageable at half scale in that format, and fires a property change holding the old
 * and new formats each time the controls are read again. The size list, both radio buttons and the
 * refresh button share one RefreshActionListener. setPageFormat matches a format from outside
 * against the list, sets the controls, then goes through refresh like any other change.
 */
package com.bravavex.jpdf.printpreview;

import com.bravavex.jpdf.creator.JPdfPageFormat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Page format tab of the print preview dialog: paper size and orientation, with a
 * preview of the first page. Reports each change as a "pageFormat" property change.
 */
final class PageFormatPanel extends JPanel {

	/**
	 * Listeners compare property names against this constant; OutputPanel reacts only to it.
	 */
	static final String PAGE_FORMAT_PROPERTY = "pageFormat";

	private final JComboBox sizeBox = new JComboBox();
	private final JRadioButton portrait = new JRadioButton("Portrait", true);
	private final JRadioButton landscape = new JRadioButton("Landscape");
	private final PagePreviewPanel preview;
	/**
	 * Replaced by a freshly built object on each refresh; the old one is passed to listeners as
	 * the previous value.
	 */
	private PageFormat pageFormat;

	PageFormatPanel(Pageable printable) {
		super(new BorderLayout());
		sizeBox.addItem(new PageFormatItem(this, "Letter", JPdfPageFormat.LETTER));
		sizeBox.addItem(new PageFormatItem(this, "Legal", JPdfPageFormat.LEGAL));
		sizeBox.addItem(new PageFormatItem(this, "Note", JPdfPageFormat.NOTE));
		sizeBox.addItem(new PageFormatItem(this, "A3", JPdfPageFormat.A3));
		sizeBox.addItem(new PageFormatItem(this, "A4", JPdfPageFormat.A4));
		sizeBox.addItem(new PageFormatItem(this, "A5", JPdfPageFormat.A5));
		ButtonGroup group = new ButtonGroup();
		group.add(portrait);
		group.add(landscape);

		RefreshActionListener refresher = new RefreshActionListener(this);
		sizeBox.addActionListener(refresher);
		portrait.addActionListener(refresher);
		landscape.addActionListener(refresher);

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(sizeBox);
		controls.add(portrait);
		controls.add(landscape);
		JButton refresh = new JButton(UIManager.getString("FileChooser.refreshActionLabelText"));
		refresh.addActionListener(refresher);
		controls.add(refresh);
		add(controls, BorderLayout.NORTH);

		// Adding the first item selects it and portrait starts selected, so the initial format is
		// Letter in portrait; it must exist before the preview below is created with it.
		pageFormat = build();
		preview = new PagePreviewPanel(printable, 0, pageFormat);
		preview.setScale(0.5f);
		add(new JScrollPane(preview), BorderLayout.CENTER);
	}

	private PageFormat build() {
		PageFormatItem item = (PageFormatItem) sizeBox.getSelectedItem();
		// Works on a clone so setting the orientation leaves the list item's own format unchanged.
		PageFormat pf = (PageFormat) item.pageFormat.clone();
		pf.setOrientation(landscape.isSelected() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return pf;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	/** Selects the paper size closest to the given format and its orientation. */
	public void setPageFormat(PageFormat pf) {
		if (pf == null) {
			return;
		}
		for (int i = 0; i < sizeBox.getItemCount(); i++) {
			PageFormat candidate = ((PageFormatItem) sizeBox.getItemAt(i)).pageFormat;
			// Paper sizes match when width and height each differ by less than one unit, so a
			// width of 612.4 matches a candidate of 612; the first match wins, and with none the
			// selection stays as it was.
			if (Math.abs(candidate.getPaper().getWidth() - pf.getPaper().getWidth()) < 1
					&& Math.abs(candidate.getPaper().getHeight() - pf.getPaper().getHeight()) < 1) {
				sizeBox.setSelectedIndex(i);
				break;
			}
		}
		// Every orientation other than PORTRAIT, landscape or reverse landscape, selects the
		// Landscape button.
		landscape.setSelected(pf.getOrientation() != PageFormat.PORTRAIT);
		portrait.setSelected(pf.getOrientation() == PageFormat.PORTRAIT);
		// Runs after the controls are set so the new format and the event carry the matched size
		// and orientation.
		refresh();
	}

	/** Reads the controls again, updates the preview and reports the new format. */
	public void refresh() {
		PageFormat old = pageFormat;
		pageFormat = build();
		// Skips the preview update while no preview exists yet.
		if (preview != null) {
			preview.setPageFormat(pageFormat);
			preview.revalidate();
			preview.repaint();
		}
		firePropertyChange(PAGE_FORMAT_PROPERTY, old, pageFormat);
	}
}
