package com.bravavex.jpdf.element;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Text element that lays its text out as lines of glyph vectors,
 * wrapping them to the width of the element, and edits the text
 * from key input.
 */
public final class TextElement extends RectangleShape implements Cloneable, KeyListener {
	private static final FontRenderContext renderContext =
		new FontRenderContext(new AffineTransform(), false, false);
	/* Font used to paint the text */
	private Font font = new Font(STRINGS[2], Font.PLAIN, 12);
	private float leading;
	private float ascent;
	private float descent;
	/**
	 * Store the characters (including line breaks) as a string
	 */
	private String text2;
	/**
	 * Store the glyph vectors for each line.
	 * Note that a null entry represents an empty line
	 */
	private transient ArrayList glyphs;
	private transient ArrayList outlines;
	private boolean wrapLines;
	private boolean freshText;
	
	public TextElement() {
		measureFont();
		text2 = ResourceStrings.get(STRINGS[1]);
		freshText = true;
		wrapLines = true;
		glyphs = new ArrayList();
		outlines = new ArrayList();
		layoutText(false);
	}
	
	/**
	 * Sets the font to be used for painting this text element
	 * @param cf the font to set to
	 */
	public void setFont(Font cf) {
		font = cf;
		measureFont();
		layoutText(false);
		notifyParent();
	}
	
	/**
	 * Retrieves the font used in this text element
	 * @return Font the font used for this text element.
	 */
	public Font getFont() {
		return font;
	}
	
	public boolean intersects2(Rectangle rect) {
		if(super.intersects2(rect)) {
			if(isSelected()) {
				return true;
			}
			buildOutlines();
			Rectangle bounds = getShape().getBounds();
			double x = (double)rect.x - bounds.x;
			double y = (double)rect.y - bounds.y - ascent;
			double w = rect.width;
			double h = rect.height;
			
			for(int i = 0, end = outlines.size(); i < end; i++) {
				Shape cs = (Shape)outlines.get(i);
				if(cs != null && cs.intersects(x, y, w, h)) {
					return true;
				}
				y -= (ascent + descent + leading);
			}
		}
		return false;
	}

	protected void paintSelf(Graphics2D go) {
		int len = glyphs.size();
		if(len <= 0) {
			return;
		}
		go.setPaint(getOutlineColor());
		
		Rectangle bounds = getShape().getBounds();
		Rectangle clip = go.getClipBounds();
		/* Set clip to bounds */
		go.clipRect((int)bounds.getX(), (int)bounds.getY(), bounds.width, bounds.height);
		float x = (float)(bounds.getX());
		float y = ((float)(bounds.getY()) + ascent);
		float maxY = (y + (float)(bounds.getHeight()));
		int i = 0;
		while(true) {
			GlyphVector gVec;
			if(i >= len || y >= maxY) {
				/* Restore old graphics context as we're done */
				if(clip != null) {
					go.setClip(clip.x, clip.y, clip.width, clip.height);
				} else {
					go.setClip(null);
				}
				/* Make sure we exit the loop */
				break;
			} else {
				gVec = (GlyphVector)glyphs.get(i);
			}
			if(gVec != null) {
				go.drawGlyphVector(gVec, x, y);
			}
			y += (ascent + descent + leading);
			i++;
		}
	}
	
	public int resizeShape(int seg, double start, double upLimit) {
		wrapLines = false;
		int ret = super.resizeShape(seg, start, upLimit);
		layoutText(false);
		return ret;
	}
	
	public KeyListener getKeyListener() {
		return this;
	}
	
	public Object clone() {
		try {
			final TextElement cloned = (TextElement)(super.clone());
			cloned.glyphs = new ArrayList();
			cloned.outlines = new ArrayList();
			cloned.layoutText(false);
			return cloned;
		} catch(CloneNotSupportedException e) {
		}
		return null;
	}
	
	public void startAt(int x, int y) {
		glyphs = new ArrayList();
		outlines = new ArrayList();
		freshText = true;
		text2 = ResourceStrings.get(STRINGS[0]);
		setShape(new Rectangle(x, y, 1, 1));
	}
	
/* Non-public methods */
	/* Establishes ascent, descent and leading values for this font */
	private void measureFont() {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		ascent = fm.getAscent();
		descent = fm.getDescent();
		leading = fm.getLeading();
	}
	
	private void buildOutlines() {
		int gCount = glyphs.size();
		int oCount = outlines.size();
		if(oCount != gCount) {
			outlines.clear();
			GlyphVector gVec;
			for(int i = 0; i < gCount; i++) {
				if((gVec = (GlyphVector)glyphs.get(i)) != null) {
					outlines.add(gVec.getOutline());
				}
			}
		}
	}
	
	/**
	 * Rebuilds the glyph vectors for this element from its text.
	 * If forceReflow is true, lines are not wrapped and the shape
	 * is resized to fit the text.
	 */
	private void layoutText(boolean forceReflow) {
		glyphs.clear();
		outlines.clear();
		int tl = text2.length();
		int start = 0;
		Rectangle bounds = getShape().getBounds();
		int maxAdvance = 
			(forceReflow || (bounds == null)) ? Integer.MAX_VALUE : (int)bounds.width;
		for(int i = 0; i < tl; i++) {
			char letter = text2.charAt(i);
			if(letter == '\n') {
				if(start == i) {
					/* Empty line - no string */ 
					glyphs.add(null);
				} else {
					wrapRange(start, i, maxAdvance);
					
				}
				start = i + 1;
			}
		}
		if(start < tl) {
			wrapRange(start, tl, maxAdvance);
		} else if(start > 0) {
			/* Text ends with a line break - add an empty line */
			glyphs.add(null);
		}
		if(!forceReflow) {
			return;
		}
		int w = 0;
		for(int i = glyphs.size() - 1; i >= 0; i--) {
			GlyphVector gVec = (GlyphVector)glyphs.get(i);
			if(gVec != null) {
				w = Math.max(w, (int)gVec.getOutline().getBounds().width);
			}
		}
		setShape(new Rectangle(
			bounds.x,
			bounds.y,
			w,
			glyphs.size() * (int)(ascent + descent + leading)));
		notifyParent();
	}
	
	/* Convenience method for extracting glyph position from a vector */ 
	private Point2D glyphPoint(float[] vec, int pos) {
		return new Point2D.Float(vec[pos * 2], vec[pos * 2 + 1]);
	}
	
	private void wrapRange(int start, int end, int maxAdvance) {
		GlyphVector gVec = font.createGlyphVector(renderContext, text2.substring(start, end));
		float[] positions = gVec.getGlyphPositions(0, gVec.getNumGlyphs(), null);
		Point2D pt;
		try {
			pt = glyphPoint(positions, end - start - 1);
		} catch(ArrayIndexOutOfBoundsException x) {
			x.printStackTrace();
			return;
		}
		/* The whole range fits on one line */
		if((int)pt.getX() < maxAdvance) {
			glyphs.add(gVec);
			return;
		}
		/* First glyph of the current line within the range */
		int gStart = 0;
		/* Horizontal position at which the current line starts */
		int lineOffset = 0;
		while((start + gStart) < end) {
			/*
			 * Binary search for the number of glyphs that fit within
			 * the line width, between frameStart and gEnd.
			 */
			int frameStart = 0;
			int gEnd = end - gStart - start;
			while(frameStart != gEnd) {
				int mid = (gEnd - frameStart) / 2 + frameStart;
				int x2 = (int)glyphPoint(positions, mid + gStart - 1).getX() - lineOffset;
				if(x2 < maxAdvance) {
					frameStart = mid;
				} else if(x2 > maxAdvance) {
					gEnd = mid;
				} else {
					frameStart = gEnd = mid;
				}
				/* The frame can't shrink any further */
				if(mid == (gEnd - frameStart) / 2 + frameStart) {
					frameStart = gEnd;
				}
			}
			int mid = frameStart;
			if(mid == 0) {
				/* At least one glyph goes on each line */
				mid++;
			} else {
				/* The frame is as small as it can be, but is it too big? */
				try {
					pt = glyphPoint(positions, mid + gStart - 1);
				} catch(Exception x) {
					x.printStackTrace();
					return;
				}
				int x2 = (int)pt.getX() - lineOffset;
				if(x2 > maxAdvance && mid > 1) {
					mid--;
				}
			}
			glyphs.add(font.createGlyphVector(
				renderContext, 
				text2.substring(start + gStart, start + gStart + mid)));
			gStart += mid;
			if((start + gStart) < end) {
				/* Measure the next line from where it starts */
				lineOffset = (int)glyphPoint(positions, gStart - 1).getX();
			}
		}
	}
/* Interface methods */
	/**
	 * Handle character input.
	 */
	public void keyTyped(KeyEvent ke) {
		char kc = ke.getKeyChar();
		if((kc != '\n')
			&& ((kc < ' ') || (kc == 127))) {
			return;
		}
		if(freshText) {
			freshText = false;
			text2 = "";
		}
		text2 = new StringBuffer().append(text2).append(kc).toString();
		/*
		 * Lay out the text again; while wrapLines is set the shape
		 * is resized to fit the text.
		 */
		layoutText(wrapLines);
		if(!wrapLines) {
			notifyParent();
		}
	}
	
	/**
	 * Handle control characters such as backspace.
	 */
	public void keyPressed(KeyEvent ke) {
		switch(ke.getKeyCode()) {
			case KeyEvent.VK_BACK_SPACE:
				if(text2.length() > 0) {
					text2 = text2.substring(0, text2.length() - 1);
					layoutText(wrapLines);
					if(!wrapLines) {
						notifyParent();
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Needed to implement KeyListener.
	 */
	public void keyReleased(KeyEvent ke) {
	}
	
	public Shape getImage2() {
		return null;
	}
	
	private static final String[] STRINGS = {
		"".intern(),
		"".intern(),
		"".intern()};
}
