/*
 * A Swing component that pairs a SpinnerModel with a SpinnerEditor and exposes the editor's text
 * field. It turns next and previous requests into model steps followed by ValueChangeEvent
 * notifications. Construction goes through init, which must set the editor before the model,
 * because setModel forwards the model to the editor; setEditor then sizes the text field, applies
 * the font and attaches a SpinnerFocusHandler. Value and focus-event listeners are kept in Vectors
 * and notified from copies, and the UI delegate comes from UIManager under uiClassId, with
 * SpinnerUI as the fallback.
 */
package com.bravavex.jpdf.ui.spinner;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class SpinnerField extends JComponent {

    private static final String uiClassId;

    // XOR-decoded at class load
    static  {
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            char c1;
            switch(j % 5)
            {
            case 0:
                c1 = 'k';
                break;

            case 1:
                c1 = '@';
                break;

            case 2:
                c1 = '\006';
                break;

            case 3:
                c1 = 'r';
                break;

            default:
                c1 = '\022';
                break;
            }
            ac[j] = (char)(c ^ c1);
        }

        uiClassId = (new String(ac)).intern();
    }

    /**
     * When pending is true, getNextValue and getPreviousValue step from the editor's uncommitted
     * value rather than the committed one.
     */
    private boolean pending;
    protected SpinnerEditor editor;
    protected SpinnerModel model;
    protected int columns;
    public JTextField textField;
    private Vector valueListeners;
    private Vector focusListeners;
    /**
     * The field's own font record, applied to the text field; setFont and getFont use it instead
     * of the inherited component font.
     */
    private Font font;

    public SpinnerField() {
        pending = false;
        columns = 6;
        valueListeners = new Vector();
        focusListeners = new Vector();
        // The no-argument forms use a SpinnerModelBase, whose value never changes, with a new
        // PdfViewerController as the editor.
        init(columns, new SpinnerModelBase(), new PdfViewerController());
    }

    public SpinnerField(int columns) {
        pending = false;
        // This default of 6 is replaced by the columns argument inside init.
        this.columns = 6;
        valueListeners = new Vector();
        focusListeners = new Vector();
        init(columns, new SpinnerModelBase(), new PdfViewerController());
    }

    public SpinnerField(int columns,
                        SpinnerModel spinnermodel,
                        SpinnerEditor spinnereditor)
    {
        pending = false;
        this.columns = 6;
        valueListeners = new Vector();
        focusListeners = new Vector();
        init(columns, spinnermodel, spinnereditor);
    }

    private void init(int columns,
                      SpinnerModel spinnermodel,
                      SpinnerEditor spinnereditor)
    {
        editor = spinnereditor;
        // The starting font is read from the editor's text field, so setEditor reapplies that same
        // font until setFont is called.
        font = editor.getTextField().getFont();
        model = spinnermodel;
        setModel(model);
        this.columns = columns;
        setEditor(editor);
        updateUI();
    }

    public JTextField getTextField() {
        return textField;
    }

    public void setModel(SpinnerModel spinnermodel) {
        model = spinnermodel;
        editor.setModel(spinnermodel);
    }

    public SpinnerModel getModel() {
        return model;
    }

    public void setEditor(SpinnerEditor spinnereditor) {
        editor = spinnereditor;
        editor.setModel(model);
        textField = editor.getTextField();
        textField.setColumns(columns);
        textField.setFont(font);
        // Each call attaches a new SpinnerFocusHandler to the current editor's text field.
        textField.addFocusListener(new SpinnerFocusHandler(this, this));
        updateUI();
    }

    public Object getValue() {
        return editor.getValue();
    }

    public void setFont(Font font1) {
        font = font1;
        textField.setFont(font);
    }

    public Font getFont() {
        return font;
    }

    /**
     * The editor display and the model both receive the value; the numeric models drop a value
     * outside their range.
     */
    public void setValue(Object obj) {
        editor.setValue(obj);
        model.setValue(obj);
    }

    public Object getNextValue() {
        // The committed editor value goes into the model first, or the uncommitted one when
        // pending, so the step starts from the editor's latest value. With the flag false, the
        // stepped value is returned and sent to the value listeners.
        model.setValue(editor.getCommittedValue());
        Object obj = this;
        if(!PdfViewerController.flag) {
            if(pending)
                model.setValue(editor.getValue());
            obj = model.getNextValue();
        }
        fireValueChanged(new ValueChangeEvent(this, obj, 0));
        return obj;
    }

    public Object getPreviousValue() {
        model.setValue(editor.getCommittedValue());
        Object obj = this;
        if(!PdfViewerController.flag) {
            if(pending)
                model.setValue(editor.getValue());
            obj = model.getPreviousValue();
        }
        fireValueChanged(new ValueChangeEvent(this, obj, 0));
        return obj;
    }

    public void setPending(boolean flag) {
        pending = flag;
        editor.setPending(flag);
    }

    public boolean isPending() {
        return pending;
    }

    public void addValueListener(ValueListener valuelistener) {
        valueListeners.addElement(valuelistener);
    }

    public void removeValueListener(ValueListener valuelistener) {
        valueListeners.removeElement(valuelistener);
    }

    private void fireValueChanged(ValueChangeEvent valuechangeevent) {
        boolean flag = PdfViewerController.flag;
        // Listeners are notified from a clone, so one that adds or removes listeners during
        // dispatch does not disturb this pass. With the flag false this is a plain bounds-checked
        // loop over every listener.
        Vector vector = (Vector)valueListeners.clone();
        int i = 0;
        boolean checkBounds = !flag;
        while(!checkBounds || i < vector.size()) {
            ((ValueListener)vector.elementAt(i)).valueChanged(valuechangeevent);
            i++;
            checkBounds = true;
        }
    }

    public void removeFocusListener(FocusListener focuslistener) {
        // These register on the component itself and are separate from the FocusEventListener list
        // kept below.
        super.removeFocusListener(focuslistener);
    }

    public void addFocusListener(FocusListener focuslistener) {
        super.addFocusListener(focuslistener);
    }

    public void addFocusEventListener(FocusEventListener foceventlistener) {
        focusListeners.addElement(foceventlistener);
    }

    public void removeFocusEventListener(FocusEventListener foceventlistener) {
        focusListeners.removeElement(foceventlistener);
    }

    void fireFocusEvent(FocusEvent focusevent) {
        boolean flag = PdfViewerController.flag;
        int i = focusevent.getID();
        Vector vector = (Vector)focusListeners.clone();
        int j = 0;
        boolean checkBounds = !flag;
        // Each listener gets a new FocusEvent with this field as source and the same ID, and any
        // ID other than focus-gained is delivered as focusLost.
        while(!checkBounds || j < vector.size()) {
            FocusEventListener foceventlistener = (FocusEventListener)vector.elementAt(j);
            // 1004 is FocusEvent.FOCUS_GAINED
            if(!flag && i == 1004)
                foceventlistener.focusGained(new FocusEvent(this, i));
            else
                foceventlistener.focusLost(new FocusEvent(this, i));
            j++;
            checkBounds = true;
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
        setUI(createUI());
    }

    protected ComponentUI createUI() {
        // A UIManager entry under uiClassId wins, and the field falls back to its own SpinnerUI
        // only when none is registered.
        ComponentUI componentUI = (ComponentUI)UIManager.get(uiClassId);
        if(!PdfViewerController.flag && componentUI == null)
            componentUI = new SpinnerUI();
        return componentUI;
    }

    public String getUIClassID() {
        return uiClassId;
    }
}
