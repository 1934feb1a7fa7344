/*
 * Wraps a PDF action dictionary and gives access to the chain of actions that follow it.
 * createAction tests a dictionary against a fixed series of type checks and returns a wrapper for
 * the first type that matches, or null. getNextAction and hasNextAction read the chain from the
 * current dictionary through getCurrent. setNextAction links another action's dictionary after
 * this one, writing through resolveCurrent. Subclasses follow the same split, reading through
 * getCurrent and writing through resolveCurrent.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annotation2.AcroFormObject;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.annotation2.FileSpec2;
import com.bravavex.jpdf.annotation2.FileSpecObject;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.annotation2.LinkAction;
import com.bravavex.jpdf.annotation2.NamedEntry;
import com.bravavex.jpdf.annotation2.PageTree;
import com.bravavex.jpdf.annotation2.StringArrayEntry;

import java.io.IOException;

public abstract class AbstractAction extends StreamProcessor {
    /**
     * Read at the start of methods here and in the subclasses; while it is false, every type
     * check, null check and loop bound runs as written.
     */
    public static boolean guard;

    protected AbstractAction(final Annotation annotation) {
        super(annotation);
    }

    protected static Annotation getDictionary(final AbstractAction abstractAction) {
        return (Annotation)abstractAction.getCurrent();
    }

    // wraps an action dictionary in the matching action class
    protected AbstractAction createAction(final Annotation annotation) {
        // While guard is false, the tests run in a fixed order and the first one that succeeds
        // picks the wrapper, so a dictionary that would pass several tests gets the earliest
        // match.
        final boolean guard = AbstractAction.guard;

        boolean bool = DestinationAnnotation.isType(annotation);
        if (!guard) {
            if (bool) {
                return new GotoAction((DestinationAnnotation)annotation);
            }
            bool = StringArrayEntry.isType(annotation);
        }
        if (!guard) {
            if (bool) {
                return new HideAction((StringArrayEntry)annotation);
            }
            bool = NamedEntry.isType(annotation);
        }
        if (!guard) {
            if (bool) {
                return new JavaScriptAction((NamedEntry)annotation);
            }
            bool = LinkAction.isType(annotation);
        }
        if (!guard) {
            if (bool) {
                return new LaunchAction((LinkAction)annotation);
            }
            bool = FileSpecObject.isType(annotation);
        }
        if (!guard) {
            if (bool) {
                return new NamedAction((FileSpecObject)annotation);
            }
            bool = AcroFormObject.isType(annotation);
        }
        if (!guard) {
            if (bool) {
                return new ResetFormAction((AcroFormObject)annotation);
            }
            bool = PageTree.accepts(annotation);
        }
        if (!guard) {
            if (bool) {
                return new SubmitFormAction((PageTree)annotation);
            }
            bool = FileSpec2.accepts(annotation);
        }
        if (bool) {
            return new URIAction((FileSpec2)annotation);
        }
        // No test matched, so there is no wrapper; getNextAction passes this null on to its
        // caller.
        return null;
    }

    public AbstractAction getNextAction() throws PdfException, IOException {
        // The next dictionary goes straight into createAction, so an unknown action type in the
        // chain comes back as null rather than as an exception.
        return this.createAction(((Annotation)this.getCurrent()).getNext());
    }

    public boolean hasNextAction() {
        return ((Annotation)this.getCurrent()).hasNext();
    }

    /**
     * Links dictionaries rather than wrappers: the other action's current dictionary is stored as
     * the next entry of this one, which is first resolved for writing.
     */
    public void setNextAction(final AbstractAction abstractAction) throws PdfException, IOException {
        ((Annotation)this.resolveCurrent()).setNext((Annotation)abstractAction.getCurrent());
    }

    protected PdfObject getCurrent() {
        return super.getCurrent();
    }

    protected PdfObject resolveCurrent() throws IOException, PdfException {
        return super.resolveCurrent();
    }

    protected String describe(final PdfObject pdfObject) {
        if (!AbstractAction.guard && pdfObject == null) {
            return null;
        }
        return pdfObject.toString();
    }
}
