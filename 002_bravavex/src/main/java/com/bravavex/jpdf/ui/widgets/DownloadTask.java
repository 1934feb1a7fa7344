/*
 * Copies the content of a URL into a temporary file while reporting progress through a
 * RemoteFetcher. download derives a display name from the URL and shows it in the fetcher's status
 * label. It then streams the bytes in 4096-byte chunks and pushes a percentage after each chunk
 * unless the fetcher reports cancellation. Its Object result is the File on success, null after
 * cancellation, or the exception that stopped it.
 */
package com.bravavex.jpdf.ui.widgets;

import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.worker.PdfViewerController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class DownloadTask extends PdfViewerController {
    /**
     * Five message fragments, decoded once by decode. Indices 0 and 3 are the temp file suffix and
     * prefix, 1 and 2 wrap the percentage, and 4 comes before the file name in the status label.
     */
    private static final String[] encodedStrings;

    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        encodedStrings = decoded;
    }

    private final URL url;
    private final RemoteFetcher fetcher;

    DownloadTask(RemoteFetcher fetcher, URL url) {
        this.fetcher = fetcher;
        this.url = url;
    }

    // XOR-decodes a string with a five-element key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Object download() {
        String u = url.toString();
        // Keeps the text between the last slash and the query, so a URL ending in
        // /dir/report.pdf?page=2 gives report.pdf. A '?' or '/' at position 0 is left alone.
        int index = u.indexOf('?');
        if (index > 0) {
            u = u.substring(0, index);
        }
        index = u.lastIndexOf('/');
        if (index > 0) {
            u = u.substring(index + 1);
        }

        fetcher.getStatusLabel().setText(encodedStrings[4].concat(u));

        File temp;
        try {
            temp = File.createTempFile(encodedStrings[3], encodedStrings[0]);
        } catch (IOException ex) {
            // A failed temp-file creation is returned, not thrown, so callers must check the type
            // of the result.
            return ex;
        }
        InputStream in = null;
        OutputStream out = null;
        StringBuffer message = new StringBuffer();
        try {
            in = new BufferedInputStream(url.openStream());
            out = new FileOutputStream(temp);
            // The size estimate from available() is taken once, before reading. When it is 0,
            // every reported percentage is 0.
            int total = in.available();
            byte[] buffer = new byte[4096];
            int count;
            int progress = 0;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                progress += count;
                // Multiplying as a long keeps progress * 100 from overflowing int. With a total of
                // 8192, the first 4096-byte chunk gives 50.
                int pct = total > 0 ? (int) (progress * 100L / total) : 0;

                message.setLength(0);
                message.append(encodedStrings[1]).append(pct).append(encodedStrings[2]);

                // update the progress bar
                if (!fetcher.isCancelled()) {
                    fetcher.updateProgress(pct, message.toString());
                }
            }
        } catch (Exception e) {
            DialogUtils.showError(e);
            return e;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }

        // The streams are already closed here, so a cancelled download's partial file can be
        // deleted.
        if (fetcher.isCancelled()) {
            if (temp != null) {
                temp.delete();
            }
            temp = null;
        } else {
            System.out.println(temp);
        }
        return temp;
    }
}
