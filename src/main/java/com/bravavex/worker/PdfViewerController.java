package com.bravavex.worker;

/**
 * A background worker: a subclass does its work in {@link #download()} (reporting progress
 * itself); {@link #start()} runs it on a thread of its own and {@link #get()} waits for the result.
 */
public abstract class PdfViewerController {

    private Thread thread;
    private Object result;

    /** Does the work and returns its result (or the exception that stopped it). */
    public abstract Object download();

    /** Runs {@link #download()} on a new background thread. */
    public synchronized void start() {
        if (thread != null)
            return;
        thread = new Thread(new Runnable() {
            public void run() {
                Object value = download();
                synchronized (PdfViewerController.this) {
                    result = value;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Waits for the background work and returns its result. */
    public Object get() throws InterruptedException {
        Thread t;
        synchronized (this) {
            t = thread;
        }
        if (t != null)
            t.join();
        synchronized (this) {
            return result;
        }
    }
}
