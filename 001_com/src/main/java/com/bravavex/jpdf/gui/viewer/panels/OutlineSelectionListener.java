package com.bravavex.jpdf.gui.viewer.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** 
 * Forwards outline tree selection changes to the outline panel.
 */


class OutlineSelectionListener implements TreeSelectionListener 
{
   
	private final OutlinePanel outlinePanel;
    
   /**
    * Constructor OutlineSelectionListener
    *
    * @param outlinePanel the panel to notify
    */
   OutlineSelectionListener( OutlinePanel outlinePanel ) 
   {
      this.outlinePanel = outlinePanel;
   }
    
   /**
    * Method valueChanged
    *
    * @param e the selection event
    */
   public void valueChanged( TreeSelectionEvent e ) 
   {
      outlinePanel.onSelectionChanged( e );
   }
}
