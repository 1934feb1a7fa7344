package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;

/** The object to be used instead of JAVA null when the object represents the PDF null object. */
public final class PdfNull extends com.bravavex.jpdf.objects.PdfBaseObject
{
	/** The shared PdfNull instance. */
	public static final PdfNull NULL=new PdfNull();

	/** Other names of {@link #NULL}. */
	public static final PdfNull INSTANCE=NULL;
	public static final PdfNull g=NULL;

	/***********************************************************************/
	/** Static method to determine whether a {@link PdfObject} represents PdfNull.
	    @see PdfObject#getTypeCode() */
	public static final boolean isNullObject(PdfObject object)
	{
		return object.getTypeCode()==3;
	}

	/** Part 001 name of {@link #isNullObject(PdfObject)}. */
	public static final boolean isNull(PdfObject object)
	{
		return isNullObject(object);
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

	/** Tells whether an indirect reference is assigned. */
	public boolean isIndirectReference()
	{
		return isIndirect();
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

	public void writeTo(ByteArrayBuilder b)
	{
		write(b);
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
