/*
 * Wraps a NamedEntry as a JavaScript action whose script text is kept as the entry's name.
 * createInstance finds the action's Class by the name in className, caches it in cachedClass, gets
 * a factory for that class from the document's ObjectContext and has the factory build the
 * instance. getJavaScript reads through getCurrent(), while setJavaScript writes through
 * resolveCurrent(). The static initializer must set className before the first createInstance
 * call, and class initialization ensures it does.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation2.NamedEntry;

import java.io.IOException;

public class JavaScriptAction extends AbstractAction {

    private static final String className;
    static Class cachedClass;

    JavaScriptAction(NamedEntry entry) {
        super(entry);
    }

    public static JavaScriptAction createInstance(PdfDocument doc) throws PdfException, IOException {
        // The shared guard flag is read once into a local, so both checks below use the same
        // value. When it is true, the class is not looked up here, and factoryFor receives
        // whatever cachedClass already holds.
        boolean guard = AbstractAction.guard;
        JavaScriptAction action = null;
        ObjectContext context = doc.document.getDocumentContext();
        ObjectFactory factory;

        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        factory = context.factoryFor(cachedClass);

        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        // The third argument is passed as null. The cast assumes the factory returns a
        // JavaScriptAction; any other type throws ClassCastException.
        action = (JavaScriptAction) factory.create(doc.document, cachedClass, null);
        return action;
    }

    public String getJavaScript() throws PdfException, IOException {
        // The entry's name object goes through the inherited describe() to become a plain String.
        String s = describe(((NamedEntry) getCurrent()).getName());
        return s;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
     * so createInstance does not need to declare it.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The script is wrapped in a PdfString and stored as the entry's name, which is the same field
     * getJavaScript reads.
     */
    public void setJavaScript(String s) throws PdfException, IOException {
        ((NamedEntry) resolveCurrent()).setName(new PdfString(s));
    }

    // XOR-decoded at class load
    static {
        {
            char chars[] = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                // Each char is XORed with the key entry at index i % 5, so positions 0, 5 and 10
                // all use the first entry.
                chars[i] = (char) (((int) chars[i]) ^ ((new int[]{65, 75, 68, 86, 82})[i % 5]));
            }
            // Interning means every String equal to className is the same instance.
            className = (new String(chars)).intern();
        }
    }
}
