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
}
