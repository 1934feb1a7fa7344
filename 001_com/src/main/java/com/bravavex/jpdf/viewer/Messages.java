/*
 * A final, package-private subclass of PdfBaseComponent whose private constructor keeps other
 * classes from creating instances.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.gui.base.PdfBaseComponent;

final class Messages extends PdfBaseComponent
{
	private Messages() { 
	}
} // Messages
