/*
 * Relays each PDF error reported to this listener straight to the owning viewer panel's error
 * handler.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.events.PdfListener;

class ListenerForwarder implements PdfListener
{
	private final ViewerPanel owner;

	ListenerForwarder( ViewerPanel owner )
	{
		this.owner = owner;
	}

	public void onError( PdfError error )
	{
		owner.handlePdfError( error );
	}

}
