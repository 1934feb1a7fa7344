package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;

/**
 * The PdfNull class represents a null object
 */
public final class PdfNull extends PdfObjectBase
{
    static public final PdfNull INSTANCE = new PdfNull();

    /**
     * Create an instance
     *
     * @see #INSTANCE
     */
    public PdfNull()
    {
        super();
    }

    /**
     * Return the type of this object
     *
     * @return The type value of a null object
     */
    public final int getType()
    {
        return 3;
    }

    /**
     * Return true if the given object is null
     *
     * @param o Object to test
     * @return true if parameter o is a null object
     */
    public static final boolean isNull(PdfObject o)
    {
        boolean bJump0 = strictMode;
        int iType = o.getType();
        if (!bJump0) iType = (iType == 3) ? 1 : 0;
        return (iType & 1) != 0;
    }

    /**
     * Return true if the given object is a PdfNull
     */
    public boolean equals(Object obj)
    {
        boolean bJump0 = strictMode;
        if (!bJump0 && obj == null) return false;
        boolean result = obj instanceof PdfNull;
        return result;
    }

    /**
     * Write the serialization of this object
     *
     * @param os The stream to write to
     */
    public void writeTo(ByteArrayBuilder os)
    {
        os.appendString(keyName);
    }

    /**
     * Return the hash code for this PdfNull.<br>
     * The return value is the constant -1001
     *
     * @return The hash code for this PdfNull
     */
    public int hashCode()
    {
        return -1001;
    }

    private static final String keyName =
            new String("".toCharArray()).intern();
}
