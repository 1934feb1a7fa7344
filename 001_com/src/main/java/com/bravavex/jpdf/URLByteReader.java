/*
 * Copies the resource behind a URL into a temporary file, then runs the inherited checkFile on
 * that file, so later reading works from a local copy.
 */
package com.bravavex.jpdf;

import com.bravavex.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLByteReader extends FileByteReader {
    public URLByteReader(URL pdfURL) throws IOException {

        File pdfFile = downloadToFile(pdfURL);

        checkFile(pdfFile, true);
    }

    private File downloadToFile(URL pdfURL) throws IOException {
        InputStream in = null;
        try {
            in = pdfURL.openStream();
            return IoUtils.copyToTempFile(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
