/*
 * Lists a document's layers in a scrollable table, one checked row per entry of the layer order
 * array, and lets callers read back the checked names. load fills the table before registering the
 * panel as the model's listener, after which every model change is re-fired as a
 * layersChangedProperty event. reset removes that listener before reloading the table.
 */
package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.DocumentHolder;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PropertyStore;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class LayerPanel extends BasePanel implements TableModelListener {
    public static final String layersChangedProperty;
    private PageTable table = new PageTable();
    private static final String layoutConstraint;

    static {
        layoutConstraint = unmask("");
        layersChangedProperty = unmask("");
    }

    // XORs each character with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The key index is i % 5, so index 7 takes key 71; interning lets equal results share one
        // instance.
        return new String(chars).intern();
    }

    public LayerPanel() {
        table.setBackground(getBackground());
        setLayout(new BorderLayout());
        add(new JScrollPane(table), layoutConstraint);
    }

    public String[] getSelectedNames() {
        return table.getCheckedNames();
    }

    public void reset() {
        // Unregistering first keeps whatever reload does to the model from firing a layers-changed
        // event.
        table.getModel().removeTableModelListener(this);
        table.reload();
    }

    public void load(PdfDocument pdfDocument)  throws JpdfException, java.io.IOException {
        DocumentHolder holder = pdfDocument
                .getObjectTable()
                .getCatalog()
                .getFontTable();
        // With no holder there is nothing to list, and the early return leaves the listener
        // unregistered.
        if (!BasePanel.flag) if (holder == null) return;

        PdfArray layerArray = holder.getLayerOrder();

        if (layerArray != null) {
            int i = 0;
            // with the flag set the first entry is read before the bound is checked
            boolean checkBound = !BasePanel.flag;
            while (!checkBound || i < layerArray.size()) {
                PropertyStore layer = (PropertyStore)layerArray.get(i++);
                // Every layer starts checked, with its name as the row label.
                table.setEntry(layer.getName().toString(), new Boolean(true));
                checkBound = true;
            }

            table.notifyDataChanged();
        }

        // Added last so the rows above raise no event; loading twice without reset registers the
        // panel twice, doubling each event.
        table.getModel().addTableModelListener(this);
    }

    public void tableChanged(TableModelEvent tableModelEvent) {
        // Old and new values differ, so PropertyChangeSupport never suppresses the event.
        firePropertyChange(layersChangedProperty, true, false);
    }

}
