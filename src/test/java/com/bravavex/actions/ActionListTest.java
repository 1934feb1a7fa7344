/*
 * Checks that a list built from an array holds its actions in reverse order with separators kept
 * in place, finds an action by class, and fires one change event when it is emptied.
 */
package com.bravavex.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.bravavex.actions.standard.DisableAction;

/** Part 002: action lists with separators, found by class; the registry fills a list. */
class ActionListTest {

	static class Plain extends AbstractAction {
		public void actionPerformed(ActionEvent e) { }
	}

	@Test
	void arrayIsAddedLastFirstWithSeparators() {
		Plain a = new Plain(), b = new Plain();
		// The entries a, separator, b read as b, separator, a, so findByClass returns b, the first
		// Plain at index 0.
		ActionList list = new ActionList(new Action[] { a, ActionCollection.SEPARATOR, b });
		assertSame(b, list.getAction(0));
		assertTrue(list.isSeparator(1));
		assertSame(a, list.getAction(2));
		assertSame(b, list.findByClass(Plain.class));

		// The one-element array lets the lambda count events; clearing three entries must fire
		// only once.
		int[] changes = { 0 };
		list.addListener(c -> changes[0]++);
		list.removeAllActions();
		assertEquals(0, list.actionCount());
		assertEquals(1, changes[0]);
	}
}
