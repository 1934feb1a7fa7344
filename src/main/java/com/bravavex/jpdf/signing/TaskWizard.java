package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;
import com.bravavex.ui.ViewItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The tool wizards' host: shows one page at a time with Back, Next and Cancel, and keeps the state the
 * pages hand on and the tasks read. Next runs the page's execute and moves to the next page (the last
 * page's execute runs the wizard's task, then the wizard closes); a failure stays on the page and is shown.
 * A caller puts the panel in a dialog; the static factories build the wizard of each task.
 */
public class TaskWizard extends JPanel implements SplitContext, EncryptionTaskParams, MergeTaskParams,
        SigningCredentials, MergingContext, FileListHolder {
    /**
     * The pages in order. The index of current gives Back and Next their neighbours.
     */
    private final List items = new ArrayList();
    private ViewItem current;
    private final JPanel pagePanel = new JPanel(new BorderLayout());
    final JLabel message = new JLabel();
    private final JButton backButton = new JButton("<");
    private final JButton nextButton = new JButton(">");
    /**
     * The look and feel supplies the label, so it matches the option panes.
     */
    private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    /**
     * Any property change of the shown page redraws it and updates the buttons. select moves this
     * listener to the new page.
     */
    private final PropertyChangeListener itemListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            refresh();
        }
    };

    private File file;
    private File outputFile;
    private File[] files;
    private int pageCount;
    private String userPassword;
    private String ownerPassword;
    private Permissions permissions;
    private int keyLength;
    private PdfDocument2 document;
    private KeyStore keyStore;
    private String filter;
    private PrivateKey key;
    private Certificate[] certificate;

    private TaskWizard() {
        super(new BorderLayout());
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // update enables Back only past the first page, so the index here is at least 1.
                select((ViewItem) items.get(items.indexOf(current) - 1));
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        add(pagePanel, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    /** Attaches the pages to this wizard, in order, and shows the first. */
    private TaskWizard pages(BaseItem[] pages) {
        for (int i = 0; i < pages.length; i++) {
            items.add(pages[i]);
            // Each page gets its host before it is first shown. An empty array throws at pages[0].
            pages[i].attach(this);
        }
        // pages[0] is in items by now, so select accepts it.
        select(pages[0]);
        return this;
    }

    /** Splits a page range of the chosen file into the output file. */
    public static TaskWizard split() {
        return new TaskWizard().pages(new BaseItem[]{new PageSelectPanel("", "", null),
                new FileOutputPanel("", "", null), new SettingsDialog("", "", null)});
    }

    /** Joins the listed files, in order, into the output file. */
    public static TaskWizard merge() {
        return new TaskWizard().pages(new BaseItem[]{new FilesPanel("", "", null),
                new FileOutputPanel("", "", null), new MergeTaskContext("", "", null)});
    }

    /** Encrypts the chosen file into the output file (no page asks for the passwords, permissions and key length). */
    public static TaskWizard encrypt(String userPassword, String ownerPassword, Permissions permissions, int keyLength) {
        // Set before pages() so the values are there when the first page is shown.
        TaskWizard wizard = new TaskWizard();
        wizard.userPassword = userPassword;
        wizard.ownerPassword = ownerPassword;
        wizard.permissions = permissions;
        wizard.keyLength = keyLength;
        return wizard.pages(new BaseItem[]{new FileInputPanel("", "", null),
                new FileOutputPanel("", "", null), new EncryptTaskContext("", "", null)});
    }

    /** Flattens the form fields of the chosen file into the output file. */
    public static TaskWizard flatten() {
        return new TaskWizard().pages(new BaseItem[]{new FileInputPanel("", "", null),
                new FileOutputPanel("", "", null), new FlattenTaskContext("", "", null)});
    }

    /** Signs the document with a key of the key store (its list limited to the alias filter, or all if null). */
    public static TaskWizard sign(PdfDocument2 document, KeyStore keyStore, String filter) {
        TaskWizard wizard = new TaskWizard();
        wizard.document = document;
        wizard.keyStore = keyStore;
        wizard.filter = filter;
        return wizard.pages(new BaseItem[]{new CertificateSelectionPanel("", "", null),
                new FileOutputPanel("", "", null), new SignPanel("", "", null)});
    }

    /** Writes the files of a chosen directory into the named images of the document and saves it. */
    public static TaskWizard writeFiles(PdfDocument2 document) {
        TaskWizard wizard = new TaskWizard();
        wizard.document = document;
        return wizard.pages(new BaseItem[]{new FileSelectionPanel("", "", null),
                new FileOutputPanel("", "", null), new WriteFilesPanel("", "", null)});
    }

    /** Ready while the current page is complete and not busy. */
    public boolean isReady() {
        return current != null && current.isActive() && !current.isSelectable();
    }

    public void apply() {
        // A second Next while the page works is ignored.
        if (isBusy()) {
            return;
        }
        try {
            // On the last page this runs the wizard's task and returns only when runNow does.
            current.execute();
        } catch (UserVisibleException e) {
            // The wizard stays on the page. A failure not meant for the user shows an empty
            // message.
            message.setText(e.isUserVisible() ? e.getMessage() : "");
            refresh();
            return;
        }
        int next = items.indexOf(current) + 1;
        if (next < items.size()) {
            select((ViewItem) items.get(next));
        } else {
            // The last page succeeded, so the window is disposed.
            close();
        }
    }

    public void cancel() {
        close();
    }

    /** Closes the window the wizard is shown in, unless a page is busy. */
    public boolean close() {
        // false tells the caller the window stayed open.
        if (isBusy()) {
            return false;
        }
        Window window = SwingUtilities.getWindowAncestor(this);
        // A wizard not yet placed in a window has nothing to dispose.
        if (window != null) {
            window.dispose();
        }
        return true;
    }

    public ViewItem current() {
        return current;
    }

    /** Shows the item; its detach builds the component it shows. */
    public boolean select(ViewItem item) {
        // Rejects items of other wizards and any switch while the shown page works.
        if (!items.contains(item) || isBusy()) {
            return false;
        }
        if (current != null) {
            // Only the shown page may trigger refresh. Otherwise a change on an old page would
            // redraw the new one.
            current.removePropertyChangeListener(itemListener);
        }
        current = item;
        // Clears an error left from the previous page.
        message.setText("");
        // detach runs before the listener is added, so changes it fires do not reach refresh. The
        // refresh below covers them.
        item.detach();
        item.addPropertyChangeListener(itemListener);
        refresh();
        return true;
    }

    /** Enables the buttons for the current page. */
    public void update() {
        // Back is off on the first page and while a page works.
        backButton.setEnabled(items.indexOf(current) > 0 && !isBusy());
        nextButton.setEnabled(isReady());
        cancelButton.setEnabled(!isBusy());
    }

    public Iterator items() {
        return items.iterator();
    }

    /** Shows the current page's component (a page swaps it while it works) and updates the buttons. */
    public void refresh() {
        // current must be set. A refresh before the first select throws NullPointerException.
        Component component = current.getComponent();
        // The component is replaced only when it changed, so a property change does not remove and
        // re-add the same one.
        if (pagePanel.getComponentCount() == 0 || pagePanel.getComponent(0) != component) {
            pagePanel.removeAll();
            // A page with no component leaves the area empty.
            if (component != null) {
                pagePanel.add(component, BorderLayout.CENTER);
            }
        }
        update();
        // Swing needs both after components are removed or added.
        revalidate();
        repaint();
    }

    /** A page is busy while it works (its enabled flag is set). */
    public boolean isBusy() {
        return current != null && current.isSelectable();
    }

    public boolean isLocked() {
        return isBusy();
    }

    /** Resets every page and shows the first. */
    public void clear() {
        // While a page works select refuses, so the pages are reset but the wizard stays on the
        // current page.
        for (int i = 0; i < items.size(); i++) {
            ((ViewItem) items.get(i)).reset();
        }
        select((ViewItem) items.get(0));
    }

    /** The input file chosen on a file page; the write-files wizard has none, its file is the output file. */
    public File getFile() {
        return file != null ? file : outputFile;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Unlike getFile, there is no fallback to the output file. This is null until a page sets it.
     */
    public File getInputFile() {
        return file;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public File[] getInputFiles() {
        return files;
    }

    public void setPageCount(int count) {
        pageCount = count;
    }

    /** No page chooses a range: the whole document is split. */
    public int getFirstPage() {
        return 1;
    }

    /**
     * 0 until setPageCount is called, which gives the empty range 1..0.
     */
    public int getLastPage() {
        return pageCount;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    /**
     * 0 unless passed to encrypt.
     */
    public int getKeyLength() {
        return keyLength;
    }

    public PdfDocument2 getDocument() {
        return document;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getFilter() {
        return filter;
    }

    public void setPrivateKey(PrivateKey key) {
        this.key = key;
    }

    public void setCertificateChain(Certificate[] chain) {
        certificate = chain;
    }

    public PrivateKey getKey() {
        return key;
    }

    public Certificate[] getCertificate() {
        return certificate;
    }
}
