package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

/**
 * The document catalog (root dictionary, /Type /Catalog) as part 002 names it: it holds the
 * page tree root (/Pages, a {@link PageNode}) and the interactive form (/AcroForm, a
 * {@link PageTree}), besides the version and the other document-level entries.
 */
public class PdfAcroForm extends PdfPageRoot {

    /**
     * Keys that have no PdfNames constant are created once here.
     */
    private static final PdfName2 VERSION = PdfName.of("Version");
    private static final PdfName2 PERMS = PdfName.of("Perms");
    private static final PdfName2 LEGAL = PdfName.of("Legal");

    public PdfAcroForm() {
    }

    public PdfAcroForm(PdfDictionary original) {
        super(original);
    }

    public PdfObject copy() {
        return new PdfAcroForm(this);
    }

    /**
     * Tests the Java class only, not the /Type entry.
     */
    public static boolean isAcroForm(PdfObject object) {
        return object instanceof PdfAcroForm;
    }

    /** Marks this dictionary as the catalog. */
    public void initialize() throws PdfException, IOException {
        // Only /Type is set; other entries stay as they are.
        put(PdfNames.TYPE, PdfNames.CATALOG);
    }

    /** Sets the /Version entry (a name such as 1.4). */
    public void setDocumentVersion(String version) throws PdfException, IOException {
        // A null version leaves /Version untouched.
        if (version != null) {
            put(VERSION, PdfName.of(version));
        }
    }

    /** Sets the /Version entry from a version number such as 1.4. */
    public void setDocumentVersion(float version) throws PdfException, IOException {
        // String.valueOf turns 1.4f into "1.4", stored as the name /1.4.
        setDocumentVersion(String.valueOf(version));
    }

    /**
     * @return the PDF version of the document: the /Version entry, else the version of the file
     *         header (part 002's pages.PageExporter gives it to the settings of a new document)
     */
    public float getScale() throws PdfException, IOException {
        PdfObject version = get(VERSION);
        // /Version is used only when its text parses as a float; otherwise the header version
        // applies.
        if (version != null) {
            try {
                return Float.parseFloat(version.toString());
            } catch (NumberFormatException e) {
                // not a number: fall back on the header
            }
        }
        return getDocument().getDocumentHeader().getVersion();
    }

    /** @return the root node of the page tree, or null */
    public PageNode getPageRoot() throws PdfException, IOException {
        return (PageNode) get(PdfNames.PAGES, ParseConstants.PAGE_NODE);
    }

    public void setPageNode(PageNode node) throws PdfException, IOException {
        put(PdfNames.PAGES, node);
    }

    /**
     * Same as setPageNode.
     */
    public void setPageTree(PageNode node) throws PdfException, IOException {
        setPageNode(node);
    }

    /** @return the interactive form dictionary (/AcroForm), or null */
    public PageTree getFieldTree() throws PdfException, IOException {
        return (PageTree) get(PdfNames.ACRO_FORM, ParseConstants.PAGE_TREE);
    }

    public void setFieldTree(PageTree form) throws PdfException, IOException {
        put(PdfNames.ACRO_FORM, form);
    }

    /** @return the interactive form dictionary, created when the document has none */
    public PageTree getRoot() throws PdfException, IOException {
        // The first call creates an empty form and stores it under /AcroForm, so later calls
        // return that same form.
        PageTree form = getFieldTree();
        if (form == null) {
            form = new PageTree();
            setFieldTree(form);
        }
        return form;
    }

    /** Adds a field to the /Fields of the interactive form (created when missing). */
    public void addField(PdfDictionary field) throws PdfException, IOException {
        // On a document without a form this creates both /AcroForm and /Fields.
        PageTree form = getRoot();
        PdfArray fields = (PdfArray) form.get(PdfNames.FIELDS);
        if (fields == null) {
            fields = new PdfArray();
            form.put(PdfNames.FIELDS, fields);
        }
        // The field is appended as given; duplicates are not checked.
        fields.append(field);
    }

    /** @return the name dictionary (/Names) for name lookups, or null when there is neither /Names nor /Dests */
    public com.bravavex.jpdf.core.PdfArrayAdaptor getFields() throws PdfException, IOException {
        PdfObject names = get(PdfNames.NAMES);
        // With /Names: an adaptor over it. Without /Names but with /Dests: an adaptor over an
        // empty dictionary, still given the catalog. Neither: null.
        if (names instanceof PdfDictionary) return new com.bravavex.jpdf.core.PdfArrayAdaptor(this, (PdfDictionary) names);
        return containsKey(PdfNames.DESTS) ? new com.bravavex.jpdf.core.PdfArrayAdaptor(this, new PdfDictionary2()) : null;
    }

    /** @return the default resources (/DR) of the interactive form, or null */
    public PdfContentList getDefaultResources() throws PdfException, IOException {
        PageTree form = getFieldTree();
        // Without a form, null; otherwise whatever the form's getKids() returns.
        return form == null ? null : form.getKids();
    }

    /** @return the document outline root (/Outlines), or null when there is none */
    public com.bravavex.jpdf.write.PdfColorSpaceA getRootRef() throws PdfException, IOException {
        PdfObject outlines = get(PdfNames.OUTLINES);
        // An /Outlines value of another class gives null rather than a cast error.
        return outlines instanceof com.bravavex.jpdf.write.PdfColorSpaceA
                ? (com.bravavex.jpdf.write.PdfColorSpaceA) outlines : null;
    }

    /** @return whether the document outline (/Outlines) holds at least one item */
    public boolean hasOutlines() throws PdfException, IOException {
        com.bravavex.jpdf.objects.xobject.OutlineRoot outlines = getOutlines();
        // A root with no first item counts as no outline.
        return outlines != null && outlines.getFirst() != null;
    }

    /** @return the document outline root (/Outlines), or null when there is none */
    public com.bravavex.jpdf.objects.xobject.OutlineRoot getOutlines() throws PdfException, IOException {
        PdfObject outlines = get(PdfNames.OUTLINES);
        return outlines instanceof com.bravavex.jpdf.objects.xobject.OutlineRoot
                ? (com.bravavex.jpdf.objects.xobject.OutlineRoot) outlines : null;
    }

    /** Part 002 name of {@link #hasOutlines()} (write.ObjectWriter). */
    public boolean isTraced() throws PdfException, IOException {
        return hasOutlines();
    }

    /** Sets the document outline root (/Outlines) (write.ObjectWriter). */
    public void apply(com.bravavex.jpdf.write.PdfColorSpaceA outlines) throws PdfException, IOException {
        put(PdfNames.OUTLINES, outlines);
    }

    /** Sets the document outline root (/Outlines) (part 001 model.xobject.OutlineLoader). */
    public void setOutlines(com.bravavex.jpdf.objects.xobject.OutlineRoot outlines) throws PdfException, IOException {
        put(PdfNames.OUTLINES, outlines);
    }

    /** @return whether the document has an interactive form */
    public boolean isPresent() throws PdfException, IOException {
        // True only when /AcroForm reads as a PageTree.
        return getFieldTree() != null;
    }

    /** @return the interactive form dictionary */
    public PdfDictionary getFormDictionary() throws PdfException, IOException {
        // A value that is not a dictionary fails the cast.
        return (PdfDictionary) get(PdfNames.ACRO_FORM);
    }

    /** @return the permissions dictionary (/Perms), or null */
    public PdfDictionary getPermissionsDictionary() throws PdfException, IOException {
        // A value that is not a dictionary fails the cast.
        return (PdfDictionary) get(PERMS);
    }

    /** @return the legal attestation dictionary (/Legal), or null */
    public PdfDictionary getLegalDictionary() throws PdfException, IOException {
        // A value that is not a dictionary fails the cast.
        return (PdfDictionary) get(LEGAL);
    }
}
