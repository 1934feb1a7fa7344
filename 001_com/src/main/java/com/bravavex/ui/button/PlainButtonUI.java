package com.bravavex.ui.button;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

import com.bravavex.jpdf.objects.PdfConfig;

/**
 * Paints buttons without background and border. While the mouse is over a button its text and focus rectangle are
 * drawn half transparent; the focus is shown as a dashed rectangle.
 */
public class PlainButtonUI extends BasicButtonUI  {

    private static Rectangle viewRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();

    private static MouseListener rolloverListener = new RolloverMouseListener();

    protected int focusX, focusY, focusWidthInset, focusHeightInset;
    private Color focusColor;

    /**
     * Creates a component ui delegate for given component
     *
     * @param component parent widget
     * @return component ui delegate
     */
    public static ComponentUI createUI(JComponent component) {
        return new PlainButtonUI();
    }

    /**
     * {@inheritDoc}
     */
    protected void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setRolloverEnabled(true);

        focusX = UIManager.getInt("");
        focusY = UIManager.getInt("");
        focusWidthInset = UIManager.getInt("");
        focusHeightInset = UIManager.getInt("");
        focusColor = UIManager.getColor("");
        button.setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * {@inheritDoc}
     */
    protected void installListeners(AbstractButton button) {
        super.installListeners(button);
        button.addMouseListener(rolloverListener);
    }

    /**
     * {@inheritDoc}
     */
    protected void uninstallListeners(AbstractButton button) {
        super.uninstallListeners(button);
        button.removeMouseListener(rolloverListener);
    }

    /**
     * Gets focus rectangle color.
     *
     * @return focus rectangle color
     */
    protected Color getFocusColor() {
        return focusColor;
    }

    /**
     * Paints button.
     *
     * @param g graphics context
     * @param c button to paint
     */
    public void paint(Graphics g, JComponent c) {
        boolean alternate = ButtonUIBase.alternateMode;
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        FontMetrics fm = g.getFontMetrics();

        Insets i = c.getInsets();

        viewRect.x = i.left;
        viewRect.y = i.top;
        viewRect.width = b.getWidth() - (i.right + viewRect.x);
        viewRect.height = b.getHeight() - (i.bottom + viewRect.y);

        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        g.setFont(c.getFont());
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(),
                b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
                iconRect, textRect, 0);

        clearTextShiftOffset();

        // perform UI specific press action
        if (model.isArmed() && (alternate || model.isPressed())) {
            paintButtonPressed(g, b);
        }

        // Paint the Icon
        if (b.getIcon() != null) {
            paintIcon(g, c, iconRect);
        }

        Composite saveComposite = ((Graphics2D) g).getComposite();
        if (model.isRollover()) {
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
            ((Graphics2D) g).setComposite(ac);
        }

        boolean paintFocusRect;
        if (alternate) {
            paintFocusRect = text.equals("");
        } else {
            if (text != null && !text.equals("")) {
                View v = (View) c.getClientProperty("");
                if (v != null) {
                    textRect.x += getTextShiftOffset();
                    textRect.y += getTextShiftOffset();
                    v.paint(g, textRect);
                    textRect.x -= getTextShiftOffset();
                    textRect.y -= getTextShiftOffset();
                } else {
                    paintText(g, (JComponent) b, textRect, text);
                }
            }
            paintFocusRect = b.isFocusPainted() && b.hasFocus();
        }

        if (paintFocusRect) {
            // paint UI specific focus
            paintFocus(g, b, viewRect, textRect, iconRect);
        }
        ((Graphics2D) g).setComposite(saveComposite);
        if (PdfConfig.antialiasCount != 0) {
            ButtonUIBase.alternateMode = !alternate;
        }
    }

    /**
     * Paints button's focus.
     *
     * @param g           graphics context
     * @param b           button
     * @param viewRect    view rectangle
     * @param textRect    text rectangle
     * @param iconRect    icon rectangle
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        // when in toolbar, don't paint a focus border
        int width;
        if (!ButtonUIBase.alternateMode) {
            if (b.getParent() instanceof JToolBar) {
                return;
            }
            width = b.getWidth();
        } else {
            width = b.getParent() instanceof JToolBar ? 1 : 0;
        }
        int height = b.getHeight();

        g.setColor(getFocusColor());
        BasicGraphicsUtils.drawDashedRect(g, focusX, focusY, width - focusWidthInset, height - focusHeightInset);
    }

    /**
     * Does all the ui specific things, when a button is pressed.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        setTextShiftOffset();
    }
}
