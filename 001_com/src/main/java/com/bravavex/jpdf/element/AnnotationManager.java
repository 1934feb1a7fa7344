/*
 * Keeps the ordered list of annotation items drawn on one page view and paints them in list order,
 * so later items appear on top. It also turns the items' bounds changes into repaints of the view.
 * Items joined through attachItem get this manager as parent and the shared bounds listener, and
 * removeItem undoes both and drops the item from the view's selection. Every repaint goes through
 * repaintRegion, which scales page bounds by the view's scale and does nothing while no view is
 * set.
 */
package com.bravavex.jpdf.element;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public final class AnnotationManager {
	
	/**
	 * Created on the first addChangeListener call, so it stays null until a listener is added.
	 */
	private PropertyChangeSupport changeSupport;
	private PageView view;
	private ArrayList items;	
	private PropertyChangeListener changeListener;	

	// ANNOTATION MANAGER CONSTRUCTOR ==========================================

	public AnnotationManager(PageView view) {
		this.items = new ArrayList();
		this.changeListener = new BoundsChangeListener();		
		
		setView(view);
	}

	// ANNOTATION MANAGER VIEW =================================================
	
	public void setView(PageView view) {
		this.view = view;
	}

	public PageView getView() {
		return view;
	}

	public PageView getPageView() {
		return getView();
	}

	public void refresh(Selectable item) {
		repaintItem(item);
	}

	// ANNOTATION PAGEVIEW MANAGEMENT ==========================================

	public void addItem(Selectable item) {
		// Removing first keeps the item from appearing twice, and the add then moves it to the top
		// of the paint order. Unlike attachItem, no parent or listener is set here.
		items.remove(item);
		items.add(item);
		repaintRegion(item.getBounds2());
	}
	
	public void addItemFirst(Selectable item) {
		items.remove(item);
		items.add(0, item);
		repaintRegion(item.getBounds2());
	}
	
	public void attachItem(Selectable item) {
		// A repeated attach returns early, so the bounds listener is never registered twice.
		if (items.contains(item)) {
			return;
		}
		items.add(item);
		item.setParent(this);	
		item.addPropertyChangeListener(changeListener);
		repaintRegion(item.getBounds2());
	}
      
	public void removeItem(Selectable item) {
		items.remove(item);
		item.removePropertyChangeListener(changeListener);
		item.setParent((AnnotationManager) null);
		repaintRegion(item.getBounds2());		
		if (item.isSelected()) {
			PageView view = getView();
			if (view == null) {
				return;
			}
			List selectedItems = view.getItems();
			if (selectedItems != null) {
				// The selection is copied and replaced rather than edited in place, so the view
				// receives a new list through setItems.
				ArrayList newList = new ArrayList();
				newList.addAll(selectedItems);
				newList.remove(item);
				view.setItems(newList);
			}
		}
	}
	
	public List getItems() {
		return items;
	}

	// ANNOTATION DISPLAY AND REPRESENTATION ===================================

	public void paint(Graphics g) {
		Rectangle paintBounds = g.getClipBounds();
		for(int i=0, n=items.size(); i<n; i++) {
			Selectable item = (Selectable) items.get(i);
			Rectangle itemBounds = item.getBounds2();
			// A null clip means the whole surface is being painted, so every item is drawn.
			if (paintBounds == null || paintBounds.intersects(itemBounds)) {
				item.paint(g);
			}
		}
	}
	
	public void addChangeListener(PropertyChangeListener l) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(l);
	}
	
	public void removeChangeListener(PropertyChangeListener l) {
		if (changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(l);
	}

	// ANNOTATION PAGEVIEW UPDATES =============================================

	final void repaintItem(Selectable item) {
		repaintRegion(item.getBounds2());
	}
	
	final void repaintChange(Selectable item, Rectangle old, Rectangle newb) {
		if (old == null || newb == null) {
			if (newb == null) {
				return;
			}
			// A missing old bounds falls back to the new one, so only the new area is repainted. A
			// missing new bounds repaints nothing.
			old = newb;
		}
		if (old != null) {
			repaintRegion(old.union(newb));
		}
	}	
	
	public void repaintRegion(Rectangle bounds) {
		PageView view = getView();
		if (view == null) {
			return;
		}
		float scale = view.getScale();	
		// Pads the scaled area by 2 pixels on each side. For bounds (10,20,30,40) at scale 2 this
		// repaints (18,38,64,84).
		view.repaint((int) (bounds.getX() * scale) - 2, (int) (bounds.getY() * scale) - 2,
			(int) (bounds.getWidth() * scale) + 4, (int) (bounds.getHeight() * scale) + 4);
	}

	// ANNOTATION PAGEVIEW LISTENER ============================================

	private class BoundsChangeListener implements PropertyChangeListener {

		/**
		 * Only events whose old and new values are both Rectangle or null count as bounds changes,
		 * and all other property events are ignored.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			Object oldValue = e.getOldValue();
			Object newValue = e.getNewValue();
			if ((oldValue == null || oldValue instanceof Rectangle)
					&& (newValue == null || newValue instanceof Rectangle)) {
				Selectable annot = (Selectable) e.getSource();
				repaintChange(annot, (Rectangle) oldValue, (Rectangle) newValue);
			}
		}
	}
}
