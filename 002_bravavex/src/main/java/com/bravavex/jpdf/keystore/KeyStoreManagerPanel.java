/*
 * Shows the entries of an in-memory KeyStore in an alias table and lets the user import, delete,
 * rename and inspect them through buttons and dialogs. The store and its password are held in two
 * fields that stay null until loadKeyStore is called, so every action that touches keyStore relies
 * on that call having happened first. Each action that changes the store edits the same KeyStore
 * object and then calls loadKeyStore again with the kept password, which rebuilds the table.
 * Nothing here writes the store back out, so changes live only in that object. Child components
 * are built lazily by create methods, and the constructor assembles them once.
 */
package com.bravavex.jpdf.keystore;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.BorderLayout;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.IconCache;
import com.bravavex.jpdf.ui.layout.ButtonLayout;
import com.bravavex.jpdf.ui.layout.PanelLayout;

public final class KeyStoreManagerPanel extends JPanel {
    /**
     * Built on first use by getAliasTable; every other method reaches the table through that
     * getter so it is never seen as null.
     */
    private AliasTable aliasTable = null;

    private JPanel mainPanel = null;

    private JButton newButton = null;

    private JButton deleteButton = null;

    private JPanel toolbar = null;

    private JPanel buttonPanel = null;

    private JButton editButton = null;

    private JButton importButton = null;

    /**
     * Null until loadKeyStore runs; the action methods dereference it without a check.
     */
    private KeyStore keyStore;

    private JScrollPane scrollPane = null;

    /**
     * Kept only so each refresh can hand the same password back to the alias table.
     */
    private String storePassword;

    private JButton refreshButton = null;

    private JButton closeButton = null;

    /**
     * Filled once when the class loads; entries are used by index, some through Messages.lookup
     * and some raw as icon names, layout constraints or a placeholder token.
     */
    private static final String[] STRINGS = {decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask(""))};

    /**
     * One message shared by every action that needs a selected alias and finds none.
     */
    private static final String noAliasMessage = Messages.lookup(decode(unmask("")));

    /**
     * This is the default constructor
     */
    public KeyStoreManagerPanel() {
        super();
        // Builds all child components here, so the panel is complete before any keystore is
        // loaded.
        initLayout();
    }

    void deleteSelected() {
        // Uses getSelectedAlias, whereas the public getSelectedAlias of this panel calls
        // getCurrentAlias on the table.
        String alias = getAliasTable().getSelectedAlias();
        if (alias == null) {
            DialogUtils.showInfo(this, noAliasMessage);
            return;
        }
        // The confirmation text is the looked-up message with the alias appended directly after
        // it.
        if (!DialogUtils.confirm(this, Messages.lookup(STRINGS[0]) + alias))
            return;

        try {
            keyStore.deleteEntry(alias);
            // Refreshes the table from the same store so the deleted alias disappears; an error
            // here is reported the same way as a failed delete.
            loadKeyStore(keyStore, storePassword);
        }
        catch (KeyStoreException e) {
            DialogUtils.showException(e);
        }
    }

    void reloadKeyStore() {
        KeyStorePasswordDialog d =
            new KeyStorePasswordDialog(DialogUtils.getParentFrame(this));
        // A result of 0 means the dialog was accepted; any other value leaves the table as it is.
        // The refresh reuses the kept storePassword, not anything read from the dialog.
        if (d.showDialog(keyStore) == 0)
            try {
                loadKeyStore(keyStore, storePassword);
            }
            catch (KeyStoreException e) {
                DialogUtils.showException(e);
            }
    }

    /**
     * This method initializes buttonPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel createButtonPanel() {
        // Returns the same panel on later calls, so the new and edit buttons are added only once.
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(createNewButton(), null);
            buttonPanel.add(createEditButton(), null);
        }
        return buttonPanel;
    }

    public String getSelectedAlias() {
        return getAliasTable().getCurrentAlias();
    }

    /**
     * This method initializes deleteButton
     * 
     * @return javax.swing.JButton
     */
    private JButton createDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new JButton();
            deleteButton.setText(Messages.lookup(STRINGS[10]));
            // The icon name is passed raw, while the text, tooltip and mnemonic source go through
            // Messages.lookup.
            deleteButton.setIcon(IconCache.getInstance().getIcon(STRINGS[11]));
            deleteButton.setToolTipText(Messages.lookup(STRINGS[12]));
            deleteButton
                .setMnemonic(DialogUtils.getMnemonic(Messages.lookup(STRINGS[9])));
            deleteButton.addActionListener(new DeleteListener(this));
        }
        return deleteButton;
    }

    /**
     * This method initializes newButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton createNewButton() {
        if (newButton == null) {
            newButton = new JButton();
            newButton.setText(Messages.lookup(STRINGS[25]));
            newButton.setIcon(IconCache.getInstance().getIcon(STRINGS[26]));
            newButton.setToolTipText(Messages.lookup(STRINGS[24]));
            newButton
                .setMnemonic(DialogUtils.getMnemonic(Messages.lookup(STRINGS[27])));
            newButton.addActionListener(new NewListener(this));
        }
        return newButton;
    }

    /**
     * This method initializes editButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton createEditButton() {
        if (editButton == null) {
            // Unlike the new, delete and import buttons, this one gets no icon.
            editButton = new JButton();
            editButton.setText(Messages.lookup(STRINGS[19]));
            editButton.setToolTipText(Messages.lookup(STRINGS[21]));
            editButton.setMnemonic(DialogUtils.getMnemonic(Messages.lookup(STRINGS[20])));
            editButton.addActionListener(new EditListener(this));
        }
        return editButton;
    }

    /**
     * This method initializes scrollPane	
     * 	
     * @return javax.swing.JScrollPane	
     */
    private JScrollPane createScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            // The scroll pane shows the same lazily built table instance used by the actions.
            scrollPane.setViewportView(getAliasTable());
        }
        return scrollPane;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * This method initializes aliasTable	
     * 	
     * @return the alias table	
     */
    private AliasTable getAliasTable() {
        if (aliasTable == null)
            aliasTable = new AliasTable();
        return aliasTable;
    }

    /**
     * This method initializes mainPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel createMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            // The main panel holds only the toolbar; the table and the new/edit buttons are added
            // to this panel directly in initLayout.
            mainPanel.setLayout(new PanelLayout());
            mainPanel.add(createToolbar());
        }
        return mainPanel;
    }

    /**
     * This method initializes toolbar	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel createToolbar() {
        if (toolbar == null) {
            toolbar = new JPanel();
            // Buttons are added in the order import, refresh, close, delete, and ButtonLayout
            // arranges them in that order.
            toolbar.setLayout(new ButtonLayout());
            toolbar.add(createImportButton(), null);
            toolbar.add(createRefreshButton(), null);
            toolbar.add(createCloseButton(), null);
            toolbar.add(createDeleteButton(), null);
        }
        return toolbar;
    }

    /**
     * This method initializes closeButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton createCloseButton() {
        if (closeButton == null) {
            closeButton = new JButton();
            closeButton.setText(Messages.lookup(STRINGS[1]));
            closeButton.addActionListener(new CloseListener(this));
        }
        return closeButton;
    }

    /**
     * This method initializes refreshButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton createRefreshButton() {
        if (refreshButton == null) {
            refreshButton = new JButton();
            refreshButton.setText(Messages.lookup(STRINGS[17]));
            refreshButton.addActionListener(new ReloadListener(this));
        }
        return refreshButton;
    }

    /**
     * This method initializes importButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton createImportButton() {
        if (importButton == null) {
            importButton = new JButton();
            importButton.setText(Messages.lookup(STRINGS[14]));
            importButton.setIcon(IconCache.getInstance().getIcon(STRINGS[16]));
            importButton.setToolTipText(Messages.lookup(STRINGS[15]));
            importButton
                .setMnemonic(DialogUtils.getMnemonic(Messages.lookup(STRINGS[13])));
            importButton.addActionListener(new DelegatingActionListener(this));
        }
        return importButton;
    }

    void importEntry() {
        final KeyStoreChooser chooser = new KeyStoreChooser(DialogUtils
            .getParentFrame(this));
        // A chooser result other than 0 ends the import with no message.
        if (chooser.showDialog() != 0)
            return;
        final KeyStore temp = chooser.getKeyStore();
        try {
            final AliasDialog dialog = new AliasDialog(DialogUtils.getParentFrame(this));
            dialog.setKeyStore(temp);
            // The alias dialog lists the chosen source store; its alias and password name the
            // entry to copy.
            if (dialog.showDialog() != 0)
                return;
            final String oldAlias = dialog.getAlias();
            // This password unlocks a key entry in the source store and is also the password set
            // on the copy in this store.
            final char[] oldKey = dialog.getPassword();

            String alias = oldAlias;
            boolean done = false;
            // ask for another alias until it is non-empty and not yet in use
            while (!done) {
                if (alias.length() == 0) {
                    alias = JOptionPane.showInputDialog(this,
                        Messages.lookup(STRINGS[6]));
                    if (alias == null)
                        return;
                    continue;
                }

                if (keyStore.isCertificateEntry(alias)
                    || keyStore.isKeyEntry(alias)) {
                    alias = JOptionPane.showInputDialog(this,
                        AsciiCodec.replace(Messages.lookup(STRINGS[5]),
                            STRINGS[8], alias));
                    if (alias == null)
                        return;
                    continue;
                }
                done = true;
            }
            // Certificate entries are copied as a bare certificate; anything else is read as a key
            // plus its chain. A wrong password makes getKey throw, and the outer catch reports it
            // before anything is added.
            if (temp.isCertificateEntry(oldAlias)) {
                Certificate cert = temp.getCertificate(oldAlias);
                keyStore.setCertificateEntry(alias, cert);
            }
            else {
                final Key key = temp.getKey(oldAlias, oldKey);
                final Certificate[] chain = temp.getCertificateChain(oldAlias);
                keyStore.setKeyEntry(alias, key, oldKey, chain);
            }
            // A failed refresh is reported on its own, and the success message below is still
            // shown because the entry was already added.
            try {
                loadKeyStore(keyStore, storePassword);
            }
            catch (KeyStoreException ex3) {
                DialogUtils.showException(ex3);
            }
            DialogUtils.showInfo(this, Messages.lookup(STRINGS[7]));
        }
        catch (Exception ex) {
            DialogUtils.showException(ex);
        }
    }

    /**
     * Lays out the panels of this component.
     */
    private void initLayout() {
        setLayout(new BorderLayout());
        // Three regions are filled via BorderLayout constraints taken from the string table.
        add(createMainPanel(), STRINGS[3]);
        add(createButtonPanel(), STRINGS[2]);
        add(createScrollPane(), STRINGS[4]);
    }

    /**
     * Loads a keystore and adds all of its aliases to this
     * KeyStoreManagerPanel.
     * 
     * @param ks
     *            A KeyStore.
     * @param storePassword
     *            The password of the keystore.
     */
    public void loadKeyStore(KeyStore ks, String storePassword)
        throws KeyStoreException {
        // Both fields are set before the table reloads, so later actions see this store even if
        // setKeyStore throws.
        this.storePassword = storePassword;
        this.keyStore = ks;
        // The table reads its aliases from this store and password, which is how every action
        // shows its changes.
        getAliasTable().setKeyStore(ks, storePassword);
    }

    void renameAlias() {
        try {
            String alias = getAliasTable().getSelectedAlias();
            if (alias == null) {
                DialogUtils.showInfo(this, noAliasMessage);
                return;
            }
            String newAlias =
                JOptionPane.showInputDialog(this, Messages.lookup(STRINGS[23]));
            if (newAlias == null)
                return;

            // The new name is trimmed, so an answer of only spaces becomes empty and is rejected
            // just below.
            newAlias = newAlias.trim();

            if (newAlias.length() == 0) {
                DialogUtils.showError(this, Messages.lookup(STRINGS[6]));
                return;
            }

            // Both entry kinds are checked so no existing entry is overwritten. Renaming an alias
            // to itself is rejected here too, because the alias already exists.
            if (keyStore.isCertificateEntry(newAlias)) {
                DialogUtils.showError(this, AsciiCodec.replace(
                    Messages.lookup(STRINGS[5]), STRINGS[8], newAlias));
                return;
            }
            if (keyStore.isKeyEntry(newAlias)) {
                DialogUtils.showError(this, AsciiCodec.replace(
                    Messages.lookup(STRINGS[5]), STRINGS[8], newAlias));
                return;
            }

            // The copy is made before the old entry is deleted, so a failing setCertificateEntry
            // leaves the original in place.
            if (keyStore.isCertificateEntry(alias)) {
                Certificate cert = keyStore.getCertificate(alias);
                keyStore.setCertificateEntry(newAlias, cert);
                keyStore.deleteEntry(alias);
                loadKeyStore(keyStore, storePassword);
                return;
            }
            PasswordDialog dialog =
                new PasswordDialog(DialogUtils.getParentFrame(this));
            // Cancelling the password dialog still refreshes the table before returning.
            if (dialog.showDialog() != 0) {
                loadKeyStore(keyStore, storePassword);
                return;
            }
            char[] pw = dialog.getPassword();
            // The entered password must unlock the key; a wrong one throws
            // UnrecoverableKeyException, caught below with its own message, and the old entry is
            // kept.
            Key key = keyStore.getKey(alias, pw);
            Certificate[] chain = keyStore.getCertificateChain(alias);
            // The same password protects the entry under its new name, and the old entry is
            // deleted only after this copy succeeds.
            keyStore.setKeyEntry(newAlias, key, pw, chain);
            keyStore.deleteEntry(alias);
            loadKeyStore(keyStore, storePassword);
        }
        catch (UnrecoverableKeyException uex) {
            DialogUtils.showError(this, Messages.lookup(STRINGS[22]));
        }
        catch (Exception e) {
            DialogUtils.showException(e);
        }
    }

    void showEntryDialog() {
        String alias = getAliasTable().getSelectedAlias();
        if (alias == null) {
            DialogUtils.showInfo(this, noAliasMessage);
            return;
        }
        try {
            // Only key entries open the certificate dialog; certificate entries and unknown
            // aliases get an info message.
            if (keyStore.isKeyEntry(alias)) {
                CertificateDialog dialog =
                    new CertificateDialog(DialogUtils.getParentFrame(this),
                        keyStore, alias);
                // The table is refreshed only when the dialog returns 0.
                if (dialog.showDialog() != 0)
                    return;
                loadKeyStore(keyStore, storePassword);
            }
            else
                DialogUtils.showInfo(this, Messages.lookup(STRINGS[18]));
        }
        catch (KeyStoreException e) {
            DialogUtils.showException(e);
        }
    }

    void showCertificateChain() {
        String alias = getAliasTable().getSelectedAlias();
        if (alias == null) {
            DialogUtils.showInfo(this, noAliasMessage);
            return;
        }
        try {
            final X509Certificate[] chain =
                CertificateUtils.toX509Certificates(keyStore
                    .getCertificateChain(alias), null);
            final CertificateChainDialog dialog =
                new CertificateChainDialog(DialogUtils.getParentFrame(this));
            dialog.showCertificates(chain);
        }
        catch (Exception ex) {
            DialogUtils.showException(ex);
        }
    }

    // Turns an encoded string constant into its characters.
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character string is changed: its single character is XORed with 0x6a. Strings
        // of any other length come back as their characters unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    // Decodes the characters of a string constant with a repeating five-value XOR key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 39.
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 106;
                    break;
            }
            // The array from unmask is overwritten in place; it was freshly made by toCharArray,
            // so no caller's data changes.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared canonical instance for equal strings.
        return new String(chars).intern();
    }

}
