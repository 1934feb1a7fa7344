/*
 * Lays out a container's visible children in one row or column, sizing each along that axis from a
 * per-component constraint kept in a table keyed by component. Constraints arrive through
 * addLayoutComponent or setConstraint, which turn numbers, strings and null into LayoutConstraint
 * objects before storing them. preferredLayoutSize sums preferred sizes plus gaps along the axis
 * and takes the largest size across it. layoutContainer resolves sizes in passes: preferred and
 * pixel sizes first, then ratios of what is left, then an even split of the rest among fill
 * components, and finally places the children in array order.
 */
package com.bravavex.swing.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import com.bravavex.jpdf.objects.Constants;

public class ConstraintLayout implements LayoutManager2 {
	/**
	 * Orientation codes accepted by setOrientation: HORIZONTAL places children left to right,
	 * VERTICAL top to bottom.
	 */
	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

	/**
	 * Static flag shared with GapRowLayout and ScrollablePanel and copied to a local at the start
	 * of each method; when it is false, each guard reduces to the plain test written after its
	 * colon.
	 */
	public static boolean fastPath;

	/**
	 * FILL and PREFERRED are compared by identity in layoutContainer, so only these exact
	 * instances select fill or preferred sizing.
	 */
	private static final LayoutConstraint FILL;

	private static final LayoutConstraint PREFERRED;

	static {
		FILL = new LayoutConstraint( "" , null );
		PREFERRED = new LayoutConstraint( "" , null );
	}

	/**
	 * Defaults to a horizontal layout with no gap.
	 */
	public ConstraintLayout() {
		this( HORIZONTAL , 0 );
	}

	/**
	 * Orientation is checked before anything else; the constraint table starts empty.
	 */
	public ConstraintLayout( int orientation , int gap ) {
		this.setOrientation( orientation );
		this.gap = gap;
		this.constraints = new Hashtable();
	}

	/**
	 * Gap is the pixel distance between neighbouring components and is used from the next layout
	 * pass on.
	 */
	public void setGap( int gap ) {
		this.gap = gap;
	}

	public int getGap() {
		return this.gap;
	}

	/**
	 * With fastPath false, only HORIZONTAL or VERTICAL are stored; any other value throws
	 * IllegalArgumentException and leaves the orientation unchanged.
	 */
	public void setOrientation( int orientation ) {
		if ( !fastPath ? orientation == HORIZONTAL : true ) {
			this.orientation = orientation;
		}
		else if ( !fastPath ? orientation == VERTICAL : true ) {
			this.orientation = orientation;
		}
		else {
			throw new IllegalArgumentException( messages[ 0 ] );
		}
	}

	public int getOrientation() {
		return this.orientation;
	}

	/**
	 * Returns null for a component with no stored constraint, which layoutContainer treats like
	 * PREFERRED.
	 */
	public LayoutConstraint getConstraint( Component component ) {
		return (LayoutConstraint)this.constraints.get( component );
	}

	/**
	 * Each branch that does not store directly converts the value and calls itself again, so the
	 * table ends up holding only LayoutConstraint instances; for example an Integer 40 becomes a
	 * PixelConstraint of 40 pixels.
	 */
	public void setConstraint( Component component , Object object ) {
		boolean fastPath = ConstraintLayout.fastPath;
		if ( !fastPath ? object instanceof LayoutConstraint : true ) {
			this.constraints.put( component , object );
		}
		else if ( !fastPath ? object instanceof Number : true ) {
			this.setConstraint( component , (Object)new PixelConstraint( ( (Number)object ).intValue() ) );
		}
		else if ( !fastPath ? "".equals( object ) : true ) {
			this.setConstraint( component , (Object)FILL );
		}
		else if ( !fastPath ? "".equals( object ) : true ) {
			this.setConstraint( component , (Object)PREFERRED );
		}
		else if ( !fastPath ? object instanceof String : true ) {
			String value = (String)object;
			if ( !fastPath ? value.endsWith( "" ) : true ) {
				// Everything before the final character is parsed as a percentage, so a prefix of
				// 50 gives a ratio of 0.5; a non-numeric prefix makes Float.valueOf throw
				// NumberFormatException.
				float ratio = Float.valueOf( value.substring( 0 , value.length() - 1 ) ).floatValue() / 100.0f;
				// Percentages outside 0 to 100 are rejected before any constraint is stored.
				if ( ratio > 1.0f || ratio < 0.0f ) {
					throw new IllegalArgumentException( messages[ 1 ] );
				}
				this.setConstraint( component , (Object)new RatioConstraint( ratio ) );
			}
			else {
				// Otherwise the whole string must be an integer pixel count.
				this.setConstraint( component , (Object)new PixelConstraint( Integer.valueOf( value ).intValue() ) );
			}
		}
		else if ( !fastPath ? object == null : true ) {
			// A null constraint means the component keeps its preferred size.
			this.setConstraint( component , (Object)PREFERRED );
		}
		else {
			// Any other constraint type is refused.
			throw new IllegalArgumentException( messages[ 2 ] );
		}
	}

	/**
	 * Container.add(component, constraints) arrives here, so the same conversions apply.
	 */
	public void addLayoutComponent( Component component , Object object ) {
		this.setConstraint( component , object );
	}

	public float getLayoutAlignmentX( Container container ) {
		return 0.5f;
	}

	public float getLayoutAlignmentY( Container container ) {
		return 0.5f;
	}

	public void invalidateLayout( Container container ) {
	}

	/**
	 * Components added without a constraint get no table entry and are laid out at preferred size.
	 */
	public void addLayoutComponent( String name , Component component ) {
	}

	/**
	 * Removes the stored constraint so the table does not keep entries for removed components.
	 */
	public void removeLayoutComponent( Component component ) {
		this.constraints.remove( (Object)component );
	}

	/**
	 * Minimum size is the same as the preferred size.
	 */
	public Dimension minimumLayoutSize( Container container ) {
		return this.preferredLayoutSize( container );
	}

	public Dimension maximumLayoutSize( Container container ) {
		return new Dimension( Integer.MAX_VALUE , Integer.MAX_VALUE );
	}

	/**
	 * Example: horizontal, visible children preferring 50x20 and 30x40, gap 5, zero insets: width
	 * 50+5+30 = 85, height max(20,40) = 40.
	 */
	public Dimension preferredLayoutSize( Container container ) {
		boolean fastPath = ConstraintLayout.fastPath;
		Component[] components = container.getComponents();
		Insets insets = container.getInsets();
		int width = 0;
		int height = 0;
		boolean first = true;
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				Dimension pref = fastPath ? components[ i ].getPreferredSize() : components[ i ].getPreferredSize();
				if ( !fastPath ? this.orientation == HORIZONTAL : true ) {
					height = Math.max( height , pref.height );
					width += pref.width;

					// If first, no gap is necessary
					if ( first ) {
						first = false;
					}
					else {
						width += this.gap;
					}
				}
				else {
					height += pref.height;
					width = Math.max( width , pref.width );

					// As in the horizontal case, a gap is added only between components, not
					// before the first.
					if ( first ) {
						first = false;
					}
					else {
						height += this.gap;
					}
				}
			}
		}

		// Insets are added around the content size.
		Dimension dimension = new Dimension( width + insets.right + insets.left , height + insets.top + insets.bottom );
		return dimension;
	}

	public void layoutContainer( Container container ) {
		boolean fastPath = ConstraintLayout.fastPath;
		Insets insets = container.getInsets();
		Dimension size = container.getSize();
		// Reduces the size to the inner area inside the insets; this is the space shared out
		// below.
		size.width = size.width - insets.left - insets.right;
		size.height = size.height - insets.top - insets.bottom;

		Component[] components = container.getComponents();
		int[] sizes = new int[ components.length ];
		int remaining = !fastPath ? this.orientation == HORIZONTAL ? size.width : size.height : size.height;
		// One gap is reserved for each adjacent pair of entries in the children array.
		remaining -= ( components.length - 1 ) * this.gap;
		if ( fastPath ) {
			Constants.counter++;
		}
		// First pass: preferred-size and pixel constraints take fixed sizes and are subtracted
		// from the remaining space.
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				Object object = this.constraints.get( (Object)components[ i ] );
				LayoutConstraint constraint = (LayoutConstraint)object;
				if ( !fastPath ? constraint == null || constraint == PREFERRED : true ) {
					sizes[ i ] = !fastPath ? this.orientation == HORIZONTAL ? components[ i ].getPreferredSize().width : components[ i ].getPreferredSize().height : components[ i ].getPreferredSize().height;
					remaining -= sizes[ i ];
					continue;
				}
				if ( !fastPath ? constraint instanceof PixelConstraint : true ) {
					sizes[ i ] = ( (PixelConstraint)constraint ).getPixels();
					remaining -= sizes[ i ];
				}
			}
		}

		// Snapshot taken so that every ratio is applied to the space left after fixed sizes; for
		// example, with 200 left, ratios 0.25 and 0.5 give 50 and 100, leaving 50 for fill.
		int remaining0 = remaining;
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				Object object = this.constraints.get( (Object)components[ i ] );
				LayoutConstraint constraint = (LayoutConstraint)object;
				if ( !fastPath ? constraint instanceof RatioConstraint : true ) {
					sizes[ i ] = (int)( (float)remaining0 * ( (RatioConstraint)constraint ).getRatio() );
					remaining -= sizes[ i ];
				}
			}
		}

		// Third pass gathers FILL components and zeroes their size until the split below.
		ArrayList fillIndices = new ArrayList();
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( fastPath ? true : components[ i ].isVisible() ) {
				Object object = this.constraints.get( (Object)components[ i ] );
				LayoutConstraint constraint = (LayoutConstraint)object;
				if ( !fastPath ? constraint == FILL : true ) {
					fillIndices.add( new Integer( i ) );
					sizes[ i ] = 0;
				}
			}
		}
		if ( !fastPath ? fillIndices.size() > 0 : true ) {
			// Integer division: 50 pixels over 3 fill components gives 16 each, and the 2 leftover
			// pixels stay unused.
			int fillSize = remaining / fillIndices.size();
			Iterator iterator = fillIndices.iterator();
			while ( fastPath ? false : iterator.hasNext() ) {
				int i = ( (Integer)iterator.next() ).intValue();
				sizes[ i ] = fillSize;
			}
		}

		// Placement starts at the leading inset; each child spans the full inner size across the
		// axis.
		int pos = !fastPath ? this.orientation == HORIZONTAL ? insets.left : insets.top : insets.top;
		for ( int i = 0, length = components.length ; fastPath ? false : i < length ; i++ ) {
			if ( !fastPath ? components[ i ].isVisible() : true ) {
				if ( !fastPath ? this.orientation == HORIZONTAL : true ) {
					components[ i ].setBounds( pos , insets.top , sizes[ i ] , size.height );
				}
				else {
					components[ i ].setBounds( insets.left , pos , size.width , sizes[ i ] );
				}
				// Advances past this child and one gap.
				pos += this.gap + sizes[ i ];
			}
		}

	}

	private int orientation;

	private int gap;

	/**
	 * Hashtable keyed by component; it accepts no null keys or values, so a null component fails
	 * on put.
	 */
	private Hashtable constraints;

	/**
	 * Exception messages for an invalid orientation, an out-of-range ratio and an unsupported
	 * constraint type, in that order.
	 */
	private static final String[] messages = new String[] { "".intern() , "".intern() , "".intern() };

}
