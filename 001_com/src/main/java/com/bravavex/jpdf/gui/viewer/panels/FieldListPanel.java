package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A panel used to display a checkable list of the form fields in a document.
 * <p>
 * After opening the document, call loadDocument to display the fields. To find
 * out which fields are currently checked, call getFieldNames(), which returns
 * an array of all field names that are checked.
 * <p>
 * A property change is fired whenever the checked fields change.
 */

public final class FieldListPanel extends BasePanel implements TableModelListener
{
    /** The fields property, fired when checked fields change. */
    public static final String FIELDS_PROPERTY = ("").intern();

    /** The table model used to store fields and their visible state */
    private FieldTableModel table;

    /*
     * The key of the border constraint used by borderLayout
     */
    private static final String CONSTRAINT = ("").intern();

    /**
     * Create a new FieldListPanel. The initial list of fields is empty.
     */
    public FieldListPanel()
    {
        table = new FieldTableModel();

        setLayout(new BorderLayout());
        add(new JScrollPane(table), CONSTRAINT);
    }

    /**
     * Load the list of fields from the given document.
     * 
     * @param doc
     *            the document
     */
    public void loadDocument(PdfDocument2 doc) throws PdfException, IOException
    {
        boolean c;

        // get the table of fields
        c = skipChecks;
        FontTable fontTable = doc.getCatalog().getFontTable();
        if (!c && fontTable == null)
            return;

        // iterate over all fields and add them to the table
        PdfArray fonts = fontTable.getChildren();
        if (fonts != null)
        {
            // when checks are skipped the first entry is added without a bounds check
            for (int i = 0; (c && i == 0) || i < fonts.size(); i++)
            {
                FontEntry fontEntry = (FontEntry) (fonts.get(i));
                String name = fontEntry.getName().toString();

                table.addField(name, new Boolean(true));
            }
            table.refresh();
        }

        // listen for changes
        table.getModel().addTableModelListener(this);
    }

    /**
     * Get an array of the names of all fields that are checked in the list.
     * 
     * @return the array of checked names
     */
    public String[] getFieldNames()
    {
        return table.getCheckedNames();
    }

    /**
     * Stop listening for changes and clear the list.
     */
    public void clear()
    {
        table.getModel().removeTableModelListener(this);
        table.clear();
    }

    /** Listen for changes in the checkbox selections. */
    public void tableChanged(TableModelEvent e)
    {
        firePropertyChange(FIELDS_PROPERTY, true, false);
    }
}
