/*
 * Computes a hash over a PDF object graph for signature transforms. computeDigest picks a
 * traversal by the transform name given to the constructor (DOC_MDP, FIELD_MDP or IDENTITY), and
 * the traversals feed values into digestObject, which writes a one-byte type tag followed by a
 * length-prefixed encoding into a single MessageDigest. Dictionaries of known subclasses are cut
 * down to fixed key lists by the digest helpers, while plain dictionaries are hashed with all keys
 * in sorted order. Indirect objects are tracked in a shared ObjectRegistry so that each is fully
 * encoded once and later visits write only a back-marker. The digest and registry carry state
 * between calls, so an instance serves one computeDigest call.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.field.appearance.TextStyle;
import com.bravavex.jpdf.crypt.CryptException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.dictionary.ExtGStateResources;
import com.bravavex.jpdf.dictionary.ResourceDictionary;
import com.bravavex.jpdf.dictionary.ShadingResources;
import com.bravavex.jpdf.keystore.CertificateUtils;
import com.bravavex.jpdf.util.ObjectRegistry;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DocumentDigest {
    /**
     * Tag byte values; typeTag and digestObject use the same numbers as literals, for example 6
     * for a dictionary and 8 for a stream.
     */
    private static final int TAG_ARRAY = 7;
    private static final int TAG_DICTIONARY = 6;
    private static final int TAG_STREAM = 8;
    private static final int TAG_STRING = 5;
    private static final int TAG_NAME = 4;
    private static final int TAG_BOOLEAN = 3;
    private static final int TAG_REAL = 2;
    private static final int TAG_INTEGER = 1;
    private static final int TAG_NULL = 0;
    /**
     * Stream keys digested as key-then-value pairs, in this order, before the stream bytes; other
     * stream entries count toward the entry total but are never digested.
     */
    private static final PdfName2[] catalogKeys = new PdfName2[]{PdfKeys.LENGTH, PdfKeys.TYPE, PdfKeys.FILTER, PdfKeys.DECODE_PARMS, PdfKeys.FILE_SPEC, PdfKeys.F_FILTER};
    /**
     * Keys whose values digestFormField feeds in this order; only the values are digested, never
     * the key names, and absent keys add nothing.
     */
    private static final PdfName2[] formKeys = new PdfName2[]{PdfKeys.SUBTYPE, PdfKeys.RECT, PdfKeys.FIELD_TYPE, PdfKeys.CONTENTS, PdfKeys.PAGE, PdfKeys.NAME, PdfKeys.VALUE, PdfKeys.FLAGS, PdfKeys.APPEARANCE, PdfKeys.TYPE, PdfKeys.APPEARANCE_STATE, PdfKeys.FLAGS, PdfKeys.BORDER, PdfKeys.COLOR, PdfKeys.STRUCT_PARENT, PdfKeys.OPTIONAL_CONTENT, PdfKeys.HIGHLIGHT};
    /**
     * Value keys for digestAcroForm, applied the same way as formKeys.
     */
    private static final PdfName2[] acroFormKeys = new PdfName2[]{PdfKeys.KIDS, PdfKeys.FIELD_TYPE, PdfKeys.TYPE, PdfKeys.FIELD_NAME, PdfKeys.VALUE, PdfKeys.ALTERNATE_NAME, PdfKeys.MAPPING_NAME, PdfKeys.FIELD_FLAGS, PdfKeys.DEFAULT_VALUE, PdfKeys.ADDITIONAL_ACTIONS, PdfKeys.DEFAULT_APPEARANCE, PdfKeys.QUADDING, PdfKeys.DEFAULT_STYLE, PdfKeys.RICH_VALUE, PdfKeys.MAX_LEN, PdfKeys.OPTIONS};
    /**
     * Maps each indirect reference already visited to its type tag, so a shared or cyclic object
     * is encoded only once per instance.
     */
    private ObjectRegistry objectRegistry;
    private MessageDigest digest;
    /**
     * Transform name chosen at construction; computeDigest and digestObject compare it by
     * reference against PdfKeys constants.
     */
    private PdfName2 mode;
    /**
     * Transform parameters: the alignment gates page annotations under DOC_MDP, and the options
     * and values select the named fields under FIELD_MDP.
     */
    private TextStyle context;

    /**
     * Stores the transform and its parameters and picks the hash: a SHA1 request gets
     * CertificateUtils.createDigest, and every other name falls through to createDefaultDigest.
     */
    public DocumentDigest(PdfName2 digestMethod, PdfName2 transformMethod, TextStyle transformParams) throws CryptException {
        this.objectRegistry = new ObjectRegistry();
        this.mode = transformMethod;
        // When PdfSignature.state is nonzero the parameters are not kept and the default digest is
        // used.
        if (PdfSignature.state == 0) {
            this.context = transformParams;
            if (digestMethod.matches(PdfKeys.SHA1)) {
                this.digest = CertificateUtils.createDigest();
                if (PdfSignature.state == 0) {
                    return;
                }
            }
        }

        this.digest = CertificateUtils.createDefaultDigest();
    }

    /**
     * For each listed key present in the dictionary, writes only its value; the key name and
     * absent entries leave no trace beyond the entry count that callers write first.
     */
    private void digestEntries(PdfName2[] keys, PdfDictionary dictionary) throws JpdfException, IOException {
        // The extra clause forces a first pass even for an empty key list when PdfSignature.state
        // is nonzero; with state 0 this is an ordinary bounded loop, and the same pattern recurs
        // in the loops below.
        for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < keys.length; ++index) {
            PdfObject value = dictionary.get(keys[index]);
            if (value != null) {
                this.digestObject(value);
            }
        }
    }

    /**
     * Encodes one object as a tag byte followed by its content, recursing for containers; each
     * case ends in return or break, and falls into the next case only when PdfSignature.state is
     * nonzero.
     */
    private void digestObject(PdfObject object) throws JpdfException, IOException {
        // Objects for which isVersion273 holds are skipped entirely and add no bytes, not even a
        // tag.
        boolean flagged = PdfSignature.isVersion273(object);
        if (PdfSignature.state == 0) {
            if (flagged) {
                System.out.println(labels[8]);
                return;
            }
            // From here on, flagged means object.isNull() returned true, and such objects are
            // resolved through the IndirectReference from getFlags.
            flagged = object.isNull();
        }

        int tag;
        if (PdfSignature.state == 0) {
            if (flagged) {
                IndirectReference reference = object.getFlags();
                // The registry sets found as a side effect of get, so found must be read right
                // after this call, before any other lookup.
                tag = this.objectRegistry.get(reference);
                boolean found = this.objectRegistry.found;
                if (PdfSignature.state == 0) {
                    if (found) {
                        // an object seen before only contributes its tag and a -1 marker
                        System.out.println(labels[7] + reference);
                        this.digest.update((byte) tag);
                        // Since -1 is written as four bytes, a dictionary seen before adds just
                        // the five bytes 06 FF FF FF FF.
                        this.updateInt(-1);
                        return;
                    }

                    tag = this.typeTag(object);
                    System.out.println(labels[14] + reference);
                    // The reference is recorded before its content is digested, so a cycle back to
                    // this object during the recursion below hits the found branch instead of
                    // recursing forever.
                    this.objectRegistry.put(reference, tag);
                }

                if (PdfSignature.state != 0) {
                    tag = this.typeTag(object);
                }
            } else {
                tag = this.typeTag(object);
            }
        } else {
            // When PdfSignature.state is nonzero the tag is simply 1 or 0, taken from flagged.
            tag = flagged ? 1 : 0;
        }

        // Every object that reaches this point is written with its tag byte first, so each
        // encoding begins by stating its kind.
        this.digest.update((byte) tag);
        switch (tag) {
            // Null adds only its tag byte.
            case 0:
                if (PdfSignature.state == 0) {
                    return;
                }
            case 1:
            case 2:
                // Integers and reals both go through intValue and updateInt, so a real adds its
                // tag 2 and the same four bytes as its int value; for example, an integer 612 adds
                // 01 00 00 02 64.
                int number = ((PdfNumber) object).intValue();
                System.out.println(labels[13] + number);
                this.updateInt(number);
                if (PdfSignature.state == 0) {
                    return;
                }
            case 3:
                PdfBoolean bool = (PdfBoolean) object;
                if (PdfSignature.state == 0) {
                    // After tag 3, false adds byte 0 and true adds byte 1.
                    if (!bool.booleanValue()) {
                        System.out.println(labels[6]);
                        this.digest.update((byte) 0);
                        return;
                    }

                    System.out.println(labels[10]);
                    this.digest.update((byte) 1);
                }

                if (PdfSignature.state == 0) {
                    return;
                }
            case 4:
                String text = object.toString();
                System.out.println(labels[4] + text);
                // A name is its length as four bytes, then one byte per char keeping only the low
                // eight bits; a four-char name adds 04, then 00 00 00 04, then four bytes.
                this.updateInt(text.length());
                for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < text.length(); ++index) {
                    this.digest.update((byte) text.charAt(index));
                }
                break;
            case 5:
                System.out.println(labels[9] + object);
                // Strings contribute their raw bytes with the length first, so no character
                // conversion happens.
                byte[] bytes = ((PdfString) object).getBytes();
                this.updateInt(bytes.length);
                this.digest.update(bytes);
                if (PdfSignature.state == 0) {
                    return;
                }
            case 8:
                System.out.println(labels[12]);
                PdfStream stream = (PdfStream) object;
                // The count covers every stream entry, including those outside catalogKeys that
                // are never digested.
                this.updateInt(stream.entryCount());

                for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < catalogKeys.length; ++index) {
                    PdfName2 key = catalogKeys[index];
                    PdfObject value = stream.get(key);
                    if (PdfSignature.state == 0) {
                        if (value != null) {
                            // Unlike digestEntries, the key name is digested here too, as a name
                            // object through this same method.
                            this.digestObject(key);
                            this.digestObject(value);
                        }
                    } else {
                        this.digestObject(value);
                    }
                }

                // The stream data follows, length first and then byte by byte from the builder.
                ByteArrayBuilder data = stream.getData();
                int length = data.length();
                this.updateInt(length);

                for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < length; ++index) {
                    this.digest.update(data.byteAt(index));
                }
                return;
            case 6:
                PdfDictionary dictionary = (PdfDictionary) object;
                if (PdfSignature.state == 0) {
                    // Outside IDENTITY mode, dictionaries of known subclasses are cut down to
                    // selected entries; the first matching instanceof wins, so the order of these
                    // checks decides which helper handles an object that is several of these
                    // types.
                    if (this.mode != PdfKeys.IDENTITY) {
                        if (dictionary instanceof AbstractField) {
                            this.digestAcroForm((AbstractField) dictionary);
                            return;
                        }

                        if (dictionary instanceof ResourceDictionary) {
                            this.digestFormField((ResourceDictionary) dictionary);
                            return;
                        }

                        if (dictionary instanceof PdfPage) {
                            this.digestPageResources((PdfPage) dictionary);
                            return;
                        }

                        if (dictionary instanceof Annotation) {
                            this.digestAnnotation((Annotation) dictionary);
                            return;
                        }

                        if (dictionary instanceof AnnotationDictionary) {
                            this.digestWidget((AnnotationDictionary) dictionary);
                            return;
                        }

                        this.digestDictionary(dictionary);
                        return;
                    }
                }

                // In IDENTITY mode every entry of the dictionary is hashed, whatever its subclass.
                this.digestDictionary(dictionary);
                if (PdfSignature.state == 0) {
                    return;
                }
            case 7:
                PdfArray array = (PdfArray) object;
                int size = array.size();
                System.out.println(labels[5] + size);
                // Arrays add their size and then each element in order, so an empty array adds
                // just 07 00 00 00 00.
                this.updateInt(size);

                for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < size; ++index) {
                    this.digestObject(array.get(index));
                }
                return;
            default:
                // Reached only for a tag outside 0 to 8.
                throw new JpdfException(labels[11]);
        }

    }

    /**
     * Runs the traversal for the mode and returns the finished hash; MessageDigest.digest also
     * resets the hash, but the registry keeps its references, so a later call on this instance
     * would treat them as already digested.
     */
    public byte[] computeDigest(PdfObject object) throws JpdfException, IOException {
        PdfName2 currentMode = this.mode;
        PdfName2 expectedMode = PdfKeys.DOC_MDP;
        if (PdfSignature.state == 0) {
            // Modes are compared by reference, so only the PdfKeys constants select a branch; any
            // other name, or an equal but separate instance, ends in the exception.
            if (currentMode == expectedMode) {
                // DOC_MDP hashes the form data, the info entries and every page, reached through
                // the object's document dictionary.
                this.digestDocument(object.getDictionary());
                if (PdfSignature.state == 0) {
                    return this.digest.digest();
                }
            }

            currentMode = this.mode;
            expectedMode = PdfKeys.FIELD_MDP;
            if (currentMode == expectedMode) {
                // FIELD_MDP hashes the same document data and then the fields named in the
                // parameters; the order of these two calls is part of the hash.
                this.digestDocument(object.getDictionary());
                this.digestNamedPages(object.getDictionary());
                if (PdfSignature.state == 0) {
                    return this.digest.digest();
                }
            }

            currentMode = this.mode;
            expectedMode = PdfKeys.IDENTITY;
        }

        if (currentMode == expectedMode) {
            // IDENTITY hashes the given object itself and everything it reaches.
            this.digestObject(object);
            if (PdfSignature.state == 0) {
                return this.digest.digest();
            }
        }

        throw new JpdfException(labels[3] + this.mode);
    }

    // Type tag written before the content of each digested object
    private int typeTag(PdfObject object) throws JpdfException {
        boolean isNull = PdfNull.isNullObject(object);
        if (PdfSignature.state == 0) {
            if (isNull) {
                return 0;
            }

            if (PdfNumber.isNumberObject(object)) {
                // Numbers split by isInteger: 1 for integers and 2 otherwise.
                return ((PdfNumber) object).isInteger() ? 1 : 2;
            }

            if (PdfBoolean.isBooleanObject(object)) {
                return 3;
            }

            if (PdfName2.isNameObject(object)) {
                return 4;
            }

            if (PdfString.isStringObject(object)) {
                return 5;
            }

            // Streams are tested before dictionaries, so an object passing both checks gets tag 8
            // and is encoded with its data rather than as a plain dictionary.
            if (PdfStream.isStreamObject(object)) {
                return 8;
            }

            if (PdfDictionary.isDictionaryObject(object)) {
                return 6;
            }

            // Anything that matches none of the listed kinds and is not an array raises an
            // exception instead of getting a tag.
            if (!PdfArray.isArrayObject(object)) {
                throw new JpdfException(labels[0]);
            }

            return 7;
        }

        // When PdfSignature.state is nonzero the tag comes from the null check alone.
        return isNull ? 1 : 0;
    }

    /**
     * Hashes a field dictionary as its entry count followed by the values of acroFormKeys; a field
     * carrying a LOCK entry stops the whole digest with an exception.
     */
    private void digestAcroForm(AbstractField field) throws JpdfException, IOException {
        System.out.println(labels[24]);
        this.updateInt(field.entryCount());
        if (PdfSignature.state == 0) {
            PdfObject lock = field.get(PdfKeys.LOCK);
            if (lock != null) {
                throw new JpdfException(labels[23]);
            }

            this.digestEntries(acroFormKeys, field);
        }

    }

    /**
     * Writes the entry count and then the formKeys values; digestDocument, digestWidget and
     * digestPageResources reuse it for the form dictionary, the appearance characteristics and
     * ExtGState.
     */
    private void digestFormField(ResourceDictionary resources) throws JpdfException, IOException {
        this.updateInt(resources.entryCount());
        System.out.println(labels[18]);
        this.digestEntries(formKeys, resources);
    }

    /**
     * Adds only the entry count of a non-widget annotation, so a change to its values leaves the
     * hash unchanged unless the count changes.
     */
    private void digestAnnotation(Annotation annotation) {
        this.updateInt(annotation.entryCount());
        System.out.println(labels[2]);
    }

    /**
     * Hashes a page's annotations: widgets in detail through digestWidget, all others by entry
     * count only.
     */
    private void digestPageAnnotations(PdfPage page) throws JpdfException, IOException {
        // With PdfSignature.state 0, only DOC_MDP with parameters present can skip: an alignment
        // of 3 then leaves the page's annotations out completely.
        boolean skipCheck = PdfSignature.state == 0 && (this.mode != PdfKeys.DOC_MDP || this.context == null);
        if (!skipCheck && this.context.getAlignment() == 3) {
            return;
        }

        PdfArray annotations = page.getAnnotations();
        for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < annotations.size(); ++index) {
            // Each array element must be an Annotation, or the cast fails.
            Annotation annotation = (Annotation) annotations.get(index);
            if (PdfSignature.state == 0) {
                if (!(annotation instanceof AnnotationDictionary)) {
                    this.digestAnnotation(annotation);
                } else {
                    this.digestWidget((AnnotationDictionary) annotation);
                }
            } else {
                this.digestAnnotation(annotation);
            }
        }

    }

    /**
     * Hashes a whole dictionary in canonical form: the key count, then key and value pairs in
     * sorted key order, leaving out Parent.
     */
    private void digestDictionary(PdfDictionary dictionary) throws JpdfException, IOException {
        System.out.println(labels[17] + dictionary.entryCount());
        ArrayList keys = new ArrayList(dictionary.entryCount());
        Iterator iterator = dictionary.keyIterator();

        boolean checkNext = PdfSignature.state == 0;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Object entry = iterator.next();
            // Parent is dropped before counting, so the count written below excludes it and the
            // hash does not climb to the parent object.
            if (!entry.equals(PdfKeys.PARENT)) {
                keys.add(entry);
            }
        }

        this.updateInt(keys.size());
        // Sorting makes the result independent of the dictionary's iteration order; it relies on
        // the keys being mutually comparable PdfName2 objects.
        Collections.sort(keys);

        for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < keys.size(); ++index) {
            PdfName2 key = (PdfName2) keys.get(index);
            PdfObject value = dictionary.get(key);
            System.out.println(labels[16] + key + "" + value + "");
            if (PdfSignature.state == 0) {
                if (key != PdfKeys.PARENT) {
                    this.digestObject(key);
                    this.digestObject(value);
                }
            } else {
                this.digestObject(value);
            }
        }

    }

    /**
     * Hashes document-level data in a fixed order: the form dictionary, the permissions and legal
     * dictionaries, the info Title, Author, Subject and Keywords, then every page; absent parts
     * add nothing.
     */
    private void digestDocument(PdfDocument document) throws JpdfException, IOException {
        System.out.println(labels[21]);
        PdfAcroForm acroForm = document.getObjectTable().getAcroForm();
        PdfDictionary entry = acroForm.getFormDictionary();
        if (PdfSignature.state == 0) {
            if (entry != null) {
                // The form dictionary is cast to ResourceDictionary and limited to formKeys.
                this.digestFormField((ResourceDictionary) entry);
            }

            entry = acroForm.getPermissionsDictionary();
            if (entry != null) {
                this.digestObject(entry);
            }

            entry = acroForm.getLegalDictionary();
        }

        if (entry != null) {
            System.out.println(labels[20] + entry);
            this.digestObject(entry);
        }

        ContentStream info = document.getObjectTable().getInfo();
        PdfString value = info.getTitle();
        if (PdfSignature.state == 0) {
            if (value != null) {
                System.out.println(labels[22]);
                this.digestObject(value);
            }

            value = info.getAuthor();
            if (value != null) {
                this.digestObject(value);
            }

            value = info.getSubject();
            if (value != null) {
                this.digestObject(value);
            }

            value = info.getKeywords();
        }

        if (value != null) {
            this.digestObject(value);
        }

        int numberOfPages = document.getNumberOfPages();
        // Pages are numbered from 1 to numberOfPages; with PdfSignature.state 0 and no pages,
        // nothing is added here.
        for (int pageNumber = 1; (pageNumber == 1 && PdfSignature.state != 0) || pageNumber <= numberOfPages; ++pageNumber) {
            PdfPage page = document.getPageTreeNode(true).getPage(pageNumber);
            // Each page goes through digestPageResources, which also covers its annotations.
            this.digestPageResources(page);
        }

    }

    /**
     * Hashes the fields listed in the transform parameters; the parameters are required, and only
     * the INCLUDE option adds anything.
     */
    private void digestNamedPages(PdfDocument document) throws JpdfException, IOException {
        if (PdfSignature.state == 0) {
            if (this.context == null) {
                throw new JpdfException(labels[19]);
            }

            // Any option other than INCLUDE, compared by reference, leaves the field list out of
            // the hash.
            if (this.context.getOptions() != PdfKeys.INCLUDE) {
                return;
            }
        }

        PdfArray fieldNames = this.context.getValues();
        for (int index = 0; (index == 0 && PdfSignature.state != 0) || index < fieldNames.size(); ++index) {
            // Each entry becomes a name through toString and is looked up in the map from
            // getSignaturesOrDefault(true); the objects found are hashed in list order.
            String name = fieldNames.get(index).toString();
            PdfObject field = document.getSignaturesOrDefault(true).get(name);
            this.digestObject(field);
        }
    }

    /**
     * Hashes a widget as its entry count followed by selected entries in a fixed order: Contents,
     * Border, Color, appearance state, appearance dictionary, appearance characteristics, action,
     * BORDER_STYLE and SEED_VALUE, each only if present.
     */
    private void digestWidget(AnnotationDictionary widget) throws JpdfException, IOException {
        this.updateInt(widget.entryCount());
        System.out.println(labels[15]);
        PdfString contents = widget.getContents();
        if (contents != null) {
            this.digestObject(contents);
        }

        PdfObject entry = widget.getBorder();
        if (PdfSignature.state == 0) {
            if (entry != null) {
                this.digestObject(entry);
            }

            entry = widget.get(PdfKeys.COLOR);
            if (entry != null) {
                this.digestObject(entry);
            }

            entry = widget.getAppearanceState();
        }

        if (entry != null) {
            this.digestObject(entry);
        }

        ShadingResources resources = widget.getAppearanceDictionary();
        if (PdfSignature.state == 0) {
            if (resources != null) {
                // The appearance dictionary is hashed with the acroFormKeys list, including the
                // LOCK check in digestAcroForm.
                this.digestAcroForm((AbstractField) (Object) resources);
            }

            resources = widget.getAppearanceCharacteristics();
        }

        if (resources != null) {
            // Appearance characteristics use the formKeys list instead.
            this.digestFormField((ResourceDictionary) resources);
        }

        PdfObject extra = widget.getAction();
        if (PdfSignature.state == 0) {
            if (extra != null) {
                this.digestObject(extra);
            }

            extra = widget.get(PdfKeys.BORDER_STYLE);
            if (extra != null) {
                this.digestObject(extra);
            }

            extra = widget.get(PdfKeys.SEED_VALUE);
        }

        if (extra != null) {
            this.digestObject(extra);
        }
    }

    /**
     * Hashes a page as its entry count, its contents and its annotations.
     */
    private void digestPage(PdfPage page) throws JpdfException, IOException {
        this.updateInt(page.entryCount());
        PdfObject contents = page.getContents();
        if (PdfSignature.state == 0) {
            if (contents != null) {
                this.digestObject(contents);
            }

            this.digestPageAnnotations(page);
        }

    }

    /**
     * Hashes a page as its entry count, then MediaBox, CropBox, Resources, Contents, Rotate and
     * ExtGState, each only if present, then its annotations.
     */
    private void digestPageResources(PdfPage page) throws JpdfException, IOException {
        this.updateInt(page.entryCount());
        System.out.println(labels[1]);
        PdfRectangle box = page.getMediaBox();
        if (PdfSignature.state == 0) {
            if (box != null) {
                this.digestObject(box);
            }

            box = page.getCropBox();
        }

        if (box != null) {
            this.digestObject(box);
        }

        PdfObject entry = page.get(PdfKeys.RESOURCES);
        if (PdfSignature.state == 0) {
            if (entry != null) {
                this.digestObject(entry);
            }

            entry = page.getContents();
        }

        if (entry != null) {
            this.digestObject(entry);
        }

        // Rotate must be a number when present, or the cast fails.
        PdfNumber rotation = (PdfNumber) page.get(PdfKeys.ROTATE);
        if (rotation != null) {
            this.digestObject(rotation);
        }

        ExtGStateResources group = page.getExtGState();
        if (PdfSignature.state == 0) {
            if (group != null) {
                // ExtGState is limited to formKeys, like the form dictionary.
                this.digestFormField((ResourceDictionary) group);
            }

            this.digestPageAnnotations(page);
        }

    }

    // Feeds the value to the digest as four big-endian bytes
    private void updateInt(int value) {
        // For 300 the bytes are 00 00 01 2C, and for -1 they are FF FF FF FF, because each shift
        // keeps the sign bits and the mask takes the low eight.
        this.digest.update((byte) ((value >> 24) & 255));
        this.digest.update((byte) ((value >> 16) & 255));
        this.digest.update((byte) ((value >> 8) & 255));
        this.digest.update((byte) (value & 255));
    }

    /**
     * Messages for the console output and exceptions, built once when the class loads.
     */
    private static final String[] labels;

    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // XORs each character with a key chosen by its position modulo 5, cycling through five
        // fixed values, and interns the result.
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[entry] = new String(chars).intern();
        }
        labels = decoded;
    }
}
