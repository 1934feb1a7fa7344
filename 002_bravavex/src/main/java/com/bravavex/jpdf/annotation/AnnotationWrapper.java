/*
 * Base for page-level wrappers around Annotation objects. wrap turns a widget annotation into a
 * PdfAnnotation and returns null for every other kind of annotation.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.annot.WidgetAnnotation;
import com.bravavex.jpdf.pages.PageWrapper;

public abstract class AnnotationWrapper extends PageWrapper {
    public static boolean enabled;
    protected AnnotationWrapper(Annotation annotation) {
        super(annotation);
    }
    
    protected AnnotationWrapper wrap(Annotation annotation) {
        if(WidgetAnnotation.isWidget(annotation)) return new PdfAnnotation((WidgetAnnotation)annotation);
        return null;
    }
}
