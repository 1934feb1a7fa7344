/*
 * Background task that writes an inclusive range of pages from the model's source file to its
 * destination file. It does this by passing a list of page numbers to processFileToPagesList.
 */
package com.bravavex.jpdf.pagerange;

import java.util.ArrayList;

import com.bravavex.jpdf.Document;
import com.bravavex.task.BackgroundTask;

class PageRangeTask extends BackgroundTask {
	PageRangeTask(RangePage page) {
		this.page = page;
	}

	public Object doWork() throws Exception {
		int start = ((RangeModel) this.page.model).getStartPage();
		int ex = ((RangeModel) this.page.model).getEndPage();

		// The range is inclusive: a start of 3 and an end of 5 give 5 - 3 + 1 = 3 pages, 3, 4 and
		// 5. If the end is one less than the start, the count is zero and the list is empty. A
		// smaller end gives a negative capacity, which makes ArrayList throw
		// IllegalArgumentException.
		int count = ex - start + 1;

		// page numbers from start to end, inclusive
		ArrayList rems = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			rems.add(new Integer(start + i));
		}

		Document doc = null;
		try {
			doc = new Document(((RangeModel) this.page.model).getSourceFile());

			doc.getAttachments().processFileToPagesList(((RangeModel) this.page.model).getDestinationFile(), rems);
		} finally {
			// The document is closed even if page extraction throws.
			if (doc != null)
				doc.close();
		}

		return null;
	}

	private final RangePage page;
}
