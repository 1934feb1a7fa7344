package com.bravavex.jpdf.gui.field;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * A single line input field with arrow buttons that steps through the values
 * of a <code>SpinnerValueModel</code>. The value is shown and edited by a
 * <code>SpinnerEditor</code>. The value can be retrieved with
 * <code>getValue</code> and changed with <code>setValue</code>.
 *
 * @see SpinnerValueModel
 */
public class SpinnerComponent extends JComponent {
	private static final String UI_CLASS_ID;
	private boolean edited = false;
	public JTextField textField;
	private Vector changeListeners = new Vector();
	private Vector focusListeners = new Vector();
	private Font font;
	protected SpinnerEditor editor;
	protected SpinnerValueModel model;
	protected int columns = 6;

	/**
	 * Construct a default SpinnerComponent.
	 */
	public SpinnerComponent() {
		init(columns, new DefaultValueModel(), new ValueField());
	}
	
	/**
	 * Construct a default SpinnerComponent with the given number of columns.
	 */
	public SpinnerComponent(int i) {
		init(i, new DefaultValueModel(), new ValueField());
	}
	
	/**
	 * Create a SpinnerComponent with the specified model and editor.
	 */
	public SpinnerComponent(int i, SpinnerValueModel spinnervaluemodel, SpinnerEditor spinnereditor) {
		init(i, spinnervaluemodel, spinnereditor);
	}
	
	private void init(int i, SpinnerValueModel spinnervaluemodel, SpinnerEditor spinnereditor) {
		editor = spinnereditor;
		font = editor.getTextField().getFont();
		model = spinnervaluemodel;
		setModel(model);
		columns = i;
		setEditor(editor);
		updateUI();
	}
	
	public JTextField getTextField() {
		return textField;
	}
	
	/**
	 * Set the SpinnerComponent's model.
	 */
	public void setModel(SpinnerValueModel spinnervaluemodel) {
		model = spinnervaluemodel;
		editor.setModel(model);
	}
	
	/**
	 * Return the SpinnerComponent's model. This is the object that supplies
	 * the values displayed by this component.
	 */
	public SpinnerValueModel getModel() {
		return model;
	}
	
	public void setEditor(SpinnerEditor _editor) {
		this.editor = _editor;
		editor.setModel(model);
		textField = editor.getTextField();
		textField.setColumns(columns);
		textField.setFont(font);
		textField.addFocusListener(new FocusHandler(this, this));
		updateUI();
	}
	
	/**
	 * Return the value of this spinner.
	 */
	public Object getValue() {
		return editor.getValue();
	}
	
	/**
	 * Set the font for this spinner. Configure both the JTextfield and this
	 * component.
	 */
	public void setFont(Font font1) {
		font = font1;
		textField.setFont(font);
	}
	
	/**
	 * Return the font of this spinner.
	 */
	public Font getFont() {
		return font;
	}
	
	/**
	 * Set the value of this spinner on both the editor and the model.
	 */
	public void setValue(Object obj) {
		editor.setValue(obj);
		model.setValue(obj);
	}
	
	/**
	 * Steps the model to its previous value and notifies the spinner change
	 * listeners.
	 */
	public Object decrement() {
		model.setIndex(editor.getColumnCount());
		Object result = this;
		if(!ValueField.guard) {
			if(edited)
				model.setValue(editor.getValue());
			result = model.getPreviousValue();
		}
		fireSpinnerChanged(new SpinnerChangeEvent(this, result, 0));
		return result;
	}
	
	/**
	 * Steps the model to its next value and notifies the spinner change
	 * listeners.
	 */
	public Object increment() {
		model.setIndex(editor.getColumnCount());
		Object result = this;
		if(!ValueField.guard) {
			if(edited)
				model.setValue(editor.getValue());
			result = model.getNextValue();
		}
		fireSpinnerChanged(new SpinnerChangeEvent(this, result, 0));
		return result;
	}
	
	public void setEdited(boolean flag) {
		edited = flag;
		editor.setEdited(flag);
	}
	
	public boolean isEdited() {
		return edited;
	}

	/**
	 * Adds the specified listener on the SpinnerComponent.
	 * @param spinnerchangelistener the object implementing the SpinnerChangeListener interface,
	 *   to receive the spinner change events from this spinner
	 */
	public void addSpinnerChangeListener(SpinnerChangeListener spinnerchangelistener) {
		changeListeners.addElement(spinnerchangelistener);
	}

	/**
	 * Removes the specified change listener so that it no longer
	 * receives SpinnerChanges from this Component.
	 * @param spinnerchangelistener the listener to remove
	 */
	public void removeSpinnerChangeListener(SpinnerChangeListener spinnerchangelistener) {
		changeListeners.removeElement(spinnerchangelistener);
	}

	private void fireSpinnerChanged(SpinnerChangeEvent spinnerchangeevent) {
		Vector vector = (Vector) changeListeners.clone();
		for(int i = 0; i < vector.size(); i++)
			((SpinnerChangeListener) vector.elementAt(i)).spinnerChanged(spinnerchangeevent);
	}

	public void removeFocusListener(FocusListener focuslistener) {
		super.removeFocusListener(focuslistener);
	}

	public void addFocusListener(FocusListener focuslistener) {
		super.addFocusListener(focuslistener);
	}

	public void addSpinnerFocusListener(SpinnerFocusListener spinnerfocuslistener) {
		focusListeners.addElement(spinnerfocuslistener);
	}

	public void removeSpinnerFocusListener(SpinnerFocusListener spinnerfocuslistener) {
		focusListeners.removeElement(spinnerfocuslistener);
	}

	/**
	 * Forwards a focus change of the text field to the spinner focus listeners,
	 * with this spinner as the source.
	 */
	void fireFocusEvent(FocusEvent focusevent) {
		boolean flag = ValueField.guard;
		int id = focusevent.getID();
		Vector vector = (Vector) focusListeners.clone();
		for(int j = 0; j < vector.size(); j++) {
			SpinnerFocusListener listener = (SpinnerFocusListener) vector.elementAt(j);
			if(!flag && id == FocusEvent.FOCUS_GAINED)
				listener.focusGained(new FocusEvent(this, id));
			else
				listener.focusLost(new FocusEvent(this, id));
		}
	}

	public void setToolTipText(String s) {
		textField.setToolTipText(s);
	}

	public String getToolTipText() {
		return textField.getToolTipText();
	}

	public void requestFocus() {
		textField.requestFocus();
	}

	public void updateUI() {
		setUI(getDefaultUI());
	}

	protected ComponentUI getDefaultUI() {
		ComponentUI componentui = (ComponentUI) UIManager.get(UI_CLASS_ID);
		if(!ValueField.guard)
			if(componentui == null)
				componentui = new SpinnerUI();
		return componentui;
	}

	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	static {
		UI_CLASS_ID = "".intern();
	}
}
