package com.bravavex.jpdf.gui.field;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that only keeps digits and minus signs, and accepts changes
 * only while the owning field is updating or edited.
 */
public class SpinnerDocument extends PlainDocument {
	private final IntegerField field;

	protected SpinnerDocument(IntegerField field1) {
		field = field1;
	}

	public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
		boolean flag = ValueField.guard;
		char ac[] = s.toCharArray();
		char filtered[] = new char[ac.length];
		int j = 0;
		for(int k = 0; k < filtered.length; k++) {
			if(flag)
				continue;
			if(Character.isDigit(ac[k]) || ac[k] == '-')
				filtered[j++] = ac[k];
		}
		if(!flag)
			if(!field.updating3 && !field.isEdited())
				return;
		super.insertString(i, new String(filtered, 0, j), attributeset);
	}

	public void remove(int i, int j) throws BadLocationException {
		if(!ValueField.guard)
			if(!field.updating3 && !field.isEdited())
				return;
		super.remove(i, j);
	}
}
