package com.bravavex.io;

/**
 * Static logging facade under the names the second part's code uses; the
 * work is done by {@link DebugLog}.
 */
public class Logger extends DebugLog {

    /** Set when the extra checks are bypassed (counterpart of {@link DebugLog#skipChecks}). */
    public static boolean disabled;

    public static void logMessage(String module, String msg) {
        // Both methods only forward; module and message pass through unchanged.
        info(module, msg);
    }

    public static void reportError(String module, String msg) {
        error(module, msg);
    }
}
