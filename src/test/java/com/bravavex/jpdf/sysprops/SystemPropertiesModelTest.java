/*
 * Sets a marker system property, builds the model and checks the row count, strict name order and
 * the marker's value, clearing the property in finally so it never outlives the test.
 */
package com.bravavex.jpdf.sysprops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The system properties inspector lists every property once, sorted by name. */
class SystemPropertiesModelTest {

	@Test
	void listsThePropertiesSortedByName() {
		System.setProperty("zz.inspector.test", "value");
		try {
			SystemPropertiesModel model = new SystemPropertiesModel();
			assertEquals(2, model.getColumnCount());
			// One row per property name returned by stringPropertyNames.
			assertEquals(System.getProperties().stringPropertyNames().size(), model.getRowCount());
			int found = -1;
			for (int row = 0; row < model.getRowCount(); row++) {
				if (row > 0) {
					String prev = (String) model.getValueAt(row - 1, 0);
					// Strictly less than, so the check also fails when a name is listed twice.
					assertTrue(prev.compareTo((String) model.getValueAt(row, 0)) < 0);
				}
				if ("zz.inspector.test".equals(model.getValueAt(row, 0))) {
					found = row;
				}
			}
			assertEquals("value", model.getValueAt(found, 1));
			assertFalse(model.isCellEditable(found, 1));
		} finally {
			System.clearProperty("zz.inspector.test");
		}
	}
}
