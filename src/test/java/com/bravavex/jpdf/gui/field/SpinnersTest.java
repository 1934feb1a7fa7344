package com.bravavex.jpdf.gui.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.ui.spinner.SpinnerField;

/** The spinners of both parts (001's page selection, 002's page range and page number dialogs). */
class SpinnersTest {

	@Test
	void aSpinnerIsAsWideAsTheColumnsItIsGiven() {
		assertEquals(5, new SpinnerComponent(5).getTextField().getColumns());
		assertEquals(4, new SpinnerField(4).getTextField().getColumns());
	}
}
