package com.bravavex.jpdf.certificate;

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

import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.IconLoader;
import com.bravavex.jpdf.gui.layout.ColumnLayout;
import com.bravavex.jpdf.layout.WrapFlowLayout;

/**
 * Panel that lists the entries of a key store and lets the user manage
 * them.
 */
public final class KeyStorePanel extends JPanel
{
   private CertificateTable entryTable = null;
   private JPanel listPanel = null;
   private JButton importButton = null;
   private JButton deleteButton = null;
   private JPanel buttonPanel = null;
   private JPanel actionPanel = null;
   private JButton exportButton = null;
   private JButton renameButton = null;
   private KeyStore keyStore;
   private JScrollPane scrollPane = null;
   private JButton certButton = null;
   private JButton helpButton = null;
   private String password;
   private static final String[] strings = new String[] {
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
      decodeString(
         toXorChars("")),
   };
   private static final String deleteMessage =
      ResourceStrings.lookup(
         decodeString(
            toXorChars("")));

   private CertificateTable getEntryTable()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (entryTable == null)
      {
         entryTable = new CertificateTable();
      }
      return entryTable;
   }

   private JPanel createListPanel()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (listPanel == null)
      {
         listPanel = new JPanel();
         listPanel.setLayout(new ColumnLayout());
         listPanel.add(createEntryPanel());
      }
      return listPanel;
   }

   private JButton createImportButton()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (importButton == null)
      {
         // Import button.
         importButton = new JButton();
         importButton.setText(ResourceStrings.lookup(strings[21]));
         importButton.setIcon(IconLoader.getInstance().getIcon(strings[23]));
         importButton.setToolTipText(ResourceStrings.lookup(strings[20]));
         importButton.setMnemonic(
            GuiUtils.toSingleChar(ResourceStrings.lookup(strings[22])));
         importButton.addActionListener(new HandlerActionListener(this));
      }
      return importButton;
   }

   void onButtonPressed()
   {
      importEntry();
   }

   void importEntry()
   {
      SignerPanel signerPanel = new SignerPanel(GuiUtils.getParentFrame(
         this));
      if (!CryptoUtils.bypassFlag && (signerPanel.showDialog(keyStore) ==
         JOptionPane.OK_OPTION))
      {
         try
         {
            // Refresh the entry table.
            setKeyStore(keyStore, password);
         }
         catch (KeyStoreException e)
         {
            GuiUtils.showMessage(this, e.toString());
         }
      }
   }

   private JButton createDeleteButton()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (deleteButton == null)
      {
         // Delete button.
         deleteButton = new JButton();
         deleteButton.setText(ResourceStrings.lookup(strings[5]));
         deleteButton.setIcon(IconLoader.getInstance().getIcon(strings[4]));
         deleteButton.setToolTipText(ResourceStrings.lookup(strings[2]));
         deleteButton.setMnemonic(
            GuiUtils.toSingleChar(ResourceStrings.lookup(strings[3])));
         deleteButton.addActionListener(new DeleteListener(this));
      }
      return deleteButton;
   }

   void deleteEntry()
   {
      // Delete the selected entry.
      String alias = getEntryTable().getSelectedAlias();
      if (!CryptoUtils.bypassFlag)
      {
         if (alias == null)
         {
            GuiUtils.showWarning(this, deleteMessage);
            return;
         }
         // Display confirmation dialog for deletion.
         if (!GuiUtils.showConfirm(this,
            ResourceStrings.lookup(strings[6]) + alias))
         {
            return;
         }
         try
         {
            keyStore.deleteEntry(alias);
         }
         catch (KeyStoreException e)
         {
            GuiUtils.showMessage(this, e.toString());
            return;
         }
      }
      try
      {
         // Refresh the entry table.
         setKeyStore(keyStore, password);
      }
      catch (KeyStoreException e)
      {
         GuiUtils.showMessage(this, e.toString());
      }
   }

   private JPanel createEntryPanel()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (buttonPanel == null)
      {
         buttonPanel = new JPanel();
         buttonPanel.setLayout(new WrapFlowLayout());
         buttonPanel.add(createRenameButton(), null);
         buttonPanel.add(createCertButton(), null);
         buttonPanel.add(createHelpButton(), null);
         buttonPanel.add(createDeleteButton(), null);
      }
      return buttonPanel;
   }

   private JPanel createActionPanel()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (actionPanel == null)
      {
         // Actions panel.
         actionPanel = new JPanel();
         actionPanel.add(createImportButton(), null);
         actionPanel.add(createExportButton(), null);
      }
      return actionPanel;
   }

   private JButton createExportButton()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (exportButton == null)
      {
         exportButton = new JButton();
         exportButton.setText(ResourceStrings.lookup(strings[27]));
         exportButton.setToolTipText(ResourceStrings.lookup(strings[25]));
         exportButton.setMnemonic(GuiUtils.toSingleChar(
            ResourceStrings.lookup(strings[26])));
         exportButton.addActionListener(new HelpButtonListener(this));
      }
      return exportButton;
   }

   void importKeyStore()
   {
      CertificateViewDialog viewDialog = new CertificateViewDialog(GuiUtils.
         getParentFrame(this));
      if (!CryptoUtils.bypassFlag && (viewDialog.showDialog() !=
         JOptionPane.OK_OPTION))
      {
         return;
      }
      KeyStore importStore = viewDialog.getKeyStore();
      try
      {
         // Choose the entry to import.
         KeyStoreDialog importDialog = new KeyStoreDialog(GuiUtils.
            getParentFrame(this));
         importDialog.load(importStore);
         if (!CryptoUtils.bypassFlag && (importDialog.showDialog() !=
            JOptionPane.OK_OPTION))
         {
            return;
         }
         String alias = importDialog.getAlias();
         char[] password = importDialog.getPassword();
         // Prompt for a new alias while the alias is empty or
         // already in use.
         String newAlias = alias;
         boolean checkAlias = !CryptoUtils.bypassFlag;
         while (true)
         {
            if (checkAlias)
            {
               if (newAlias.length() != 0)
               {
                  boolean certificateEntry;
                  if (CryptoUtils.bypassFlag)
                  {
                     certificateEntry = keyStore.isCertificateEntry(newAlias);
                  }
                  else
                  {
                     if (keyStore.isCertificateEntry(newAlias) ||
                        keyStore.isKeyEntry(newAlias))
                     {
                        checkAlias = false;
                        continue;
                     }
                     certificateEntry = importStore.isCertificateEntry(alias);
                  }
                  if (certificateEntry)
                  {
                     Certificate certificate = importStore.
                        getCertificate(
                        alias);
                     keyStore.setCertificateEntry(newAlias,
                        certificate);
                  }
                  if (!certificateEntry || CryptoUtils.bypassFlag)
                  {
                     Key key = importStore.getKey(alias, password);
                     Certificate[] certificateChain = importStore.
                        getCertificateChain(
                        alias);
                     keyStore.setKeyEntry(newAlias, key, password,
                        certificateChain);
                  }
                  try
                  {
                     setKeyStore(keyStore, this.password);
                  }
                  catch (KeyStoreException e)
                  {
                     GuiUtils.showMessage(this, e.toString());
                  }
                  GuiUtils.showWarning(this,
                     ResourceStrings.lookup(strings[24]));
                  return;
               }
               checkAlias = false;
            }
            else
            {
               String message;
               if (CryptoUtils.bypassFlag)
               {
                  message = ByteFormatter.formatMessage(newAlias, strings[9],
                     newAlias);
               }
               else if (newAlias.length() == 0)
               {
                  message = ResourceStrings.lookup(strings[12]);
               }
               else
               {
                  message = ByteFormatter.formatMessage(
                     ResourceStrings.lookup(strings[11]), strings[9],
                     newAlias);
               }
               newAlias = JOptionPane.showInputDialog(this, message);
               if (newAlias == null)
               {
                  return;
               }
               checkAlias = true;
            }
         }
      }
      catch (Exception e)
      {
         GuiUtils.reportException(e);
      }
   }

   private JButton createRenameButton()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (renameButton == null)
      {
         // Rename button.
         renameButton = new JButton();
         renameButton.setText(ResourceStrings.lookup(strings[16]));
         renameButton.setIcon(IconLoader.getInstance().getIcon(strings[13]));
         renameButton.setToolTipText(ResourceStrings.lookup(strings[15]));
         renameButton.setMnemonic(
            GuiUtils.toSingleChar(ResourceStrings.lookup(strings[14])));
         renameButton.addActionListener(new CheckActionListener(this));
      }
      return renameButton;
   }

   void showCertificateChain()
   {
      String alias = getEntryTable().getSelectedAlias();
      if (!CryptoUtils.bypassFlag && (alias == null))
      {
         GuiUtils.showWarning(this, deleteMessage);
         return;
      }
      try
      {
         X509Certificate[] chain = CryptoUtils.convertCertificates(
            keyStore.getCertificateChain(alias), null);
         // Display certificate chain.
         CertificateChainDialog chainDialog = new CertificateChainDialog(
            GuiUtils.getParentFrame(this));
         chainDialog.showChain(chain);
      }
      catch (Exception e)
      {
         GuiUtils.showMessage(this, e.toString());
      }
   }

   /**
    * Creates a new KeyStorePanel.
    */
   public KeyStorePanel()
   {
      layoutComponents();
   }

   /**
    * Lays out the user interface components.
    */
   private void layoutComponents()
   {
      setLayout(new BorderLayout());
      add(createListPanel(), strings[17]);
      add(createActionPanel(), strings[18]);
      add(createScrollPane(), strings[19]);
   }

   /**
    * Loads the specified key store into the panel.
    * @param keyStore the key store to be loaded.
    * @param password the password of the key store.
    * @throws KeyStoreException if the key store entries cannot be read.
    */
   public void setKeyStore(KeyStore keyStore, String password)
      throws KeyStoreException
   {
      this.password = password;
      this.keyStore = keyStore;
      getEntryTable().loadKeyStore(keyStore, password);
   }

   /**
    * Creates a scroll pane to display the key store entries.
    * @return the initialized scroll pane.
    */
   private JScrollPane createScrollPane()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (scrollPane == null)
      {
         scrollPane = new JScrollPane();
         scrollPane.setViewportView(getEntryTable());
      }
      return scrollPane;
   }

   private JButton createCertButton()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (certButton == null)
      {
         certButton = new JButton();
         certButton.setText(ResourceStrings.lookup(strings[7]));
         certButton.addActionListener(new ConfirmButtonListener(this));
      }
      return certButton;
   }

   private JButton createHelpButton()
   {
      if (CryptoUtils.bypassFlag)
      {
      }
      else if (helpButton == null)
      {
         helpButton = new JButton();
         helpButton.setText(ResourceStrings.lookup(strings[0]));
         helpButton.addActionListener(new ExportButtonListener(this));
      }
      return helpButton;
   }

   void editEntry()
   {
      String alias = getEntryTable().getSelectedAlias();
      if (!CryptoUtils.bypassFlag && (alias == null))
      {
         GuiUtils.showWarning(this, deleteMessage);
         return;
      }
      try
      {
         if (!CryptoUtils.bypassFlag && keyStore.isKeyEntry(alias))
         {
            KeyEntryDialog editDialog = new KeyEntryDialog(
               GuiUtils.getParentFrame(this), keyStore, alias);
            if (editDialog.showDialog() == JOptionPane.OK_OPTION)
            {
               setKeyStore(keyStore, password);
            }
            return;
         }
         GuiUtils.showWarning(this, ResourceStrings.
            lookup(strings[1]));
      }
      catch (KeyStoreException e)
      {
         GuiUtils.reportException(e);
      }
   }

   void renameEntry()
   {
      try
      {
         String oldAlias = getEntryTable().getSelectedAlias();
         String newAlias = oldAlias;
         boolean certificateEntry;
         if (CryptoUtils.bypassFlag)
         {
            certificateEntry = newAlias.length() != 0;
         }
         else
         {
            if (oldAlias == null)
            {
               GuiUtils.showWarning(this, deleteMessage);
               return;
            }
            newAlias = JOptionPane.showInputDialog(
               this,
               ResourceStrings.lookup(strings[10]));
            if (newAlias == null)
            {
               return;
            }
            newAlias = newAlias.trim();
            if (newAlias.length() == 0)
            {
               GuiUtils.showMessage(this, ResourceStrings.lookup(strings[12]));
               return;
            }
            if (keyStore.isCertificateEntry(newAlias))
            {
               GuiUtils.showMessage(this,
                  ByteFormatter.formatMessage(
                  ResourceStrings.lookup(strings[11]), strings[9], newAlias));
               return;
            }
            if (keyStore.isKeyEntry(newAlias))
            {
               GuiUtils.showMessage(this,
                  ByteFormatter.formatMessage(
                  ResourceStrings.lookup(strings[11]), strings[9], newAlias));
               return;
            }
            certificateEntry = keyStore.isCertificateEntry(oldAlias);
         }
         if (certificateEntry)
         {
            Certificate certificate = keyStore.getCertificate(oldAlias);
            keyStore.setCertificateEntry(newAlias, certificate);
            keyStore.deleteEntry(oldAlias);
            if (!CryptoUtils.bypassFlag)
            {
               setKeyStore(keyStore, password);
               return;
            }
         }
         // A key entry needs its password to be moved to the new alias.
         PasswordDialog passwordDialog = new PasswordDialog(GuiUtils.
            getParentFrame(this));
         if (!CryptoUtils.bypassFlag && (passwordDialog.showDialog() !=
            JOptionPane.OK_OPTION))
         {
            setKeyStore(keyStore, password);
            return;
         }
         char[] keyPassword = passwordDialog.getPassword();
         Key key = keyStore.getKey(oldAlias, keyPassword);
         Certificate[] certificateChain =
            keyStore.getCertificateChain(
            oldAlias);
         keyStore.setKeyEntry(newAlias, key, keyPassword,
            certificateChain);
         keyStore.deleteEntry(oldAlias);
         setKeyStore(keyStore, password);
      }
      catch (UnrecoverableKeyException e)
      {
         GuiUtils.showMessage(this, ResourceStrings.lookup(strings[8]));
      }
      catch (Exception e)
      {
         GuiUtils.reportException(e);
      }
   }

   /**
    * Gets the key store for this panel.
    * @return the key store for this panel.
    */
   public KeyStore getKeyStore()
   {
      return keyStore;
   }

   /**
    * Gets the alias of the current key store entry.
    * @return the alias of the current key store entry.
    */
   public String getSelectedAlias()
   {
      return getEntryTable().getAliases();
   }

   private static char[] toXorChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
         chars[0] = (char)(chars[0] ^ 21);
      }
      return chars;
   }

   private static String decodeString(char[] chars)
   {
      for (int i = 0, len = chars.length; i < len; i++)
      {
         chars[i] = (char)(chars[i] ^ ("Bb\u0003\u0019\u0015".charAt(i % 5)));
      }
      return new String(chars).intern();
   }
}
