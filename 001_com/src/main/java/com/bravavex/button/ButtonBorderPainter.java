/*
 * Paints the border and background of a gradient-styled button. paintBackground fills a top band
 * with either the flat selected colour or a vertical gradient, then outlines it, and paintFrame
 * draws the shadow and outline with antialiasing. Band height, offsets and corner arcs come from
 * GradientButtonUI's static accessors, which return its inset and height values. Both painting
 * methods read the shared static StyledButtonUI.legacyMode flag, so its value when a method starts
 * decides which fills are drawn.
 */
package com.bravavex.button;

import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.ui.swing.components.ButtonPainter;
import com.bravavex.ui.button.ShadowBorderBase;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

class ButtonBorderPainter extends ShadowBorderBase {

    private final GradientButtonUI buttonUI;

    ButtonBorderPainter(GradientButtonUI btnUI) {
        super(btnUI);
        buttonUI = btnUI;
    }

    protected void paintBackground(ButtonPainter painter,
                                   Graphics g) {

    	// The flag is read once here so that both branches below see the same value for the whole
    	// call.
    	boolean legacy = StyledButtonUI.legacyMode;

    	boolean highlighted = painter.isHighlighted();
        if (highlighted) {
		// The rounded rectangle is twice the inset tall with inset-sized arcs, and the plain
		// rectangle covers it from y = inset down, so only the top corners look rounded; with
		// inset 4 and height 20 the round rect spans y 0 to 8 and the rectangle spans y 4 to 20.
		g.setColor(selectedColor);
    		g.fillRoundRect(0, 0, painter.getWidth(), GradientButtonUI.access$001()*2,
    				GradientButtonUI.access$101(), GradientButtonUI.access$201());
	        g.fillRect(0, GradientButtonUI.access$301(), painter.getWidth(),
	        		GradientButtonUI.access$401() - GradientButtonUI.access$501());
    	    if (legacy)
    	    	++PdfConfig.hitCount;
	}
        // highlighted buttons keep the plain fill unless in legacy mode
        if (!highlighted || legacy) {
	    // The current paint is saved here and restored after the fill, so later drawing on g does
	    // not inherit the gradient.
	    Paint savePaint = ((Graphics2D)g).getPaint();
	    // The gradient is vertical, running from gradientStart at y 0 to gradientEnd at y =
	    // height, and is constant across x.
	    GradientPaint gradientPaint = new GradientPaint(0.0f, 0.0f, gradientStart, 0, 
	      GradientButtonUI.access$601(), gradientEnd);
	
	    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
	                   RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
	                   RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING,
	                   RenderingHints.VALUE_RENDER_QUALITY);
	
	    ((Graphics2D)g).setPaint(gradientPaint);
  	g.fillRoundRect(0, 0, painter.getWidth(), GradientButtonUI.access$701()*2,
  			GradientButtonUI.access$801(), GradientButtonUI.access$901());  
        g.fillRect(0, GradientButtonUI.access$1001(), painter.getWidth(),
        		GradientButtonUI.access$1101() - GradientButtonUI.access$1201());
    	    ((Graphics2D)g).setPaint(savePaint); 
	}
        // The caller's clip is saved and put back at the end; the outline is clipped to the top
        // height pixels, so the lower edge of the round rect, drawn at height + inset, is cut off.
        Rectangle bounds = g.getClipBounds();
        g.setClip(0, 0, painter.getWidth(), GradientButtonUI.access$1301());
	g.setColor(borderColor);
        g.drawRoundRect(0, 0, painter.getWidth()-1,
        		GradientButtonUI.access$1401()+GradientButtonUI.access$1501(),
        		GradientButtonUI.access$1601(), GradientButtonUI.access$1701());
	// This line at y = height - 1 draws the bottom edge of the band inside the clip.
	g.drawLine(0, GradientButtonUI.access$1801()-1, painter.getWidth(),
			GradientButtonUI.access$1901()-1);
        g.setClip(bounds);

    }

    protected void paintFrame(ButtonPainter painter,
                                 Graphics g,
                                 int x,
                                 int y,
                                 int width,
                                 int height) {
    	boolean legacy = StyledButtonUI.legacyMode;
    	
        ((Graphics2D) g).setRenderingHint(RenderingHints.
                KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The shadow goes down first and the outline over it; antialiasing is switched off
        // afterwards so it does not carry over to later painting on g.
        paintShadow(painter, g, x, y, width, height);
        g.setColor(outlineColor(painter));
        paintOutline(painter,
                     g, x, y, width, height);

        ((Graphics2D) g).setRenderingHint(RenderingHints.
                KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        if (PdfConfig.hitCount != 0)
                StyledButtonUI.legacyMode = !legacy;
    }

    protected boolean paintsOwnBackground() {
        return true;
    }
}
