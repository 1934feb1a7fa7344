/*
 * Background task that signs the model's document and saves it to the destination file. It creates
 * a PdfSignature from the document's print options and a class-level lookup key. It signs with the
 * model's private key and certificate chain, then saves, so the signature is applied before the
 * file is written.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annotation2.PdfSignature;
import com.bravavex.task.BackgroundTask;

class SaveDocumentTask extends BackgroundTask {
	SaveDocumentTask(SignaturePage page) {
		this.page = page;
	}

	public Object doWork() throws Exception {
		SignatureModel model = ((SignatureModel) this.page.model);
		PdfDocument document = model.getDocument();
		PdfSignature sig = PdfSignature.createSignature(document.getPrintOptions(),
				SaveDocumentTask.lookupKey);

		sig.signWith(model.getPrivateKey(), model.getCertificateChain());
		document.saveAs(model.getDestinationFile());
		return null;
	}

	private final SignaturePage page;
	private static final String lookupKey;
	// decodes the string constant
	static {
		// The key is built once when the class loads: each character is XOR-ed with one of five
		// keys chosen by index modulo 5, and the result is interned.
		char[] text = "".toCharArray();
		char[] textChars, chars = text;
		int i, lastChar, c = chars.length;
		char key;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = '\025';
				break;
			case 1:
				key = 'g';
				break;
			case 2:
				key = '2';
				break;
			case 3:
				key = '{';
				break;
			default:
				key = '}';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		lookupKey = new String(text).intern();
	}
}
