/*
 * Keeps a newest-first list of opened file paths, shows it as numbered items at the end of the
 * host's menu below a separator, and stores it between runs. The state lives in two static
 * parallel lists: labels holds shortened display text and paths holds full paths, and their
 * positions match the trailing menu items one to one. load reads the stored file into the lists
 * and the menu, add inserts a path or moves it to the top and rebuilds the items, and save writes
 * the lists back in the format load reads. Both load and add read the shared IconLoader.mode
 * counter when they start, and their steps depend on it.
 */
package com.bravavex.jpdf.gui;

import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.objects.PdfConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JMenu;

/**
 * Manages the recently accessed files menu.
 * 
 */

public final class RecentFiles
{

    /**
     * A File object designating where the history files will be saved
     */
    private static File storageFile;

    /**
     * The maximum number of entries to store
     */
    private static final int maxEntries = 9;

    /**
     * The maximum number of characters to display in the menu
     */
    private static final int maxPathLength = 50;

    /**
     * Display labels, newest at index 0; each insert and removal in this class changes labels and
     * paths at the same index.
     */
    static ArrayList labels =
            new ArrayList(maxEntries);

    static ArrayList paths =
            new ArrayList(maxEntries);

    RecentFilesHost host;

    /**
     * Recent items fill the last labels.size() positions of this menu, so the index arithmetic
     * below counts back from getItemCount().
     */
    JMenu menu;

    public RecentFiles(RecentFilesHost host)
    {
        this.host = host;
        // storageFile is static but each constructor call sets it again, so the most recently
        // created instance decides where load and save read and write.
        storageFile = new File(IoUtils.getBaseDirectory(), lookupStrings[0]);
        menu = host.getMenu();
    }

    /**
     * Load the history from a pre-saved history file.
     * 
     */
    public final void load()
    {
        int mode = IconLoader.mode;

        if (storageFile.exists()) {
            FileInputStream fileIn;
            ObjectInputStream objIn;

            try {
                fileIn = new FileInputStream(storageFile);
                objIn = new ObjectInputStream(fileIn);
                // The stored format is an int count followed by that many label and path object
                // pairs, as save writes them; when mode is 0 a count above maxEntries is cut to 9
                // and the extra pairs are left unread.
                int count = objIn.readInt();

                int sz = count;
                if (mode == 0) {
                    if (sz > maxEntries)
                        sz = maxEntries;
                    if (sz > 0)
                        menu.addSeparator();
                }

                int i = 0;
                while (true) {
                    if (i < sz) {
                        // Entries are appended here and then read back by loop position i, so load
                        // expects both lists to be empty, which means it must run before any add.
                        labels.add(objIn.readObject());
                        paths.add(objIn.readObject());
                    } else {
                        break;
                    }

                    RecentMenuItem mi =
                            new RecentMenuItem(this, (i + 1)
                                    + lookupStrings[1] + (String) labels.get(i));

                    mi.setToolTipText((String) paths.get(i));
                    mi.addActionListener(new RecentItemListener(this, i));
                    menu.add(mi);
                    i++;
                }

                objIn.close();
                fileIn.close();
            } catch (Exception e) {
                // On a read failure the error is printed, and any entries read before it stay in
                // the lists and the menu.
                System.err.println(lookupStrings[3] + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Add an entry to the history.
     */
    public final void add(String filePath)
    {
        int mode = IconLoader.mode;

        boolean exists = false;

        int i = 0;
        int index = -1;
        while (true) {
            if (i < paths.size()) {
                exists = ((String) paths.get(i)).equals(filePath);
            } else {
                break;
            }

            if (exists) {
                // Counts the match's menu position back from the end: with 5 menu items and 3
                // entries, entry 1 sits at 5 - 3 + 1 = 3.
                index = menu.getItemCount() - labels.size() + i;
                break;
            }

            i++;
        }
        // An existing entry is removed first and then re-added at the top
        if (exists) {
            if (mode == 0) {
                if (index >= 0) {
                    menu.remove(index);
                    paths.remove(i);
                    labels.remove(i);
                    if (mode != 0)
                        return;
                    // If that was the only entry, the separator just above it at index - 1 is
                    // removed as well; the recursive add below puts a new separator back.
                    if (labels.isEmpty())
                        menu.remove(index - 1);
                }
                // The path is no longer in the list, so the recursive call takes the insert branch
                // and places it at position 0.
                add(filePath);
            }
            return;
        }

        exists = labels.isEmpty();
        if (mode == 0) {
            if (exists) {
                menu.addSeparator();
            } else {
                // Every current recent item is removed from the end of the menu, so that all of
                // them can be rebuilt in the new order below.
                index = menu.getItemCount() - 1;
                for (i = 0; i < labels.size(); i++)
                    menu.remove(index--);
            }
        }
        int as = labels.size();
        if (mode == 0) {
            // When the list already holds maxEntries (9) entries, the oldest, at index 8, is
            // dropped before the new one is inserted.
            if (as == maxEntries) {
                labels.remove(maxEntries - 1);
                paths.remove(maxEntries - 1);
            }
            // The label is the path shortened by GuiUtils with a limit of maxPathLength (50); the
            // full path goes into paths and later into the tooltip.
            labels.add(0, GuiUtils.shortenPath(filePath, maxPathLength));
            paths.add(0, filePath);

            as = 0;
        }
        while (as < labels.size()) {
            // Items are numbered from 1, and each listener keeps its list position; because add
            // rebuilds every item, those kept positions match the reordered lists.
            RecentMenuItem mi =
                    new RecentMenuItem(this, (as + 1) + lookupStrings[1]
                            + (String) labels.get(as));
            mi.setToolTipText((String) paths.get(as));
            mi.addActionListener(new RecentItemListener(this, as++));
            menu.add(mi);
        }

        if (PdfConfig.recentTracking != 0)
            IconLoader.mode++;
    }

    /**
     * Save the history.
     */
    public void save()
    {
        try {
            FileOutputStream fileOut = new FileOutputStream(storageFile);
            ObjectOutputStream objOut = new ObjectOutputStream(fileOut);

            // Writes the count, then label and path pairs in list order, newest first, which is
            // the order load reads them back in.
            int sz = labels.size();
            objOut.writeInt(sz);
            int i = 0;
            while (true) {
                if (i < sz) {
                    objOut.writeObject(labels.get(i));
                    objOut.writeObject(paths.get(i));
                } else {
                    break;
                }
                i++;
            }

            objOut.flush();
            objOut.close();
            fileOut.close();
        } catch (Exception e) {
            System.err.println(lookupStrings[2] + e);
            e.printStackTrace();
        }
    }

    private static final String lookupStrings[];

    static {
        // Decodes the XOR-encoded lookup strings
        String[] encoded = { "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 0x6A;
                    break;
                case 1:
                    key = 0x2B;
                    break;
                case 2:
                    key = 0x24;
                    break;
                case 3:
                    key = 0x03;
                    break;
                default:
                    key = 0x51;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            lookupStrings[n] = new String(chars).intern();
        }
    }
}
