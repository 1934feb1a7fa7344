package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

public class TypedSection
        extends DocumentSection
{
    public static final String typeKey;

    /**
     * Constructor.
     */
    protected TypedSection(PdfDocument2 document)
    {
        super(document);
    }

    /**
     * Access the typeKey field.
     * @return the typeKey.
     */
    public String getTypeKey()
    {
        return typeKey;
    }

    static {
        char[] ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "\t\u000f\u001aMu".charAt(j % 5));
        }
        typeKey = new String(ac).intern();
    }
}
