/*
 * Lets the user pick a key-store alias from a table and, on execute, unlocks that alias's private
 * key with a password typed into a dialog. attach binds the panel to a SignatureModel and fills
 * the table from its key store and current alias. execute then writes the private key and
 * certificate chain back into that model. attach must run before execute, since keyStore is null
 * until then. Each failure in execute is raised as a ValidationException.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

import com.bravavex.jpdf.keystore.AliasTable;
import com.bravavex.jpdf.gui.certificate.PasswordDialog;
import com.bravavex.ui.Flags;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

public final class CertificatePanel extends Flags
{
  private JScrollPane scrollPane;
  private AliasTable certificateList;
  public SignatureModel keyStore;
  /**
   * Filled once by the static block below; index 0 is the list's border title and indices 1 to 4
   * are the messages execute throws.
   */
  private static final String[] strings;

  static
  {
    // Decode the XOR-encoded strings with a five character key
    String[] values;
    int j = (values = new String[] { ""
      .intern(), 
      ""
      .intern(), 
      "", 
      "", 
      "" })
      .length;
    for (int i = 0; j > i; i++)
    {
      String s = values[i];
      char[] c = s.toCharArray();
      // The key index wraps with k % 5, so the sixth character of a string reuses the first key
      // character.
      for (int k = 0; c.length > k; k++)
        c[k] = ((char)(c[k] ^ "{0\013\\\024".charAt(k % 5)));

      values[i] = new String(c).intern();
    }

    strings = values;
  }

  public CertificatePanel(String title, String description, ImageIcon icon)
  {
    super(title, description, icon);
    this.scrollPane = new JScrollPane();
    this.certificateList = new AliasTable();
    this.certificateList.getSelectionModel().addListSelectionListener(new AliasSelectionListener(this));

    this.scrollPane.setViewportView(this.certificateList);
    this.scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(1), strings[0], 0, 0, null, null));
  }

  public void execute()
    throws ValidationException
  {
    String alias = this.certificateList.getSelectedAlias();
    Certificate[] chain;
    try
    {
      // The chain is read before the password prompt, so a key-store error stops the step without
      // asking the user anything.
      chain = this.keyStore.getKeyStore().getCertificateChain(alias);
    }
    catch (KeyStoreException ex)
    {
      throw new ValidationException(strings[4]);
    }

    PasswordDialog password = new PasswordDialog();

    // A dialog result of 2 ends the step here, before any key is read.
    if (2 == password.showDialog())
    {
      throw new ValidationException(strings[3]);
    }

    char[] pwd = password.getPassword();

    PrivateKey privateKey = null;
    try
    {
      privateKey = (PrivateKey)this.keyStore.getKeyStore().getKey(alias, pwd);
    }
    catch (Exception ex)
    {
      throw new ValidationException(strings[1]);
    }

    // KeyStore.getKey yields null when the alias names no key entry, which is reported apart from
    // a wrong password.
    if (privateKey == null)
    {
      throw new ValidationException(strings[2]);
    }

    this.keyStore.setPrivateKey(privateKey);
    this.keyStore.setCertificateChain(chain);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(300, 200);
  }

  public void attach(ItemModel page)
  {
    this.keyStore = ((SignatureModel)page);
    try
    {
      this.certificateList.load(this.keyStore
        .getKeyStore(), this.keyStore.getAlias());
    }
    catch (KeyStoreException ex)
    {
      // A load failure is only printed, so attach still returns normally.
      ex.printStackTrace();
    }
  }

  public void detach()
  {
    setContent(this.scrollPane);
  }
}
