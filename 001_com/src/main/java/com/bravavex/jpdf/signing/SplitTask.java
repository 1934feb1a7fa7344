/*
 * Builds the list of page numbers from the context's first page to its last page. It passes that
 * list, together with the output file, to the merger module of the document opened from the input
 * file, and closes the document afterwards.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.task.WorkerTask;

import java.util.ArrayList;

/**
 * Split the selected page range into the output
 */
class SplitTask extends WorkerTask {
    private final SettingsDialog owner;
    
    SplitTask(SettingsDialog sd) {
        owner = sd;
    }
    
    public Object doWork() throws Exception {
        final int mode = SettingsHolder.mode;
        final int first = ((SplitContext)owner.context).getFirstPage();
        // The range is inclusive: first 3 and last 5 give nPages 3 and the list 3, 4, 5. A last
        // page one below the first gives an empty list, and any lower value makes the ArrayList
        // constructor throw IllegalArgumentException.
        int nPages = ((SplitContext)owner.context).getLastPage() - first + 1;
        ArrayList<Integer> al = new ArrayList<Integer>(nPages);
        int i = 0;
        boolean check = mode == 0;
        while (true) {
            if (check) {
                if (i >= nPages) {
                    PdfDocument pdf = null;
                    try {
                        pdf = new PdfDocument(
                                ((SplitContext)owner.context).getFile());
                        pdf.getMergerModule().splitPages(
                                ((SplitContext)owner.context).getOutputFile(), al);
                    } catch (Throwable e) {
                        // In mode 0, the document is closed on failure only if its constructor
                        // succeeded, and the original Throwable is rethrown.
                        if (mode == 0) {
                            if (pdf != null) {
                                pdf.close();
                            }
                        } else {
                            pdf.close();
                        }
                        throw e;
                    }
                    // On success in mode 0, the document is closed and the task returns null.
                    if (mode == 0) {
                        if (pdf != null) {
                            pdf.close();
                        }
                        return null;
                    }
                    i++;
                    continue;
                }
                check = false;
                continue;
            }
            al.add(new Integer(first + i));
            i++;
            check = true;
        }
    }
    
}
