/*
 * Exposes signature operations on a PdfDocument2 by forwarding each call to the signature handler
 * or form handler taken from the shared context returned by getContext(). Name lookups scan the
 * handler's signature widgets, and the list and single-field accessors turn raw widgets or objects
 * into field instances through the FieldFactory singleton. Key store loaders pass the caller's
 * stream straight to the handler. A diagnostic method prints the installed JCE providers using
 * labels decoded once when the class is initialised.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.document.ObjectList;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.annotation.FieldFactory;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.forms.AbstractField;
import com.bravavex.jpdf.forms.SignatureField;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SignerModule extends AbstractModule {
    /**
     * Decoded during class initialisation, before any method can read it; showJCEInfo reads all
     * six entries by index, so their order must match those indices.
     */
    private static final String[] strings = decode(new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
    });

    /**
     * Package-private, so instances are created only from within com.bravavex.jpdf; the document
     * goes to AbstractModule, from which getContext() is inherited.
     */
    SignerModule(PdfDocument2 _pdfDocument) {
        super(_pdfDocument);
    }

    /**
     * Linear scan comparing names with String.equals, so the match is exact and case-sensitive; it
     * returns at the first hit and gives false for an empty list.
     */
    public boolean containsSignature(String _signatureName)
            throws IOException, PdfException {
        ArrayList _arrayList = getContext().getSignatureHandler().getSignatureFields();
        for (int i = 0; i < _arrayList.size(); ++i) {
            PdfPage _signatureWidget = (PdfPage) _arrayList.get(i);

            if (_signatureWidget.getName().equals(_signatureName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The handler resolves the name to a raw PdfObject and the factory turns it into a field; the
     * cast throws ClassCastException if the factory returns any other field type.
     */
    public SignatureField getSignature(String _signatureName)
            throws PdfException, IOException {
        PdfObject _signatureObject =
                getContext().getSignatureHandler().getSignatureObject(_signatureName);

        return (SignatureField) FieldFactory.getInstance().asField(
                _signatureObject);
    }

    /**
     * Builds a new list on each call, so adding or removing entries in the result does not change
     * the handler's list.
     */
    public List getSignatureList() throws PdfException, IOException {
        return toFieldList(getContext().getSignatureHandler().getSignatureFields());
    }

    public boolean hasSignatures() throws IOException, PdfException {
        return getContext().getFormHandler().hasFields();
    }

    /**
     * These loaders hand the caller's stream to the signature handler unchanged; this module
     * neither closes the stream nor catches the handler's exceptions.
     */
    public KeyStore loadAKFKeyStore(InputStream _in)
            throws IOException, PdfException {
        return getContext().getSignatureHandler().loadAKFKeyStore(_in);
    }

    public KeyStore loadFDFKeyStore(InputStream _in)
            throws PdfException, IOException {
        return getContext().getSignatureHandler().loadFDFKeyStore(_in);
    }

    public KeyStore loadP7BKeyStore(InputStream _in) throws IOException,
            GeneralSecurityException, PdfException {
        return getContext().getSignatureHandler().loadP7BKeyStore(_in);
    }

    /**
     * Prints a header line, then three lines per provider in the order Security.getProviders
     * returns them; when _recursive is true, each provider's property entries follow, one line per
     * entry.
     */
    public void showJCEInfo(boolean _recursive) {
        System.out.println(strings[1]);

        Provider _provider[] = Security.getProviders();

        for (int i = 0; i < _provider.length; ++i) {
            System.out.println(
                    strings[3]
                            + _provider[i].getName()
                            + strings[5]
                            + _provider[i].getVersion());
            System.out.println(
                    strings[0]
                            + _provider[i].getInfo());

            System.out.println(
                    strings[4]);
            if (_recursive) {
                java.util.Map.Entry _entry;
                // Provider is a Properties map, so entrySet yields its registered keys with their
                // values, each printed through the entry's toString.
                for (Iterator _iter = _provider[i].entrySet().iterator();
                     _iter.hasNext(); ) {
                    _entry = (java.util.Map.Entry) _iter.next();
                    System.out.println(
                            strings[2]
                                    + _entry);
                }
            }
        }
    }

    /**
     * Casts each element to PdfPage, asks the factory for a field and drops null results, so the
     * list can be shorter than the input but never holds null.
     */
    private List toFieldList(ObjectList _pdfNames) {
        List _fieldList = new ArrayList();

        for (int i = 0; i < _pdfNames.size(); ++i) {
            AbstractField _field = (AbstractField) FieldFactory.getInstance()
                    .asField(
                            (PdfPage) _pdfNames.get(i));

            if (_field != null) {
                _fieldList.add(_field);
            }
        }

        return _fieldList;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String[] decode(String _in[]) {
        for (int i = 0; i < _in.length; ++i) {
            char _out[] = _in[i].toCharArray();

            for (int j = 0; j < _out.length; ++j) {
                int _key;
                // The key depends only on the position modulo 5, so index 7 uses the case 2 key
                // and index 10 starts again at case 0.
                switch (j % 5) {
                    case 0:
                        _key = 82;
                        break;
                    case 1:
                        _key = 2;
                        break;
                    case 2:
                        _key = 84;
                        break;
                    case 3:
                        _key = 87;
                        break;
                    default:
                        _key = 32;
                        break;
                }
                _out[j] = (char) (_out[j] ^ _key);
            }

            _in[i] = (new String(_out)).intern();
        }

        return _in;
    }
}
