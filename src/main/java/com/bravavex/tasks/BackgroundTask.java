package com.bravavex.tasks;

/** The same background task under the {@code tasks} package name; its work is {@link #execute()}. */
public abstract class BackgroundTask extends com.bravavex.task.BackgroundTask
{
    /**
     * Adds nothing; the work still reaches execute through doWork and construct unless a subclass
     * overrides those.
     */
    protected BackgroundTask()
    {
    }
}
