package com.bravavex.jpdf.ui.widgets;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Fetches the bytes of a URL (given by the caller) into a temporary file, showing the progress in
 * a small window with a cancel button when a screen is available.
 */
public class RemoteFetcher {

    /**
     * Range 0 to 100; the constructor turns on its percentage text.
     */
    public final JProgressBar progressBar = new JProgressBar(0, 100);

    private final JLabel statusLabel = new JLabel(" ");

    /**
     * Volatile because the cancel button sets it on the event thread while the download reads it
     * on the caller's thread.
     */
    private volatile boolean cancelled;

    private JDialog dialog;

    public RemoteFetcher() {
        progressBar.setStringPainted(true);
    }

    /**
     * Downloads the URL to a temporary file; returns it, or null when the download failed or was
     * cancelled.
     */
    public static File fetch(URL url) {
        // Each call builds a fresh fetcher, so its cancel flag starts cleared.
        return new RemoteFetcher().download(url);
    }

    /** Downloads with this fetcher's progress window; see {@link #fetch(URL)}. */
    public File download(URL url) {
        open();
        try {
            // Any result that is not a File counts as failure or cancellation and yields null.
            Object result = new DownloadTask(this, url).download();
            return result instanceof File ? (File) result : null;
        } finally {
            // Runs when the task throws too, so the progress window is closed in every case.
            close();
        }
    }

    private void open() {
        // Without a screen no window is made; dialog stays null and close() does nothing.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        dialog = new JDialog();
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(statusLabel, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        JButton cancel = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelled = true;
            }
        });
        panel.add(cancel, BorderLayout.SOUTH);
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // The dialog is not modal, so this returns at once and the download can proceed.
        dialog.setVisible(true);
    }

    private void close() {
        if (dialog != null) {
            final JDialog d = dialog;
            // Hidden and disposed later on the event thread, since close() may run on another
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    d.setVisible(false);
                    d.dispose();
                }
            });
        }
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Shows the progress (on the event thread). */
    public void updateProgress(int value, String text) {
        // Queued for the event thread, because the download calls this from its own thread.
        SwingUtilities.invokeLater(new ProgressUpdater(this, value, text));
    }
}
