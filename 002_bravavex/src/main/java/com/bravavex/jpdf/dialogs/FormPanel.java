/*
 * Base class for dialog form panels laid out with GridBagLayout. Subclasses add label and
 * component rows through addRow, which records each label against its component so that
 * setComponentEnabled can later grey the label together with the component. process and isComplete
 * are empty defaults that subclasses override, and save simply returns isComplete's result. The
 * static skipChecks flag is shared by every instance and changes what setComponentEnabled does.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.JpdfException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public abstract class FormPanel extends JPanel
    implements Processor
{
  /**
   * Raw map from component to the JLabel added for it; a component gets an entry only when its row
   * was added with non-null label text.
   */
  private HashMap labelsByComponent;
  /**
   * Global switch, also read by subclasses: when true, setComponentEnabled skips the opacity
   * change and the map lookup.
   */
  public static boolean skipChecks;

  public FormPanel()
  {
    labelsByComponent = new HashMap(10);
  }

  protected void addRow(JPanel panel, String labelText,
                        Component component,
                        GridBagConstraints constraints)
  {
    // Uses the caller's current gridwidth as both the label width and the component width.
    addRow(panel, labelText, component, constraints, constraints.gridwidth, constraints.gridwidth);
  }

  /**
   * Adds an optional right-aligned label followed by the component and
   * remembers the label so it can be enabled together with the component.
   */
  protected void addRow(JPanel parentComponent, String labelText,
                        Component component, GridBagConstraints constraints, int labelWidth, int componentWidth)
  {
    if (labelText != null) {
      JLabel label = new JLabel(labelText);
      label.setLabelFor(component);

      constraints.anchor = GridBagConstraints.EAST;
      constraints.fill = GridBagConstraints.NONE;

      // The label sits right-aligned without fill, and gridx then moves past it: with gridx 0 and
      // labelWidth 1 the component lands at gridx 1.
      constraints.gridwidth = labelWidth;
      parentComponent.add(label, constraints);
      constraints.gridx += constraints.gridwidth;
      labelsByComponent.put(component, label);
    }

    // The shared constraints object is left changed (gridx, gridwidth, anchor, fill), so callers
    // reset gridx and gridy before adding the next row.
    constraints.gridwidth = componentWidth;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;

    parentComponent.add(component, constraints);
  }

  public void process()
      throws IOException, JpdfException
  {
  }

  public boolean isComplete() throws IOException, JpdfException
  {
    // Default answer is false, so save on a panel that does not override this also returns false.
    return false;
  }

  /** Stores the panel's edits (the dialogs' OK name for isComplete). */
  public boolean save() throws IOException, JpdfException { return isComplete(); }

  protected void setComponentEnabled(Component component, boolean enabled)
  {
    boolean skipChecks = FormPanel.skipChecks;
    component.setEnabled(enabled);
    // With skipChecks off, a password field's opacity follows its enabled state, and check becomes
    // whether a label was recorded. With skipChecks on, check keeps the instanceof result.
    boolean check = component instanceof JPasswordField;
    if (!skipChecks) {
      if (check) {
        ((JPasswordField) component).setOpaque(enabled);
      }
      check = labelsByComponent.containsKey(component);
    }

    if (!check) {
      return;
    }

    ((JLabel) labelsByComponent.get(component)).setEnabled(enabled);
  }
}
