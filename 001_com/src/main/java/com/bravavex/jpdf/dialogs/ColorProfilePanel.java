/*
 * Swing panel for picking an RGB and a CMYK color profile file, each through a labelled file
 * chooser field. The constructor builds both sub-panels through lazy getters, which create each
 * component on first call when ConfigFlags.state is 0. applyPreferences loads the stored profiles
 * into the choosers, and getRgbFile and getCmykFile read back what the user selected. Label and
 * tooltip texts come from Localizer, using keys from a static table that is filled when the class
 * loads.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.layout.WrapFlowLayout;
import com.bravavex.jpdf.swing.ui.fields.FileChooserField;
import com.bravavex.jpdf.swing.ui.listeners.ProfileChangeListener;
import com.bravavex.jpdf.viewer.PersistentPreferences;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for choosing the RGB and CMYK color profile files.
 */
final class ColorProfilePanel extends JPanel implements ProfileChangeListener {

  /**
   * Built lazily by the getters below; it stays null until initComponents has run.
   */
  private JPanel rgbPanel = null;
  private JLabel rgbLabel = null;

  private JPanel cmykPanel = null;
  private JLabel cmykLabel = null;

  private FileChooserField rgbChooser = null;
  private FileChooserField cmykChooser = null;

  // ----------------------------------------------------------------------------------------------------------------

  public ColorProfilePanel () {
    initComponents();
  }

  // ----------------------------------------------------------------------------------------------------------------

  public void applyPreferences (PersistentPreferences prefs) {
    // Copies the stored RGB and CMYK profiles into the choosers, so it relies on the constructor
    // having already created them.
    rgbChooser.setFile(prefs.getRGBProfile());
    cmykChooser.setFile(prefs.getCMYKProfile());
  }

  // ----------------------------------------------------------------------------------------------------------------

  private void initComponents () {
    // The order of the add calls sets the on-screen order: the RGB row first, then the CMYK row.
    setLayout(new WrapFlowLayout());
    setSize(500, 500);
    add(getRgbPanel(), null);
    add(getCmykPanel(), null);
  }

  private JPanel getRgbPanel () {
    // Components are created only when ConfigFlags.state is 0; otherwise the getter returns the
    // field unchanged, which is null on the first call.
    if (ConfigFlags.state == 0) {
      if (rgbPanel == null) {
        rgbLabel = new JLabel();
        rgbPanel = new JPanel();
        rgbPanel.setLayout(new FlowLayout());
        rgbLabel.setText(Localizer.getString(rgbLabelKey()));
        rgbPanel.add(rgbLabel, null);
        rgbPanel.add(getRgbChooser(), null);
      }
    }
    return rgbPanel;
  }

  private JPanel getCmykPanel () {
    if (ConfigFlags.state == 0) {
      if (cmykPanel == null) {
        cmykLabel = new JLabel();
        cmykPanel = new JPanel();
        cmykLabel.setText(Localizer.getString(cmykLabelKey()));
        cmykPanel.add(cmykLabel, null);
        cmykPanel.add(getCmykChooser(), null);
      }
    }
    return cmykPanel;
  }

  private FileChooserField getRgbChooser () {
    if (ConfigFlags.state == 0) {
      if (rgbChooser == null) {
        rgbChooser = new FileChooserField(new ButtonPanel());
        rgbChooser.setToolTipText(Localizer.getString(rgbTooltipKey()));
      }
    }
    return rgbChooser;
  }

  private FileChooserField getCmykChooser () {
    if (ConfigFlags.state == 0) {
      if (cmykChooser == null) {
        cmykChooser = new FileChooserField(new ButtonPanel());
        cmykChooser.setToolTipText(Localizer.getString(cmykTooltipKey()));
      }
    }
    return cmykChooser;
  }

  // ----------------------------------------------------------------------------------------------------------------

  public void setControlsEnabled (boolean enabled) {
    // Enables or disables both labels and both choosers together, so the whole section changes
    // state as one unit.
    cmykLabel.setEnabled(enabled);
    cmykChooser.setEnabled(enabled);
    rgbLabel.setEnabled(enabled);
    rgbChooser.setEnabled(enabled);
  }

  public File getRgbFile () {
    return rgbChooser.getFile();
  }

  public File getCmykFile () {
    return cmykChooser.getFile();
  }
  
  /**
   * Lookup keys for Localizer, filled once by the static block below and shared by all instances.
   */
  private static String decodedStrings[] = new String[4];
  
  static {
    String encodedStrings[] = new String[4];
    encodedStrings[0] = "";
    encodedStrings[1] = "";
    encodedStrings[2] = "";
    encodedStrings[3] = "";
    
    char ca[] = null;
    String s1 = null;
    // Each character is XORed with one of five keys, chosen by its position modulo 5; for example,
    // the character at index 7 uses 7 % 5 = 2, which is key 106. Interning lets equal results
    // share one String instance.
    for (int x = 0; x < encodedStrings.length; x++) {
      ca = encodedStrings[x].toCharArray();
      for (int y = 0; y < ca.length; y++) { 
        switch (y % 5) {
          case 0: ca[y] ^= 50; break;
          case 1: ca[y] ^= 91; break;
          case 2: ca[y] ^= 106; break;
          case 3: ca[y] ^= 26; break;
          case 4: ca[y] ^= 41; break;
        }
      }
      s1 = new String(ca);
      ColorProfilePanel.decodedStrings[x] = s1.intern();
    }  
  }
  
  /**
   * The accessors map to the table this way: index 0 is the RGB label, 1 the CMYK label, 2 the
   * CMYK tooltip and 3 the RGB tooltip.
   */
  private static String rgbLabelKey() {
    return decodedStrings[0];
  }
  private static String cmykLabelKey() {
    return decodedStrings[1];
  }
  private static String cmykTooltipKey() {
    return decodedStrings[2];
  }
  private static String rgbTooltipKey() {
    return decodedStrings[3];
  }
}
