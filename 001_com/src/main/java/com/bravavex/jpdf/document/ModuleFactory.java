package com.bravavex.jpdf.document;

import com.bravavex.jpdf.AbstractModule;
import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Singleton factory for {@link com.bravavex.jpdf.AbstractModule} instances.
 */
public final class ModuleFactory extends AbstractModule {

    private static final ModuleFactory instance = new ModuleFactory();

    private ModuleFactory() { super(null); }

    /** Returns the singleton instance. @return the factory instance */
    public static ModuleFactory getInstance() {
        return instance;
    }

    /**
     * Creates a PDF module for the given document.
     * @param moduleId the module type identifier
     * @param document the PDF document
     * @return the created module
     */
    public AbstractModule createModule2(int moduleId, PdfDocument2 document) {
        return AbstractModule.createModule(moduleId, document);
    }
}
