/*
 * Edits a loaded PDF document's pages and form fields. It extracts text by walking content-stream
 * operators, flattens a field's appearance into its page's content, removes fields and their
 * widget annotations, sets field values and flags, moves and deletes pages, and replaces named
 * image streams. Most public mutators first ask the permission object from document.getMediaBox()
 * and throw JpdfException with an entry of the messages table when the action is not allowed.
 * Field lookups go through getCache(), a field list held by a SoftReference, and every method that
 * changes fields clears fieldCacheRef so the next lookup rebuilds the list. replaceText writes
 * each widget's appearance into its page and then calls removeObject, so a flattened field no
 * longer exists as a field.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.print.PrintGraphics;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.tree.PdfTreeNode;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PageTree;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfAnnotation;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.annot.PdfResourceDictionary;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.cmap.IdentityCMap;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.objects.appearance.AppearanceFactory;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.PdfFieldAttributes;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.field.appearance.TypeLine;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;
import com.bravavex.jpdf.write.ObjectWriter;
import com.bravavex.jpdf.operator.ClipOperator;
import com.bravavex.jpdf.operator.ConcatMatrix;
import com.bravavex.jpdf.operator.NextLineShowOperator;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.operator.PaintResourceOp;
import com.bravavex.jpdf.operator.RestoreStateOp;
import com.bravavex.jpdf.operator.SaveStateOp;
import com.bravavex.jpdf.operator.SetFont;
import com.bravavex.jpdf.operator.SetLineCapOp;
import com.bravavex.jpdf.operator.SetLineJoinOp;
import com.bravavex.jpdf.operator.SetLineWidthOp;
import com.bravavex.jpdf.operator.TextArrayOperator;
import com.bravavex.jpdf.operator.TextOperator;
import com.bravavex.jpdf.operator.TextPositionOperator;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.types.PdfTypes;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds on SignatureList for access to the document; all state of its own is the soft field cache
 * plus the static message table and handler class.
 */
public final class PageEditor extends SignatureList {

    /**
     * Returned unchanged by getName; assigned once in the static initializer before the message
     * entries.
     */
    public static final String DEFAULT_LABEL;

    /**
     * Selects which property getFieldProperty and setFieldProperty touch; any value other than
     * these three makes both methods throw with messages[3].
     */
    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;
    public static final int MODE_TERTIARY = 2;

    /**
     * Texts for exceptions and warnings, looked up only by fixed index, so the index each method
     * uses must stay in step with the order of the initializer blocks.
     */
    private static final String[] messages;

    /**
     * Filled lazily by findAdapter from the class named in messages[20] and reused on later calls.
     */
    static Class handlerClass;

    // decode the message table
    static {
        // Each block below builds one entry with the same per-character transform and interns the
        // result; the table has exactly 34 slots, indexed 0 to 33.
        String[] values = new String[34];
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            DEFAULT_LABEL = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[0] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[1] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[2] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[3] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[4] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[5] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[6] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[7] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[8] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[9] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[10] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[11] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[12] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[13] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[14] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[15] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[16] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[17] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[18] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[19] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[20] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[21] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[22] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[23] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[24] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[25] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[26] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[27] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[28] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[29] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[30] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[31] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[32] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] ^= ((char) (i % 5 == 0 ? 77 : i % 5 == 1 ? 7 : i % 5 == 2 ? 72 : i % 5 == 3 ? 14 : 37));
            }
            values[33] = new String(chars).intern();
        }
        // The array is published to the static field only after all slots are filled.
        messages = values;
    }

    /**
     * A null reference, or one the garbage collector has cleared, means the field list must be
     * rebuilt; getCache handles both cases the same way.
     */
    private SoftReference fieldCacheRef = null;

    PageEditor(PdfDocument document) {
        super(document);
    }

    /**
     * Two nulls count as the same, and a single null never matches; otherwise the objects are
     * compared by equality of their getFlags() values, which is how addField decides whether
     * fields share a parent.
     */
    private boolean sameReference(PdfObject first, PdfObject second) {
        if ((first == null) || (second == null)) return first == second;
        return (first.getFlags().equals(second.getFlags()));
    }

    /**
     * Renames the one real entry under a category of an appearance dictionary to newKey. The
     * category must hold exactly two keys, or the method throws with the actual count; a missing
     * category (null keys) is left alone.
     */
    private void swapEntry(PdfResourceDictionary dictionary, PdfName2 category, PdfName2 newKey) throws JpdfException, IOException {
        PdfName2[] keys = dictionary.getKeysAt(category);
        if (keys == null) return;
        int count = keys.length;
        if (count != 2) throw new JpdfException(messages[5] + keys.length);
        // take the second key when the first one is the type key
        int index = (PdfKeys.KEY_TYPE.isKey(keys[0])) ? 1 : 0;
        PdfStream3 stream = dictionary.getElement(category, keys[index]);
        // Clearing the old key before writing the new one means that, when newKey equals the old
        // key, the stream still ends up stored under it.
        dictionary.putElement(category, keys[index], null);
        dictionary.putElement(category, newKey, stream);
    }

    /**
     * Normalises line breaks for a field value: each occurrence of messages[4] becomes a carriage
     * return first, then every remaining line feed does, so the stored string uses carriage
     * returns only.
     */
    private PdfString encodeLiteral(String text) {
        text = AsciiCodec.replace(text, messages[4], "\r");
        text = text.replace('\n', '\r');
        return new PdfString(text);
    }

    /**
     * Draws a copy of the image, so later changes to the caller's image do not reach the page;
     * dispose ends the drawing on that page.
     */
    public void drawPageImage(int pageNumber, RasterImage image, AffineTransform transform) throws IOException, JpdfException {
        PrintGraphics graphics = getDocument().getPageTreeNode(true).getPage(pageNumber).createGraphics(true);
        graphics.drawImage(image.copy(), transform, null);
        graphics.dispose();
    }

    /**
     * Deletes a field and all of its widget annotations. Page-change and assembly permission are
     * both required. The field's widgets are removed from every page's annotation array, the field
     * is unlinked from each ancestor that becomes empty, and every widget plus the field is
     * released from the document.
     */
    public void removeObject(String name) throws PdfNamedException, JpdfException, IOException {
        if (!document.getMediaBox().allowsPageChanges()) throw new JpdfException(messages[18]);
        if (!document.getMediaBox().allowsAssembly()) throw new JpdfException(messages[19]);
        AnnotationDictionary field = findField(name);
        // Targets are the field's kids or, when it has none, the field itself, as built by
        // collectTargets.
        ArrayList targets = collectTargets(field);
        // Pages are visited from page 1 by following getNext until it returns null.
        for (PdfPage page = field.getDocument().getPageTreeNode(true).getPage(1); page != null; page = page.getNext()) {
            PdfArray annotations = page.getAnnotations();
            if (annotations == null) continue;
            for (int i = 0; i < annotations.size(); i++) {
                PdfAnnotation annotation = (Annotation) annotations.getTyped(i, PdfTypes.ANNOTATION);
                for (int j = targets.size(); --j >= 0; ) {
                    AnnotationDictionary target = (AnnotationDictionary) targets.get(j);
                    if (annotation.matches(target)) {
                        // After removing index i, the next element slides into slot i;
                        // decrementing i makes the outer loop look at that element instead of
                        // skipping it.
                        annotations.removeAt(i);
                        i--;
                    }
                }
            }
            // An annotation array left empty is dropped from the page rather than kept as an empty
            // array.
            if (annotations.size() == 0) page.setAnnotations((PdfArray) null);
        }
        AnnotationDictionary current = field;
        AnnotationDictionary parent = field.getParentField();
        PdfAcroForm acroForm = document.getObjectTable().getAcroForm();
        PageTree fieldTree = acroForm.getFieldTree();
        // unlink the field from its ancestors while they become empty
        boolean emptied = true;
        // Walks upward: the current node is removed from its parent's kids, and if that leaves the
        // parent with no kids the parent becomes the next node to remove. The walk stops at the
        // first parent that still has other kids.
        while (emptied && parent != null) {
            PdfArray kids = parent.getRefs();
            int index;
            // Repeats until indexOf finds nothing, so a reference listed more than once in kids is
            // removed every time it appears.
            while ((index = kids.indexOf(current.getReference())) >= 0) {
                kids.removeAt(index);
                document.releaseObject(current);
            }
            if (kids.size() == 0) {
                current = parent;
                parent = current.getParentField();
                // A node with no parent is a top-level field, so it is taken out of the form's
                // field list directly.
                if (parent == null) fieldTree.getChildren().remove(current);
            } else {
                emptied = false;
            }
        }
        PdfArray fields = fieldTree.getChildren();
        fields.remove(field);
        // Once no top-level fields remain, the ACRO_FORM entry is removed from the form object.
        if (fields.size() == 0)
            acroForm.remove(PdfKeys.ACRO_FORM);
        for (int i = targets.size(); --i >= 0; ) {
            AnnotationDictionary target = (AnnotationDictionary) targets.get(i);
            document.releaseObject(target);
        }
        document.releaseObject(field);
        // Cached field lookups would still return the deleted field, so the cache is dropped.
        this.fieldCacheRef = null;
    }

    /**
     * Concatenates the text of every page in page order, with no separator between pages; each
     * call to extractText repeats the permission check.
     */
    public String getText() throws JpdfException, IOException {
        if (!document.getMediaBox().allowsExtraction()) throw new JpdfException(messages[8]);
        StringBuffer text = new StringBuffer();
        for (PdfPage page = document.getPageTreeNode(true).getPage(1); page != null; page = page.getNext())
            text.append(extractText(page));
        return text.toString();
    }

    public String getPageText(int pageNumber) throws JpdfException, IOException {
        return extractText(document.getPageTreeNode(true).getPage(pageNumber));
    }

    /**
     * Starts each page with a fresh graphics state that has an identity transform, so text
     * decoding does not depend on any earlier page.
     */
    public String extractText(PdfPage page) throws JpdfException, IOException {
        if (!document.getMediaBox().allowsExtraction()) throw new JpdfException(messages[8]);
        return extractText(page.getContentParser(),
                new GraphicsState(page, null, new AffineTransform(), new RenderOptions(false)));
    }

    /**
     * Reads operators until readObject returns null. SetFont updates the shared state, so later
     * text operators decode with that font's CMap; PaintResourceOp recurses into a resolvable form
     * stream with the same state object, so a font set inside the form stays in effect after it
     * returns.
     */
    private String extractText(ContentParser parser, GraphicsState state) throws JpdfException, IOException {
        StringBuffer text = new StringBuffer();
        for (Operator operator = parser.readObject(); operator != null; operator = parser.readObject()) {
            if ((operator instanceof PaintResourceOp)) {
                PdfStream3 form = ((PaintResourceOp) operator).resolveShading();
                if (form != null)
                    text.append(extractText(new ContentParser(form), state));
            } else if ((operator instanceof SetFont)) {
                ((SetFont) operator).onLoad(state);
            } else if ((operator instanceof ClipOperator)) {
                // The operand is decoded through the CMap of the current font before it is turned
                // into text.
                TextOperator textOperator = (ClipOperator) operator;
                CMap cmap = getGraphicsColor(state);
                text.append((Object) textOperator.getOperand().decodeWith(cmap).asText());
            } else if ((operator instanceof TextArrayOperator)) {
                PdfArray operands = ((TextArrayOperator) operator).getOperands();
                CMap cmap = getGraphicsColor(state);
                int i = 0;
                // Only positions 0, 2, 4 and so on are examined, and only PdfString operands at
                // those positions are appended. Example: operands [s0, -120, s1] append s0 and s1;
                // a string at position 1 would not be appended.
                while (i < operands.size()) {
                    PdfObject operand = operands.get(i);
                    if ((operand instanceof PdfString))
                        text.append((Object) ((PdfString) operand).decodeWith(cmap).asText());
                    i += 2;
                }
            } else if ((operator instanceof NextLineShowOperator)) {
                TextOperator textOperator = (NextLineShowOperator) operator;
                CMap cmap = getGraphicsColor(state);
                text.append((Object) textOperator.getOperand().decodeWith(cmap).asText());
            } else if ((operator instanceof TextPositionOperator)) {
                TextOperator textOperator = (TextPositionOperator) operator;
                CMap cmap = getGraphicsColor(state);
                text.append((Object) textOperator.getOperand().decodeWith(cmap).asText());
            }
        }
        // Reached only when the loop ends normally; the resulting text has no separators between
        // operators.
        parser.close();
        return text.toString();
    }

    /**
     * Flattens a field by drawing each widget's normal appearance into its page and then removing
     * the field. It returns false with a warning for a read-only field, when no attached widget
     * remains, or when a widget has no appearance and cannot be prepared for removal; it returns
     * true once removeObject has run.
     */
    public boolean replaceText(String name) throws PdfNamedException, JpdfException, IOException {
        if (!document.getMediaBox().allowsPageChanges()) throw new JpdfException(messages[26]);
        if (!document.getMediaBox().allowsAssembly()) throw new JpdfException(messages[27]);
        AnnotationDictionary field = findField(name);
        if ((field instanceof SignatureField))
            throw new JpdfException(messages[28] + name + messages[25]);
        // The whole field tree is pruned before the field's flags and widgets are examined.
        document.getObjectTable().getAcroForm().getFieldTree().pruneAll();
        if (field.isReadOnly()) {
            document.reportWarning(new PdfError(messages[23], messages[22] + name + messages[24]));
            return false;
        }
        ArrayList targets = collectTargets(field);
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            AnnotationDictionary target = (AnnotationDictionary) iterator.next();
            // Widgets not attached to a page are dropped from the target list with a warning, so
            // only placed widgets are drawn.
            if (!target.isAttached()) {
                document.reportWarning(new PdfError(messages[23], messages[28] + name + messages[21]));
                iterator.remove();
            }
        }
        if (targets.size() == 0)
            return false;
        for (PdfPage page = document.getPageTreeNode(true).getPage(1); page != null; page = page.getNext()) {
            PdfArray annotations = page.getAnnotations();
            if (annotations == null) continue;
            // Pages run first to last, while each page's annotations are scanned from last to
            // first; this loop does not remove annotations, which is left to removeObject.
            for (int k = annotations.size(); --k >= 0; ) {
                PdfAnnotation annotation = (Annotation) annotations.getTyped(k, PdfTypes.ANNOTATION);
                for (int n = targets.size(); --n >= 0; ) {
                    AnnotationDictionary target = (AnnotationDictionary) targets.get(n);
                    if (!annotation.matches(target)) continue;
                    PdfResourceDictionary appearance = target.getAppearanceDict();
                    // The stream is stored under the primary appearance key with no sub-key.
                    PdfStream3 stream = appearance == null ? null : appearance.getElement(PdfResourceDictionary.primaryKey, (PdfName2) null);
                    if (appearance == null) {
                        if (!target.isRemovable()) {
                            document.reportWarning(new PdfError(messages[23], messages[22] + name + messages[24]));
                            // Returning here skips removeObject, so the field remains; appearances
                            // already written for earlier widgets stay in their pages.
                            return false;
                        }
                        // prepareRemoval is expected to create the appearance, so the dictionary
                        // and stream are read again afterwards.
                        target.prepareRemoval();
                        appearance = target.getAppearanceDict();
                        stream = appearance == null ? null : appearance.getElement(PdfResourceDictionary.primaryKey, (PdfName2) null);
                    }
                    // Copies the appearance's resources into the page; a non-null result pairs old
                    // names in row 0 with the new names in row 1 at the same index.
                    PdfName2[][] renamedResources = page.getFontMap().importResources(stream.getResourceMap());
                    ContentStreamWriter writer = page.getWriter();
                    PdfRectangle bounds = target.getBounds();
                    // Save state, reset line cap, join and width to 0, draw, then restore, so page
                    // settings neither affect the appearance nor are changed by it.
                    writer.writeObject(new SaveStateOp());
                    writer.writeObject(new SetLineCapOp(0));
                    writer.writeObject(new SetLineJoinOp(0));
                    writer.writeObject(new SetLineWidthOp(0.0F));
                    // Moves the appearance's origin to the widget's corner. Example: bounds at x
                    // 100, y 200 draw the appearance point (0,0) at page point (100,200).
                    writer.writeObject(new ConcatMatrix(AffineTransform.getTranslateInstance(bounds.getX(), bounds.getY())));
                    ContentParser parser = new ContentParser(stream);
                    // Without renamed resources the operators are copied one by one unchanged.
                    if (renamedResources == null) {
                        Operator operator;
                        while ((operator = parser.readObject()) != null)
                            writer.writeObject(operator);
                    } else {
                        // copy the appearance as text so renamed resources can be substituted
                        StringBuffer content = new StringBuffer(200);
                        Operator operator;
                        while ((operator = parser.readObject()) != null)
                            content.append(operator.toString()).append(' ');
                        String str = content.toString();
                        // Replaces each old resource name with its new one, working from the last
                        // pair to the first, then writes the whole text as one line.
                        int i = renamedResources[0].length - 1;
                        while (i >= 0) {
                            str = AsciiCodec.replace(str, renamedResources[0][i].toString(), renamedResources[1][i].toString());
                            i--;
                        }
                        writer.writeLine(str);
                    }
                    parser.close();
                    writer.writeObject(new RestoreStateOp());
                    // The writer is closed after each appearance, so each widget's drawing is
                    // completed in the page before the next one starts.
                    writer.closeStream();
                }
            }
        }
        // removeObject checks permissions again and deletes the widgets and the field that have
        // just been drawn.
        removeObject(name);
        return true;
    }

    /**
     * Returns the field's kids in reverse order (kids [A, B, C] give [C, B, A]), or a list holding
     * only the field when it has no kids or an empty kids array.
     */
    private ArrayList collectTargets(AnnotationDictionary field) throws JpdfException, IOException {
        ArrayList targets = new ArrayList();
        PdfArray kids = field.getRefs();
        if (kids != null) {
            int i = kids.size();
            while (--i >= 0)
                targets.add(kids.get(i));
        }
        if (targets.size() == 0)
            targets.add(field);
        return targets;
    }

    /**
     * Chooses the CMap used to decode shown text: the current font's encoding if it has one,
     * otherwise the identity map for CID fonts or the font's own CMap for other fonts. A font must
     * have been set by an earlier SetFont.
     */
    private CMap getGraphicsColor(GraphicsState state) throws JpdfException, IOException {
        CMap cmap = state.textState.font.getEncoding();
        if (cmap == null)
            cmap = (state.textState.font.isCIDFont()) ? IdentityCMap.getInstance() : state.textState.font.getCMap();
        return cmap;
    }

    /**
     * Goes through getCache, so the field list is built on the first lookup and again after any
     * method has cleared the cache.
     */
    public AnnotationDictionary findField(String name) throws PdfNamedException, JpdfException, IOException {
        return getCache().findByName(name);
    }

    /**
     * Reads one property of a field that matches TypeLine; any other field, or null, throws with
     * messages[1]. A field with no property dictionary gives null, whatever the mode.
     */
    public String getFieldProperty(AnnotationDictionary field, int mode) throws JpdfException, IOException {
        if ((field == null) || (!(TypeLine.matchesType(field))))
            throw new JpdfException(messages[1]);
        com.bravavex.jpdf.annot.PdfPage properties = field.getPageDict();
        if (properties == null) return null;
        switch (mode) {
            case MODE_PRIMARY:
                return properties.getSubtype();
            case MODE_SECONDARY:
                return properties.getRolloverCaption();
            case MODE_TERTIARY:
                return properties.getTitle();
        }
        throw new JpdfException(messages[3]);
    }

    /**
     * Needs form-edit permission and a TypeLine field. A missing property dictionary is created
     * and attached before the mode is checked, so an invalid mode still leaves the new empty
     * dictionary on the field.
     */
    public void setFieldProperty(AnnotationDictionary field, String value, int mode) throws JpdfException, IOException {
        if (!document.getMediaBox().allowsFormEdit()) throw new JpdfException(messages[2]);
        if ((field == null) || (!(TypeLine.matchesType(field))))
            throw new JpdfException(messages[1]);
        com.bravavex.jpdf.annot.PdfPage properties = field.getPageDict();
        if (properties == null) {
            properties = new com.bravavex.jpdf.annot.PdfPage();
            field.setPageDict(properties);
        }
        switch (mode) {
            case MODE_PRIMARY:
                properties.setSubtype(value);
                break;
            case MODE_SECONDARY:
                properties.setType(value);
                break;
            case MODE_TERTIARY:
                properties.setTitle(value);
                break;
            default:
                throw new JpdfException(messages[3]);
        }
    }

    /**
     * Looks up the field by name and applies the same rules as setFieldProperty.
     */
    public void setFieldPropertyByName(String name, String value, int mode) throws PdfNamedException, JpdfException, IOException {
        setFieldProperty(findField(name), value, mode);
    }

    /**
     * Sets a field's value and/or default value. It returns without change when the document has
     * no fields or both arguments are null.
     */
    public void setFieldValue(String name, String value, String defaultValue) throws IOException, JpdfException {
        if (!document.getMediaBox().allowsFormEdit()) throw new JpdfException(messages[2]);
        if (!hasFields()) return;
        if ((value == null) && (defaultValue == null)) return;
        AnnotationDictionary field = findField(name);
        // Text fields store both strings with their line breaks normalised by encodeLiteral.
        if (PdfFieldAttributes.matchesType(field)) {
            PdfFieldAttributes textField = (PdfFieldAttributes) field;
            if (value != null) textField.setValue(encodeLiteral(value));
            if (defaultValue != null) textField.setDefaultValue(encodeLiteral(defaultValue));
        } else if ((value != null) && ((RadioButtonAppearance.matchesType(field)) || (CheckBoxAppearance.matchesType(field)))) {
            AnnotationDictionary buttonField = field;
            if (value.equalsIgnoreCase(messages[32])) buttonField.setValue(new PdfBoolean(true));
            else if (value.equalsIgnoreCase(messages[30])) buttonField.setValue(new PdfBoolean(false));
            else
                buttonField.setValue(PdfName2.of(value, true));
        } else if (SignatureField.isHidden(field)) throw new JpdfException(messages[29]);
        else
            throw new JpdfException(messages[31] + field);
        // Registers the changed field with the document and drops the field cache so later lookups
        // see the new value.
        document.addObjectReference(field);
        fieldCacheRef = null;
    }

    /**
     * Puts the image into the stream found under name and registers that stream with the document;
     * getNamedStream throws when no stream has that name.
     */
    public void setStreamContent(String name, RasterImage image) throws IOException, JpdfException {
        if (!document.getMediaBox().allowsPageChanges()) throw new JpdfException(messages[7]);
        PdfPlainStreamDecoder stream = getNamedStream(name);
        if (stream == null) {
            stream = new PdfPlainStreamDecoder();
            getDocument().addObjectReference(stream);
        }
        stream.setImage(image);
        document.addObjectReference(stream);
    }

    /**
     * Needs page-change permission. A new stream is registered, reset and given the image, then
     * appended to the named stream; flag is passed on to append unchanged.
     */
    public void appendStream(String name, RasterImage image, boolean flag) throws IOException, JpdfException {
        if (!document.getMediaBox().allowsPageChanges()) throw new JpdfException(messages[7]);
        PdfPlainStreamDecoder target = getNamedStream(name);
        if (target == null) throw new JpdfException(messages[6]);
        PdfPlainStreamDecoder addition = new PdfPlainStreamDecoder();
        document.addObjectReference(addition);
        addition.reset();
        addition.setImage(image);
        target.append(addition, flag);
    }

    /**
     * Needs form-edit permission; like setFieldValue, it does nothing when the document has no
     * fields, and it registers the field and clears the cache afterwards.
     */
    public void setFieldFlag(String name, boolean hidden) throws JpdfException, IOException {
        if (!document.getMediaBox().allowsFormEdit()) throw new JpdfException(messages[2]);
        if (!hasFields()) return;
        AnnotationDictionary field = findField(name);
        field.setHidden(hidden);
        document.addObjectReference(field);
        fieldCacheRef = null;
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the same message, so callers do not
     * have to handle a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Returns the AppearanceFactory singleton when type is the handler class or a subtype of it,
     * otherwise null; the handler class is loaded on the first call only.
     */
    public AnnotationFactory findAdapter(Class type) {
        if (handlerClass == null) handlerClass = loadClass(messages[20]);
        return (handlerClass.isAssignableFrom(type)) ? AppearanceFactory.getInstance() : null;
    }

    /**
     * True when the cached field list has at least one entry; calling this builds the cache if it
     * is missing.
     */
    public boolean hasFields() throws JpdfException, IOException {
        return getCache().size() != 0;
    }

    /**
     * Unlinks the page from its parent node's kids and lowers that node's page count by one; the
     * page object itself is not released.
     */
    public void removePage(int pageNumber) throws JpdfException, IOException {
        if (!document.getMediaBox().allowsPageEdit()) throw new JpdfException(messages[0]);
        PdfPage page = getDocument().getPageTreeNode(true).getPage(pageNumber);
        PageNode node = page.getNode();
        PdfArray kids = node.getKids();
        kids.removeAt(kids.indexOf(page.getReference()));
        node.adjustCount(-1);
    }

    /**
     * The page is fetched before removal, because removing it shifts the numbering; to is then
     * applied to the tree without the page. A move onto the same number does nothing.
     */
    public void movePage(int from, int to) throws IOException, JpdfException {
        if (!document.getMediaBox().allowsPageEdit()) throw new JpdfException(messages[0]);
        if (from == to) return;
        PdfPage page = getDocument().getPageTreeNode(true).getPage(from);
        removePage(from);
        getDocument().getPageTreeNode(true).insertAt(page, to);
    }

    /**
     * Removes pages from last down to first so that removing one does not renumber the pages still
     * to be fetched, yet stores them in original order. Example: first 2, last 4 fill pages[2],
     * pages[1], pages[0] from pages 4, 3 and 2. target refers to the shortened tree.
     */
    public void reorderPages(int first, int last, int target) throws IOException, JpdfException {
        if (!document.getMediaBox().allowsPageEdit()) throw new JpdfException(messages[0]);
        PdfPage[] pages = new PdfPage[last - first + 1];
        int i = last;
        while (i >= first) {
            pages[(i - first)] = getDocument().getPageTreeNode(true).getPage(i);
            removePage(i);
            i--;
        }
        getDocument().getPageTreeNode(true).insertPages(pages, target);
    }

    /**
     * Forces the next field lookup to rebuild the list from the document.
     */
    public void clearCache() {
        fieldCacheRef = null;
    }

    /**
     * Checks that the named fields can form one button group and renames their appearance states
     * to the export values. fieldNames must not be empty. Each field must not be a flagged
     * signature field; the first must be a radio button or check box; all must share a parent and
     * type code with the first. exportValues needs at least one entry per field.
     */
    public AnnotationDictionary addField(String[] fieldNames, String[] exportValues, String fieldName, String fieldValue, String fieldLabel) throws PdfNamedException, JpdfException, IOException {
        AnnotationDictionary[] fields = new AnnotationDictionary[fieldNames.length];
        int i = fieldNames.length - 1;
        while (i >= 0) {
            fields[i] = findField(fieldNames[i]);
            if ((fields[i] instanceof SignatureField))
                if (((SignatureField) fields[i]).isFlagged())
                    throw new JpdfException(messages[9]);
            i--;
        }
        if (!(RadioButtonAppearance.matchesType(fields[0])) && !(CheckBoxAppearance.matchesType(fields[0])))
            throw new JpdfException(messages[13] + fieldNames[0]);
        for (int j = fields.length - 1; j > 0; j--) {
            if (!sameReference(fields[0].getParent(), fields[j].getParent()))
                throw new JpdfException(messages[12] + fieldNames[0] + messages[17] + fieldNames[1]);
            if (fields[0].getTypeCode() != fields[j].getTypeCode())
                throw new JpdfException(messages[16] + fieldNames[0] + messages[17] + fieldNames[1]);
        }
        // Checks export values from last to first: a null or blank value stops the scan and leads
        // to the exception below with its index. Each value is compared case-insensitively with
        // every earlier one. Example: ["A", "B", "a"] fails at index 2 against index 0.
        int m = exportValues.length;
        while (--m >= 0) {
            String value = exportValues[m];
            if (value == null) break;
            value = value.trim();
            if (value.length() == 0) break;
            for (int k = m - 1; k >= 0; k--)
                if (exportValues[k].equalsIgnoreCase(exportValues[m])) throw new JpdfException(messages[10] + exportValues[m] + messages[14] + m + messages[11] + k);
        }
        if (m >= 0) throw new JpdfException(messages[15] + m);
        // For each field, the single state entry in each of the three appearance categories is
        // renamed to that field's export value. The value and parent are then cleared.
        for (int k = 0; k < fields.length; k++) {
            PdfResourceDictionary appearance = fields[k].getAppearanceDict();
            swapEntry(appearance, PdfResourceDictionary.primaryKey, PdfName2.of("" + exportValues[k]));
            swapEntry(appearance, PdfResourceDictionary.secondaryKey, PdfName2.of("" + exportValues[k]));
            swapEntry(appearance, PdfResourceDictionary.fallbackKey, PdfName2.of("" + exportValues[k]));
            fields[k].setValue(null);
            fields[k].setParent((PdfObject) null);
        }
        return null;
    }

    public String getName() {
        return DEFAULT_LABEL;
    }

    /**
     * Reads the soft reference once into a local, so the list returned is held strongly even if
     * the reference is cleared right after. A new ObjectList is built and cached when none is
     * available.
     */
    public ObjectList getCache() throws JpdfException, IOException {
        Object cached = this.fieldCacheRef == null ? null : fieldCacheRef.get();
        if (cached == null)
            this.fieldCacheRef = new SoftReference((ObjectList) (cached = new ObjectList(document)));
        return (ObjectList) cached;
    }

    /**
     * Never returns null: a name with no matching stream throws with that name appended to
     * messages[33].
     */
    public PdfPlainStreamDecoder getNamedStream(String name) throws IOException, JpdfException {
        PdfPlainStreamDecoder stream = createAccessor().lookupByName(name);
        if (stream == null) throw new JpdfException(messages[33] + name);
        return stream;
    }

    /**
     * Builds a new ObjectMap over the whole document on every call; nothing is cached.
     */
    public ObjectMap createAccessor() throws IOException, JpdfException {
        return new ObjectMap(document);
    }

    /**
     * Like createAccessor, but the map is built from one page, numbered as getPage expects.
     */
    public ObjectMap createPageAccessor(int pageNumber) throws IOException, JpdfException {
        PdfPage page = getDocument().getPageTreeNode(true).getPage(pageNumber);
        return new ObjectMap(page);
    }

    /**
     * Returns null when the document has no AcroForm; otherwise ObjectWriter produces the result
     * from the form's root reference.
     */
    public PdfTreeNode getPageImage() throws IOException, JpdfException {
        PdfAcroForm acroForm = getDocument().getObjectTable().getAcroForm();
        if (acroForm.isPresent()) {
            return ObjectWriter.getInstance().finish(acroForm.getRootRef());
        }
        return null;
    }
}
