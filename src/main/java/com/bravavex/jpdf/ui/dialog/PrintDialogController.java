package com.bravavex.jpdf.ui.dialog;

import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.printpreview.PrintPreviewDialog;

import java.awt.Frame;
import java.awt.print.Pageable;
import java.io.File;

/**
 * The print / page setup dialog of part 002's print job (print.PdfPrinterJob): shows part 001's
 * printpreview.PrintPreviewDialog (output file, page format, printer settings tabs) and carries the
 * settings both parts share (page format, compression) between {@link PrintSettings} and the
 * dialog's {@link Preferences}.
 */
public final class PrintDialogController {

    private final PrintPreviewDialog dialog;

    private PrintSettings settings;

    /**
     * @param owner      parent frame, or null
     * @param pageable   the pages to print
     * @param initialTab the tab shown first (0 print dialog, 1 page setup)
     * @param file       the output file shown initially, or null
     */
    public PrintDialogController(Frame owner, Pageable pageable, int initialTab, File file) {
        dialog = new PrintPreviewDialog(owner, pageable, initialTab, file);
    }

    /** Loads the settings into the dialog. */
    public void setPrintSettings(PrintSettings printSettings) {
        settings = printSettings;
        // A fresh Preferences is built on each call, so only the page format and compression from
        // the settings reach the dialog.
        Preferences preferences = new Preferences();
        preferences.setDefaultPageFormat(printSettings.getPageFormat());
        preferences.setCompressed(printSettings.isCompressed());
        dialog.setPreferences(preferences);
    }

    /** @return the settings as the user left them in the dialog */
    public PrintSettings getPrintSettings() {
        Preferences preferences = dialog.getPreferences();
        // The object given to setPrintSettings is filled in place, so the caller's instance
        // changes too. Without one, a new PrintSettings is filled. Only page format and
        // compression are copied back; every other setting keeps the value it had.
        PrintSettings result = settings != null ? settings : new PrintSettings();
        result.setPageFormat(preferences.getDefaultPageFormat());
        result.setCompressed(preferences.isCompressed());
        return result;
    }

    /** @return the output file chosen in the dialog */
    public File getOutputFile() {
        return dialog.getOutputFile();
    }

    /**
     * Shows the dialog modally.
     * @return 0 when the user accepted it, 1 when cancelled
     */
    public int showDialog() {
        return dialog.showDialog();
    }
}
