/*
 * Opens file and folder pickers, choosing between the native AWT FileDialog and a Swing
 * JFileChooser. Most overloads only fill in a default title, approve text, start folder, filter or
 * mode and then reach one of two workers: the seven-argument chooseFile for opening and the
 * four-argument saveFile for saving. The native dialog is used when NativeDialogSupport reports it
 * available, except in directory mode, which goes to the Swing chooser built by createChooser.
 * After a selection the folder is written to the viewer settings, and getLastFolder reads it back
 * as the default start folder.
 */
package com.bravavex.io;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import com.bravavex.gui.awt.platform.NativeDialogSupport;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.viewer.ViewerSettings;

/**
 * Convenience file dialogs.
 */
public final class FileDialogs {
    /**
     * Default approve-button text and dialog title, decoded once when the class loads.
     */
    private static final String APPROVE_TEXT = decode("");
    private static final String DIALOG_TITLE = decode("");

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its index modulo 5 from five fixed values; the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Return the default directory stored in the viewer settings.
     */
    public static File getLastFolder() {
        // Reloads the settings on each call rather than keeping them.
        ViewerSettings settings = ViewerSettings.loadSettings();
        return settings.getDefaultDirectory();
    }

    /**
     * Store the given folder as default directory in the viewer settings.
     */
    private static void rememberFolder(File folder) {
        // Loads, updates and saves in one step, so each remembered folder is written back through
        // save.
        ViewerSettings settings = ViewerSettings.loadSettings();
        settings.setDefaultDirectory(folder);
        settings.save();
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile() {
        return chooseFile((Component) null);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent) {
        // Resolves through chooseFile(Component, String, File) to the directory-only chooser,
        // starting in the remembered folder.
        return chooseFile(parent, DIALOG_TITLE, getLastFolder());
    }

    /**
     * Open a file selection dialog an return the file-object, or null if none
     * was selected.
     */
    public static File chooseFile(Component parent, File directory) {
        // Goes through the four-argument chooseFile to chooseFile2 with a null filter, which
        // selects directory-only mode.
        return chooseFile(parent, DIALOG_TITLE, APPROVE_TEXT, directory);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, File directory, FileFilter fileFilter) {
        // The five-argument chooseFile2 sets directory-only mode, so the filter applies to a
        // folder picker.
        return chooseFile2(parent, DIALOG_TITLE, APPROVE_TEXT, directory, fileFilter);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, final String title, File directory) {
        return chooseFile(parent, title, APPROVE_TEXT, directory);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile2(Component parent, final String title, File directory, FileFilter filter) {
        return chooseFile2(parent, title, APPROVE_TEXT, directory, filter);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, final String title, String approve, File directory) {
        return chooseFile2(parent, title, approve, directory, null);
    }

    /**
     * Open a directory selection dialog.
     */
    public static File chooseFile2(Component parent, final String title, String approve, File directory, FileFilter filter) {
        // Directory-only mode keeps this on the Swing chooser; APPROVE_OPTION is the only result
        // counted as a selection.
        return chooseFile(parent, title, approve, directory, JFileChooser.DIRECTORIES_ONLY, JFileChooser.APPROVE_OPTION, filter);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile2() {
        return chooseFile2(null);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile2(Component parent) {
        // Ends in the four-argument chooseFile2, which uses files-only mode, starting in the
        // remembered folder.
        return chooseFile2(parent, DIALOG_TITLE, APPROVE_TEXT, getLastFolder());
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, FileFilter filter) {
        // Files-only selection through the five-argument chooseFile, starting in the remembered
        // folder.
        return chooseFile(parent, DIALOG_TITLE, APPROVE_TEXT, getLastFolder(), filter);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File saveFile2(Component parent, final String title, File outFile) {
        // Resolves to the four-argument chooseFile2, so this shows a files-only open dialog with
        // outFile as the start folder.
        return chooseFile2(parent, title, APPROVE_TEXT, outFile);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, final String title, File directory, FileFilter filter) {
        return chooseFile(parent, title, APPROVE_TEXT, directory, filter);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile2(Component parent, final String title, String approve, File directory) {
        // Files-only mode with no filter, through the six-argument chooseFile.
        return chooseFile(parent, title, approve, directory, JFileChooser.FILES_ONLY, JFileChooser.APPROVE_OPTION);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, final String title, String approveText, File workingDirectory, FileFilter filter) {
        return chooseFile(parent, title, approveText, workingDirectory, JFileChooser.FILES_ONLY, JFileChooser.APPROVE_OPTION, filter);
    }

    /**
     * @see #chooseFile(Component, File)
     */
    public static File chooseFile(Component parent, final String title, String approveText, File workingDirectory, int fileSelectionMode, int approveOption) {
        return chooseFile(parent, title, approveText, workingDirectory, fileSelectionMode, approveOption, null);
    }

    /**
     * Open a file-save dialog and return the name of the file.
     */
    public static File saveFile(Component parent, final String title, File workingDirectory) {
        return saveFile(parent, title, workingDirectory, null);
    }

    /**
     * Open a file-save dialog and return the name of the file.
     */
    public static File saveFile(Component parent, final String title, File workingDirectory, FileFilter filter) {
        File file = null;
        // The native save dialog is used whenever it is available; otherwise the Swing chooser's
        // save dialog is shown.
        if (NativeDialogSupport.isAvailable()) {
            Component dialogParent = DialogUtils.resolveOwner(parent);
            // Without a resolvable owner, a fresh Frame serves as the dialog's parent.
            if (dialogParent == null) {
                dialogParent = new Frame();
            }
            FileDialog fileDialog;
            // These FileDialog constructors take a Frame, so an owner of any other kind is
            // replaced by a new Frame.
            if (dialogParent instanceof Frame) {
                fileDialog = new FileDialog((Frame) dialogParent, title, FileDialog.SAVE);
            } else {
                fileDialog = new FileDialog(new Frame(), title, FileDialog.SAVE);
            }
            // workingDirectory is read as a proposed file: its parent becomes the start folder and
            // its name the preset file name, so it must not be null here.
            fileDialog.setDirectory(workingDirectory.getParent());
            fileDialog.setFile(workingDirectory.getName());
            if (filter != null) {
                fileDialog.setFilenameFilter(new FileFilterAdapter(filter));
            }
            fileDialog.setVisible(true);
            String dir = fileDialog.getDirectory();
            // A null directory is taken as a cancelled dialog and returns null without touching
            // the settings.
            if (dir == null)
                return null;
            String name = fileDialog.getFile();
            if (name != null) {
                // The folder is stored before the filter check, so a rejected name still updates
                // the remembered folder.
                rememberFolder(new File(dir));
                file = new File(dir, name);
                if (filter != null && !filter.accept(file)) {
                    file = null;
                }
            }
        } else {
            // The save chooser gets no approve text or start folder, so createChooser starts it in
            // the remembered folder before setSelectedFile presets workingDirectory.
            JFileChooser chooser = createChooser(title, null, null, JFileChooser.FILES_ONLY, filter);
            chooser.setSelectedFile(workingDirectory);
            int result = chooser.showSaveDialog(parent);
            file = chooser.getSelectedFile();
            // The selection is stored whatever the dialog result; only the returned file depends
            // on approval.
            rememberFolder(file);
            if (result != JFileChooser.APPROVE_OPTION) {
                file = null;
            }
        }
        return file;
    }

    /**
     * Open a file-select dialog and return the selected file, or null if none
     * was selected.
     */
    public static File chooseFile(Component parent, final String title, String approveText, File workingDirectory, int fileSelectionMode, int approveOption, FileFilter filter) {
        File file = null;
        // directory selection always uses the Swing chooser
        if (fileSelectionMode != JFileChooser.DIRECTORIES_ONLY && NativeDialogSupport.isAvailable()) {
            Component dialogParent = DialogUtils.resolveOwner(parent);
            if (dialogParent == null) {
                dialogParent = new Frame();
            }
            FileDialog fileDialog;
            if (dialogParent instanceof Frame) {
                // The native dialog is built with an empty title and receives the real title right
                // after.
                fileDialog = new FileDialog((Frame) dialogParent, ""); //$NON-NLS-1$
            } else {
                fileDialog = new FileDialog(new Frame(), ""); //$NON-NLS-1$
            }
            fileDialog.setTitle(title);
            if (filter != null) {
                // Wraps the Swing filter as a java.io.FilenameFilter, the form FileDialog accepts.
                fileDialog.setFilenameFilter(new FilterNameAdapter(filter));
            }
            fileDialog.setVisible(true);
            String dir = fileDialog.getDirectory();
            // A null directory means the dialog was dismissed, so null is returned at once.
            if (dir == null)
                return null;
            String name = fileDialog.getFile();
            if (name != null) {
                rememberFolder(new File(dir));
                file = new File(dir, name);
                // A name the filter rejects yields null, though its folder was already stored.
                if (filter != null && !filter.accept(file)) {
                    file = null;
                }
            }
        } else {
            // The Swing chooser starts in workingDirectory, or in the remembered folder when that
            // is null.
            JFileChooser chooser = createChooser(title, approveText, workingDirectory, fileSelectionMode, filter);
            try {
                int result = chooser.showOpenDialog(parent);
                // Only the caller's approveOption counts as a selection; any other result returns
                // null.
                if (result != approveOption) {
                    return null;
                }
            } catch (NullPointerException ex) {
                // A NullPointerException while showing the dialog is treated as no selection.
                return null;
            }
            file = chooser.getSelectedFile();
            // The selected file itself is stored as the default folder; in directory mode that is
            // the chosen folder.
            rememberFolder(file);
        }
        return file;
    }

    private static JFileChooser createChooser(final String title, String approveText, File workingDirectory, int fileSelectionMode, FileFilter filter) {
        JFileChooser chooser = null;
        // A null start folder falls back to the remembered one, and if that is also null the
        // chooser opens in its own default folder.
        if (workingDirectory == null) {
            workingDirectory = getLastFolder();
        }
        if (workingDirectory == null) {
            chooser = new JFileChooser();
        } else {
            try {
                chooser = new JFileChooser(workingDirectory);
            } catch (NullPointerException ex) {
                chooser = new JFileChooser(workingDirectory);
            }
        }
        // A caller's filter takes precedence; only directory mode without one installs
        // DirectoryFilter.
        if (filter != null) {
            chooser.setFileFilter(filter);
        } else if (fileSelectionMode == JFileChooser.DIRECTORIES_ONLY) {
            chooser.setFileFilter(new DirectoryFilter());
        }
        chooser.setFileSelectionMode(fileSelectionMode);
        chooser.setDialogTitle(title);
        // A null approveText keeps the chooser's standard button text.
        if (approveText != null) {
            chooser.setApproveButtonText(approveText);
        }
        return chooser;
    }
}
