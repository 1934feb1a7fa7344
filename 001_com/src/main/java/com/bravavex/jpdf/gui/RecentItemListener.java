/*
 * Opens the file at the list position kept for its menu item, then adds that item's tooltip path
 * again so it moves to the top.
 */
package com.bravavex.jpdf.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class RecentItemListener implements ActionListener
{
    int index;

    private final RecentFiles recentFiles;

    RecentItemListener(RecentFiles recentFiles, int index)
    {
        this.recentFiles = recentFiles;
        this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
        recentFiles.host.openFile((String) RecentFiles.paths.get(index));

        JMenuItem sourceItem = (JMenuItem) e.getSource();

        // This runs after openFile because add reorders the lists, and the kept index would then
        // point to another entry.
        recentFiles.add(sourceItem.getToolTipText());
    }
}
