/*
 * Accepts drags as copy or move when they enter and hands the finished drop to the viewer; the
 * other drag callbacks do nothing.
 */
package com.bravavex.jpdf.viewer;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class DropHandler implements DropTargetListener
{
	private final PdfViewer viewer;

	DropHandler( PdfViewer viewer )
	{
		this.viewer = viewer;
	}

	public void dragEnter( DropTargetDragEvent dtde )
	{
		dtde.acceptDrag( DnDConstants.ACTION_COPY_OR_MOVE );
	}

	public void dragExit( DropTargetEvent dte )
	{
	}

	public void dragOver( DropTargetDragEvent dtde )
	{
	}

	public void drop( DropTargetDropEvent dtde )
	{
		// Nothing here accepts, rejects or completes the drop, so all of that is left to the
		// viewer's handler.
		viewer.handleDrop( dtde );
	}

	public void dropActionChanged( DropTargetDragEvent dtde )
	{
	}
}
