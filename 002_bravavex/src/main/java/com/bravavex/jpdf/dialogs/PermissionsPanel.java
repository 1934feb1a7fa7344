/*
 * Dialog panel that shows whether a document is encrypted and which permissions it grants. The
 * constructor builds a top panel (title, status and action button) and a details panel of seven
 * yes/no value labels, each created lazily by its getter. process reads the DocumentView returned
 * by document.getSignatures(). It stores that view's permissions, version, key size and mode, sets
 * the title, and then calls updateStatus, which fills in the status text, the button state and the
 * value labels. Every message key is built by passing a char array through scramble and then
 * decodeString, and each key is resolved through Messages.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.DocumentView;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.security.Permissions;
import com.bravavex.jpdf.ui.layout.PanelLayout;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PermissionsPanel extends FormPanel{

  /**
   * These texts are resolved once, when the class loads; a missing key yields '!key!' text rather
   * than an exception.
   */
  public static final String unknownText = Messages.getMessage(decodeString(scramble("")));

  /**
   * Shown in the title label when the mode is 33.
   */
  public static final String strictModeText = Messages.getMessage(decodeString(scramble("")));

  /**
   * Shown in the title label for any other mode.
   */
  public static final String defaultModeText = Messages.getMessage(decodeString(scramble("")));

  private static final String noText = Messages.getMessage(decodeString(scramble("")));
  private static final String yesText = Messages.getMessage(decodeString(scramble("")));

  /**
   * Keys are used by position: getTopPanel uses 0 to 2, getDetailsPanel 3 to 10, updateStatus 11
   * to 14 and the action button 15. Reordering the array changes which text appears where.
   */
  private static final String[] messageKeys = new String[] {
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
      decodeString(scramble("")),
  };

  private JPanel topPanel = null;
  private JLabel titleLabel = null;
  private JLabel statusLabel = null;
  private JButton actionButton = null;
  private JPanel detailsPanel = null;
  private JLabel printLabel = null;
  private JLabel copyLabel = null;
  private JLabel editLabel = null;
  private JLabel annotateLabel = null;
  private JLabel formLabel = null;
  private JLabel assembleLabel = null;
  private JLabel extractLabel = null;
  /**
   * Package-visible, like permissions, version, keyBits and mode below.
   */
  Frame owner = null;
  private Document document = null;
  Permissions permissions = null;
  /**
   * version, keyBits and mode keep these defaults until process sees an encrypted document. The
   * mode default of 32 gives the default title text.
   */
  int version = 0;
  int keyBits = 64;

  int mode = 32;
  
  /**
   * Picks the status message in updateStatus: 1, 2 or 3, and 4 select different keys, and any
   * other value leaves the status text as it was.
   */
  private int state = 0;
  /**
   * Set true only by process, after it finds an encrypted view while skipChecks is off.
   */
  private boolean enabled = false;

  public PermissionsPanel(Frame owner, Document document) {
    super();
    this.document = document;
    this.owner = owner;
    initialize();
  }

  /**
   * Lazy getter: it creates the label on its first call and returns that same instance afterwards.
   * While skipChecks is set, it returns the field as it is, possibly null, without creating
   * anything. The other label getters follow the same pattern.
   */
  private JLabel getStatusLabel() {
    JLabel tmp = statusLabel;
    if (!FormPanel.skipChecks) {
      if (statusLabel == null) {
        statusLabel = new JLabel();
      }
      tmp = statusLabel;
    }
    return tmp;
  }

  private JLabel getEditLabel() {
    JLabel tmp = editLabel;
    if (!FormPanel.skipChecks) {
      if (editLabel == null) {
        editLabel = new JLabel();
      }
      tmp = editLabel;
    }
    return tmp;
  }

  private JLabel getCopyLabel() {
    JLabel tmp = copyLabel;
    if (!FormPanel.skipChecks) {
      if (copyLabel == null) {
        copyLabel = new JLabel();
      }
      tmp = copyLabel;
    }
    return tmp;
  }

  private JLabel getAssembleLabel() {
    JLabel tmp = assembleLabel;
    if (!FormPanel.skipChecks) {
      if (assembleLabel == null) {
        assembleLabel = new JLabel();
      }
      tmp = assembleLabel;
    }
    return tmp;
  }

  private JLabel getFormLabel() {
    JLabel tmp = formLabel;
    if (!FormPanel.skipChecks) {
      if (formLabel == null) {
        formLabel = new JLabel();
      }
      tmp = formLabel;
    }
    return tmp;
  }

  private JLabel getAnnotateLabel() {
    JLabel tmp = annotateLabel;
    if (!FormPanel.skipChecks) {
      if (annotateLabel == null) {
        annotateLabel = new JLabel();
      }
      tmp = annotateLabel;
    }
    return tmp;
  }

  private JPanel getTopPanel() {
    JPanel tmp = topPanel;
    if (!FormPanel.skipChecks) {
      if (topPanel == null) {
        topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Row 0 holds the title. In row 1, the caption goes at gridx 0 and addRow moves gridx to 1
        // for the status label. gridx++ then makes it 2, so the button, added without a caption,
        // sits to the right of the status on the same row.
        this.addRow(topPanel, Messages.getMessage(messageKeys[2]), this.getTitleLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        // Only the first row gets a top inset of 5; later rows use 2.
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);
        this.addRow(topPanel, Messages.getMessage(messageKeys[0]), this.getStatusLabel(), gridBagConstraints);
        gridBagConstraints.gridx++;
        this.addRow(topPanel, null, getActionButton(), gridBagConstraints);
        topPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(messageKeys[1])));
      }
      tmp = topPanel;
    }
    return tmp;
  }

  private JLabel getExtractLabel() {
    JLabel tmp = extractLabel;
    if (!FormPanel.skipChecks) {
      if (extractLabel == null) {
        extractLabel = new JLabel();
      }
      tmp = extractLabel;
    }
    return tmp;
  }

  private JPanel getDetailsPanel() {
    JPanel tmp = detailsPanel;
    if (!FormPanel.skipChecks) {
      if (detailsPanel == null) {
        detailsPanel = new JPanel();
        detailsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        // Each of the seven rows resets gridx to 0 and moves gridy down one, so the captions share
        // column 0 and the values share column 1.
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[4]), this.getPrintLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[8]), this.getCopyLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[10]), this.getEditLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[9]), this.getAnnotateLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[7]), this.getFormLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[5]), this.getAssembleLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        this.addRow(detailsPanel, Messages.getMessage(messageKeys[6]), this.getExtractLabel(), gridBagConstraints);
        detailsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(messageKeys[3])));
      }
      tmp = detailsPanel;
    }
    return tmp;
  }

  private JLabel getPrintLabel() {
    JLabel tmp = printLabel;
    if (!FormPanel.skipChecks) {
      if (printLabel == null) {
        printLabel = new JLabel();
      }
      tmp = printLabel;
    }
    return tmp;
  }

  private JLabel getTitleLabel() {
    JLabel tmp = titleLabel;
    if (!FormPanel.skipChecks) {
      if (titleLabel == null) {
        titleLabel = new JLabel();
      }
      tmp = titleLabel;
    }
    return tmp;
  }

  private JButton getActionButton() {
    JButton tmp = actionButton;
    if (!FormPanel.skipChecks) {
      if (actionButton == null) {
        actionButton = new JButton();
        actionButton.setText(Messages.getMessage(messageKeys[15]));
        // The listener receives this panel so it can act on it when the button is pressed.
        actionButton.addActionListener(new ApplyButtonListener(this));
      }
      tmp = actionButton;
    }
    return tmp;
  }

  /**
   * Adding both panels here runs the lazy getters, so the label and button fields are non-null
   * before process and updateStatus dereference them directly, unless skipChecks was already set
   * at construction.
   */
  private void initialize() {
    this.setLayout(new PanelLayout());
    this.add(getTopPanel());
    this.add(getDetailsPanel());
  }

  public void process()
      throws IOException, JpdfException
  {
    boolean skipChecks = FormPanel.skipChecks;
    DocumentView view = document.getSignatures();
    if (!skipChecks) {
      // An unencrypted view returns before the title is set. It also leaves permissions and the
      // other fields at their earlier values.
      if (!view.isEncrypted()) {
        enabled = false;
        this.updateStatus();
        return;
      }
      enabled = true;
      permissions = view.getPermissions();
      version = view.getVersion();
      keyBits = view.getKeyBits();
      mode = view.getMode();
    }
    // With skipChecks on, mode still holds its last stored value (initially 32), so the title
    // falls back to defaultModeText unless an earlier call stored 33.
    titleLabel.setText(mode == 33 ? strictModeText : defaultModeText);
    // Forcing enabled off means updateStatus, with skipChecks on, takes its last branch.
    if (skipChecks) {
    this.enabled = false;
    }
    this.updateStatus();
  }

  /**
   * Refreshes the status text, the action button and the permission labels.
   */
  private void updateStatus()
  {
    boolean skipChecks = FormPanel.skipChecks;
    if (!skipChecks && !enabled) {
      this.statusLabel.setText(Messages.getMessage(messageKeys[11]));
      this.actionButton.setEnabled(false);

      printLabel.setText(yesText);
      copyLabel.setText(yesText);
      editLabel.setText(yesText);
      annotateLabel.setText(yesText);
      formLabel.setText(yesText);
      assembleLabel.setText(yesText);
      extractLabel.setText(yesText);
    } else if (!skipChecks) {
      switch(state) {
        case 1:
          this.statusLabel.setText(Messages.getMessage(messageKeys[13]));
          break;
        case 2:
        case 3:
          this.statusLabel.setText(Messages.getMessage(messageKeys[12]));
          break;
        case 4:
          this.statusLabel.setText(Messages.getMessage(messageKeys[14]));
          break;
      }
      this.actionButton.setEnabled(true);

      // permissions is non-null here, because process assigns it before calling updateStatus on
      // this path.
      printLabel.setText(permissions.getAllowDegrade() ? yesText : noText);
      copyLabel.setText(permissions.getAllowFill() ? yesText : noText);
      editLabel.setText(permissions.getAllowPrint() ? yesText : noText);
      annotateLabel.setText(permissions.getAllowCopy() ? yesText : noText);
      formLabel.setText(permissions.getAllowModify() ? yesText : noText);
      assembleLabel.setText(permissions.getAllowAssemble() ? yesText : noText);
      extractLabel.setText(permissions.isFullAccess() ? yesText : noText);
    } else {
      extractLabel.setText(yesText);
    }

  }


  // flips the first char of a single-char string before decoding
  private static char[] scramble(String arg) {
    // Only a one-character input is changed. Combined with decodeString's key of 28 at index 0,
    // that character ends up XORed with 93 ^ 28 = 65.
    char[] carr = arg.toCharArray();
    if (carr.length ==1)
      carr[0] ^= 93;
    return carr;
  }

  // decodes an XOR-obfuscated string
  private static String decodeString(char[] arg) {
    // Each char is XORed in place with a key chosen by i % 5 (28, 54, 123, 98, 93, then
    // repeating). Applying it twice restores the input, and interning makes equal results share
    // one String.
    for (int i =0, max=arg.length; max>i; i++) {
      arg[i] ^= (i%5 == 0) ? 28 : (i%5 == 1) ? 54 : (i%5 == 2) ? 123 : (i%5 == 3) ? 98 : 93;
    }
    return new String(arg).intern();
  }

}
