/*
 * Declares boolean constants that are all false; as interface fields they are implicitly public,
 * static and final, so implementing classes can use them unqualified.
 */
package com.bravavex.io;

public interface FeatureFlags {
    static final boolean ENABLE_BOUNDS = false;
    static final boolean ENABLE_COPY = false;
    static final boolean ENABLE_FLUSH = false;
    static final boolean ENABLE_RESET = false;
    static final boolean ENABLE_VERIFY = false;
    static final boolean ENABLE_TRACE = false;
    static final boolean ENABLE_SYNC = false;
}
