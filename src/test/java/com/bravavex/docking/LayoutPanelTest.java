/*
 * Builds a LayoutPanel from named panels placed at border positions and records each listener
 * event as type:name. It then checks hiding, showing, selecting and removing items against the
 * component tree, the laid-out bounds and the recorded events. It also checks that each border
 * constraint takes only one component and that a component added without a constraint is accepted.
 * SingleComponentLayout must report zero sizes when it has no child, and capturing then applying
 * state must work while a plain component is selected.
 */
package com.bravavex.docking;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The docking host hides, shows, selects and removes its items and tells its listeners. */
class LayoutPanelTest {

	/**
	 * Filled by the listener that each panel() call registers; JUnit makes a new test instance per
	 * test, so every test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<>();

	private LayoutPanel panel(JPanel... named) {
		LayoutPanel panel = new LayoutPanel();
		panel.addListener(e -> events.add(e.getType() + ":" + e.getName()));
		// Only two places are defined, so panel() takes at most two components; a third would
		// index past the array.
		String[] places = { BorderLayout.NORTH, BorderLayout.CENTER };
		for (int i = 0; i < named.length; i++) {
			panel.addComponent(named[i], places[i]);
		}
		return panel;
	}

	private static JPanel named(String name) {
		JPanel p = new JPanel();
		p.setName(name);
		return p;
	}

	@Test
	void hideAndShowAnItem() {
		JPanel one = named("one");
		LayoutPanel panel = panel(named("top"), one);
		assertFalse(panel.isDetached("one"));

		panel.hideItem("one");
		assertTrue(panel.isItemHidden("one"));
		assertTrue(panel.isDetached("one"));
		// Hiding takes the component out of the content panel entirely, leaving it with no parent.
		assertEquals(null, one.getParent());

		panel.showItem("one");
		assertFalse(panel.isItemHidden("one"));
		assertEquals(panel.getContentPanel(), one.getParent());
		// Only hiding (type 4) and showing (type 5) produced events; building the panel added
		// none.
		assertEquals(List.of("4:one", "5:one"), events);
	}

	@Test
	void aConstraintIsUsedOnlyOnce() {
		LayoutPanel panel = panel(named("top"));
		// NORTH is already taken by "top", so a second component at that constraint throws.
		assertThrows(LayoutException.class, () -> panel.addComponent(new JPanel(), BorderLayout.NORTH));
	}

	@Test
	void theSelectedItemFillsThePanelInsideTheMargins() {
		JPanel top = named("top"), one = named("one");
		LayoutPanel panel = panel(top, one);
		JComponent content = panel.getContentPanel();
		JPanel window = new JPanel(null);
		window.add(content);
		// Placing the content panel in a null-layout parent with fixed bounds lets doLayout run
		// without a visible window.
		content.setBounds(100, 40, 300, 200);
		content.doLayout();
		assertEquals(295, top.getWidth());

		panel.selectItem("top");
		assertTrue(panel.isItemCollapsed("top"));
		content.doLayout();
		// The selected item fills the 300 by 200 panel less a 5-pixel margin on each side, 300 -
		// 2*5 = 290 by 200 - 2*5 = 190, while the other item gets empty bounds.
		assertEquals(new Rectangle(5, 5, 290, 190), top.getBounds());
		assertEquals(new Rectangle(), one.getBounds());

		panel.removeItem("top");
		assertEquals(1, content.getComponentCount());
		// Selecting reported type 1 and removing reported type 3, and the removal left one of the
		// two children.
		assertEquals(List.of("1:top", "3:top"), events);
	}

	@Test
	void aComponentAddedWithoutAConstraintJoinsTheLayout() {
		LayoutPanel panel = panel(named("top"));
		JPanel plain = new JPanel();
		assertDoesNotThrow(() -> panel.getContentPanel().add(plain));
		assertEquals(panel.getContentPanel(), plain.getParent());
	}

	@Test
	void anEmptyBodyAsksNoSizeOfItself() {
		JPanel body = new JPanel(new SingleComponentLayout());
		assertEquals(new java.awt.Dimension(), body.getPreferredSize());
		assertEquals(new java.awt.Dimension(), body.getMinimumSize());
	}

	@Test
	void stateIsCapturedWhenAPlainComponentIsSelected() {
		LayoutPanel panel = panel(named("top"));
		panel.selectItem("top");
		assertDoesNotThrow(() -> panel.applyState(panel.captureState()));
	}
}
