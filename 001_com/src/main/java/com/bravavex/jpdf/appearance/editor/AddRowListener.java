/*
 * Appends a new three-column row to the owning ItemTablePanel's table model each time its action
 * fires. The first two cells are localized texts whose message keys are built once in the static
 * initializer, and the third is Boolean false.
 */
package com.bravavex.jpdf.appearance.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {
	private final ItemTablePanel owner;
	private static final String[] newRowTexts;

	AddRowListener(ItemTablePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		// Cell order matches the table's three columns: two message texts, then a false flag.
		Object[] row = new Object[3];
		row[0] = Messages.get(newRowTexts[0]);
		row[1] = Messages.get(newRowTexts[1]);
		row[2] = new Boolean(false);
		this.owner.getTableModel().addRow(row);
	}

	static {
		String[] texts = new String[2];
		// each text is XORed with a five-value repeating key
		char[] chars = "".toCharArray();
		// The key is chosen by index % 5; for example, index 8 gives 8 % 5 = 3 and key 110.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 6;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		texts[0] = new String(chars).intern();
		char[] secondChars = "".toCharArray();
		for (int index = 0; index < secondChars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 6;
				break;
			}
			secondChars[index] = (char) (secondChars[index] ^ key);
		}
		texts[1] = new String(secondChars).intern();
		newRowTexts = texts;
	}
}
