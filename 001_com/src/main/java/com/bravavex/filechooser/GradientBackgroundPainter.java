/*
 * Border painter for gradient buttons hosted by a GradientHost. paintBackground fills a top band
 * either with the flat selected colour or with a diagonal gradient that follows the component's
 * orientation. paintFrame draws the shadow and outline with antialiasing. The band's size comes
 * from GradientHost's static accessors. Outside FileChooserUI.legacyMode a highlighted button gets
 * only the flat fill; in legacy mode the gradient is painted over it.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.swing.components.ButtonPainter;
import com.bravavex.ui.button.ShadowBorderBase;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

class GradientBackgroundPainter extends ShadowBorderBase {

    private final GradientHost gradientHost;

    GradientBackgroundPainter(GradientHost gradientHost) {
        super(gradientHost);
        this.gradientHost = gradientHost;
    }

    protected void paintBackground(ButtonPainter painter,
                                   Graphics g) {

        if (painter.isHighlighted()) {
		g.setColor(selectedColor);
    			// The rounded rectangle is twice the first accessor's value tall, and the plain
    			// rectangle covers it from that offset down, so only the top corners appear
    			// rounded.
    			g.fillRoundRect(0, 0, painter.getWidth(),
				GradientHost.access$001()*2, GradientHost.access$101(),
				GradientHost.access$201());
	       	 	g.fillRect(0, GradientHost.access$301(), painter.getWidth(),
				GradientHost.access$401() - GradientHost.access$501());	
			if (!FileChooserUI.legacyMode)
				return;
	}
        // The current paint is saved and restored after the fill so the gradient does not carry
        // over to later drawing.
        Paint savePaint = ((Graphics2D)g).getPaint();
        // The gradient runs from (0, width / 2) to (width, access$601); left-to-right layouts
        // start at gradientStart and right-to-left layouts swap the two colours. For a
        // 101-pixel-wide button, integer division puts the first point at (0, 50).
        GradientPaint gradientPaint = new GradientPaint(
            0.0f, painter.getWidth() / 2, painter.getComponentOrientation().
            isLeftToRight() ? gradientStart : gradientEnd,
            painter.getWidth(), GradientHost.access$601(),
            painter.getComponentOrientation().isLeftToRight() ? gradientEnd : gradientStart);

        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                       RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                       RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING,
                       RenderingHints.VALUE_RENDER_QUALITY);

        ((Graphics2D)g).setPaint(gradientPaint);
        g.fillRoundRect(0, 0, painter.getWidth(), GradientHost.access$701()*2,
        		GradientHost.access$801(), GradientHost.access$901()); 
        g.fillRect(0, GradientHost.access$1001(), painter.getWidth(),
        		GradientHost.access$1101() - GradientHost.access$1201()); 
        ((Graphics2D)g).setPaint(savePaint);
    }

    protected void paintFrame(ButtonPainter painter,
                                 Graphics g,
                                 int x,
                                 int y,
                                 int width,
                                 int height) {

        ((Graphics2D) g).setRenderingHint(RenderingHints.
                KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The shadow is drawn first and the outline over it; antialiasing is switched off
        // afterwards so it does not carry over to later painting.
        paintShadow(painter, g, x, y, width, height);


        g.setColor(outlineColor(painter));

        paintOutline(painter,
                     g, x, y, width, height);

        ((Graphics2D) g).setRenderingHint(RenderingHints.
                KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        
    }

    protected boolean paintsOwnBackground() {
        return true;
    }
}
