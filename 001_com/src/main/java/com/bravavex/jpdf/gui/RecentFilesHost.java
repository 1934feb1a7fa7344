package com.bravavex.jpdf.gui;

import javax.swing.JMenu;

/**
 * Interface for the object calling a {@link RecentFiles}.
 * 
 */

public interface RecentFilesHost
{

    /**
     * Return the menu managed by the RecentFiles.
     */
    JMenu getMenu();

    /**
     * Called when one of the menu items is activated, with the path of that
     * item's file.
     */
    void openFile(String path);

}
