/*
 * Encrypts one PDF in the background. It builds Preferences from the task parameters (password
 * credentials, permissions and key length), then opens the input file and has the encryption
 * module write the encrypted result to the output file.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.encryption.PasswordCredentialsCreation;
import com.bravavex.task.BackgroundTask;

class EncryptDocumentTask extends BackgroundTask {
   private final EncryptTaskContext ctx;

   EncryptDocumentTask(EncryptTaskContext context) {
      this.ctx = context;
   }

   public Object construct() throws Exception {
      PdfDocument document = null;

      try {
         Preferences preferences = new Preferences();
         preferences.setDefaultCredentials(new PasswordCredentialsCreation(((EncryptionTaskParams)this.ctx.params).getUserPassword(), ((EncryptionTaskParams)this.ctx.params).getOwnerPassword(), ((EncryptionTaskParams)this.ctx.params).getPermissions()));
         preferences.setDefaultEncryptionType(65);
         preferences.setDefaultSecurityType(33);
         preferences.setDefaultEncryptionKeyLength(((EncryptionTaskParams)this.ctx.params).getKeyLength());
         document = new PdfDocument(((EncryptionTaskParams)this.ctx.params).getInputFile());
         document.getEncryptionModule().processTo(((EncryptionTaskParams)this.ctx.params).getOutputFile(), preferences);
      } finally {
         // In mode 0 the document is closed only if it was opened, so a failure while setting up
         // Preferences or opening the file does not call close on null.
         if (SettingsHolder.mode != 0 || document != null) {
            document.close();
         }
      }

      return null;
   }
}
