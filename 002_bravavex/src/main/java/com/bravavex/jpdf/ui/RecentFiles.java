/*
 * Keeps a most-recent-first list of up to maxEntries files, shown as numbered items after a
 * separator at the end of the owner's menu, and stores it in a file in the temp directory. names
 * holds the shortened labels and tooltips the full paths at matching indexes. Both lists and the
 * storage file are static, so all instances share them. load reads the saved pairs into menu
 * items, addRecent moves or inserts a file at the top and rebuilds the items, and save writes the
 * pairs back. The index arithmetic assumes the recent items are the last items in the menu.
 */
package com.bravavex.jpdf.ui;

import com.bravavex.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import javax.swing.JMenu;

public final class RecentFiles {
    /**
     * Only the label is shortened; the tooltip keeps the full path, which addRecent also matches
     * on.
     */
    private static final int MAX_LABEL_LENGTH = 50;

    /**
     * load drops saved entries past this count, and addRecent drops the oldest entry once the list
     * reaches it.
     */
    private static int maxEntries = 9;

    /**
     * names and tooltips must stay the same length and order; menu item i shows names[i] with
     * tooltips[i].
     */
    static ArrayList names = new ArrayList(maxEntries);
    static ArrayList tooltips = new ArrayList(maxEntries);

    MenuHost owner;
    JMenu menu;
    /**
     * Reassigned by every constructor.
     */
    private static File recentFile;

    private static final String[] TEXTS = new String[] { "".intern(),
            "".intern(), "".intern(), "".intern() };

    public RecentFiles(MenuHost owner) {
        this.owner = owner;
        recentFile = new File(StreamUtils.getTempDirectory(), TEXTS[0]);
        menu = owner.getMenu();
    }

    /**
     * Expects empty lists, since each item is built from names.get(i) with i counting from zero.
     */
    public final void load() {
        if (recentFile.exists()) {
            FileInputStream fis;
            try {
                fis = new FileInputStream(recentFile);
                ObjectInputStream is = new ObjectInputStream(fis) {
                    // Any class other than String in the stream raises InvalidClassException,
                    // which the catch below reports.
                    protected Class resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName());
                        }
                        return super.resolveClass(desc);
                    }
                };
                int length = is.readInt();
                // A stored count of 12 reads only the first 9 pairs and ignores the rest.
                if (length > maxEntries) {
                    length = maxEntries;
                }
                // The separator is added only when at least one entry follows it.
                if (length > 0) {
                    menu.addSeparator();
                }
                for (int i = 0; i < length; i++) {
                    names.add((String) is.readObject());
                    tooltips.add((String) is.readObject());
                    // MenuItemListener gets the item's index, which matches its position in both
                    // lists.
                    ToolTipMenuItem item = new ToolTipMenuItem(this, (i + 1) + TEXTS[2] + (String) names.get(i));
                    item.setToolTipText((String) tooltips.get(i));
                    MenuItemListener listener = new MenuItemListener(this, i);
                    item.addActionListener(listener);
                    menu.add(item);
                }

                is.close();
                fis.close();
            } catch (Exception e) {
                // Entries read before a failure stay in the lists and the menu.
                System.err.println(TEXTS[3] + e);
                e.printStackTrace();
            }
        }
    }

    public final void addRecent(String filename) {
        int index = -1;
        for (int i = 0; i < tooltips.size(); i++) {
            if (((String) tooltips.get(i)).equals(filename)) {
                index = i;
                break;
            }
        }

        // an existing entry is removed first and then re-added at the top
        if (index >= 0) {
            // Example: 12 menu items with 3 recent entries and a match at index 1 gives 12 - 3 + 1
            // = 10. When this removes the last entry, position - 1 is the separator, which goes
            // too.
            int position = menu.getItemCount() - names.size() + index;
            if (position >= 0) {
                menu.remove(position);
                tooltips.remove(index);
                names.remove(index);
                if (names.isEmpty()) {
                    menu.remove(position - 1);
                }
            }
            // The list no longer holds the file, so the recursive call inserts it at the top.
            addRecent(filename);
            return;
        }

        if (names.isEmpty()) {
            menu.addSeparator();
        } else {
            // drop the current entries from the end of the menu
            int position = menu.getItemCount() - 1;
            // Removes as many items from the end as there are entries, counting down from the last
            // item.
            for (int k = 0; k < names.size(); k++) {
                menu.remove(position);
                position--;
            }
        }

        int d = names.size();
        // A full list of 9 loses index 8 before the insert, so it stays at 9.
        if (d == maxEntries) {
            names.remove(maxEntries - 1);
            tooltips.remove(maxEntries - 1);
        }

        // The new file becomes item 1 and the others shift down. Every item is rebuilt so numbers
        // and listener indexes match the new positions.
        names.add(0, DialogUtils.shorten(filename, MAX_LABEL_LENGTH));
        tooltips.add(0, filename);

        for (int i = 0; i < names.size(); i++) {
            ToolTipMenuItem item = new ToolTipMenuItem(this, (i + 1) + TEXTS[2]
                    + (String) names.get(i));
            item.setToolTipText((String) tooltips.get(i));
            MenuItemListener listener = new MenuItemListener(this, i);
            item.addActionListener(listener);
            menu.add(item);
        }
    }

    /**
     * Writes the count followed by label and path pairs, the format load reads, replacing any
     * earlier file. Errors are printed, not thrown.
     */
    public void save() {
        try {
            FileOutputStream fos = new FileOutputStream(recentFile);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            int count = names.size();
            os.writeInt(count);
            for (int i = 0; i < count; i++) {
                os.writeObject(names.get(i));
                os.writeObject(tooltips.get(i));
            }

            os.flush();
            os.close();
            fos.close();
        } catch (Exception e) {
            System.err.println(TEXTS[1] + e);
            e.printStackTrace();
        }
    }
}
