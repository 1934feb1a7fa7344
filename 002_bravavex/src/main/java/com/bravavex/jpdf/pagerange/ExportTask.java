/*
 * Background task that writes an encrypted copy of the model's source file. It builds
 * PrintSettings holding an EncryptionRecord made from the model's user password, owner password
 * and level, plus fixed flags, a fixed mode and the model's permissions. It then opens the source
 * and saves it through its outlines to the destination file.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.security.EncryptionRecord;
import com.bravavex.task.BackgroundTask;

class ExportTask extends BackgroundTask {
	ExportTask(EncryptionPage page) {
		this.page = page;
	}

	public Object doWork() throws Exception {
		Document doc = null;
		try {
			PrintSettings settings = new PrintSettings();
			EncryptionRecord rec = new EncryptionRecord(((EncryptionModel) this.page.model).getUserPassword(),
					((EncryptionModel) this.page.model).getOwnerPassword(),
					((EncryptionModel) this.page.model).getEncryptionLevel());
			settings.setEncryption(rec);
			settings.setFlags(65);
			settings.setMode(33);
			settings.setPermissions(((EncryptionModel) this.page.model).getPermissions());
			doc = new Document(((EncryptionModel) this.page.model).getSourceFile());

			doc.getOutlines().saveFile(((EncryptionModel) this.page.model).getDestinationFile(), settings);
		} finally {
			// The document is closed even when construction or saving throws; doc stays null if
			// the constructor itself failed.
			if (doc != null)
				doc.close();
		}
		return null;
	}

	private final EncryptionPage page;
}
