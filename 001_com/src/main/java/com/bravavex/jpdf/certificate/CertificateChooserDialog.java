/*
 * Builds a modal dialog that lists a key store's entries in a CertificateTable and lets the user
 * choose one whose key is a PrivateKey. initialize assembles the content pane through lazy create
 * methods. Each one builds its component on the first call and returns the cached field after
 * that. When CertificateUtils.bypassFlag is set, each one returns the field as it stands without
 * building anything. Callers run load to fill the table and center the dialog, then show it, and
 * after it closes read getPrivateKey and getCertificateChain. Those two fields are set only by
 * confirmSelection. The OK button is wired to an OpenListener and Cancel to a CloseButtonListener,
 * which only disposes the dialog.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.security.certificate.CertificateUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.IconLoader;
import com.bravavex.jpdf.gui.buttons.CancelButton;
import com.bravavex.jpdf.gui.buttons.OkButton;

public final class CertificateChooserDialog extends JDialog {

    private JPanel contentPanel = null;

    private JScrollPane scrollPane = null;

    private CertificateTable certificateTable = null;

    private JLabel infoLabel = null;

    private JPanel buttonPanel = null;

    private JButton okButton = null;

    private JButton cancelButton = null;

    /**
     * Assigned only in confirmSelection when the chosen entry's key is a PrivateKey; stays null if
     * the dialog is cancelled or closed first.
     */
    private PrivateKey privateKey;

    /**
     * Chain for the same alias as privateKey, fetched right after it in confirmSelection, so the
     * two always describe one entry.
     */
    private Certificate[] certificateChain;

    /**
     * Looked up by index: 0 is the title, 1 the scroll pane border title, 2 the no-selection
     * message, 3 the not-a-private-key message, 6 the icon name, 7 the info label text, and 4, 5
     * and 8 are BorderLayout constraints.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };


    /**
     * Constructs a new dialog for selecting certificates.
     * 
     * @param owner
     *            the parent frame.
     */
    public CertificateChooserDialog(Frame owner) {
        super(owner);
        // Runs after super so the owner is in place before the modal settings and content pane are
        // applied.
        initialize();
    }

    /**
     * Constructs a new dialog for selecting certificates.
     * 
     * @param owner
     *            the parent dialog.
     */
    public CertificateChooserDialog(Dialog owner) {
        super(owner);
        initialize();
    }

    /**
     * This method initializes jScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane createScrollPane() {
        // Reads the flag once; when it is set, the method returns whatever scrollPane holds,
        // possibly null.
        boolean flag = CertificateUtils.bypassFlag;
        JScrollPane temp = scrollPane;
        if (!flag) {
            if (temp == null) {
                scrollPane = new JScrollPane();
                // Goes through createTable so the scroll pane, load and confirmSelection all work
                // on the same CertificateTable instance.
                scrollPane.setViewportView(createTable());
                scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
                        .createEtchedBorder(EtchedBorder.LOWERED),
                        ResourceStrings.lookup(strings[1]),
                        TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, null, null));
            }
            temp = scrollPane;
        }
        return temp;
    }

    /**
     * This method initializes the certificate table.
     * 
     * @return the certificate table.
     */
    private CertificateTable createTable() {

        CertificateTable temp = certificateTable;
        if (!CertificateUtils.bypassFlag) {
            if (temp == null) {
                certificateTable = new CertificateTable();
                // removeColumn only drops the column from the table's view; the model keeps its
                // data for that column.
                certificateTable.hideSecondColumn();
            }
            temp = certificateTable;
        }
        return temp;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel createButtonPanel() {
        boolean flag = CertificateUtils.bypassFlag;
        JPanel temp = buttonPanel;
        if (!flag) {
            if (temp == null) {
                FlowLayout flowLayout = new FlowLayout();
                buttonPanel = new JPanel();
                buttonPanel.setLayout(flowLayout);
                // Setting the alignment after setLayout still takes effect because the panel holds
                // this same FlowLayout object.
                flowLayout.setAlignment(FlowLayout.RIGHT);
                buttonPanel.add(createOkButton(), null);
                buttonPanel.add(createCancelButton(), null);
            }
            temp = buttonPanel;
        }
        return temp;
    }

    /**
     * This method initializes jButton
     * 
     * @return javax.swing.JButton
     */
    private JButton createOkButton() {
        boolean flag = CertificateUtils.bypassFlag;
        JButton temp = okButton;
        if (!flag) {
            if (temp == null) {
                okButton = new OkButton();
                okButton.addActionListener(new OpenListener(this));
            }
            temp = okButton;
        }
        return temp;
    } 

    /**
     * Confirms the selection of a certificate.
     */
    void confirmSelection() {
        boolean flag = CertificateUtils.bypassFlag;
        // The alias is the one TableSelectionListener last stored, so it is null when no row is
        // selected and the first message is shown instead.
        String alias = createTable().getSelectedAlias();
        if (!flag) {
            if (alias != null) {
                KeyStore keyStore = createTable().getKeyStore();
                try {
                    // Any key that is not a PrivateKey, including a null result, falls through to
                    // the strings[3] message and leaves both fields unchanged.
                    Key key = keyStore.getKey(alias, "".toCharArray()); 
                    if (key instanceof PrivateKey) {
                        privateKey = (PrivateKey) key;
                        certificateChain = keyStore.getCertificateChain(alias);
                        // The dialog is disposed only on success, so after either message the
                        // modal dialog stays open for another choice.
                        dispose();
                    } else {
                        GuiUtils.showMessage(this,
                                ResourceStrings.lookup(strings[3]));
                    }
                } catch (Exception e) {
                    // Key store errors are printed, and the dialog stays open.
                    e.printStackTrace();
                }
            } else {
                GuiUtils.showMessage(this, ResourceStrings
                        .lookup(strings[2]));
            }
        }
    }

    /**
     * This method initializes jButton1
     * 
     * @return javax.swing.JButton
     */
    private JButton createCancelButton() {
        boolean flag = CertificateUtils.bypassFlag;
        JButton temp = cancelButton;
        if (!flag) {
            if (temp == null) {
                cancelButton = new CancelButton();
                cancelButton.addActionListener(new CloseButtonListener(this));
            }
            temp = cancelButton;
        }
        return temp;
    }

    /**
     * Loads a key store and selects an initial alias.
     * 
     * @param keyStore
     *            the key store to load.
     * @param alias
     *            the initially selected alias.
     * 
     * @throws KeyStoreException
     *             if the key store cannot be accessed.
     */
    public void load(KeyStore keyStore, String alias) throws KeyStoreException {

        // Fills the table before pack so the dialog is sized to the loaded rows, then centers it
        // on its owner. Call this before setVisible, because on a modal dialog setVisible blocks
        // until the dialog closes.
        createTable().loadKeyStore(keyStore, alias);
        pack();
        GuiUtils.centerOnParent(this);
    }

    /**
     * This method initializes this dialog.
     */
    private void initialize() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setTitle(ResourceStrings.lookup(strings[0]));
        // This starting size is replaced once load calls pack.
        this.setSize(300, 200);
        this.setContentPane(createContentPanel());
    }

    /**
     * This method initializes the content panel.
     * 
     * @return the content panel.
     */
    private JPanel createContentPanel() {

        boolean flag = CertificateUtils.bypassFlag;
        JPanel temp = contentPanel;
        if (!flag) {
            if (temp == null) {
                infoLabel = new JLabel();
                contentPanel = new JPanel();
                contentPanel.setLayout(new BorderLayout());
                infoLabel.setText(ResourceStrings.lookup(strings[7]));
                infoLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
                infoLabel.setIcon(IconLoader.getInstance().getIcon(strings[6]));
                
                JScrollPane s = createScrollPane();
                // The scroll pane, info label and button panel are placed with the BorderLayout
                // constraints held in strings[5], strings[4] and strings[8].
                contentPanel.add(s, strings[5]);
                
                contentPanel.add(infoLabel, strings[4]);
                contentPanel.add(createButtonPanel(), strings[8]);
            }
            temp = contentPanel;
        }
        return temp;
    }

    /**
     * Gets the selected private key.
     * 
     * @return the selected private key.
     */
    public PrivateKey getPrivateKey() {

        return privateKey;
    }

    /**
     * Gets the selected certificate chain.
     * 
     * @return the selected certificate chain.
     */
    public Certificate[] getCertificateChain() {

        return certificateChain;
    }

    /* XORs each character with a repeating five-value mask. */
    private static String decode(String encoded) {
        // XOR is its own inverse, so applying the same mask twice restores a character. The mask
        // depends on the position modulo 5; for example, index 7 gives 7 % 5 = 2, so mask 21.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the canonical String instance, so equal results share one object.
        return new String(chars).intern();
    }
}
