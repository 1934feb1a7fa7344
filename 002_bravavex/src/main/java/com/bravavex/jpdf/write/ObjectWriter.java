package com.bravavex.jpdf.write;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.tree.PdfTreeNode;

import java.io.IOException;

public final class ObjectWriter extends PdfTreeNode
{
    private final static String[] strings;
    private static final ObjectWriter INSTANCE;

    static
    {
        strings = new String[] {
            decrypt(""),
            decrypt(""),
            decrypt("")
        };

        INSTANCE = new ObjectWriter();
    }

    /**
     * Decode an entry of the string table with the class's XOR key.
     *
     * @param in
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decrypt(String in)
    {
        char[] chars = in.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars).intern());
    }

    private ObjectWriter()
    {
        //NOOP - avoid instantiation
    }

    public static ObjectWriter getInstance()
    {
        return (INSTANCE);
    }

    /**
     * Build a tree node from the PdfDocument.
     *
     * @param dest
     *            the PdfDocument to build the node from
     * @return the resulting tree node
     * @throws JpdfException
     *             if the media box is not valid or internal errors occur
     * @throws IOException
     *             if I/O errors occur while processing the PdfDocument
     */
    public PdfTreeNode write(PdfDocument dest) throws JpdfException, IOException
    {
        /*
         * Verify the media box is valid before writing the dest.
         */
        if (!dest.getMediaBox().isValid())
        {
            throw (new JpdfException(strings[1]));
        }

        PdfColorSpaceA map = new PdfColorSpaceA();
        dest.addObjectReference(map);

        map.flush();

        /*
         * Hand the flushed map to the document's form.
         */
        PdfAcroForm acroForm = dest.getObjectTable().getForm();
        if (acroForm.isTraced())
        {
            Logger.logMessage(strings[0], strings[2]);
        }

        acroForm.apply(map);

        return finish(map);
    }

    public PdfTreeNode finish(PdfColorSpaceA map)
    {
        if (map == null)
        {
            return (null);
        }

        return PdfTreeNode.create(map);
    }
}
