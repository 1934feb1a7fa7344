/*
 * Checks that ResetAction is enabled only while its model is active, and that StateSearch moves
 * along a chain of Transitions and fires a "blocked" property change when an item changes. It also
 * checks FormLayout's label and field rows. Model and Session are the smallest subclasses that let
 * ResetAction be built. Model counts reset calls.
 */
package com.bravavex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.layout.FormLayout;
import com.bravavex.search.StateSearch;
import com.bravavex.search.Transition;

/** Actions, the step host and its search, and the form layout. */
class StepHostTest {

	/**
	 * open() calls setActive(true), which is the change the reset action follows.
	 */
	static class Model extends AbstractEditorModel {
		int resets;

		public Iterator getItems() { return Collections.emptyIterator(); }
		public boolean select(Item item) { return false; }
		public void update() { }
		public void clear() { }
		public void reset() { resets++; }
		public void refresh() { }
		void open() { setActive(true); }
	}

	/**
	 * Each action getter returns null and process does nothing, because the tests use the session
	 * only to hand the model to ResetAction.
	 */
	static class Session extends PanelHost {
		Session(ItemModel model) { super(model); }
		public Action getFirstAction() { return null; }
		public Action getSecondAction() { return null; }
		public Action getThirdAction() { return null; }
		public Action getFourthAction() { return null; }
		public Action getFifthAction() { return null; }
		public Action getSixthAction() { return null; }
		public Action getSeventhAction() { return null; }
		public Object getSelection() { return null; }
		public void process() { }
	}

	@Test
	void resetActionFollowsTheModel() {
		Model model = new Model();
		ResetAction reset = new ResetAction(new Session(model));
		assertFalse(reset.isEnabled());
		model.open();
		assertTrue(reset.isEnabled());
		// A null event still calls reset exactly once.
		reset.actionPerformed(null);
		assertEquals(1, model.resets);
	}

	@Test
	void searchWalksStatesToTheGoal() {
		PanelItem i1 = new PanelItem(), i2 = new PanelItem(), i3 = new PanelItem();
		Transition end = new Transition(List.of(i3), null);
		// A chain of two steps: i1 and i2 lead to end, and end lists i3 and has no next step.
		StateSearch s = new StateSearch(new Transition(List.of(i1, i2), end));
		s.reset();
		// After one expand, the goal is end but i2 is not at it. A second expand reaches i3.
		s.expand();
		assertFalse(s.isAtGoal(i2));
		assertSame(end, s.getGoal());
		s.expand();
		assertTrue(s.isAtGoal(i3));
	}

	@Test
	void itemChangesRecomputeTheSearchFlags() {
		PanelItem i1 = new PanelItem(), i2 = new PanelItem();
		StateSearch s = new StateSearch(new Transition(List.of(i1), new Transition(List.of(i2), null)));
		s.reset();
		List<Object> blocked = new ArrayList<>();
		// Only "blocked" values are kept, so activating i1 must fire exactly one such change,
		// carrying true.
		s.addListener(e -> { if ("blocked".equals(e.getPropertyName())) blocked.add(e.getNewValue()); });
		i1.setActive(true);
		assertEquals(List.of(true), blocked);
	}

	@Test
	void formLayoutPutsLabelAndFieldOnARow() {
		JPanel panel = new JPanel(new FormLayout());
		JLabel l1 = new JLabel(), l2 = new JLabel();
		JTextField f1 = new JTextField(), f2 = new JTextField();
		l1.setPreferredSize(new Dimension(40, 20));
		f1.setPreferredSize(new Dimension(100, 25));
		l2.setPreferredSize(new Dimension(30, 20));
		f2.setPreferredSize(new Dimension(80, 20));
		panel.add(l1);
		panel.add(f1);
		panel.add(l2);
		panel.add(f2);
		// 40 (widest label) + 5 + 100 (widest field) = 145. The rows are 25 and 20 high with a gap
		// of 5, which gives 50.
		assertEquals(new Dimension(145, 50), panel.getPreferredSize());
		panel.setSize(300, 50);
		panel.doLayout();
		// The field starts after the label column and gap (40 + 5) and stretches to the panel
		// edge: 300 - 45 = 255. The second row starts at 25 + 5 = 30.
		assertEquals(45, f1.getX());
		assertEquals(255, f1.getWidth());
		assertEquals(30, l2.getY());
	}
}
