package com.bravavex.jpdf.u.i.tree;

/**
 * Switches of the tree panels.
 */
final class TreeSettings
{
    /** Always false: the switch the tree classes test to skip their guards (never set). */
    static boolean skipChecks;

    /**
     * Not instantiable. The class only carries the static switch.
     */
    private TreeSettings()
    {
    }
}
