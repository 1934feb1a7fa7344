package com.bravavex.util;

import com.bravavex.io.Logger;

/**
 * Static diagnostic output under the name the second part's filters use; the
 * work is done by {@link com.bravavex.io.DebugLog}.
 */
public class Trace extends Logger {

    public static void report(String module, String msg) {
        // Every report goes through Logger.error.
        error(module, msg);
    }
}
