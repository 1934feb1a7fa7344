package com.bravavex.net;

/**
 * Guard counter of the network classes; their normal code paths run while it
 * is zero.
 */
public class NetworkFlags {

    /**
     * Starts at 0; a plain static field shared by every thread and class.
     */
    public static int counter = 0;
}
