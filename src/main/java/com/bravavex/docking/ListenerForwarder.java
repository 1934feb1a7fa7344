package com.bravavex.docking;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

import com.bravavex.h.actions.ActionCollection;

/**
 * Base of the docking host panel ({@link LayoutPanel}): the state its overlay paints (splitter
 * guide, drop highlight, selection border), the side lists of a splitter drag, and the host calls
 * of dock panels and dock actions under the names both parts use. Part 001 knows it as
 * {@link SignerPanel}, part 002 as ListenerForwarder.
 */
public abstract class ListenerForwarder implements FormPanel
{
	/**
	 * Static, so every host shares one value.
	 */
	public static int mode;

	// state painted by the overlay panel
	DragResizeListener dragListener;
	boolean active;
	ButtonPanel buttonPanel;
	boolean showGuides = true;
	Point guidePoint;
	Color guideColor = Color.gray;
	boolean horizontalGuide;
	boolean showHighlight;
	Component highlightComponent;
	Color highlightColor = Color.red;
	Rectangle highlightBounds = new Rectangle();
	Component selectedComponent;
	Color borderColor = Color.black;
	boolean drawSeparators;

	// splitter drag: the components on each side of the pointer, null when there are none
	ArrayList leftItems;
	ArrayList rightItems;
	ArrayList topItems;
	ArrayList bottomItems;
	/** The overlay holding the docked components, set up when the overlay is shown. */
	Container container;
	/** Components that take part in splitter drags without being children of the container. */
	Hashtable itemsByKey;
	/** True while a splitter guide is drawn, so a release repaints the owner. */
	boolean changed;

	// implemented by LayoutPanel
	abstract JComponent getOverlayComponent();

	public abstract JComponent getContentPanel();

	abstract PaddedLayoutManager getLayout();

	abstract LayoutItem findItem(String label);

	abstract boolean hasItems();

	abstract Enumeration itemElements();

	abstract void syncMenuItems();

	abstract void fireEvent(String name, int reason);

	abstract void beginDockDrag(MouseEvent event, DockPanel panel);

	abstract void updateDrag(LayoutItem item, MouseEvent event);

	abstract void endDockDrag();

	public abstract boolean isAutoSize();

	public abstract boolean isItemHidden(String name);

	public abstract void showItem(String name);

	public abstract void hideItem(String name);

	public abstract void openItemFrame(String name);

	public abstract void selectItem(String name);

	public abstract void toggleItem(String name);

	public abstract ActionCollection getItemController(String name);

	/** Called by the overlay when it is added to a parent. */
	void setup()
	{
		// The container must be set before any splitter drag, because dragHorizontal and
		// dragVertical repaint it and throw NullPointerException while it is null.
		container = getOverlayComponent();
		syncMenuItems();
	}

	/** Called by the overlay when it is shown (true) or removed (false). */
	void notifyVisibility(boolean visible)
	{
		// Hiding drops the guide and the pending repaint, so a stale guide is not painted when the
		// overlay shows again.
		if (!visible)
		{
			guidePoint = null;
			changed = false;
		}
		// Fired with a null name on both showing and hiding.
		fireEvent(null, StateEvent.KIND_0);
	}

	/** The component that is laid out and repainted after a splitter drag. */
	Component getOwner()
	{
		return getContentPanel();
	}

	/** Shows a vertical guide at the pointer while a vertical splitter is dragged sideways. */
	void dragHorizontal(Point p)
	{
		guidePoint = p;
		// False means the overlay draws a vertical line at guidePoint.
		horizontalGuide = false;
		changed = true;
		container.repaint();
	}

	/** Shows a horizontal guide at the pointer while a horizontal splitter is dragged. */
	void dragVertical(Point p)
	{
		guidePoint = p;
		horizontalGuide = true;
		changed = true;
		container.repaint();
	}

	/** The layout manager of the overlay, which keeps the lock and the layout adjustments. */
	PaddedLayoutManager getSettings()
	{
		return getLayout();
	}

	void pressItem(MouseEvent e, DockPanel panel)
	{
		beginDockDrag(e, panel);
	}

	void dragItem(LayoutItem item, MouseEvent e)
	{
		updateDrag(item, e);
	}

	void releaseDrag()
	{
		endDockDrag();
	}

	void selectOwner(String name)
	{
		selectItem(name);
	}

	/** Sets the label of the item shown at the given position of the overlay. */
	public void setLabelAt(String label, int index)
	{
		// An index out of range throws ArrayIndexOutOfBoundsException; a component that is not a
		// LayoutItem is left as it is.
		Component c = getOverlayComponent().getComponent(index);
		if (c instanceof LayoutItem)
		{
			((LayoutItem) c).setLabel(label);
		}
	}

	/** True if dock panels may show their header popup menu. */
	public boolean isOpen()
	{
		// Popup menus are allowed exactly when the host is in auto size mode.
		return isAutoSize();
	}

	/** The actions of the named item, shown in its header popup menu. */
	public ActionCollection getActions(String name)
	{
		ActionCollection actions = getItemController(name);
		// Never returns null: an item without a controller gives an empty list.
		return actions != null ? actions : new com.bravavex.h.actions.ActionList();
	}

	/** The menu model of the named part-002 dockable, shown in its header popup menu. */
	public com.bravavex.actions.ActionCollection getDescriptor(String name)
	{
		JComponent overlay = getOverlayComponent();
		for (int i = 0; i < overlay.getComponentCount(); i++)
		{
			Component c = overlay.getComponent(i);
			// Dockables are matched by title, and the first match wins; a null name or no match
			// gives an empty list.
			if (c instanceof DockablePanel && name != null && name.equals(((DockablePanel) c).getTitle()))
			{
				return ((DockablePanel) c).getMenuModel();
			}
		}
		return new com.bravavex.actions.ActionList();
	}

	/** The host calls of part 001's commands: open the item in a frame, toggle it. */
	public void apply(String name)
	{
		// apply and openWindow do the same thing, as do cancel and toggleField.
		openItemFrame(name);
	}

	public void cancel(String name)
	{
		toggleItem(name);
	}

	public void openWindow(String name)
	{
		openItemFrame(name);
	}

	public void toggleField(String name)
	{
		toggleItem(name);
	}

	public boolean isDetached(String name)
	{
		// Detached means the same as hidden here.
		return isItemHidden(name);
	}

	public void showField(String name)
	{
		showItem(name);
	}

	public void hideField(String name)
	{
		hideItem(name);
	}
}
