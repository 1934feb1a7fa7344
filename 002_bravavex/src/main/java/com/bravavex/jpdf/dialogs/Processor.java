package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public interface Processor {	

	/**
	 * Signals to begin perform required procedures.
	 * 
	 * @throws IOException
	 * @throws JpdfException
	 */
	void process() throws IOException, JpdfException;
	boolean isComplete() throws IOException, JpdfException;
}
