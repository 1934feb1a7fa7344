/*
 * Builds a SpinnerComponent's look. installUI adds the spinner's own text field plus an up and a
 * down BasicArrowButton, clears the field's border, sets a SpinnerLayout and then attaches
 * listeners; uninstallUI takes these off again. Each button triggers an ArrowAction that reads
 * spinner and textField from this UI to step the spinner and return focus to the field. As a
 * property listener on the spinner, it passes enabled state and colors on to the child components.
 */
package com.bravavex.jpdf.gui.field;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A UI for a Spinner.
 *
 * @see SpinnerComponent
 */
public class SpinnerUI extends ComponentUI implements PropertyChangeListener {
	private static final int NEXT_DIRECTION = 1;
	private static final int PREVIOUS_DIRECTION = -1;
	/**
	 * lookupKeys is static, so it is filled when the class loads, before these instance
	 * initializers read it, even though it is declared further down.
	 */
	private AbstractAction nextAction = new ArrowAction(this, NEXT_DIRECTION, SpinnerUI.lookupKeys[1]);
	private AbstractAction previousAction = new ArrowAction(this, PREVIOUS_DIRECTION, SpinnerUI.lookupKeys[0]);

	protected JButton nextButton;
	protected JButton previousButton;
	boolean armed = false;
	boolean focused = false;
	ActionListener actionListener;
	/**
	 * Package-visible because ArrowAction reads textField and spinner directly; both are set only
	 * once installUI has run.
	 */
	JTextField textField;
	Border border = null;
	protected SpinnerComponent spinner;
	Dimension preferredSize;

	/**
	 * Returns a new instance on each call because each UI keeps its own spinner, field and
	 * buttons.
	 */
	public static ComponentUI createUI(JComponent jcomponent) {
		return new SpinnerUI();
	}

	public void installUI(JComponent jcomponent) {
		spinner = (SpinnerComponent) jcomponent;
		createComponents();
		configureSpinner(spinner, textField, nextButton, previousButton);
		spinner.setLayout(createLayout());
		installListeners();
	}

	/**
	 * Listeners come off before removeComponents, which nulls the buttons that uninstallListeners
	 * still needs.
	 */
	public void uninstallUI(JComponent jcomponent) {
		spinner.setLayout(null);
		uninstallListeners();
		removeComponents();
	}

	/**
	 * Goes straight to paint, skipping ComponentUI's default fill of an opaque component's
	 * background.
	 */
	public void update(Graphics g, JComponent jcomponent) {
		paint(g, jcomponent);
	}

	protected void installListeners() {
		spinner.addPropertyChangeListener(this);
		nextButton.addActionListener(nextAction);
		previousButton.addActionListener(previousAction);
		installExtras();
	}

	protected void uninstallListeners() {
		spinner.removePropertyChangeListener(this);
		nextButton.removeActionListener(nextAction);
		previousButton.removeActionListener(previousAction);
		uninstallExtras();
	}

	protected LayoutManager createLayout() {
		return new SpinnerLayout();
	}

	protected void createComponents() {
		textField = spinner.getTextField();
		spinner.add(textField);
		// 1 and 5 are SwingConstants.NORTH and SOUTH, giving the up and down arrows.
		nextButton = createArrowButton(1);
		spinner.add(nextButton);
		previousButton = createArrowButton(5);
		spinner.add(previousButton);
	}

	protected void removeComponents() {
		nextButton = null;
		previousButton = null;
		// Also detaches the text field from the spinner; createComponents adds it again on the
		// next install.
		spinner.removeAll();
	}

	protected JButton createArrowButton(int i) {
		return new BasicArrowButton(i);
	}

	public void configureSpinner(SpinnerComponent spinnercomponent, JComponent jcomponent, JButton jbutton, JButton jbutton1) {
		spinnercomponent.getTextField().setBorder(BorderFactory.createEmptyBorder());
	}

	protected void installExtras() {
	}

	protected void uninstallExtras() {
	}

	/**
	 * Copies the spinner's enabled state and colors to its text field and buttons.
	 */
	public void propertyChange(PropertyChangeEvent propertychangeevent) {
		boolean flag = ValueField.guard;
		String s = propertychangeevent.getPropertyName();
		boolean matches = s.equals(SpinnerUI.lookupKeys[4]);
		if(!flag) {
			if(matches) {
				boolean enabled = ((Boolean) propertychangeevent.getNewValue()).booleanValue();
				textField.setEnabled(enabled);
				nextButton.setEnabled(enabled);
				previousButton.setEnabled(enabled);
			}
			matches = s.equals(SpinnerUI.lookupKeys[2]);
			if(matches) {
				Color background = (Color) propertychangeevent.getNewValue();
				nextButton.setBackground(background);
				previousButton.setBackground(background);
			}
			matches = s.equals(SpinnerUI.lookupKeys[3]);
		}
		// Foreground is copied only to the two buttons, not to the text field, and only when the
		// last name test matched.
		if(!matches)
			return;
		Color foreground = (Color) propertychangeevent.getNewValue();
		nextButton.setForeground(foreground);
		previousButton.setForeground(foreground);
	}

	/**
	 * Entries 0 and 1 label the previous and next actions; entries 2 to 4 are the property names
	 * that propertyChange compares against.
	 */
	private static final String[] lookupKeys = new String[] {
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern()
	};
}
