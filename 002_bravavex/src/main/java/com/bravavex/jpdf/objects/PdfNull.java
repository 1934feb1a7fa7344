package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;

/** The object to be used instead of JAVA null when the object represents the PDF null object. */
public final class PdfNull extends com.bravavex.jpdf.objects.PdfBaseObject
{
	/** The shared PdfNull instance. */
	public static final PdfNull NULL=new PdfNull();

	/***********************************************************************/
	/** Static method to determine whether a {@link PdfObject} represents PdfNull.
	    @see PdfObject#getTypeCode() */
	public static final boolean isNullObject(PdfObject object)
	{
		return object.getTypeCode()==3;
	}

	/** Constructor
		@exclude */
	public PdfNull()
	{
	}

	/** Private copy cons.
		@exclude */
	private PdfNull(PdfNull o)
	{
		super(o);
  	}

	//-----------------------------------------------------------------------
	public PdfObject copy()
	{
	    if (isIndirectReference())
	        return new PdfNull(this);
	    return this;
	}
		//-----------------------------------------------------------------------
	public boolean equals( Object o )
	{
		if (o==null)
			return false;
		return o instanceof PdfNull;
	}
  //-----------------------------------------------------------------------
	public void write(ByteArrayBuilder b)
	{
		b.appendString(strings);
	}

	/***********************************************************************/
	public final int getTypeCode()
	{
		return 3;
	}

	//-----------------------------------------------------------------------
	public int hashCode()
	{
		return -1001;
	}

	private static final String strings="".intern();
}
