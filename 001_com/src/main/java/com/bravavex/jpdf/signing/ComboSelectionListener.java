/*
 * Forwards each combo box action to the owner's selectAlgorithm, passing the selected item cast to
 * String; an item that is not a String throws ClassCastException.
 */
package com.bravavex.jpdf.signing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
    private final AlgorithmSelectionPanel owner;
    
    ComboSelectionListener(AlgorithmSelectionPanel asp) {
        owner = asp;
    }
    
    public void actionPerformed(ActionEvent ae) {
        owner.selectAlgorithm((String)owner.comboBox.getSelectedItem());
    }
}
