/*
 * Builds a bordered header panel that shows the host's current item. A bold title and a read-only
 * description are stacked in one inner panel, with an icon label beside them. The constructor
 * sizes the icon label to the largest icon among the host's items, so the layout keeps its size
 * when the selection changes. It then registers a PropertyLabelUpdater, which writes the current
 * item's name, description and icon into the package-visible label fields. Painting either fills a
 * diagonal gradient or falls back to normal Swing painting, depending on the gradient flag.
 */
package com.bravavex.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.objects.PdfConfig;

public class InfoPanel extends JPanel {
    /**
     * Index 1 is the text used to measure the description pane; indexes 0, 2 and 3 are passed as
     * BorderLayout constraints.
     */
    private static final String[] TEXTS = new String[] { "".intern(), "".intern(), "".intern(), "".intern() };
    /**
     * Starting end color of the gradient, a light grey, used until setGradientColor replaces it.
     */
    private static final Color DEFAULT_BACKGROUND = new Color(230, 230, 230);
    JLabel titleLabel;
    JEditorPane descriptionPane;
    JLabel iconLabel;
    Host context;
    private boolean gradientEnabled;
    private Color gradientColor;

    protected InfoPanel(final ActionModel actionModel) {
        super();
        this.gradientEnabled = false;
        this.gradientColor = InfoPanel.DEFAULT_BACKGROUND;
        int mode = BaseItem.mode;
        this.context = actionModel.getHost();
        this.setLayout(new BorderLayout());
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.white);
        (this.titleLabel = new JLabel()).setFont(this.titleLabel.getFont().deriveFont(1));
        (this.descriptionPane = new BorderlessTextPane(false)).setFont(this.titleLabel.getFont().deriveFont(0));
        this.descriptionPane.setEditable(false);
        this.descriptionPane.setEnabled(false);
        this.descriptionPane.setForeground(Color.black);
        this.descriptionPane.setDisabledTextColor(Color.black);
        this.descriptionPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 8));
        this.descriptionPane.setText(InfoPanel.TEXTS[1]);
        // Measures the pane with its initial text, then sets the width to 0 so the layout decides
        // it, and doubles the height to reserve about two lines; for example, a measured height of
        // 16 px becomes 32 px.
        final Dimension preferredSize = this.descriptionPane.getPreferredSize();
        preferredSize.width = 0;
        preferredSize.height *= 2;
        this.descriptionPane.setPreferredSize(preferredSize);
        int maxHeight = 0;
        int maxWidth = 0;
        final Iterator iterator = this.context.getItems();
        // The flag alternates between a hasNext check and reading the next item, so each item is
        // visited once and its icon's width and height feed the running maximums; items without an
        // icon are skipped.
        boolean checkNext = mode == 0;
        // Measures the largest icon of all items
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    break;
                }
                checkNext = false;
                continue;
            }
            final Icon icon = ((ViewItem) iterator.next()).getIcon();
            while (icon != null) {
                maxWidth = Math.max(maxWidth, icon.getIconWidth());
                if (mode == 0) {
                    maxHeight = Math.max(maxHeight, icon.getIconHeight());
                    break;
                }
            }
            checkNext = true;
        }
        this.iconLabel = new JLabel();
        // With no items, or no icons, the label gets a 0 by 0 size and takes no room.
        final Dimension dimension = new Dimension(maxWidth, maxHeight);
        this.iconLabel.setMaximumSize(dimension);
        this.iconLabel.setPreferredSize(dimension);
        // Horizontal values 4 and 2 are SwingConstants RIGHT and LEFT, and the vertical value 0 is
        // CENTER.
        if (mode == 0 && this.iconLabel.getComponentOrientation().isLeftToRight()) {
            this.iconLabel.setHorizontalAlignment(4);
        }
        else {
            this.iconLabel.setHorizontalAlignment(2);
        }
        this.iconLabel.setVerticalAlignment(0);
        panel.add(this.titleLabel, InfoPanel.TEXTS[2]);
        panel.add(this.descriptionPane, InfoPanel.TEXTS[3]);
        panel.setOpaque(false);
        this.add(panel, InfoPanel.TEXTS[3]);
        this.add(this.iconLabel, InfoPanel.TEXTS[0]);
        this.setOpaque(true);
        this.setBackground(Color.white);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        // The updater reads titleLabel, descriptionPane and iconLabel when an event arrives, so
        // all three are created before it is registered.
        this.context.addPropertyChangeListener(new PropertyLabelUpdater(this));
        if (PdfConfig.flag != 0) {
            mode++;
            BaseItem.mode = mode;
        }
    }

    public boolean isGradientEnabled() {
        return this.gradientEnabled;
    }

    public void setGradientEnabled(final boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    /**
     * With gradients on, the whole area is filled and super.paintComponent is skipped, so the
     * plain background fill cannot cover the gradient; the previous Paint is put back so later
     * drawing on this Graphics is unaffected.
     */
    protected void paintComponent(final Graphics graphics) {
        final int mode = BaseItem.mode;
        if (mode == 0) {
            if (this.isGradientEnabled()) {
                final Paint paint = this.createGradientPaint();
                final Graphics2D graphics2D = (Graphics2D)graphics;
                final Paint paint2 = graphics2D.getPaint();
                graphics2D.setPaint(paint);
                graphics2D.fillRect(0, 0, this.getWidth(), this.getHeight());
                graphics2D.setPaint(paint2);
                if (mode == 0) {
                    return;
                }
            }
        }
        super.paintComponent(graphics);
    }

    /**
     * Runs from the top center in the background color to the bottom-right corner in the gradient
     * color; for a 200 by 50 panel that is (100,0) to (200,50), and points before the start along
     * that line keep the background color.
     */
    protected Paint createGradientPaint() {
        return new GradientPaint(this.getWidth() / 2, 0.0f, this.getBackground(), this.getWidth(), this.getHeight(), this.getGradientColor());
    }

    private Color getGradientColor() {
        return this.gradientColor;
    }

    /**
     * Takes effect only while gradients are enabled, and only at the next repaint, since this
     * setter triggers none.
     */
    public void setGradientColor(final Color gradientColor) {
        this.gradientColor = gradientColor;
    }
}
