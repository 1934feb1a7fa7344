package com.bravavex.jpdf.creator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.Version;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.drawing.PrintableBook;
import com.bravavex.jpdf.printpreview.PrintPreviewDialog;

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

public final class JPdfCreatorJob extends PrinterJob implements Version, Runnable
{
	private int copies = 1;
	private PageFormat defaultFormat = (PageFormat)JPdfPageFormat.LETTER.clone();

	private boolean printAccepted;

	private File filename = null;
	private boolean cancelled = false;
	private java.awt.print.Pageable pageable = null;
	private PageFormat pageFormat = defaultFormat;

	private Preferences preferences;
	private String jobName = strings[2];

	private int dialogState; 	// 1 for PageDialog, 0 for PrintDialog


    /**
     * Return a new PDF printer job.
     */
	static public final PrinterJob getPrinterJob()
	{
		return new JPdfCreatorJob();
	}

	public JPdfCreatorJob()
    {
		boolean proceeding = JPdfGraphics2D.active;
    	setPreferences(new Preferences());
    	if (proceeding)
			PdfConfig.jobCount++;
    }

    /**
	 * Various aspects of the output PDF document may be modified by setting
	 * the preferences.  This method allows you to set the preferences in
	 * advance.  Otherwise a set of default preferences are provided.
	 * @param preferences the options values used when generating the PDF.
	 */
	public void setPreferences(Preferences preferences)
	{
		this.preferences = preferences;
	}

	/**
	 * Specifies that this printer job should stop immediately.
	 */
	public void cancel()
	{
		cancelled = true;
	}


    /**
     * Clone a new PageFormat instance with default values for its fields.
     * @param  pf  ignored
     * @return a PageFormat instance containing default values for its fields.
     */
	public PageFormat defaultPage(PageFormat pf)
    {
        return (PageFormat)defaultFormat.clone();
    }

    /**
     * Return the number of copies to be printed.
     */
	public int getCopies()
    {
        return copies;
    }

    /**
     * Return the job name.
     */
	public String getJobName()
    {
        return jobName;
    }

    /**
     * Return the user name to be associated with this print job.  This is
     * always a fixed value.
     */
	public String getUserName()
    {
        return strings[1];
    }

    /**
     * Indicates whether this printer job has been cancelled.
     * @return  true if the job has been cancelled, else false
     */
	public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Shows the page dialog, running it on the event dispatch thread.
     * @param pageformat A PageFormat instance which contains the current
     *	values for the various attributes for an application's page.
     * @return the page format of this job after the dialog has run.
     */
	public PageFormat pageDialog(PageFormat pageformat)
    {
		boolean proceeding = JPdfGraphics2D.active;

		preferences.setDefaultPageFormat(pageformat);
		dialogState = 1;

		if (!proceeding)
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				run();
				if (!proceeding)
					return pageFormat;
			}
			try
			{
				SwingUtilities.invokeAndWait(this);
			}
			catch (Throwable e)
			{
			}
		}
		return pageFormat;
    }

    /**
     * Prints the pageable set earlier.
     */
	public void print() throws PrinterException
    {
 		boolean proceeding = JPdfGraphics2D.active;
 		
        if (pageable == null)
            throw new PrinterException(strings[0]);

        if ((!proceeding && filename != null) || printDialog())
			try
			{
				PdfDocument2 pdf;
				if (preferences != null)
				{
					pdf = new PdfDocument2(preferences);
					if (proceeding)
					{
						pdf = new PdfDocument2();
						preferences = pdf.getPreferences();
					}
				}
				else
				{
					pdf = new PdfDocument2();
					preferences = pdf.getPreferences();
				}

				BilevelImagePage pageObject = new BilevelImagePage();
				pageObject.setDefaultResources();
				pdf.addObject(pageObject);
				printPages(pdf, pageObject);
				pdf.write(filename);
				pdf.close();
			}
			catch (PdfException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    }

    /**
     * Shows the print dialog, running it on the event dispatch thread.
     * @return true if the user accepted the dialog, else false.
     */
	public boolean printDialog()
    {
		boolean proceeding = JPdfGraphics2D.active;

		dialogState = 0;
		printAccepted = false;

		if (!proceeding)
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				run();
				if (!proceeding)
					return printAccepted;
			}

			try
			{
				SwingUtilities.invokeAndWait(this);
			}
			catch (Throwable e)
			{
			}
		}

		return printAccepted;
    }

	private void printPages(PdfDocument2 pdf, BilevelImagePage pageObject) throws PdfException, IOException, PrinterException
	{
		boolean proceeding = JPdfGraphics2D.active;
		
        for (int i = 0; proceeding ? (i == 0 || i < pageable.getNumberOfPages()) : (i < pageable.getNumberOfPages() && !cancelled); i++)
        {
            PageFormat pageFormat = pageable.getPageFormat(i);
            Printable printable = pageable.getPrintable(i);

            PdfPage page = new PdfPage();
            pdf.addObject(page);
            page.setPageFormat(pageFormat);
            page.setResources(pageObject);

            Graphics g = page.createGraphics();
            int code = printable.print(g, pageFormat, i);

            g.dispose();
            if (code == Printable.PAGE_EXISTS)
            {
                pdf.getPages().addPage(page);
            }
        }
	}

	public void run()
    {
		boolean proceeding = JPdfGraphics2D.active;
		
        PageFormat defaultPageFormat = preferences.getDefaultPageFormat();
        PrintPreviewDialog printPreviewDialog = new PrintPreviewDialog(null, pageable, dialogState, filename);
        printPreviewDialog.setPreferences(preferences);

        int result = printPreviewDialog.showDialog();

        if (!proceeding)
        {
			if (result != 0)
				printAccepted = false;
        	else
        	{
				filename = printPreviewDialog.getOutputFile();
				preferences = printPreviewDialog.getPreferences();
                pageFormat = defaultPageFormat;
				printAccepted = true;
			}
		}
		if (proceeding)
			printAccepted = false;

		if (PdfConfig.jobCount != 0)
			JPdfGraphics2D.active = !proceeding;
    }

    /**
     * Sets the number of copies to be printed.
     */
	public void setCopies(int numCopies)
    {
        copies = numCopies;
    }

    /**
     * Sets the name of the job.
     * @param jobName the new job name
     */
	public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    /**
     * Associates a Pageable with this printer job.
     * When the print() method is called, the pageable is rendered one
     * page at a time.
     * @param pageable the Pageable to render
     */
	public void setPageable(Pageable pageable) throws NullPointerException
    {
        this.pageable = pageable;
    }

    /**
     * Sets the document to print.
     * Each page in the document is drawn onto a new page with the output
     * device.  If no page format has been set, Letter size is used.
	 * @param painter the Printable document to be rendered.
     */
    public void setPrintable(Printable painter)
    {
		boolean proceeding = JPdfGraphics2D.active;
		
        if (!proceeding && pageFormat == null)
            pageFormat = JPdfPageFormat.LETTER;

        PrintableBook book = new PrintableBook(painter, pageFormat);
        pageable = book;
    }

    /**
     * Sets the Printable that will render the pages for this printer job,
     * using the given PageFormat for each page.
     * @param painter the Printable document to be rendered
     * @param newFormat the size and orientation of each page to be drawn
     */
	public void setPrintable(Printable painter, PageFormat newFormat)
    {
        pageFormat = newFormat;
        setPrintable(painter);
    }

    /**
     * Clone the current page format of this job and set its imageable
     * area to the whole paper.
     * @param  pageformat ignored
     */
	public PageFormat validatePage(PageFormat pageformat)
    {
        PageFormat newFormat = (PageFormat)pageFormat.clone();
        Paper paper = newFormat.getPaper();
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        newFormat.setPaper(paper);
        return newFormat;
    }

	/**
	* Return the file where the document should be saved.
	*/
	public File getFilename()
	{
		return filename;
	}

	public void setFilename(File filename)
	{
	    this.filename = filename;
	}

	static final private String[] strings;

	static
	{
		// Decode the string table.
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			int keyLength = chars.length;
			for (int index = 0; index < keyLength; index++)
				chars[index] ^= "JX)l:".charAt(index % 5);
			strings[n] = new String(chars).intern();
		}
	}
}
