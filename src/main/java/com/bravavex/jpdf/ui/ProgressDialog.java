package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.ui.widgets.RemoteFetcher;

import java.io.File;
import java.net.URL;

/**
 * Part 001 name of {@link RemoteFetcher}: downloads a URL (given by the caller) to a temporary
 * file while showing the progress.
 */
public class ProgressDialog extends RemoteFetcher {

    private final URL url;

    private File result;

    public ProgressDialog(URL url) {
        this.url = url;
    }

    /** Downloads the URL; returns the temporary file, or null when it failed or was cancelled. */
    public static File downloadFile(URL url) {
        ProgressDialog dialog = new ProgressDialog(url);
        dialog.runTask();
        return dialog.result;
    }

    void runTask() {
        // This is the only place result is set. downloadFile reads it right after runTask, and
        // each call builds a fresh dialog, so results never mix.
        result = download(url);
    }
}
