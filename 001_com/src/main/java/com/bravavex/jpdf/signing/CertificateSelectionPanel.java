/*
 * Lets the user pick a certificate from a key store and turns that pick into signing credentials.
 * attach takes the host as SigningCredentials and fills the table from its key store and filter.
 * execute then reads the selected alias's chain, gets a password, loads the private key and stores
 * the key and chain on the same credentials object. So attach must run before execute, or
 * credentials is still null. Each failure in execute surfaces as a UserVisibleException carrying
 * one of the messages entries.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.certificate.CertificateTable;
import com.bravavex.jpdf.gui.certificate.PasswordDialog;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public final class CertificateSelectionPanel extends BaseItem {
   public SigningCredentials credentials;
   private JScrollPane scrollPane = new JScrollPane();
   private CertificateTable certificateList = new CertificateTable();
   /**
    * Indexes 0 to 3 are the error texts thrown by execute and index 4 is the border title, so the
    * order of the entries matters.
    */
   private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

   // Messages are stored XOR-encoded and decoded when the class is loaded.
   private static String decode(String encoded) {
      // The key cycles with the position modulo 5, so for example the character at index 7 uses
      // the key of case 2. Because XOR is its own inverse, the same routine would also encode.
      char[] chars = encoded.toCharArray();

      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 77;
               break;
            case 3:
               key = 97;
               break;
            default:
               key = 95;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   public CertificateSelectionPanel(String title, String description, ImageIcon icon) {
      super(title, description, icon);
      this.certificateList.getSelectionModel().addListSelectionListener(new CertificateSelectionListener(this));
      this.scrollPane.setViewportView(this.certificateList);
      TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(1), messages[4], 0, 0, null, null);
      this.scrollPane.setBorder(border);
   }

   public void attach(Host host) {
      // Throws ClassCastException if the host is not a SigningCredentials.
      this.credentials = (SigningCredentials)host;

      try {
         // A KeyStoreException is only printed, leaving the table unloaded while the panel stays
         // usable.
         this.certificateList.loadKeyStore(this.credentials.getKeyStore(), this.credentials.getFilter());
      } catch (KeyStoreException e) {
         e.printStackTrace();
      }

   }

   public void detach() {
      this.setComponent(this.scrollPane);
   }

   public void execute() throws UserVisibleException {
      String alias = this.certificateList.getSelectedAlias();

      Certificate[] certificateChain;
      try {
         certificateChain = this.credentials.getKeyStore().getCertificateChain(alias);
      } catch (KeyStoreException e) {
         throw new UserVisibleException(messages[2]);
      }

      PasswordDialog dialog = new PasswordDialog();
      int mode = SettingsHolder.mode;
      PasswordDialog passwordSource = dialog;
      // In mode 0 the dialog is shown and a result of 2 aborts; in any other mode the password is
      // read from the dialog without showing it.
      if (mode == 0) {
         int result = dialog.showDialog();
         if (result == 2) {
            throw new UserVisibleException(messages[1]);
         }

         passwordSource = dialog;
      }

      char[] password = passwordSource.getPassword();

      PrivateKey privateKey;
      try {
         privateKey = (PrivateKey)this.credentials.getKeyStore().getKey(alias, password);
      } catch (Exception e) {
         throw new UserVisibleException(messages[0]);
      }

      // Credentials are updated only once the key loads, so any failure leaves an earlier key and
      // chain in place.
      if (privateKey == null) {
         throw new UserVisibleException(messages[3]);
      } else {
         this.credentials.setPrivateKey(privateKey);
         this.credentials.setCertificateChain(certificateChain);
      }
   }

   public Dimension getPreferredSize() {
      return new Dimension(300, 200);
   }
}
