/*
 * Paints an Area scaled by 300, with the origin moved to (300,300), short red axis marks and the
 * Area's magenta integer bounding box.
 */
package com.bravavex.jpdf.ui.glyph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;

import javax.swing.JPanel;

/**
 * Panel that paints a scaled copy of an Area together with its bounds.
 */
public final class AreaPanel extends JPanel
{
	Area area;
	
	public AreaPanel(Area area)
	{
		super();
		// The copy keeps the caller's Area unscaled; scaling then turns a unit square into a 300
		// by 300 shape.
		this.area = new Area(area);
		this.area.transform(AffineTransform.getScaleInstance(300,300));
	}
		
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(300,300);
		g2d.setColor(Color.red);
		g2d.drawLine(0,0,10,0);
		g2d.drawLine(0,0,0,10);
		g2d.setColor(Color.magenta);
		RectangularShape rect = area.getBounds2D();
		// The bounds are truncated to int, so a minimum x of 300.7 is drawn at 300.
		g2d.drawRect((int) rect.getMinX(), (int) rect.getMinY(),
				(int) rect.getWidth(), (int) rect.getHeight());
		g2d.setColor(Color.black);
		g2d.fill(area);
	}
}
