/*
 * Lets the user choose one alias from a sorted list of a key store's entries and type that entry's
 * password. load fills the list and selects the first alias. OK, or Enter in the password field,
 * records the selected alias and sets result to OK_OPTION. The close button and Escape are both
 * bound to CancelAction. After the dialog closes, getAlias and getPassword give the choice, and
 * getAlias stays null if OK never succeeded.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Modal dialog that lets the user pick an entry (alias) of a key store and enter the entry's
 * password. (The 002 twin is keystore.AliasDialog.)
 */
public class KeyStoreDialog extends ResultDialog
{
    /**
     * Created on first use by getCloseButton and kept for later calls.
     */
    protected JButton closeButton;
    private final DefaultListModel aliases = new DefaultListModel();
    private final JList aliasList = new JList(aliases);
    private final JPasswordField passwordField = new JPasswordField(20);
    private String alias;

    public KeyStoreDialog(Frame owner)
    {
        super(owner);
        aliasList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(e -> accept());
        passwordField.addActionListener(e -> accept());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(getCloseButton());
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(new JScrollPane(aliasList), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout(4, 4));
        south.add(passwordField, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
        getRootPane().getActionMap().put("cancel", new CancelAction(this));
    }

    /** The button that closes the dialog without a choice. */
    public JButton getCloseButton()
    {
        // The first call creates the button, and every later call returns the same instance,
        // including the one the constructor placed in the button row.
        if (closeButton == null) {
            closeButton = new JButton(new CancelAction(this));
            // Setting the text after the action overrides any label the action would give the
            // button.
            closeButton.setText(UIManager.getString("OptionPane.cancelButtonText"));
        }
        return closeButton;
    }

    /** Close button pressed: hides the dialog. */
    void onButtonPressed()
    {
        setVisible(false);
    }

    private void accept()
    {
        Object selected = aliasList.getSelectedValue();
        // With no selection OK does nothing, and the dialog stays open with result unchanged.
        if (selected == null) {
            return;
        }
        alias = (String) selected;
        result = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    /** Lists the aliases of the key store (sorted); the first one is selected. */
    public void load(KeyStore keyStore) throws KeyStoreException
    {
        // Clears the earlier aliases, so loading again doesn't list entries twice.
        aliases.clear();
        List<String> names = Collections.list((Enumeration<String>) keyStore.aliases());
        Collections.sort(names);
        for (String name : names) {
            aliases.addElement(name);
        }
        // An empty key store leaves nothing selected, so OK can't close the dialog with a result.
        if (!names.isEmpty()) {
            aliasList.setSelectedIndex(0);
        }
    }

    /** The chosen alias. */
    public String getAlias()
    {
        return alias;
    }

    /** The password entered for the entry. */
    public char[] getPassword()
    {
        // JPasswordField returns a new array on each call, so the caller may clear it after use
        // without affecting the field.
        return passwordField.getPassword();
    }
}
