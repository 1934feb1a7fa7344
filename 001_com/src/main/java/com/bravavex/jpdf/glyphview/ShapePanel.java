/*
 * Displays a glyph outline enlarged 300 times and filled in black. A magenta box marks its bounds,
 * and short red axis marks show where the shape's origin lands.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;

import javax.swing.JPanel;

/**
 * a shape panel used to display shaped glyphs
 */
public final class ShapePanel extends JPanel {
	Area shape;

    /**
     * @param sh the shape to show, scaled by 300
     */
    public ShapePanel(Area sh) {
        super();
        // The shape is copied before scaling so the caller's Area stays unchanged; a unit-sized
        // outline becomes 300 pixels across.
        shape = new Area(sh);
        AffineTransform at = new AffineTransform();
        at.scale(300, 300);
        shape.transform(at);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        // The shape origin is drawn at panel pixel (300, 300), so parts down to -1 before scaling,
        // which is -300 after, stay visible.
        g2.translate(300, 300);
        // axes at the origin
        g2.setColor(Color.red);
        int x = 0;
        int y = 0;
        g2.drawLine(x, y, x + 10, y);
        g2.drawLine(x, y, x, y + 10);
        g2.setColor(Color.magenta);
        RectangularShape rect = shape.getBounds2D();
        g2.drawRect((int) rect.getMinX(), (int) rect.getMinY(),
                (int) rect.getWidth(), (int) rect.getHeight());
        g2.setColor(Color.black);
        g2.fill(shape);
    }
}
