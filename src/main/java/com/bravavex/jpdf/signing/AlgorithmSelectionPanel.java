package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.gui.layout.PanelLayout;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The wizard page choosing one of a list of algorithms in a combo box; the page is complete once one
 * is chosen, and leaving it hands the choice to the wizard.
 */
public class AlgorithmSelectionPanel extends BaseItem {
    /** The wizard an {@link AlgorithmSelectionPanel} hands the chosen algorithm to. */
    public interface Context extends Host {
        void setAlgorithm(String algorithm);
    }

    JComboBox algorithmCombo;
    /** The same combo box as {@link #algorithmCombo}. */
    JComboBox comboBox;
    private String selected;
    private Context context;
    private final JPanel panel = new JPanel(new PanelLayout());

    public AlgorithmSelectionPanel(String title, String description, ImageIcon icon, String[] algorithms) {
        super(title, description, icon);
        algorithmCombo = new JComboBox(algorithms);
        comboBox = algorithmCombo;
        algorithmCombo.addActionListener(new AlgorithmChangeListener(this));
        panel.add(algorithmCombo);
    }

    /** Records the chosen algorithm; the page is complete once one is chosen. */
    void selectAlgorithm(String algorithm) {
        selected = algorithm;
        // A null choice leaves the page incomplete.
        setSelected(algorithm != null);
    }

    public void attach(Host host) {
        // The host must implement Context, or the cast throws.
        context = (Context) host;
    }

    public void detach() {
        setComponent(panel);
        // The current item is recorded when the panel is installed, so a preselected first item
        // counts as chosen without any change by the user.
        selectAlgorithm((String) algorithmCombo.getSelectedItem());
    }

    public void execute() throws UserVisibleException {
        // Hands over the value last recorded; null if none was.
        context.setAlgorithm(selected);
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }
}
