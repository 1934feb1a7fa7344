package com.bravavex.task;

import javax.swing.SwingUtilities;

/**
 * A piece of work that runs on its own thread while the user interface stays live (the wizards'
 * tasks). {@link #start()} runs {@link #doWork()} on a new thread, keeps its value or failure, and
 * then calls {@link #finished()} on the event thread. Subclasses put the work in doWork(); part 001
 * names it construct() and the {@code tasks} package names it execute(): each hands on to the next.
 */
public abstract class BackgroundTask
{
    private Object value;
    private Throwable error;
    private Thread thread;

    protected BackgroundTask()
    {
    }

    /** The work; by default the part-001 form, {@link #construct()}. */
    public Object doWork() throws Exception
    {
        // A subclass that overrides none of doWork, construct and execute fails with
        // UnsupportedOperationException, which runNow keeps as the error.
        return construct();
    }

    /** The work under its part-001 name; by default {@link #execute()}. */
    public Object construct() throws Exception
    {
        return execute();
    }

    /** The work under the {@code tasks} package's name. */
    public Object execute() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    /** Called on the event thread when the work is over, whether it failed or not. */
    public void finished()
    {
    }

    /** The value the work returned, or null while it runs or when it failed. */
    public synchronized Object getValue()
    {
        return value;
    }

    /** What the work threw, or null. */
    public synchronized Throwable getError()
    {
        return error;
    }

    /** Starts the work on a new thread. */
    public synchronized void start()
    {
        // A second call does nothing, even after the first run ended, so each task runs at most
        // once through start.
        if (thread != null)
            return;
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                // runNow stores the result before finished is queued, so finished sees getValue
                // and getError filled in.
                runNow();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        finished();
                    }
                });
            }
        });
        // A daemon thread does not keep the JVM alive if the work is still running at exit.
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the work on the calling thread and keeps its value or failure. */
    public void runNow()
    {
        Object result = null;
        Throwable failure = null;
        // Throwable is caught so that Errors are kept too and finished is still queued.
        try
        {
            result = doWork();
        }
        catch (Throwable t)
        {
            failure = t;
        }
        // Both fields change under one lock, so a reader never sees a new value beside an old
        // error.
        synchronized (this)
        {
            value = result;
            error = failure;
        }
    }

    /** Waits until the work started by {@link #start()} is over and returns its value. */
    public Object get() throws InterruptedException
    {
        Thread running;
        synchronized (this)
        {
            running = thread;
        }
        // join runs outside the lock, since holding it would block runNow's synchronized block and
        // never end. Without start this returns the current value at once, and finished may not
        // have run yet.
        if (running != null)
            running.join();
        return getValue();
    }
}
