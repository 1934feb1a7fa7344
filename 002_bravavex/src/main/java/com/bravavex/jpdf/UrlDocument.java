/*
 * Builds a document from a URL by copying the URL's content into a temporary file and passing that
 * file, with true, to the inherited load.
 */
package com.bravavex.jpdf;

import com.bravavex.io.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlDocument extends FileSource {
    public UrlDocument(URL url) throws IOException {
        load(download(url), true);
    }

    private File download(URL url) throws IOException {
        InputStream stream = null;
        try {
            stream = url.openStream();
            // The stream is closed quietly in finally whether or not writing the temp file
            // succeeds.
            return StreamUtils.writeToTempFile(stream);
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }
}
