/*
 * Shows a vertical list of labels: a heading, then one numbered row for each item from the owner's
 * node iterator. It keeps a map from each item to its row label. The constructor registers the
 * panel as a listener on the owner. After that, property changes of one name make the old item's
 * row transparent and the new item's row opaque, so the light grey background shows as the
 * highlight.
 */
package com.bravavex.search;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.ui.ViewItem;

/**
 * A panel listing the nodes of a search and highlighting the current one.
 */
public class SearchPanel extends JPanel implements PropertyChangeListener {
    private Config owner;
    /**
     * Maps each item to its row label; it is filled once in the constructor and read by
     * propertyChange.
     */
    private HashMap labels = new HashMap();

    private static final String[] labelTexts = {
            decode(""),
            decode(""),
            decode("")
    };

    public SearchPanel(Config owner) {
        super();
        this.owner = owner;
        this.owner.addListener(this);

        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel l = new JLabel(labelTexts[1]);
        l.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Setting the maximum width to unbounded lets BoxLayout stretch the label across the panel
        // while the label keeps its natural height.
        l.setMaximumSize(new Dimension(Integer.MAX_VALUE, l.getMaximumSize().height));
        add(l);
        int i = 1;
        for(Iterator it = owner.nodeIterator(); it.hasNext();) {
            ViewItem item = (ViewItem)it.next();
            // Rows are numbered from 1 in iterator order; for example, the third item gets the
            // prefix 3.
            l = new JLabel(i++ + labelTexts[2] + item.getName());
            // The background only paints while the label is opaque, which highlight and
            // unhighlight toggle.
            l.setBackground(new Color(240, 240, 240));
            l.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            l.setAlignmentX(Component.LEFT_ALIGNMENT);
            l.setMaximumSize(new Dimension(Integer.MAX_VALUE, l.getMaximumSize().height));
            add(l);
            labels.put(item, l);
        }
        // Glue takes up the leftover vertical space, so the rows stay packed at the top.
        add(Box.createGlue());
    }

    /*
    * Translate the standard property event into simple label colored highlighting.
    */
    public void propertyChange(PropertyChangeEvent evt) {
        if(!evt.getPropertyName().equals(labelTexts[0]))
            return;

        // The old value may be an item with no row, so only a label that was found is
        // unhighlighted.
        JLabel l = (JLabel)labels.get(evt.getOldValue());
        if(l != null)
            unhighlight(l);
        l = (JLabel)labels.get(evt.getNewValue());
        highlight(l);
        repaint();
    }
    protected void highlight(JLabel l) {
        l.setOpaque(true);
    }
    protected void unhighlight(JLabel l) {
        l.setOpaque(false);
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int n = 0; n < chars.length; n++) {
            int key;
            switch(n % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
