/*
 * Listener that, on any property change, passes the owner's source selection and then its file to
 * the target, and then marks the owner complete.
 */
package com.bravavex.jpdf.pagerange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileChangeRefresher implements PropertyChangeListener {
	FileChangeRefresher(RangeOwner owner) {
		this.owner = owner;
	}

	private final RangeOwner owner;

	public void propertyChange(PropertyChangeEvent event) {
		File file  = owner.source.getFile ();
		
		owner.target.update (owner.source.getSelection());
		owner.target.update (file);
		owner.setComplete (true);
		
	}

}
