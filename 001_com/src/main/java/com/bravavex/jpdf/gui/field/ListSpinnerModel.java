package com.bravavex.jpdf.gui.field;

import java.util.Arrays;
import java.util.List;

/** 
 * A SpinnerModel for some named set of values.
 */
public class ListSpinnerModel extends DefaultValueModel {
		private List items;
		private int index = 0;
		private int lastIndex = 0;
		
		/** 
		 * Construct a ListSpinnerModel from an array of Object
		 */
		public ListSpinnerModel(Object objects[]) {
			setItemArray(objects);
		}
		
		/** 
		 * Construct a ListSpinnerModel from an List of Objects. The List
		 * determines the legal set of values returned by <code>getValue</code>
		 * and the sequence returned by <code>getNextValue</code> and <code>getPreviousValue</code>.
		 */
		public ListSpinnerModel(List list) {
			setItems(list);
		}
		
		public ListSpinnerModel() {
		}
		
		/** 
		 * Change the List that defines this models 
		 * sequence. When the value is set to objects[i]
		 * then one <code>getNextValue</code>
		 * will yield objects[i+1], and <code>getPreviousValue</code> one: objects[i-1].
		 */
		public void setItems(List list) {
			items = list;
			updateLastIndex();
		}
		
		/** 
		 * Convenience method -- setItems
		 */
		public void setItemArray(Object objects[]) {
			items = Arrays.asList(objects);
			updateLastIndex();
		}
		
		private void updateLastIndex() {
			lastIndex = items.size() - 1;
		}
		
		/** 
		 * Does nothing in this model.
		 */
		public void setIndex(int i) {
		}
		
		/** 
		 * Return the item at the current index, together with that index.
		 */
		public Object getValue() {
			return new ChoiceItem(this, index, items.get(index));
		}
		
		/** 
		 * Set value to the object in our List.
		 */
		public void setValue(Object obj) {
			int i = items.indexOf(obj);
			if(!ValueField.guard) {
				if(i >= 0 && i <= lastIndex)
					index = i;
				fireStateChanged();
			}
		}
		
		/** 
		 * Select the item at newIndex. If newIndex is out of
		 * bounds (<0 or >= list.size()) then it's ignored.
		 */
		public void setCurrentIndex(int newIndex) {
			if(!ValueField.guard) {
				if(newIndex < 0) {
					fireStateChanged();
					return;
				}
			}
			if(newIndex <= lastIndex)
				index = newIndex;
			fireStateChanged();
		}
		
		public int getIndex() {
			return index;
		}
		
		public Object getPreviousValue() {
			if(!ValueField.guard) {
				if(index > 0) {
					index--;
				} else {
					index = lastIndex;
				}
			} else {
				index = lastIndex;
			}
			fireStateChanged();
			Object obj = getValue();
			return obj;
		}
		
		public Object getNextValue() {
			if(!ValueField.guard) {
				if(index < lastIndex) {
					index++;
				} else {
					index = 0;
				}
			} else {
				index = 0;
			}
			fireStateChanged();
			Object obj = getValue();
			return obj;
		}
}
