/*
 * Base for widget-style form fields: it sets a toggle-field name value on initialization, reads
 * appearance and action data from the content list, and holds the static mode switch that
 * FieldFactory.create reads.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;

import java.io.IOException;

public abstract class FormFieldBase extends WidgetAnnotation {
	public FormFieldBase() {
	}

	public FormFieldBase(FormFieldBase doc) {
		super(doc);
	}
	
	public boolean isGroup() {
		// Depends only on the document configuration's annotation-generation flag, not on this
		// field.
		return getDocument().getConfig().isGenerateAnnotations();
	}
	
	public void initialize(boolean mustCreate) throws PdfException, IOException {
		super.initialize(mustCreate);
		// Set after the inherited initialization has run.
		setNameValue(PdfNames.TOGGLE_FIELD);
	}
	
	public Annotation getAppearance2() throws PdfException, IOException {
		return getContentList().getAppearance();
	}

	public Annotation getDefaultAppearance() throws PdfException, IOException {
		Annotation obj = getContentList().getAction();
		return obj;
	}

	/**
	 * Shared by all callers; 0 makes FieldFactory.create check permissions and build the field,
	 * other values skip those steps.
	 */
	public static int mode;
}
