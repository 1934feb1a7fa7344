package com.bravavex.jpdf.print;

import com.bravavex.jpdf.Constants;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.graphics.PrintableBook;
import com.bravavex.jpdf.objects.Counters;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.ui.dialog.PrintDialogController;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * A PrinterJob that writes the printed pages to a PDF file instead of a
 * printer.
 *
 * <p>Besides the standard PrinterJob methods there are some extra methods
 * (setPrintSettings(), setOutputFile(), etc.) for the PDF output.</p>
 */
public final class PdfPrinterJob extends PrinterJob implements Constants, Runnable
{
    private static final String[] strings;

//
// static members and constants
//

    /**
     * Creates a new PDF printer job.
     */
    public final static PrinterJob create()
    {
        return new PdfPrinterJob();
    }

//
// instance members
//

    private int dialogMode;

    private int copies = 1;

    private PageFormat defaultFormat =
        (PageFormat)PaperFormat.LETTER.clone();

    private boolean accepted = false;

    private File outputFile = null;

    private boolean cancelled = false;

    private Pageable pageable = null;

    private PageFormat pageFormat = defaultFormat;

    private PrintSettings printSettings;

    private String jobName = strings[1];

//
// constructors
//

    /**
     * Default constructor.
     */
    public PdfPrinterJob()
    {
        boolean value = PointHandler.flag;
        setPrintSettings(new PrintSettings());
        if (Counters.nbOccrs != 0)
        {
            PointHandler.flag = !value;
        }
    }

//
// Public Methods
//

    /**
     * Cancels an in progress print job.
     */
    public void cancel()
    {
        cancelled = true;
    }

    /**
     * Returns a copy of the default page format.
     */
    public PageFormat defaultPage(PageFormat page)
    {
        return (PageFormat)defaultFormat.clone();
    }

    /**
     * Returns the number of copies.
     */
    public int getCopies()
    {
        return copies;
    }

    /**
     * Returns the file where this print job is sent (if it is sent to a file).
     */
    public File getOutputFile()
    {
        return outputFile;
    }

    /**
     * Returns the name of this print job.
     */
    public String getJobName()
    {
        return jobName;
    }

    /**
     * Returns the name of the user for this print job.
     */
    public String getUserName()
    {
        return strings[0];
    }

    /**
     * Returns whether a print job has been cancelled.
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Applies the given page format to the print settings and presents a
     * page setup dialog.
     */
    public PageFormat pageDialog(PageFormat page)
    {
        boolean value = PointHandler.flag;
        printSettings.setPageFormat(page);

        dialogMode = 1;
        if (!value)
        {
            // If we are already in the event dispatch thread, then show the
            // dialog immediately.
            if (SwingUtilities.isEventDispatchThread())
            {
                run();
                if (!value)
                {
                    return pageFormat;
                }
            }

            try
            {
                // Calling invokeAndWait from within the event dispatch
                // thread will cause an exception. We want a method that
                // can be called from and outside of the event dispatch
                // thread.
                SwingUtilities.invokeAndWait(this);
            }
            catch (Throwable t)
            {

            }
        }

        return pageFormat;
    }

    /**
     * Prints the pageable into a PDF document written to the output file.
     * If no output file is set, the print dialog is shown first.
     */
    public void print() throws PrinterException
    {
        boolean value = PointHandler.flag;
        if (pageable == null)
        {
            throw new PrinterException(strings[2]);
        }

        boolean printChosen = true;
        if (!value)
        {
            if (outputFile == null)
            {
                printChosen = printDialog();
            }
        }
        else
        {
            printChosen = printDialog();
        }

        if (printChosen)
        {
            PdfDocument doc;
            try
            {
                createDocument:
                {
                    if (printSettings != null)
                    {
                        doc = new PdfDocument2(printSettings);
                        if (!value)
                        {
                            break createDocument;
                        }
                    }
                    doc = new PdfDocument2();
                    printSettings = doc.getSettings();
                }

                // Create a single content list shared by all pages.
                PdfContentList cl = new PdfContentList();
                cl.setDefaultResources();
                doc.addObjectReference(cl);

                // Print pages.
                printPages(doc, cl);

                doc.saveAs(outputFile);
                doc.close();
            }
            catch (JpdfException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Presents a print job dialog box for the print job and returns whether
     * it was accepted.
     */
    public boolean printDialog()
    {
        boolean value = PointHandler.flag;
        dialogMode = 0;
        this.accepted = false;
        if (!value)
        {
            // If we are already in the event dispatch thread, then show the
            // dialog immediately.
            if (SwingUtilities.isEventDispatchThread())
            {
                run();
                if (!value)
                {
                    return accepted;
                }
            }

            try
            {
                // Calling invokeAndWait from within the event dispatch
                // thread will cause an exception. We want a method that
                // can be called from and outside of the event dispatch
                // thread.
                SwingUtilities.invokeAndWait(this);
            }
            catch (Throwable t)
            {

            }
        }

        return accepted;
    }

//
// Private Methods
//

    private void printPages(PdfDocument doc,
                            PdfContentList cl)
        throws JpdfException, IOException, PrinterException
    {
        boolean value = PointHandler.flag;
        boolean checkBounds = !value;
        for (int pageNo = 0; ; pageNo++)
        {
            if (checkBounds)
            {
                if (pageNo >= pageable.getNumberOfPages()) return;
                if (!value && cancelled) return;
            }

            PageFormat fmt = pageable.getPageFormat(pageNo);
            Printable pprintable = pageable.getPrintable(pageNo);

            PdfPage pg = new PdfPage();
            doc.addObjectReference(pg);

            pg.setPageFormat(fmt);
            pg.setPageInfo(cl);

            Graphics gr = pg.getGraphics();
            int rc = pprintable.print(gr, fmt, pageNo);
            gr.dispose();

            // Only pages that the printable reports as existing are added.
            if (rc == Printable.PAGE_EXISTS)
            {
                doc.getPageTree().addPage(pg);
            }
            checkBounds = true;
        }
    }

//
// Runnable implementation
//

    /**
     * Shows the print or page setup dialog, depending on the dialog mode.
     */
    public void run()
    {
        boolean value = PointHandler.flag;
        PageFormat oldFormat = printSettings.getPageFormat();
        PrintDialogController dlg = new PrintDialogController(
            null, pageable, dialogMode, outputFile);

        dlg.setPrintSettings(printSettings);
        int rc = dlg.showDialog();

        if (!value)
        {
            if (rc != 0)
            {
                this.accepted = false;
                return;
            }
            else
            {
                this.outputFile = dlg.getOutputFile();
                this.printSettings = dlg.getPrintSettings();
                this.pageFormat = oldFormat;
                this.accepted = true;
            }
        }

        if (!value) return;
        this.accepted = false;
    }

//
// jpdf specific methods
//

    /**
     * Sets the number of copies.
     */
    public void setCopies(int copies)
    {
        this.copies = copies;
    }

    /**
     * Sets the output file to which the job is sent. If no file is set,
     * print() shows the print dialog first.
     */
    public void setOutputFile(File file)
    {
        this.outputFile = file;
    }

    /**
     * Sets the name of the print job.
     */
    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    /**
     * Sets the pageable to print.
     */
    public void setPageable(Pageable pageable)
        throws NullPointerException
    {
        this.pageable = pageable;
    }

    /**
     * Sets the PrintSettings object used to define the conditions of the
     * print job.
     */
    public void setPrintSettings(PrintSettings printSettings)
    {
        this.printSettings = printSettings;
    }

    /**
     * Sets the Printable object used to drive the print job.
     */
    public void setPrintable(Printable painter)
    {
        if (!PointHandler.flag)
        {
            // set default paper format
            if (pageFormat == null)
            {
                pageFormat = PaperFormat.LETTER;
            }
        }

        // wrap the printable in a pageable
        this.pageable = new PrintableBook(painter, pageFormat);
    }

    /**
     * Sets the Printable object and page format used to drive the print job.
     */
    public void setPrintable(Printable painter, PageFormat format)
    {
        pageFormat = format;
        setPrintable(painter);
    }

    /**
     * Returns a copy of this job's page format whose imageable area covers
     * the whole paper.
     */
    public PageFormat validatePage(PageFormat page)
    {
        // Create a clone of the page format and modify the paper so that
        // the imageable area is equal to the entire paper size.  This
        // effectively allows content to be rendered to the entire page.
        PageFormat ff = (PageFormat)pageFormat.clone();
        Paper paper = ff.getPaper();

        paper.setImageableArea(
            0.0, 0.0,
            paper.getWidth(), paper.getHeight());

        ff.setPaper(paper);
        return ff;
    }

//
// Initialize the class
//

    static
    {
        char[] buf = "".toCharArray();
        int n = buf.length;
        for (int i = 0; ((n = n) > i); i++)
        {
            switch (i % 5)
            {
                case 0:
                    buf[i] ^= 0x47;
                    break;
                case 1:
                    buf[i] ^= 0x4d;
                    break;
                case 2:
                    buf[i] ^= 0xd;
                    break;
                case 3:
                    buf[i] ^= 0x8;
                    break;
                default:
                    buf[i] ^= 0x15;
            }
        }
        String str0 = new String(buf).intern();
        char[] buf2 = "".toCharArray();
        n = buf2.length;
        for (int i2 = 0; ((n = n) > i2); i2++)
        {
            switch (i2 % 5)
            {
                case 0:
                    buf2[i2] ^= 0x47;
                    break;
                case 1:
                    buf2[i2] ^= 0x4d;
                    break;
                case 2:
                    buf2[i2] ^= 0xd;
                    break;
                case 3:
                    buf2[i2] ^= 0x8;
                    break;
                default:
                    buf2[i2] ^= 0x15;
            }
        }
        String str1 = new String(buf2).intern();
        char[] buf3 = "".toCharArray();
        n = buf3.length;
        for (int i3 = 0; ((n = n) > i3); i3++)
        {
            switch (i3 % 5)
            {
                case 0:
                    buf3[i3] ^= 0x47;
                    break;
                case 1:
                    buf3[i3] ^= 0x4d;
                    break;
                case 2:
                    buf3[i3] ^= 0xd;
                    break;
                case 3:
                    buf3[i3] ^= 0x8;
                    break;
                default:
                    buf3[i3] ^= 0x15;
            }
        }
        String str2 = new String(buf3).intern();
        String[] wo = new String[]
        {
            str0, str1, str2
        };
        strings = wo;
    }
}
