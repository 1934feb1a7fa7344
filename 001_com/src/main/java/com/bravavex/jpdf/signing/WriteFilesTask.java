/*
 * Reads the owner's context as a MergingContext and has the document's form fields write the
 * context's file and file list. It returns null, and any exception propagates.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.task.WorkerTask;

/**
 * Write output file
 */
class WriteFilesTask extends WorkerTask {
    private final WriteFilesPanel owner;
    
    WriteFilesTask(WriteFilesPanel wfp) {
        owner = wfp;
    }
    
    public Object doWork() throws Exception {
        final MergingContext c = (MergingContext)owner.context;
        final PdfDocument2 pd = c.getDocument();
        pd.getFormFields().writeFiles(c.getFile(), c.getFiles());
        return null;
    }
}
