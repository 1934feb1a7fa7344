/*
 * Wraps a PDF dictionary with typed getters and setters for page entries such as parent,
 * resources, contents, boxes, rotation, annotations and type, and for the standard document
 * information entries such as Title, Author and ModDate. Getters read through lookup and cast the
 * result to PdfString; setters write through put. The information keys are built once as static
 * PdfName constants that reads and writes share, and the fixed type code 267 is what
 * isPageDictionary tests for.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class ContentStream extends PdfDictionary2
{

    /**
     * The same test under a second name, so either call gives the same answer.
     */
    public static boolean isContentStream(PdfObject object) { return isPageDictionary(object); }
    /**
     * With strict mode off, true only for type code 267, the code this class returns; with strict
     * mode on, only the lowest bit of the raw code decides.
     */
    public static final boolean isPageDictionary(PdfObject obj)
    {
    	int type = obj.getTypeCode();
    	if (!PdfSettings.strictMode)
    		type = type == 267 ? 1 : 0;
		return (type & 1) != 0;
    }
	
    /**
     * Default.
     */
    public ContentStream()
    {
    }
    
    public ContentStream(ContentStream src)
    {
    	super(src);
    }
    
    /**
     * Obtain copy.
     */
    public PdfObject copy()
    {
    	// Built through the copy constructor, so the copy keeps this class and its type code.
    	return new ContentStream(this);
    }

	/**
	 * Obtain parent from dictionary.
	 */
	public PdfString getParentEntry() throws PdfException, IOException
	{
		// The cast throws ClassCastException if the stored value is not a PdfString; each getter
		// below follows the same rule.
		return (PdfString) lookup(PdfNames.PARENT);
	}

    /**
     * Obtain resources from dictionary.
     */
    public PdfString getResources() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.RESOURCES);
    }

    /**
     * Obtain contents from dictionary.
     */
    public PdfString getContents() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.CONTENTS);
    }

    /**
     * Obtain media box from dictionary.
     */
    public PdfString getMediaBox() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.MEDIA_BOX);
    }

    /**
     * Obtain crop box from dictionary.
     */
    public PdfString getCropBox() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.CROP_BOX);
    }

    /**
     * Obtain rotation from dictionary.
     */
    public PdfString getRotate() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.ROTATE);
    }

    /**
     * Obtain annotations from dictionary.
     */
    public PdfString getAnnots() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.ANNOTS);
    }

    /**
     * Obtain type from dictionary.
     */
    public PdfString getTypeEntry() throws PdfException, IOException
    {
        return (PdfString) lookup(PdfNames.TYPE);
    }

    /**
     * Final, so subclasses cannot change the code that the type test depends on.
     */
    public final int getTypeCode() 
    {
        return 267;
    }
	
	/**
	 * Stores parent in dictionary.
	 */
	public void setParent(PdfString value) throws PdfException, IOException
	{
		put(PdfNames.PARENT, value);
	}

    /**
     * Stores an empty value under the resources key.
     */
    public void setResourcesEmpty() throws PdfException, IOException
    {
        put(PdfNames.RESOURCES, new PdfDate());
    }

    /**
     * Stores the given value.
     */
    public void setContents(PdfString value) throws PdfException, IOException
    {
        put(PdfNames.CONTENTS, value);
    }

    /**
     * Stores the given value.
     */
    public void setAnnots(PdfDate value) throws PdfException, IOException
    {
        put(PdfNames.CROP_BOX, value);
    }

    /**
     * Stores the given value.
     */
    public void setMediaBox(PdfString value) throws PdfException, IOException
    {
        put(PdfNames.ROTATE, value);
    }

    /**
     * Stores the given value.
     */
    public void setCropBox(PdfString value) throws PdfException, IOException
    {
        put(PdfNames.ANNOTS, value);
    }

    /**
     * Stores the given value.
     */
    public void setRotate(PdfString value) throws PdfException, IOException
    {
        put(PdfNames.TYPE, value);
    }

    /**
     * Stores the given value.
     */
    public void setResources(PdfString value) throws PdfException, IOException
    {
        put(PdfNames.MEDIA_BOX, value);
    }


    // The entries of the document information dictionary by their meaning (part 002's
    // PageDictionary, which extends this class, reads them under its own names).

    public PdfString getTitle() throws PdfException, IOException { return (PdfString) lookup(INFO_TITLE); }
    public PdfString getAuthor() throws PdfException, IOException { return (PdfString) lookup(INFO_AUTHOR); }
    public PdfString getSubject() throws PdfException, IOException { return (PdfString) lookup(INFO_SUBJECT); }
    public PdfString getKeywords() throws PdfException, IOException { return (PdfString) lookup(INFO_KEYWORDS); }
    public PdfString getCreator() throws PdfException, IOException { return (PdfString) lookup(INFO_CREATOR); }
    public PdfString getProducer() throws PdfException, IOException { return (PdfString) lookup(INFO_PRODUCER); }
    /**
     * Dates come back as the stored PdfString; no date parsing happens here.
     */
    public PdfString getCreationDate() throws PdfException, IOException { return (PdfString) lookup(INFO_CREATION_DATE); }
    public PdfString getModificationDate() throws PdfException, IOException { return (PdfString) lookup(INFO_MOD_DATE); }

    /**
     * These setters do no checks of their own and hand the value straight to put.
     */
    public void setTitle(PdfString value) throws PdfException, IOException { put(INFO_TITLE, value); }
    public void setAuthor(PdfString value) throws PdfException, IOException { put(INFO_AUTHOR, value); }
    public void setSubject(PdfString value) throws PdfException, IOException { put(INFO_SUBJECT, value); }
    public void setKeywords(PdfString value) throws PdfException, IOException { put(INFO_KEYWORDS, value); }
    public void setCreator(PdfString value) throws PdfException, IOException { put(INFO_CREATOR, value); }
    public void setProducer(PdfString value) throws PdfException, IOException { put(INFO_PRODUCER, value); }
    public void setCreationDate(PdfString value) throws PdfException, IOException { put(INFO_CREATION_DATE, value); }
    public void setModificationDate(PdfString value) throws PdfException, IOException { put(INFO_MOD_DATE, value); }

    /**
     * Created once at class initialization from the standard document information key names, so
     * every read and write shares the same PdfName instances.
     */
    private static final PdfName INFO_TITLE = PdfName.of("Title");
    private static final PdfName INFO_AUTHOR = PdfName.of("Author");
    private static final PdfName INFO_SUBJECT = PdfName.of("Subject");
    private static final PdfName INFO_KEYWORDS = PdfName.of("Keywords");
    private static final PdfName INFO_CREATOR = PdfName.of("Creator");
    private static final PdfName INFO_PRODUCER = PdfName.of("Producer");
    private static final PdfName INFO_CREATION_DATE = PdfName.of("CreationDate");
    private static final PdfName INFO_MOD_DATE = PdfName.of("ModDate");
}
