package com.bravavex.jpdf.objects;

/**
 * The base class.
 * <p>
 * Each instance holds its parent object and the indirect reference assigned to it.
 */
public abstract class PdfBaseObject extends Constants {

    // --------------------------------------------------------
    // instance members.
    // --------------------------------------------------------
    /**
     * The container.
     */
    private PdfObject parent;

    /** 
     * The indirect reference value assigned to it, null if none.
     */
    private IndirectReference flags;

    /** Global switch; the code paths here assume it stays 0. */
    public static int controlFlag;

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------
    /**
     * Constructs the PDF basic type instance.
     * <p>
     * Simply sets the container to null.
     */
    public PdfBaseObject() {
        this.parent = null;
    }

    /**
     * The copy constructor.
     * <p>
     * Copies the indirect reference of the original.
     * 
     * @param original the original instance.
     * @see #copy()
     */
    protected PdfBaseObject(PdfBaseObject original) {
        super(original);
        this.flags = original.flags;
    }

    // --------------------------------------------------------
    // class methods.
    // --------------------------------------------------------
    /**
     * Retrieves the container.
     * 
     * @return the container or null if none assigned.
     */
    public PdfObject getParent() {
        return this.parent;
    }

    /**
     * 
     * @return the indirect reference or null if none assigned.
     * @see #setFlags(IndirectReference)
     */
    public IndirectReference getFlags() {
        return this.flags;
    }

    /**
     * Tells whether an indirect reference is assigned while no container is set.
     * 
     * @return true if a reference is assigned and the container is null.
     * @see #setFlags(IndirectReference)
     */
    public boolean isNull() {
        return this.flags != null && this.parent == null;
    }

    /**
     * Sets the container.
     * 
     * @param parent
     *            the container instance.
     */
    public void setParent(PdfObject parent) {
        this.parent = parent;
    }

    /**
     * Sets the IndirectReference instance.
     * 
     * @param flags
     *            the IndirectReference instance.
     */
    public void setFlags(IndirectReference flags) {
        this.flags = flags;
    }

    /** Part 001 name of {@link #getFlags()}. */
    public PdfReference getReference() {
        return (PdfReference) this.flags;
    }

    /** Part 001 name of {@link #setFlags(IndirectReference)}. */
    public void setReference(PdfReference reference) {
        this.flags = reference;
    }
}
