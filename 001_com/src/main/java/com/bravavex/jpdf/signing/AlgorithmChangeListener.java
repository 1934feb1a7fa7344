/*
 * Forwards each action from the owning panel's algorithm combo box to that panel, passing the
 * currently selected entry as a string.
 */
package com.bravavex.jpdf.signing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlgorithmChangeListener implements ActionListener {
   private final AlgorithmSelectionPanel owner;

   AlgorithmChangeListener(AlgorithmSelectionPanel panel) {
      this.owner = panel;
   }

   public void actionPerformed(ActionEvent event) {
      String selected = (String)this.owner.algorithmCombo.getSelectedItem();
      this.owner.selectAlgorithm(selected);
   }
}
