package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.ObjectConverter;
import com.bravavex.jpdf.parse.ObjectWrapper;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The PDF dictionary object (<code>&lt;&lt; /Key value ... &gt;&gt;</code>), the base of every
 * typed dictionary and stream of both parts (part 001 calls it {@link PdfDictionary2}).
 * <p>
 * The entries are kept in a {@link ParameterMap} keyed by {@link PdfName}. An indirect
 * object put into the dictionary is stored as its reference; reading an entry resolves
 * references through the owning document. The typed getters take the conversion the
 * caller wants: a {@link Constants} (part 001, through {@link ObjectConverter}) or a
 * {@link ParseConstants} (part 002, through {@link ObjectWrapper}).
 * <p>
 * Most methods go by several names, since the two parts name them differently.
 */
public class PdfDictionary extends PdfObjectNode {

    /** Type code of a plain dictionary; every dictionary type code has this bit set. */
    public static final int TYPE_CODE = 0x100;

    /**
     * One shared name instance each for the /Type and /Subtype keys.
     */
    private static final PdfName TYPE = PdfName.of("Type");
    private static final PdfName SUBTYPE = PdfName.of("Subtype");

    /** The names a subclass may give its type code (see {@link PdfConfig}). */
    private static final String[] TYPE_METHODS = {
        "getTypeCode", "getType", "getTypeId", "typeCode", "typeId", "getObjectType"
    };

    /** Per class: whether a subclass gives its own type code under one of the names. */
    private static final ClassValue<Boolean> OWN_TYPE = new ClassValue<Boolean>() {
        // ClassValue caches the answer, so this runs once per class. getMethod also finds
        // inherited public methods. Only a declaring class below PdfDictionary counts, so
        // PdfDictionary's own getTypeCode and PdfConfig's ring give false. Example: PdfDictionary2
        // declares none of the names and gets 0x100. The list must match the names of PdfConfig's
        // ring.
        protected Boolean computeValue(Class<?> type) {
            for (int i = 0; i < TYPE_METHODS.length; i++) {
                try {
                    Class<?> owner = type.getMethod(TYPE_METHODS[i]).getDeclaringClass();
                    if (owner != PdfDictionary.class && PdfDictionary.class.isAssignableFrom(owner))
                        return Boolean.TRUE;
                } catch (NoSuchMethodException e) {
                    // not declared under this name
                }
            }
            return Boolean.FALSE;
        }
    };

    /** The entries: PdfName to PdfObject (an indirect value is stored as its reference). */
    private ParameterMap entries;

    /** The keys in the order they were added; used when writing. */
    private List keyOrder;

    /** Hash of the entries, 0 when not yet computed. */
    protected int cachedHash;

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------
    public PdfDictionary() {
        // Both start empty. keyOrder holds the keys in the order they were added, for writing.
        entries = new ParameterMap();
        keyOrder = new ArrayList();
    }

    /**
     * The copy constructor: copies every direct value, keeps references as they are,
     * and keeps the owning document.
     *
     * @param original the dictionary to copy
     */
    public PdfDictionary(PdfDictionary original) {
        super(original);
        // Going through orderedKeys gives the copy a key order without repeats or stale keys.
        entries = new ParameterMap(original.entries.size());
        keyOrder = new ArrayList(original.keyOrder.size());
        for (Iterator it = original.orderedKeys().iterator(); it.hasNext();) {
            Object key = it.next();
            PdfObject value = (PdfObject) original.entries.get(key);
            // A null value stays null; writeTo skips it.
            entries.put(key, value == null ? null : value.copy());
            keyOrder.add(key);
        }
        // super(original) stores no document, since PdfConfig's copy constructor is empty, so it
        // is carried over here.
        try {
            setDictionary(original.getDictionary());
        } catch (JpdfException e) {
            // a plain assignment, cannot fail
        } catch (IOException e) {
            // a plain assignment, cannot fail
        }
    }

    public PdfObject copy() {
        return new PdfDictionary(this);
    }

    // --------------------------------------------------------
    // type checks.
    // --------------------------------------------------------
    /** Tells whether the object is a dictionary (a plain one, a typed one or a stream). */
    public static boolean isDictionary(PdfObject object) {
        return object instanceof PdfDictionary;
    }

    public static boolean isDictionaryObject(PdfObject object) {
        return isDictionary(object);
    }

    public static boolean isValid(PdfObject object) {
        return isDictionary(object);
    }

    public static boolean matches(PdfObject object) {
        return isDictionary(object);
    }

    public static boolean isFontType(PdfObject object) {
        return isDictionary(object);
    }

    /**
     * A plain dictionary has type code 0x100. A subclass gives its own code under any one of
     * the type-code names; the calls then pass round {@link PdfConfig}'s ring to reach it.
     */
    public int getTypeCode() {
        // Without this check, this override would hide a subclass's own code given under another
        // name, and every subclass would report 0x100.
        if (OWN_TYPE.get(getClass()).booleanValue())
            return super.getTypeCode();
        return TYPE_CODE;
    }

    // --------------------------------------------------------
    // document.
    // --------------------------------------------------------
    public PdfDocument2 getOwner() {
        return getDocument();
    }

    /**
     * An overload, not an override, of PdfConfig's setDocument(PdfDocument2). setDictionary calls
     * that one, so the call does not come back here.
     */
    public void setDocument(PdfDocument document) throws PdfException, IOException {
        try {
            setDictionary(document);
        } catch (JpdfException e) {
            throw pdfException(e);
        }
    }

    /** Part 001 name of the owning document, as the object converter copies it. */
    public PdfDocument2 getSource() {
        return getDocument();
    }

    public void setSource(PdfDocument document) throws PdfException, IOException {
        setDocument(document);
    }

    /** Part 001 name of the reference, as the object converter copies it. */
    public PdfReference getGeneration() {
        return getReference();
    }

    public void setGeneration(PdfReference reference) {
        setReference(reference);
    }

    // --------------------------------------------------------
    // the entry map.
    // --------------------------------------------------------
    /** The entry map itself (not a copy). */
    public ParameterMap getMap() {
        // Changes made through the returned map bypass the key order and the cached hash.
        // orderedKeys picks up added keys, and markChanged resets the hash.
        return entries;
    }

    public ParameterMap getId() {
        return entries;
    }

    /** Part 002 name of the entry map, as the object wrapper copies it. */
    public ParameterMap getEntries() {
        return entries;
    }

    /** Replaces the entries by the given map (used as it is, not copied). */
    public void setMap(ClassMap map) {
        // A ParameterMap is shared with the caller; any other map is copied. The key order
        // restarts from the map's iteration order, and the parent is not notified.
        if (map instanceof ParameterMap) {
            entries = (ParameterMap) map;
        } else {
            entries = new ParameterMap(map.size());
            entries.putAll(map);
        }
        keyOrder = new ArrayList(entries.keySet());
        changed();
    }

    public void setEntries(ClassMap map) {
        setMap(map);
    }

    public void setId(ClassMap map) {
        setMap(map);
    }

    public void initialize(ClassMap map) {
        setMap(map);
    }

    public void setParameters(ClassMap map) {
        setMap(map);
    }

    /** The keys in writing order. */
    public List getKeyOrder() {
        return keyOrder;
    }

    public void setKeyOrder(List order) {
        // Null rebuilds the order from the map's iteration order.
        keyOrder = order == null ? new ArrayList(entries.keySet()) : order;
    }

    /** Part 001 name of the key order, as the object converter copies it. */
    public List getOffset() {
        return getKeyOrder();
    }

    public void setOffset(List order) {
        setKeyOrder(order);
    }

    public int size() {
        return entries.size();
    }

    public int entryCount() {
        return size();
    }

    /** Iterator over the keys (PdfName). */
    public Iterator keyIterator() {
        // Map order, not writing order; see orderedKeys.
        return entries.keySet().iterator();
    }

    public Iterator keys() {
        return keyIterator();
    }

    /** Iterator over the entries (Map.Entry of PdfName to the stored, unresolved value). */
    public Iterator entryIterator() {
        return entries.entrySet().iterator();
    }

    public Iterator entries() {
        return entryIterator();
    }

    // --------------------------------------------------------
    // presence and removal.
    // --------------------------------------------------------
    public boolean containsKey(PdfName key) {
        return entries.containsKey(key);
    }

    public boolean hasKey(PdfName key) {
        return containsKey(key);
    }

    public boolean hasEntry(PdfName key) {
        return containsKey(key);
    }

    public boolean has(PdfName key) {
        return containsKey(key);
    }

    public boolean contains(PdfName key) {
        return containsKey(key);
    }

    public void remove(PdfName key) throws PdfException, IOException {
        // Removing an absent key changes nothing and notifies nobody.
        if (!entries.containsKey(key))
            return;
        entries.remove(key);
        keyOrder.remove(key);
        changed();
        notifyParent();
    }

    public void removeEntry(PdfName key) throws PdfException, IOException {
        remove(key);
    }

    public void removeKey(PdfName key) throws PdfException, IOException {
        remove(key);
    }

    public void clearEntry(PdfName key) throws PdfException, IOException {
        remove(key);
    }

    /** Records a change made to this dictionary or to an object it contains. */
    public void markChanged() throws PdfException, IOException {
        changed();
        notifyParent();
    }

    // --------------------------------------------------------
    // put.
    // --------------------------------------------------------
    /**
     * Sets an entry. A null value removes the entry. An indirect object is added to the
     * owning document and stored as its reference; a direct object becomes part of this
     * dictionary.
     */
    public void put(PdfName key, PdfObject value) throws PdfException, IOException {
        if (value == null) {
            remove(key);
            return;
        }
        PdfObject stored = value;
        // A reference is stored as given, without attaching it to the document.
        if (!(value instanceof IndirectReference)) {
            PdfDocument document = getDictionary();
            // The value is moved to this document before it is registered, so it is added to the
            // document that holds the dictionary.
            if (document != null && value instanceof PdfObjectNode && value.getDictionary() != document)
                attach(value, document);
            // When getFlags() is non-null, the value is registered with the document and
            // getFlags() is stored in its place. Without a document this throws.
            if (value.getFlags() != null) {
                if (document == null)
                    throw new PdfException("");
                try {
                    document.addObjectReference(value);
                } catch (JpdfException e) {
                    throw pdfException(e);
                }
                stored = value.getFlags();
            } else if (value instanceof PdfObjectNode) {
                // Only a direct container takes this dictionary as parent; scalars keep none.
                value.setParent(this);
            }
        }
        // A new key goes to the end of the writing order; replacing a value keeps its place.
        if (entries.put(key, stored) == null)
            keyOrder.add(key);
        // Runs on every put, even when the same value is stored again.
        changed();
        notifyParent();
    }

    public void setEntry(PdfName key, PdfObject value) throws PdfException, IOException {
        put(key, value);
    }

    public void setObject(PdfName key, PdfObject value) throws PdfException, IOException {
        put(key, value);
    }

    public void putEntry(PdfName key, PdfObject value) throws PdfException, IOException {
        put(key, value);
    }

    /** Sets the /Type entry. */
    public void setType(PdfName type) throws PdfException, IOException {
        put(TYPE, type);
    }

    public void initEntry(PdfName type) throws PdfException, IOException {
        setType(type);
    }

    /** Sets the /Subtype entry. */
    public void setSubtype(PdfName subtype) throws PdfException, IOException {
        put(SUBTYPE, subtype);
    }

    // --------------------------------------------------------
    // get.
    // --------------------------------------------------------
    /** The stored value: a reference stays unresolved. */
    public PdfObject getRaw(PdfName key) {
        return (PdfObject) entries.get(key);
    }

    /** The value of an entry, a reference resolved through the owning document; null if absent. */
    public PdfObject get(PdfName key) throws PdfException, IOException {
        PdfObject result = (PdfObject) entries.get(key);
        if (result == null)
            return null;
        // Without a document, the reference resolves to null.
        if (result instanceof IndirectReference)
            return load((IndirectReference) result);
        // Each read sets this dictionary as the parent of a direct container. A container that is
        // also held elsewhere belongs to whichever dictionary read it last.
        adopt(result);
        return result;
    }

    public PdfObject getEntry(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    public PdfObject getObject(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    public PdfObject getValue(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    public PdfObject lookup(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    public PdfObject resolve(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    /**
     * The value of an entry converted to the part 001 type the caller wants: a reference is
     * resolved by the document, a direct dictionary is converted in place.
     */
    public PdfObject get(PdfName key, Constants type) throws PdfException, IOException {
        PdfObject result = (PdfObject) entries.get(key);
        if (result == null)
            return null;
        if (result instanceof IndirectReference) {
            PdfDocument2 document = getDocument();
            if (document == null)
                return null;
            // A PdfReference goes through PdfDocument2.resolve, which may put the converted object
            // into the object table. Any other reference is loaded plain and converted here.
            if (result instanceof PdfReference)
                result = document.resolve((PdfReference) result, type);
            else
                result = ObjectConverter.getInstance().convert(load((IndirectReference) result), type);
            // A resolved object is indirect and no container's entry, so its parent is cleared
            // (see isEmpty).
            if (result != null)
                result.setParent(null);
            return result;
        }
        if (isDictionary(result)) {
            PdfObject converted = ObjectConverter.getInstance().convert(result, type);
            // The converted dictionary replaces the stored one, so later reads return the same
            // instance. The key keeps its place in the writing order.
            if (converted != result && converted != null) {
                entries.put(key, converted);
                result = converted;
            }
        }
        adopt(result);
        return result;
    }

    public PdfObject resolve(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getEntry(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getTyped(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getTypedEntry(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getOrDefault(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getOr(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getAs(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getResolved(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getConverted(PdfName key, Constants type) throws PdfException, IOException {
        return get(key, type);
    }

    /**
     * The value of an entry wrapped as the part 002 type the caller wants: a reference is
     * loaded by the document with that type, a direct dictionary is wrapped in place.
     */
    public PdfObject get(PdfName key, ParseConstants type) throws PdfException, IOException {
        PdfObject result = (PdfObject) entries.get(key);
        if (result == null)
            return null;
        try {
            if (result instanceof IndirectReference) {
                PdfDocument document = getDictionary();
                if (document == null)
                    return null;
                // Unlike the part 001 getter, a resolved reference is returned without clearing
                // its parent or adopting it.
                return document.getObject((IndirectReference) result, type);
            }
            if (isDictionary(result)) {
                PdfObject wrapped = ObjectWrapper.getInstance().wrap(result, type);
                if (wrapped != result && wrapped != null) {
                    entries.put(key, wrapped);
                    result = wrapped;
                }
            }
        } catch (JpdfException e) {
            throw pdfException(e);
        }
        adopt(result);
        return result;
    }

    public PdfObject resolve(PdfName key, ParseConstants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getEntry(PdfName key, ParseConstants type) throws PdfException, IOException {
        return get(key, type);
    }

    public PdfObject getTyped(PdfName key, ParseConstants type) throws PdfException, IOException {
        return get(key, type);
    }

    // --------------------------------------------------------
    // short names used by part 001's content parser.
    // --------------------------------------------------------
    public void a(ClassMap map) {
        setMap(map);
    }

    public void a(PdfDocument2 document) throws PdfException, IOException {
        setDocument(document);
    }

    public void a(PdfName key, PdfObject value) throws PdfException, IOException {
        put(key, value);
    }

    public PdfObject c(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    // --------------------------------------------------------
    // writing, hashing.
    // --------------------------------------------------------
    /** Writes the dictionary in PDF syntax: <code>&lt;&lt;/Key value /Key value&gt;&gt;</code>. */
    public void writeTo(ByteArrayBuilder out) throws PdfException, IOException {
        // Entries with a null value are skipped. One space separates key and value and one
        // separates entries; none stands after << or before >>. Example: two entries write as
        // <</Type /Page /Count 3>>.
        out.appendString("<<");
        boolean first = true;
        for (Iterator it = orderedKeys().iterator(); it.hasNext();) {
            Object key = it.next();
            PdfObject value = (PdfObject) entries.get(key);
            if (value == null)
                continue;
            if (!first)
                out.appendChar(' ');
            first = false;
            ((PdfName) key).writeTo(out);
            out.appendChar(' ');
            value.writeTo(out);
        }
        out.appendString(">>");
    }

    public boolean equals(Object other) {
        // Equality goes by hash code alone, so any two dictionaries whose entry maps hash alike
        // compare equal.
        return other instanceof PdfDictionary && (other == this || hashCode() == other.hashCode());
    }

    public int hashCode() {
        // 0 means not computed, so a map whose hash is 0 is hashed again on every call.
        if (cachedHash == 0)
            cachedHash = entries.hashCode();
        return cachedHash;
    }

    // --------------------------------------------------------
    // helpers.
    // --------------------------------------------------------
    /** The keys in writing order: the recorded order, then any key added to the map directly. */
    private List orderedKeys() {
        // Keys in keyOrder that are no longer in the map, and repeats, are dropped. Keys the map
        // holds beyond the recorded order follow in the map's own order.
        List result = new ArrayList(entries.size());
        for (Iterator it = keyOrder.iterator(); it.hasNext();) {
            Object key = it.next();
            if (entries.containsKey(key) && !result.contains(key))
                result.add(key);
        }
        if (result.size() < entries.size()) {
            for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                if (!result.contains(key))
                    result.add(key);
            }
        }
        return result;
    }

    /** Loads the object a reference points to; null without a document. */
    private PdfObject load(IndirectReference reference) throws PdfException, IOException {
        PdfDocument document = getDictionary();
        if (document == null)
            return null;
        try {
            return document.getObject(reference);
        } catch (JpdfException e) {
            throw pdfException(e);
        }
    }

    /**
     * Makes a direct container value (array, dictionary) read from this dictionary belong to it
     * and to its document; scalars may be shared instances and are left alone.
     */
    private void adopt(PdfObject value) throws PdfException, IOException {
        if (!(value instanceof PdfObjectNode))
            return;
        PdfDocument document = getDictionary();
        if (document != null && value.getDictionary() != document)
            attach(value, document);
        value.setParent(this);
    }

    private static void attach(PdfObject value, PdfDocument document) throws PdfException, IOException {
        try {
            value.setDictionary(document);
        } catch (JpdfException e) {
            throw pdfException(e);
        }
    }

    private void changed() {
        cachedHash = 0;
    }

    private static PdfException pdfException(Exception e) {
        if (e instanceof PdfException)
            return (PdfException) e;
        // Only the message is kept; the exception is not attached as the cause.
        return new PdfException(e.getMessage());
    }
}
