/*
 * File-picker page that, when completed, opens the chosen file to count its pages. It shows a
 * message panel and a busy state during the count. It rejects files that cannot be read or that
 * have exactly one page, and otherwise stores the count in the wizard, which must be a RangeModel.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.ui.ValidationException;

public final class PageCountPanel extends FilePickerPanel {

	public PageCountPanel(String pageTitle, String title, ImageIcon icon) {
		super(pageTitle, title, icon);
	}

	public void execute() throws ValidationException {
		int pages = 1;
		MessagePanel message = new MessagePanel(PageCountPanel.strings[0]);
		setContent(message);
		setBusy(true);
		// The busy flag is cleared in finally, so it drops whether the count succeeds or throws.
		try {
			PdfDocument doc = new PdfDocument2(this.wizard.getSourceFile());
			pages = doc.getNumberOfPages();
			doc.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On a read failure the picker content is restored before the error is thrown, so the
			// user can choose another file.
			setContent(this.contentPanel);
			throw new ValidationException(PageCountPanel.strings[1], e);
		} finally {
			setBusy(false);
		}
		// The count is taken from the document on success, so 1 here means a real single-page
		// file. That file is rejected and the picker is shown again. The message panel stays in
		// place only when the count is greater than one.
		if (pages == 1) {
			setContent(this.contentPanel);
			throw new ValidationException(PageCountPanel.strings[2]);
		}
		((RangeModel) this.wizard).setPageCount(pages);
	}

	private static final String[] strings;
	// decodes the string table
	static {
		// All three entries are built by XOR-ing each character with a key chosen by index modulo
		// 5 from this file's key sequence, and then interned.
		String[] decoded = new String[3];
		char[] text = "".toCharArray();
		char[] textChars, chars = text;
		int i, lastChar, c = chars.length;
		char key;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = 'k';
				break;
			case 1:
				key = 'L';
				break;
			case 2:
				key = '\177';
				break;
			case 3:
				key = 'l';
				break;
			default:
				key = 'Z';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[0] = new String(text).intern();
		text = "".toCharArray();
		chars = text;
		c = chars.length;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = 'k';
				break;
			case 1:
				key = 'L';
				break;
			case 2:
				key = '\177';
				break;
			case 3:
				key = 'l';
				break;
			default:
				key = 'Z';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[1] = new String(text).intern();
		text = "".toCharArray();
		chars = text;
		c = chars.length;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = 'k';
				break;
			case 1:
				key = 'L';
				break;
			case 2:
				key = '\177';
				break;
			case 3:
				key = 'l';
				break;
			default:
				key = 'Z';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[2] = new String(text).intern();
		strings = decoded;
	}
}
