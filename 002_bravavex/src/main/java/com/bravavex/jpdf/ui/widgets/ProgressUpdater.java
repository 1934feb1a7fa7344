/*
 * Runnable that applies one progress value and its caption to the fetcher's progress bar, setting
 * both in a single run call.
 */
package com.bravavex.jpdf.ui.widgets;

class ProgressUpdater implements Runnable {
    private final RemoteFetcher fetcher;
    private final int index;
    private final String text;

    ProgressUpdater(RemoteFetcher fetcher, int index, String text) {
        this.fetcher = fetcher;
        this.index = index;
        this.text = text;
    }


    public void run() {
        fetcher.progressBar.setValue(index);
        fetcher.progressBar.setString(text);
    }
}
