/*
 * Writes the wrapped document through getDocument().getOutlines().writeTo, either to a File or
 * path, or to an OutputStream. For a stream it writes a temporary file first and then copies its
 * bytes across, and all three routes end in saveFile.
 */
package com.bravavex.jpdf;

import com.bravavex.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PdfStreamWriter
    extends DocumentAccessor{

    /**
     * Prefix and suffix for the temporary file in writeToStream, computed once when the class
     * loads.
     */
    private static final String[] decodedStrings = {decode(""), decode("")};

    PdfStreamWriter(com.bravavex.jpdf.objects.PdfDocument document){
        super(document);
    }

    // XOR-decodes a string with a fixed five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void saveFile(File file, PrintSettings printSettings) throws JpdfException, IOException {
        getDocument().getOutlines().writeTo(file, printSettings);
    }

    public void writeToStream(OutputStream targetStream, PrintSettings printSettings) throws IOException, JpdfException{
        // The temp file is created in the default temporary directory before saveFile fills it.
        File file = File.createTempFile(decodedStrings[0], decodedStrings[1]);
        FileInputStream inputStream = null;
        try {
            saveFile(file, printSettings);
            inputStream = new FileInputStream(file);
            StreamUtils.copyStream(inputStream, targetStream);
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (file.exists())
                file.delete();
        }
    }

    public void saveToPath(String path, PrintSettings printSettings) throws JpdfException, IOException {
        saveFile(new File(path), printSettings);
    }
}
