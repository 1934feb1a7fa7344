/*
 * Checks that ActionList notifies its listener once per add, insert and clear, finds actions by
 * index and by class, and marks NO_ACTION entries as separators. It also checks that the array
 * constructor adds its entries in reverse order.
 */
package com.bravavex.h.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.bravavex.h.actions.commands.ApplyAction;

/** Part 001: action lists tell their listeners of changes; the registry fills a list. */
class ActionListTest {

	static class Plain extends AbstractAction {
		public void actionPerformed(ActionEvent e) { }
	}

	static class Other extends Plain { }

	@Test
	void listenersHearEveryChange() {
		ActionList list = new ActionList();
		int[] changes = { 0 };
		// The counter sits in a one-element array so that the lambda can increment it.
		list.addListener(c -> changes[0]++);
		Plain plain = new Plain();
		Other other = new Other();
		list.addAction(plain);
		list.insertAction(other, 0);
		list.addAction(ActionCollection.NO_ACTION);

		// Three changes: one add, one insert and one add of the separator.
		assertEquals(3, changes[0]);
		assertSame(other, list.getAction(0));
		// Other extends Plain and sits at index 0, yet the Plain lookup returns plain, so lookup
		// by class matches the exact class only.
		assertSame(plain, list.getAction(Plain.class));
		assertSame(other, list.getAction(Other.class));
		assertTrue(list.isNullAt(2));

		list.clearActions();
		assertEquals(0, list.actionCount());
		// clearActions counts as one change, not one per removed action.
		assertEquals(4, changes[0]);
	}

	@Test
	void aSeparatorBeforeTheMatchIsPassedOver() {
		ActionList list = new ActionList();
		Plain plain = new Plain();
		list.addAction(ActionCollection.NO_ACTION);
		list.addAction(plain);
		assertSame(plain, list.getAction(Plain.class));
		// With no entry of the requested class the lookup returns null rather than throwing.
		assertEquals(null, list.getAction(Other.class));
	}

	@Test
	void arrayIsAddedLastFirst() {
		Plain a = new Plain(), b = new Plain();
		ActionList list = new ActionList(new Action[] { a, b });
		// The last array element ends up first in the list.
		assertSame(b, list.getAction(0));
		assertSame(a, list.getAction(1));
	}
}
