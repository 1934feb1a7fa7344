package com.bravavex.jpdf.merge;

/**
 * Shared state flag of the merge classes, toggled by {@link PdfMerger#appendDocument} when the
 * object counters are active (like the other counters under objects.PdfConfig).
 */
final class MergeFlags {

    /**
     * Static, so a single value is shared by every merger in the process.
     */
    static boolean state;

    private MergeFlags() {
    }
}
