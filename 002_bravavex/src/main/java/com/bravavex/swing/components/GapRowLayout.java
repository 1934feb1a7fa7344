/*
 * Measures every visible child by preferred size and uses the widest width and tallest height as
 * one cell size shared by all. preferredLayoutSize and layoutContainer measure the same way, so
 * the preferred width is exactly the row that layout places against the right inset. No
 * per-component state is kept, so the add and remove hooks do nothing.
 */
package com.bravavex.swing.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible components in a single right-aligned row of equally sized cells,
 * separated by a fixed horizontal gap.
 */
public final class GapRowLayout implements LayoutManager {
	/**
	 * Pixel gap between cells, set only in the constructor.
	 */
	private int gap;


	/** Construct a new instance with the specified horizontal distances gap between components. */
	public GapRowLayout( int gap) {
		this.gap = gap;
	}

	public void addLayoutComponent( String name , Component component ) {
	}

	public void layoutContainer( Container container ) {
		boolean fastPath = ConstraintLayout.fastPath;
		Insets insets = container.getInsets();
		Component[] components = container.getComponents();

		int width = 0;
		
		int height = 0;
		int counter = 0;
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				Dimension size = fastPath ? components[ i ].getPreferredSize() : components[ i ].getPreferredSize();
				width = Math.max( width , size.width );
				height = Math.max( height , size.height );
				counter++;
			}
		}

		// Example: 3 visible children, widest 80, gap 10: 80*3 + 10*2 = 260.
		int totalWidth = width * counter + gap * ( counter - 1 );
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				// Cell i starts at container width minus right inset minus the row width, plus
				// (width + gap) * i; with width 400, right inset 0 and the row above, all visible,
				// x is 140, 230 and 320. Cells are as tall as the tallest preferred height, not
				// the container.
				components[ i ].setBounds( container.getWidth() - insets.right - totalWidth + ( width + gap ) * i , insets.top , width , height );
			}
		}

	}

	public Dimension minimumLayoutSize( Container container ) {
		return preferredLayoutSize( container );
	}

	/**
	 * Preferred size is the right-aligned row from layoutContainer plus insets on all sides.
	 */
	public Dimension preferredLayoutSize( Container container ) {
		boolean fastPath = ConstraintLayout.fastPath;
		Insets insets = container.getInsets();
		Component[] components = container.getComponents();

		int displayableCompnents = 0;

		int width = 0;
		int height = 0;
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				Dimension size = fastPath ? components[ i ].getPreferredSize() : components[ i ].getPreferredSize();
				if ( !fastPath ) {
					width = Math.max( width , size.width );
					height = Math.max( height , size.height );
				}
				else {
					width = Math.max( width , size.width );
				}
				if ( !fastPath ) {
					height = Math.max( height , size.height );
				}
				else {
					height = Math.max( height , size.height );
				}
				displayableCompnents++;
			}
		}

		// Same formula as the row width used in layoutContainer.
		int preferredWidthIncludingGaps = width * displayableCompnents + gap * ( displayableCompnents - 1 );

		Dimension dimension;
		Dimension dimension1;
		if ( !fastPath ) {
			dimension = new Dimension( insets.left + preferredWidthIncludingGaps + insets.right , insets.top + height + insets.bottom );
			return dimension;
		}
		dimension1 = new Dimension( insets.left + preferredWidthIncludingGaps + insets.right , insets.top + height + insets.bottom );
		return dimension1;
	}

	/**
	 * Nothing is stored per component, so removal needs no bookkeeping.
	 */
	public void removeLayoutComponent( Component component ) {
	}
}
