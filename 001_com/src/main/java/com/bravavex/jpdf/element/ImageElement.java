package com.bravavex.jpdf.element;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import com.bravavex.jpdf.editor.ui.chooser.FileChooser;

/**
 * An image element is a simple implementation of a Selectable object.
 * It manages the loading of an image and its placement on the
 * current page.
 */
public final class ImageElement extends BaseSelectable {
	private double width = 10,  height = 10;
	private Image image;
	
	/**
	 * Create an ImageElement instance with default parameters. Call 
	 * loadImage to load the image to paint.
	 */
	public ImageElement() {
		originX = originY = 10;
		updateShape();
	}
	
	public void setOrigin(Point pt) {
		super.setOrigin(pt);
		updateShape();
	}
	
	/**
	 * Launch a file chooser dialog in order to select an image file
	 * to load on this page.
	 * @return boolean true on successful load, false otherwise
	 */
	public boolean loadImage() {
		boolean retVal = false;
		FileChooser fChooser = new FileChooser();
		int returnVal = fChooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fChooser.getSelectedFile();
			image = (new ImageIcon(file.getAbsolutePath())).getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);
			updateShape();
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Returns the point listener for an interaction at a particular point
	 */
	public PointListener getInteractionAt(PointListener current, Point pt) {
		PointListener pListener;
		if(image == null) {
			pListener = new SelectTool(this);
		} else {
			int handleType = 9;
			if(pt != null) {
				if(current != null) {
					pListener = createDefaultInteraction(current, pt);
				// check for handle hit
				} else if((handleType = findHandle(pt)) == -1) {
					// no handle hit
					pListener = createDefaultInteraction(current, pt);
				} else {
					pListener = createInteraction(pt, handleType);
				}
			} else {
				pListener = createInteraction(pt, handleType);
			}
		}
		return pListener;
	}
	
	/**
	 * Creates a copy of the given image element
	 * @param prev the element this class is a copy of
	 */
	public ImageElement(ImageElement prev) {
		super(prev);
		image = prev.image;
		width = prev.width;
		height = prev.height;
	}
	
	/**
	 * Paint the image
	 */
	protected void paintSelf(Graphics2D g) {
		Rectangle bounds = getShape().getBounds();
		g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null /* ImageObserver */);
	}
	
	
	public void updateShape() {
		setShape(new Rectangle2D.Double(originX, originY, width, height));
	}
	
	public Selectable copy() {
		return new ImageElement(this);
	}
	
	/**
	 * Resizing
	 */
	public int resizeShape(int handleType, double diffX, double diffY) {
		
		Rectangle2D.Double bounds =
			new Rectangle2D.Double(originX, originY, width, height);
		int retType = super.resizeBounds(
			bounds,
			handleType,
			diffX,
			diffY);
		originX = bounds.getX();
		originY = bounds.getY();
		width = bounds.getWidth();
		height = bounds.getHeight();
		
		updateShape();
		return retType;
	}
	
	public Image getImage2() {
		return image;
	}
}
