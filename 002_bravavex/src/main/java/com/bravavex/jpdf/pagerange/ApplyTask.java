/*
 * Background task that reads the document and options from the page's SealModel and asks the
 * document's seal service to seal the model's source file, returning no result.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.services.SealService;
import com.bravavex.task.BackgroundTask;

class ApplyTask extends BackgroundTask {
	ApplyTask(SealPage page) {
		this.page = page;
	}

	public Object doWork() throws Exception {
		SealModel model = ((SealModel) this.page.model);
		PdfDocument document = model.getDocument();
		SealService service = document.getSealService();

		service.seal(model.getSourceFile(), model.getOptions());
		return null;
	}

	private final SealPage page;
}
