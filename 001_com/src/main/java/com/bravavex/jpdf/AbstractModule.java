/*
 * Base for document modules, each holding a PdfDocument2 context through ObjectHolder.
 * createModule maps an integer type code to the matching concrete module with a switch and hands
 * every module the same document; unknown codes give null. A static initializer fills a table of
 * nine strings when the class loads. The reflective path in instantiate uses the last entry to
 * name the constructor's parameter class and caches that class in argumentClass after the first
 * lookup. loadClass turns a missing class into an error rather than a checked exception.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.document.ObjectHolder;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.lang.reflect.Constructor;

public abstract class AbstractModule extends ObjectHolder {
    /**
     * Type codes accepted by createModule run from 1 to 8 with no gaps; any other int, including
     * 0, makes createModule return null.
     */
    public static final int MOD_CREATOR = 1;
    public static final int MOD_DESCRIPTION = 2;
    public static final int MOD_ENCRYPTION = 3;
    public static final int MOD_MERGER = 4;
    public static final int MOD_SECURITY = 5;
    public static final int MOD_SIGNER = 6;
    public static final int MOD_TEMPLATE = 7;
    public static final int MOD_PRINTER = 8;
    
    
    /**
     * Filled once in the static initializer with nine entries at indexes 0 to 8; in this class
     * only index 8 is read, by instantiate.
     */
    private static final String[] strings;

    // Cached class of the module constructor's argument.
    static Class argumentClass;
    

    // Decodes the class names used to load the modules.
    static{
        // Each of the nine blocks below repeats one scheme. Every char is XORed with a key char
        // picked by its position modulo 5, so positions 0 to 4 use the five keys in turn, and the
        // result is interned before it is stored.
        strings = new String[9];
        
        String inputString = "";
        char T[] = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            // Cases 0 to 3 continue the loop, so only positions with remainder 4 fall through to
            // the final XOR; for example, position 9 gives 9 % 5 = 4 and takes the last key.
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[0] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[1] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[2] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[3] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[4] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[5] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[6] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[7] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= '8';
                continue;

            case 1:
                T[i] ^= 'Q';
                continue;

            case 2:
                T[i] ^= '#';
                continue;

            case 3:
                T[i] ^= '_';
                continue;
            }
            T[i] ^= 'w';
        }
        strings[8] = new String(T).intern();
    }

    /**
     * Constructor.
     *
     * @param doc
     */
    protected AbstractModule(PdfDocument2 doc) {
        // The document is passed up to ObjectHolder, and getContext reads it back from there.
        super(doc);
    }

    /**
     * Creates the module of the given type, or returns null if it cannot be created.
     *
     * @param type
     * @param doc
     *
     * @return AbstractModule
     */
    protected static AbstractModule createModule(int type, PdfDocument2 doc) {
        AbstractModule module;

        // Each case calls the module's constructor directly, with no reflection. MOD_DESCRIPTION
        // and MOD_SECURITY produce PdfDocumentDescription and PdfDocumentSecurity rather than
        // classes named like the others.
        switch (type) {
        case MOD_CREATOR:
            module = new CreatorModule(doc);

            break;

        case MOD_ENCRYPTION:
            module = new EncryptionModule(doc);

            break;

        case MOD_MERGER:
            module = new MergerModule(doc);

            break;

        case MOD_PRINTER:
            module = new PrinterModule(doc);

            break;

        case MOD_DESCRIPTION:
            module = new PdfDocumentDescription(doc);

            break;

        case MOD_SIGNER:
            module = new SignerModule(doc);

            break;

        case MOD_TEMPLATE:
            module = new TemplateModule(doc);

            break;

        case MOD_SECURITY:
            module = new PdfDocumentSecurity(doc);

            break;

        // Any code outside 1 to 8 lands here, so callers must check the result for null.
        default:
            module = null;
        }

        return module;
    }

    /**
     *
     *
     * @return PdfDocument2
     */
    protected PdfDocument2 getContext() {
        // Delegates to ObjectHolder, which received the document in the constructor.
        return super.getContext();
    }

    /**
     * Loads the named module class and calls its constructor; returns null on failure.
     *
     * @param className
     * @param arg
     *
     * @return AbstractModule
     */
    private static AbstractModule instantiate(String className,
        PdfDocument2 arg) {
        AbstractModule module;

        try {
            // Class.forName loads and initializes the named class; a missing class throws
            // ClassNotFoundException, which the catch below turns into a null result.
            Class clazz = Class.forName(className);
            // The constructor is looked up by one parameter type taken from argumentClass. On the
            // first call that field is null, so the class named by strings[8] is loaded and stored
            // there, and later calls reuse it. getDeclaredConstructor also finds non-public
            // constructors, such as the package-private ones of the modules.
            Constructor ctor = clazz.getDeclaredConstructor(new Class[] {AbstractModule.argumentClass == null
                        ? (
                          AbstractModule.argumentClass = loadClass(strings[8]))
                        : AbstractModule.argumentClass });
            // The document is the single argument; if the created object is not an AbstractModule,
            // the cast throws ClassCastException, which is also caught.
            module = (AbstractModule) ctor.newInstance(new Object[] { arg });
        } catch (Exception ex) {
            // Any Exception ends here as null, whether it comes from lookup, access, instantiation
            // or the constructor itself. A NoClassDefFoundError from loadClass is an Error, not an
            // Exception, so it passes through.
            module = null;
        }

        return module;
    }
    
    /**
     * Loads a class by name for the argumentClass cache. ClassNotFoundException is rethrown as the
     * unchecked NoClassDefFoundError with the same message, so callers need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
