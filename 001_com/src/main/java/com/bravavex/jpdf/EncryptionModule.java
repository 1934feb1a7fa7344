/*
 * Module that writes the shared document out through its writer with the given Preferences. The
 * String and File overloads go straight to the writer. The OutputStream overload first writes into
 * a temporary file, then copies that file into the stream and deletes it.
 */
package com.bravavex.jpdf;

import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EncryptionModule extends AbstractModule {
    /**
     * Prefix and suffix passed to File.createTempFile, each built at class load by XORing every
     * char with a key chosen by its position modulo 5.
     */
    private static final String[] tempFileAffixes;

    static{
        tempFileAffixes = new String[2];

        String inputString = "";
        char T[] = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= 6;
                continue;

            case 1:
                T[i] ^= '%';
                continue;

            case 2:
                T[i] ^= '\013';
                continue;

            case 3:
                T[i] ^= 'p';
                continue;
            }
            T[i] ^= '5';
        }
        tempFileAffixes[0] = new String(T).intern();
        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= 6;
                continue;

            case 1:
                T[i] ^= '%';
                continue;

            case 2:
                T[i] ^= '\013';
                continue;

            case 3:
                T[i] ^= 'p';
                continue;
            }
            T[i] ^= '5';
        }
        tempFileAffixes[1] = new String(T).intern();
    }
    
    /**
     * Constructor.
     *
     *
     * @param doc
     */
    EncryptionModule(PdfDocument2 doc) {
        super(doc);
    }

    /**
     *
     * @param name
     * @param config
     *
     *
     * @see com.bravavex.jpdf.Preferences
     *
     * @throws PdfException
     * @throws IOException
     */
    public void processTo(String name, Preferences config)
        throws PdfException, IOException {
        // Only converts the name to a File, so a path that is not absolute resolves against the
        // working directory, as java.io.File does.
        processTo(new File(name), config);
    }

    /**
     *
     * @param name
     * @param config
     *
     *
     * @see com.bravavex.jpdf.Preferences
     *
     * @throws PdfException
     * @throws IOException
     */
    public void processTo(File name, Preferences config)
        throws PdfException, IOException {
        // The document's writer does the actual work, with name as the target file.
        getContext().getWriter().write(name, config);
    }

    /**
    * Writes to a temporary file, then copies it to the stream.
    *
    * @param stream
    * @param preferences
    *
    *@see com.bravavex.jpdf.Preferences
    *
    * @throws PdfException
    * @throws IOException
    */
   public void processTo(OutputStream stream, Preferences preferences) throws IOException, PdfException {
     // The temporary file exists before writing starts; if creating it fails, the IOException
     // leaves the stream untouched.
     File file = File.createTempFile(tempFileAffixes[0], tempFileAffixes[1]);

     FileInputStream fis = null;
     try {

         // Writing to the file first means a failed write throws before any bytes reach the
         // stream.
         processTo(file, preferences);

         fis = new FileInputStream(file);
         IoUtils.copy(fis, stream);

     } finally {
        if (fis != null) {
           fis.close();
        }
        if (file.exists()) {
          file.delete();
        }
     }
   }
}
