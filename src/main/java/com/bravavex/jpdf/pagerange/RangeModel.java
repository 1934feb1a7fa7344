package com.bravavex.jpdf.pagerange;

import java.io.File;

/** The page-range wizard: the source file, its page count, the pages chosen (from 1) and the file they are written to. */
public interface RangeModel extends SourceFileModel {
	int getPageCount();

	void setPageCount(int count);

	/**
	 * Counted from 1, like getEndPage. Both are set through their setters.
	 */
	int getStartPage();

	void setStartPage(int page);

	int getEndPage();

	void setEndPage(int page);

	File getDestinationFile();
}
