/*
 * A component whose look-and-feel delegate is obtained from ActionTarget using a UI class that is
 * loaded by name on the first updateUI and cached in a static field. As a Scrollable inside a
 * JViewport it always follows the viewport width and follows the height only while the viewport is
 * taller than its preferred height, scrolling in fixed 10-pixel steps.
 */
package com.bravavex.swing.components;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;

import com.bravavex.g.a.b.laf.ActionTarget;
import com.bravavex.g.a.b.laf.DefaultPanelUI;
import com.bravavex.g.a.b.laf.PanelUI;

public class ScrollablePanel extends JComponent implements Scrollable {
	/**
	 * Returned by getUIClassID as the key for this component's delegate.
	 */
	public static final String uiClassId;

	/**
	 * Cache shared by all instances, filled on the first updateUI that finds it empty.
	 */
	static Class uiClass;

	static {
		uiClassName = "".intern();
		uiClassId = "".intern();
		// Runs once when the class loads, so a DefaultPanelUI is registered with ActionTarget
		// before any panel builds its delegate.
		ActionTarget.register( new DefaultPanelUI() );
	}

	public ScrollablePanel() {
		updateUI();
	}

	public void updateUI() {
		Class cls = uiClass;
		if ( !ConstraintLayout.fastPath ) {
			if ( cls == null ) {
				// loadClass may return null; the cache then stays empty and the lookup is repeated
				// on the next call.
				cls = loadClass( (String)uiClassName );
				uiClass = cls;
			}
			else {
				cls = uiClass;
			}
		}
		// The delegate from ActionTarget is cast to PanelUI, so it must be that type.
		this.setComponentUI( (PanelUI)ActionTarget.getUI( (JComponent)this , cls ) );
	}

	public void setComponentUI( PanelUI ui ) {
		super.setUI( ui );
	}

	public String getUIClassID() {
		return uiClassId;
	}

	/**
	 * Typed wrappers limit children added or removed through them to ShadowConfig.
	 */
	public void addItem( ShadowConfig item ) {
		super.add( item );
	}

	public void removeItem( ShadowConfig item ) {
		super.remove( item );
	}

	public Dimension getPreferredScrollableViewportSize() {
		return this.getPreferredSize();
	}

	public int getScrollableBlockIncrement( Rectangle visibleRect , int orientation , int direction ) {
		return 10;
	}

	/**
	 * Example: viewport height 300, preferred height 200, returns true and the panel stretches;
	 * preferred 400 returns false and the panel scrolls vertically.
	 */
	public boolean getScrollableTracksViewportHeight() {
		boolean fastPath = ConstraintLayout.fastPath;
		if ( !fastPath ? this.getParent() instanceof JViewport : true ) {
			int height = ( (JViewport)this.getParent() ).getHeight();
			if ( !fastPath ) {
				height = height > this.getPreferredSize().height ? 1 : 0;
			}
			return height != 0;
		}
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public int getScrollableUnitIncrement( Rectangle visibleRect , int orientation , int direction ) {
		return 10;
	}

	/**
	 * An empty name gives null; a missing class is rethrown as NoClassDefFoundError, an Error that
	 * a catch of Exception does not handle.
	 */
	static Class loadClass( String className ) {
		if ( className.isEmpty() )
			return null;
		try {
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	private static final String uiClassName;

}
