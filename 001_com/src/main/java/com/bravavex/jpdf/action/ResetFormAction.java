/*
 * Wraps an AcroFormObject as a form-reset action that names a set of fields and an exclusion flag.
 * createInstance follows the package's lookup, cache and factory sequence. After building the
 * action, it may flip the shared AbstractAction.guard that every createInstance in this package
 * reads first. Fields can be set from AbstractField objects or from names, and both paths end in
 * setFieldNames. getFields maps the stored entries back to AbstractField handlers.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.annotation2.AcroFormObject;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.forms.AbstractField;

import java.io.IOException;

public class ResetFormAction extends AbstractAction {

    private static final String className;
    static Class cachedClass;

    ResetFormAction(AcroFormObject acroformobject) {
        super(acroformobject);
    }

    public static ResetFormAction createInstance(PdfDocument pdfdocument)
            throws PdfException, IOException {
        // The guard value taken here is used both for the class lookup and for the flip below.
        boolean guard = AbstractAction.guard;

        ObjectContext context = pdfdocument.document.getDocumentContext();

        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        ObjectFactory objectfactory = context.factoryFor(cachedClass);

        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        ResetFormAction resetformaction =
                (ResetFormAction) objectfactory.create(
                        pdfdocument.document, cachedClass, null);

        // If any earlier call has raised PdfConfig.counter above zero, guard becomes the negation
        // of the value read at entry. That changes how the next createInstance in this package
        // resolves its class.
        if (PdfConfig.counter != 0) {
            AbstractAction.guard = !guard;
        }

        return resetformaction;
    }

    public AbstractField[] getFields() throws PdfException, IOException {
        // A null array from the form object is passed on as null. An empty array gives an empty
        // result.
        PdfPage pages[] = ((AcroFormObject) getCurrent()).getFields();
        if (pages == null) {
            return null;
        }
        AbstractField fields[] = new AbstractField[pages.length];
        // Each entry goes through the inherited handlerFor() and is cast to AbstractField, so the
        // results keep the same index order as the entries. The loop runs from the end, but the
        // order does not matter.
        for (int i = pages.length - 1; i >= 0; i--) {
            fields[i] = (AbstractField) handlerFor(pages[i]);
        }
        return fields;
    }

    public boolean isExcluding() throws IOException, PdfException {
        // The exclusion flag is stored as the form object's NeedAppearances value.
        boolean flag = ((AcroFormObject) getCurrent()).getNeedAppearances();
        return flag;
    }

    public void setExcluding(boolean flag) throws IOException, PdfException {
        ((AcroFormObject) resolveCurrent()).setNeedAppearances(flag);
    }

    public void setFields(AbstractField fields[])
            throws PdfException, IOException {
        String names[] = null;
        // A null array becomes a null name array. A null element inside the array throws
        // NullPointerException on getName().
        if (fields != null) {
            names = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                names[i] = fields[i].getName();
            }
        }
        // Calls the String[] overload, so both setters write through the same setFieldNames path.
        setFields(names);
    }

    public void setFields(String names[]) throws PdfException, IOException {
        ((AcroFormObject) resolveCurrent()).setFieldNames(names);
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    // XOR-decoded at class load
    static {
        {
            char chars[] = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                // Each char is XORed with the key entry at index i % 5.
                chars[i] = (char) (((int) chars[i]) ^ ((new int[]{24, 76, 108, 26, 96})[i % 5]));
            }
            className = (new String(chars)).intern();
        }
    }
}
