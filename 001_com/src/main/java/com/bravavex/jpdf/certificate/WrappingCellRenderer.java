/*
 * Table cell renderer that uses a single word-wrapping JTextArea for every cell it draws. Each
 * call resets the colors, font, border and text from the table and the cell's selection and focus
 * state, then returns itself for painting. Because one component is reused for every cell, each
 * property must be set on every call, or values from the previous cell would carry over.
 */
package com.bravavex.jpdf.certificate;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

final class WrappingCellRenderer extends JTextArea implements TableCellRenderer
{

    /**
     * Three UIManager keys: index 0 gives the background and index 1 the foreground for a focused
     * editable cell, and index 2 gives the border for a focused cell.
     */
    private static final String encodedStrings[];

    // UIManager keys are stored as obfuscated literals and decoded here.
    static
    {
        // Each key is built by XORing its characters with a five-value key chosen by position
        // modulo 5.
        String as[] = { "", "", "" };
        for(int i2 = 0; i2 < as.length; i2++)
        {
            char ac[] = as[i2].toCharArray();
            for(int j2 = 0; j2 < ac.length; j2++)
            {
                int k2;
                switch(j2 % 5)
                {
                case 0:
                    k2 = 92;
                    break;

                case 1:
                    k2 = 52;
                    break;

                case 2:
                    k2 = 63;
                    break;

                case 3:
                    k2 = 115;
                    break;

                default:
                    k2 = 89;
                    break;
                }
                ac[j2] = (char)(ac[j2] ^ k2);
            }
            as[i2] = (new String(ac)).intern();
        }
        encodedStrings = as;
    }

    public WrappingCellRenderer()
    {
        // Line wrapping with word boundaries keeps long values inside the column width instead of
        // cutting off mid-word.
        setLineWrap(true);
        setWrapStyleWord(true);
        // Opaque is needed so the background color set below is actually painted.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i2, int j2)
    {
        // flag is the selected state and flag1 is the focus state.
        if(flag)
        {
            setForeground(jtable.getSelectionForeground());
            setBackground(jtable.getSelectionBackground());
        } else
        {
            setForeground(jtable.getForeground());
            setBackground(jtable.getBackground());
        }
        setFont(jtable.getFont());
        if(flag1)
        {
            setBorder(UIManager.getBorder(encodedStrings[2]));
            // A focused cell that is also editable gets UIManager colors, which override the
            // selection colors set above.
            if(jtable.isCellEditable(i2, j2))
            {
                setForeground(UIManager.getColor(encodedStrings[1]));
                setBackground(UIManager.getColor(encodedStrings[0]));
            }
        } else
        {
            // Unfocused cells get a 1-pixel top and bottom and 2-pixel left and right padding in
            // place of the focus border.
            setBorder(new EmptyBorder(1, 2, 1, 2));
        }
        // A null value clears the text, so the previous cell's text is not reused.
        setText(obj == null ? "" : obj.toString());
        return this;
    }

}
