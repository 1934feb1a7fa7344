/*
 * Merges several PDFs into one output file in the background, with the authentication GUI enabled
 * for each document it opens. files[0] is read without a length check, so at least one input is
 * required.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.Preferences;
import com.bravavex.task.BackgroundTask;

import java.io.File;

class MergeFilesTask extends BackgroundTask {
   private final MergeTaskContext ctx;

   MergeFilesTask(MergeTaskContext context) {
      this.ctx = context;
   }

   public Object construct() throws Exception {
      int mode = SettingsHolder.mode;
      File[] files = ((MergeTaskParams)this.ctx.params).getInputFiles();
      File target = ((MergeTaskParams)this.ctx.params).getOutputFile();
      // Any existing output is deleted before writing; the boolean result of delete is not
      // checked.
      target.delete();
      Preferences preferences = new Preferences();
      preferences.setShowAuthenticationGUI(true);
      // The first file is copied to the target, the remaining ones are appended to it.
      PdfDocument document = new PdfDocument(files[0], preferences);
      document.saveCopy(target);
      document.close();
      document = new PdfDocument(target, preferences);
      int index = 1;
      boolean checkIndex = mode == 0;

      while (true) {
         // In mode 0 the index starts at 1 and alternates between a bound check and an append. So
         // three inputs give: copy file 0, append file 1, append file 2, then close and return.
         if (checkIndex) {
            if (index < files.length) {
               checkIndex = false;
               continue;
            }

            document.close();
            if (mode == 0) {
               return null;
            }
         } else {
            document.getMergerModule().append(files[index]);
         }

         ++index;
         checkIndex = true;
      }
   }
}
