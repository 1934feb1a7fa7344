/*
 * Lets a recent-files list reach its owner's menu, record entries and open files.
 */
package com.bravavex.jpdf.ui;

import javax.swing.JMenu;

public interface MenuHost {
    JMenu getMenu();

    void addRecentEntry(String filename);

    void openFile(String filename);
}
