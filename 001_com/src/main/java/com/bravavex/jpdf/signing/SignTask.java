/*
 * Runs as a worker task: it takes the document from the owner's context and creates a signature
 * field on it with signatureText. It signs that field with the context's key and certificate, then
 * saves the document as a new file at the output path.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.forms.SignatureField;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.task.WorkerTask;

/**
 * Sign the document and write the output file
 */
class SignTask extends WorkerTask {
    private final SignPanel owner;

    private static final String signatureText;
    static {
        // Built once at class load by XORing each character with a key chosen by its index modulo
        // 5, then interning the result.
        char[] cs = "".toCharArray();
        int i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = 'x';
                break;
            case 1:
                key = 'k';
                break;
            case 2:
                key = ' ';
                break;
            case 3:
                key = 'K';
                break;
            default:
                key = 'V';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        String string = (new String(cs)).intern();
        signatureText = string;
    }

    SignTask(SignPanel sp) {
        owner = sp;
    }

    public Object doWork() throws Exception {
        final SigningCredentials c = (SigningCredentials)owner.context;
        final PdfDocument2 pd = c.getDocument();
        SignatureField.createInstance(pd.getOwner(), signatureText).sign(c.getKey(), c.getCertificate());
        // Saving comes after signing, so the signed document is the one written; an exception from
        // either step propagates out of doWork.
        pd.saveAsNew(c.getOutputFile());
        return null;
    }
}
