package com.bravavex.jpdf.ui.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Title:        Enable Dependent Listener
 * Description:  This is a listener that enables dependent panels
 */

class EnableDependentListener implements ActionListener {

    private final EnablePanel owner;
    
    /**
     * Constructor for the enable dependent listener
     */
    EnableDependentListener(EnablePanel owner) {
        this.owner = owner;
    }

	/**
     * Invoked when an action occurs. 
     */

	public void actionPerformed(ActionEvent event) {
		// enable the dependent component while the check box is selected
        owner.dependent().setEnabled(owner.checkBox().isSelected());
    	}

}
