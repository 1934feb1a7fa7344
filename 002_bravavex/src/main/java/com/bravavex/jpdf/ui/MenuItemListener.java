/*
 * Reopens a recent file when its menu item is chosen: takes the path stored at menuIndex in
 * RecentFiles.tooltips, has the owner open it, then records the clicked item's tooltip text as
 * recent again.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

final class MenuItemListener implements ActionListener
{
    int menuIndex;
    private final RecentFiles recentFiles;

    MenuItemListener(RecentFiles aThis, int index)
    {
        this.recentFiles = aThis;
        menuIndex = index;
    }

    public void actionPerformed(ActionEvent e)
    {
        String path = ( String ) RecentFiles.tooltips.get(menuIndex);
        recentFiles.owner.openFile(path);
        JComponent menuItem = (JMenuItem) e.getSource();

        recentFiles.addRecent(menuItem.getToolTipText());
    }
}
