/*
 * Opens the input PDF, flattens its form fields one by one through the template module, and saves
 * the result to the output file, all inside a background task.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.TemplateModule;
import com.bravavex.jpdf.forms.AbstractField;
import com.bravavex.task.BackgroundTask;

import java.util.Iterator;

class FlattenFieldsTask extends BackgroundTask {
   private final FlattenTaskContext ctx;

   FlattenFieldsTask(FlattenTaskContext context) {
      this.ctx = context;
   }

   public Object construct() throws Exception {
      int mode = SettingsHolder.mode;
      PdfDocument document = null;

      try {
         document = new PdfDocument(((DocumentTaskParams)this.ctx.params).getInputFile());
         TemplateModule templateModule = document.getTemplateModule();
         Iterator fields = templateModule.getFieldList().iterator();
         boolean checkNext = mode == 0;

         // Flattens every form field, then saves the result to the output file.
         while (true) {
            Object item;
            // In mode 0 the passes alternate: a check pass tests hasNext, and the next pass takes
            // one field and flattens it by name. With two fields the order is check, flatten,
            // check, flatten, then a final check that saves.
            if (checkNext) {
               if (fields.hasNext()) {
                  checkNext = false;
                  continue;
               }

               document.saveAs(((DocumentTaskParams)this.ctx.params).getOutputFile());
               item = document;
               // The loop exits only here, after the save, and only in mode 0.
               if (mode == 0) {
                  document.close();
                  break;
               }
            } else {
               item = fields.next();
            }

            templateModule.flattenField(((AbstractField)item).getName());
            checkNext = true;
         }
      } finally {
         if (mode != 0 || document != null) {
            document.close();
         }
      }

      return null;
   }
}
