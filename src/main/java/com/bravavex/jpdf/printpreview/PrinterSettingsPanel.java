/*
 * Mirrors five output switches and the default PDF version of a Preferences object in check boxes
 * and a version list stacked in one column. loadPreferences copies values into the controls and
 * savePreferences copies them back; the constructor loads from a new Preferences instance.
 */
package com.bravavex.jpdf.printpreview;

import com.bravavex.jpdf.Preferences;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * PDF output options tab of the print preview dialog: reads and writes the
 * output switches of {@link Preferences}.
 */
final class PrinterSettingsPanel extends JPanel {

	/**
	 * The only versions the list offers; loadPreferences matches a stored version against these.
	 */
	private static final Float[] VERSIONS = { new Float(1.3f), new Float(1.4f), new Float(1.5f),
			new Float(1.6f), new Float(1.7f) };

	private final JCheckBox compressed = new JCheckBox("Compress");
	private final JCheckBox objectStreams = new JCheckBox("Object streams");
	private final JCheckBox annotations = new JCheckBox("Annotations");
	private final JCheckBox stringsAsGlyphs = new JCheckBox("Text as glyphs");
	private final JCheckBox downSample = new JCheckBox("Down-sample images");
	private final JComboBox version = new JComboBox(VERSIONS);

	PrinterSettingsPanel() {
		super(new GridLayout(0, 1));
		add(compressed);
		add(objectStreams);
		add(annotations);
		add(stringsAsGlyphs);
		add(downSample);
		add(version);
		loadPreferences(new Preferences());
	}

	public void loadPreferences(Preferences p) {
		compressed.setSelected(p.isCompressed());
		objectStreams.setSelected(p.isUseObjectStreams());
		annotations.setSelected(p.isGenerateAnnotations());
		stringsAsGlyphs.setSelected(p.isGenerateStringsAsGlyph());
		downSample.setSelected(p.isDownSampleImages());
		float v = p.getDefaultPDFVersion();
		// Versions are compared within 0.01 because they are floats; a version not in the list
		// leaves the previous selection, which at construction is 1.3, the first item.
		for (int i = 0; i < VERSIONS.length; i++) {
			if (Math.abs(VERSIONS[i].floatValue() - v) < 0.01f) {
				version.setSelectedIndex(i);
			}
		}
	}

	public void savePreferences(Preferences p) {
		p.setCompressed(compressed.isSelected());
		p.setUseObjectStreams(objectStreams.isSelected());
		p.setGenerateAnnotations(annotations.isSelected());
		p.setGenerateStringsAsGlyph(stringsAsGlyphs.isSelected());
		p.setDownSampleImages(downSample.isSelected());
		// The selected item is always one of the Float entries of VERSIONS, since the list cannot
		// be edited.
		p.setDefaultPDFVersion(((Float) version.getSelectedItem()).floatValue());
	}
}
