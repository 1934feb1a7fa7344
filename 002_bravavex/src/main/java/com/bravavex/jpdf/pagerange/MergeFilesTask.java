/*
 * Background task that combines the model's source files into the destination file, keeping their
 * order. The first file is exported to the destination, which is then reopened with append
 * settings so each later file is added in turn.
 */
package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.task.BackgroundTask;

class MergeFilesTask extends BackgroundTask {
	MergeFilesTask(MergePage page) {
		this.page = page;
	}

	public Object doWork() throws Exception {
		// At least one source file is required, because files[0] is read unconditionally.
		File[] files = ((MergeModel) this.page.model).getSourceFiles();
		File dest = ((MergeModel) this.page.model).getDestinationFile();
		// Deletes any existing destination before the export; the result of the delete is ignored.
		dest.delete();
		PrintSettings settings = new PrintSettings();
		settings.setAppend(true);
		// the first file is written to the destination, the others are appended to it
		Document doc = new Document(files[0], settings);
		doc.export(dest);
		doc.close();
		// Reopening the written file with setAppend(true) makes each processFile call add to it
		// instead of replacing it.
		doc = new Document(dest, settings);
		for (int i = 1; i < files.length; i++) {
			doc.getAttachments().processFile(files[i]);
		}
		doc.close();
		return null;
	}

	private final MergePage page;
}
