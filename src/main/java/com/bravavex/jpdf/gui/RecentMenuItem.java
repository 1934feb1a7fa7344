package com.bravavex.jpdf.gui;

import javax.swing.JMenuItem;

/**
 * An entry of the recent files menu: labelled with its number and the (shortened) file path;
 * {@link RecentFiles} puts the full path in its tooltip and listens for its activation.
 */
final class RecentMenuItem extends JMenuItem
{
    /** The recent files list the entry belongs to. */
    final RecentFiles owner;

    /**
     * The label is shown as given; owner stays fixed for the entry's whole life.
     */
    RecentMenuItem(RecentFiles owner, String label)
    {
        super(label);
        this.owner = owner;
    }
}
