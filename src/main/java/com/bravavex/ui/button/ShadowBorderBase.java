package com.bravavex.ui.button;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.Border;

import com.bravavex.ui.swing.components.ButtonPainter;

/**
 * Border painter of the buttons of a {@link ButtonUIBase}: paints a soft shadow and a rounded
 * outline, darker while the button is highlighted, and first the button background when the
 * subclass paints its own ({@link #paintsOwnBackground}). Subclasses change the frame with
 * paintFrame (alias paintAntialiased) and the background with paintBackground.
 */
public class ShadowBorderBase implements Border
{
    /** Corner diameter of the outline. */
    protected static final int ARC = 6;

    /**
     * Highlight fill; ButtonUITest expects exactly this RGB in the middle of a hovered gradient
     * button.
     */
    protected Color selectedColor = new Color(200, 215, 240);
    protected Color gradientStart = Color.white;
    protected Color gradientEnd = new Color(210, 210, 210);
    protected Color borderColor = Color.gray;

    /** The delegate whose buttons this border paints. */
    protected final ButtonUIBase owner;

    public ShadowBorderBase(ButtonUIBase owner)
    {
        this.owner = owner;
    }

    public Insets getBorderInsets(Component c)
    {
        // 3 pixels at the top and 4 on the other sides; a new object on every call.
        return new Insets(3, 4, 4, 4);
    }

    public boolean isBorderOpaque()
    {
        // Not opaque: the shadow is translucent, and the rounded corners leave the background
        // showing.
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        ButtonPainter painter = painterFor(c);
        // Paints on a copy, so the colours and rendering hints set below do not reach the caller's
        // Graphics.
        Graphics g2 = g.create();
        try
        {
            // The background comes first, so the frame is drawn over it.
            if (paintsOwnBackground())
            {
                paintBackground(painter, g2);
            }
            paintFrame(painter, g2, x, y, width, height);
        }
        finally
        {
            g2.dispose();
        }
    }

    /**
     * A new adapter on every paint reads the component live, so the highlight follows the current
     * model state.
     */
    private static ButtonPainter painterFor(final Component c)
    {
        return new ButtonPainter()
        {
            public boolean isHighlighted()
            {
                // A component that is not a button is never highlighted.
                if (!(c instanceof AbstractButton))
                {
                    return false;
                }
                ButtonModel model = ((AbstractButton) c).getModel();
                // Selected counts as highlighted too, so a selected toggle button keeps its
                // highlight.
                return model.isRollover() || model.isPressed() || model.isSelected();
            }

            public int getWidth()
            {
                return c.getWidth();
            }

            public int getHeight()
            {
                return c.getHeight();
            }

            public ComponentOrientation getComponentOrientation()
            {
                return c.getComponentOrientation();
            }
        };
    }

    /** True if the border paints the button background too. */
    protected boolean paintsOwnBackground()
    {
        return false;
    }

    /** True if the frame is drawn with antialiasing. */
    protected boolean isAntialiased()
    {
        return false;
    }

    /** Paints the button background; by default a fill in the selection colour while highlighted. */
    protected void paintBackground(ButtonPainter painter, Graphics g)
    {
        if (painter.isHighlighted())
        {
            g.setColor(selectedColor);
            // Fills the whole component from its origin, not the x and y passed to the border.
            g.fillRoundRect(0, 0, painter.getWidth(), painter.getHeight(), ARC, ARC);
        }
    }

    /** Paints shadow and outline. */
    protected void paintFrame(ButtonPainter painter, Graphics g, int x, int y, int width, int height)
    {
        paintAntialiased(painter, g, x, y, width, height);
    }

    /** Paints shadow and outline, antialiased when {@link #isAntialiased} says so. */
    protected void paintAntialiased(ButtonPainter painter, Graphics g, int x, int y, int width, int height)
    {
        // The hint is set on the copy paintBorder made, so it lasts only for this border.
        if (isAntialiased())
        {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        // Shadow first, then the outline over it.
        paintShadow(painter, g, x, y, width, height);
        g.setColor(outlineColor(painter));
        paintOutline(painter, g, x, y, width, height);
    }

    /** Outline colour: the border colour, darker while highlighted. */
    protected Color outlineColor(ButtonPainter painter)
    {
        // darker() scales each channel by 0.7, so gray (128,128,128) becomes (89,89,89).
        return painter.isHighlighted() ? borderColor.darker() : borderColor;
    }

    protected Color getBorderColor(ButtonPainter painter)
    {
        return outlineColor(painter);
    }

    /** A light shadow one pixel right of and below the outline. */
    protected void paintShadow(ButtonPainter painter, Graphics g, int x, int y, int width, int height)
    {
        // Black with alpha 40 of 255, about 16% opaque.
        g.setColor(new Color(0, 0, 0, 40));
        // Shifted by one pixel, it ends on the last column and row: width 60 spans x+1 to x+59.
        g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, ARC, ARC);
    }

    /** An etched shadow: a light line right and below the outline, a dark one left and above. */
    protected void paintEtchedShadow(ButtonPainter painter, Graphics g, int x, int y, int width, int height,
            Color light, Color dark)
    {
        g.setColor(light);
        g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, ARC, ARC);
        g.setColor(dark);
        g.drawRoundRect(x, y, width - 2, height - 2, ARC, ARC);
    }

    /** The rounded outline in the current colour. */
    protected void paintOutline(ButtonPainter painter, Graphics g, int x, int y, int width, int height)
    {
        // width-2 leaves the last column for the shadow; width 60 draws from x to x+58.
        g.drawRoundRect(x, y, width - 2, height - 2, ARC, ARC);
    }

    /** The rounded outline, its top and left edges in one colour, bottom and right in the other. */
    protected void paintBorderShape(ButtonPainter painter, Graphics g, int x, int y, int width, int height,
            Color topLeft, Color bottomRight)
    {
        // Works on a copy, because the clip set below must not narrow the caller's Graphics.
        Graphics clip = g.create();
        try
        {
            clip.setColor(bottomRight);
            // The whole outline goes down in the bottom-right colour; the top-left part is then
            // redrawn inside the clip.
            clip.drawRoundRect(x, y, width - 2, height - 2, ARC, ARC);
            // Keeps the top-left quarter: width 60 and height 30 keep x to x+29 and y to y+14.
            clip.clipRect(x, y, width / 2, height / 2);
            clip.setColor(topLeft);
            clip.drawRoundRect(x, y, width - 2, height - 2, ARC, ARC);
        }
        finally
        {
            clip.dispose();
        }
    }

    /** A white inner line while highlighted. */
    protected void paintBorderDetails(ButtonPainter painter, Graphics g, int x, int y, int width, int height)
    {
        if (painter.isHighlighted())
        {
            g.setColor(Color.white);
            // One pixel inside the outline: the right edge lands at x+w-3, against the outline's
            // x+w-2.
            g.drawRoundRect(x + 1, y + 1, width - 4, height - 4, ARC, ARC);
        }
    }
}
