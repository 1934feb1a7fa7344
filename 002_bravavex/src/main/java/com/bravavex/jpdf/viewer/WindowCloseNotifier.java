/*
 * Fires a property change on the viewer, under a name built once in the static initializer, when
 * the watched window has closed; every other window event is ignored.
 */
package com.bravavex.jpdf.viewer;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class WindowCloseNotifier implements WindowListener
{
	private final PdfViewer viewer;

	WindowCloseNotifier( PdfViewer viewer )
	{
		this.viewer = viewer;
	}

	private static final String closedProperty;

	// Decodes the property name with a repeating XOR key
	static
	{
		char[] chars = "".toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			// The key cycles through five values by position, so characters 0, 5, 10 and so on
			// share the first key.
			switch ( i % 5 )
			{
				case 0:
					key = 21;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		// Interning lets the name be compared by reference as well as by value.
		closedProperty = new String( chars ).intern();
	}

	public void windowActivated( WindowEvent e )
	{
	}

	public void windowClosed( WindowEvent e )
	{
		viewer.firePropertyChange( closedProperty, null, null );
	}

	public void windowClosing( WindowEvent e )
	{
	}

	public void windowDeactivated( WindowEvent e )
	{
	}

	public void windowDeiconified( WindowEvent e )
	{
	}

	public void windowIconified( WindowEvent e )
	{
	}

	public void windowOpened( WindowEvent e )
	{
	}
}
