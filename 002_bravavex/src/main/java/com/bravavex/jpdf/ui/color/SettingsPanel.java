/*
 * Each settings tab keeps this contract: load fills its controls from DocumentSettings and save
 * writes them back, and either may throw.
 */
package com.bravavex.jpdf.ui.color;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.ui.document.DocumentSettings;

import java.io.IOException;

public interface SettingsPanel
{
	void load(DocumentSettings settings) throws JpdfException, IOException;
	void save(DocumentSettings settings) throws JpdfException, IOException;
}
