package com.bravavex.task;

/** Part 001's name for a {@link BackgroundTask} whose work is {@link #doWork()}. */
public abstract class WorkerTask extends BackgroundTask
{
    /**
     * Adds nothing; a subclass still has to override doWork, construct or execute.
     */
    protected WorkerTask()
    {
    }
}
