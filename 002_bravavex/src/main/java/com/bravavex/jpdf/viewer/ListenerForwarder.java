package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.listener.PdfError;
import com.bravavex.jpdf.listener.PdfListener;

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
