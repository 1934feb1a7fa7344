/*
 * Keeps a snapshot of a SignerPanel layout keyed by item labels, so the layout can be put back
 * after the components are rebuilt. saveState records the owning dock's label, each dock panel's
 * bounds, linked panel pairs and the overlay panels' saved bounds. restoreState looks each label
 * up again with findItem and rebuilds the settings tables from the bodies it finds. Labels act as
 * keys, so when two panels share a label only the last one seen is kept.
 */
package com.bravavex.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

class LayoutStateStore implements EventMarker
{
	private Hashtable boundsByName;
	private Hashtable linkedNames;
	private Hashtable stateByName;
	private String ownerName;

	private static final String missingItemMessage;

	static
	{
		final char[] chars = "".toCharArray();
		for(int i=0 ; i<chars.length ; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 45;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		missingItemMessage = new String(chars).intern();
	}

	void saveState(final SignerPanel panel)
	{
		final PaddedLayoutManager dlg = panel.getSettings();
		final DockPanel active = dlg.host instanceof DockPanel?(DockPanel)dlg.host:null;
		if(active != null)
			ownerName = active.getLabel();

		// The settings map a component to a constraint key and that key to a Rectangle. Each
		// dock's bounds are stored under its label as a copy, so later layout changes do not alter
		// the snapshot. For example, a dock labelled Tools whose key maps to (10,20,300,200) is
		// saved as Tools -> (10,20,300,200). When either table is null, boundsByName keeps what an
		// earlier save put there.
		if(dlg.constraints != null && dlg.bounds != null)
		{
			boundsByName = new Hashtable();
			final Enumeration e = dlg.constraints.keys();
			while(e.hasMoreElements())
			{
				final JComponent c = (JComponent)e.nextElement();
				if(!(c instanceof DockPanel))
					continue;

				final String name = ((DockPanel)c).getLabel();
				final Object key = dlg.constraints.get(c);
				final Object obj = dlg.bounds.get(key);

				if(obj != null)
					boundsByName.put(name, new Rectangle((Rectangle)obj));
			}
		}

		// Only pairs whose two ends are both dock panels are kept, stored as label to label. When
		// swapped is null, the previous linkedNames stays as it was.
		if(dlg.swapped != null)
		{
			linkedNames = new Hashtable();
			final Enumeration e = dlg.swapped.keys();
			while(e.hasMoreElements())
			{
				final JComponent c = (JComponent)e.nextElement();
				if(!(c instanceof DockPanel))
					continue;

				DockPanel d1 = (DockPanel)c;

				if(dlg.swapped.get(d1) instanceof DockPanel)
				{
					DockPanel d2 = (DockPanel)dlg.swapped.get(d1);
					linkedNames.put(d1.getLabel(), d2.getLabel());
				}
			}
		}

		final Container container = panel.getOverlayComponent();
		for(int t=0 ; t<container.getComponentCount() ; ++t)
		{
			final Component c = container.getComponent(t);

			if(c instanceof DockPanel)
			{
				final DockPanel d = (DockPanel)c;

				if(d.savedBounds != null)
				{
					// stateByName is created once and never cleared, so labels saved earlier stay
					// in it. The Rectangle is stored as it is, without a copy here.
					if(stateByName == null)
						stateByName = new Hashtable();

					stateByName.put(d.getLabel(), d.savedBounds);
				}
			}
		}
	}

	void restoreState(final SignerPanel panel)
	{
		final PaddedLayoutManager dlg = panel.getSettings();

		// With no saved owner the host is cleared. Otherwise a RuntimeException from selectOwner
		// is ignored, so the rest of the state is still restored.
		if(ownerName == null)
			dlg.host = null;
		else
		{
			try
			{
				panel.selectOwner(ownerName);
			}
			catch(final RuntimeException e)
			{
				// the previous owner is no longer available
			}
		}

		if(boundsByName != null)
		{
			dlg.bounds = new Hashtable();
			final Enumeration keys = boundsByName.keys();
			while(keys.hasMoreElements())
			{
				final String name = (String)keys.nextElement();
				final Rectangle bounds = new Rectangle((Rectangle)boundsByName.get(name));

				final LayoutItem item = panel.findItem(name);
				final JComponent body = item != null?item.getBody():null;

				// Labels that no longer resolve to an item with a body are reported on standard
				// error and skipped. Each body that is found is looked up in the current
				// constraints, so Tools gets its saved Rectangle under whatever key its new body
				// has.
				if(body == null)
				{
					System.err.println(missingItemMessage + name);
					continue;
				}

				dlg.bounds.put(dlg.constraints.get(body), bounds);
			}
		}

		if(linkedNames != null)
		{
			dlg.swapped = new Hashtable();
			final Enumeration keys = linkedNames.keys();
			while(keys.hasMoreElements())
			{
				final String name = (String)keys.nextElement();
				final String linkedName = (String)linkedNames.get(name);

				final LayoutItem item = panel.findItem(name);
				final LayoutItem linked = panel.findItem(linkedName);

				JComponent b1 = null, b2 = null;
				if(item != null && linked != null)
				{
					b1 = item.getBody();
					b2 = linked.getBody();
				}

				// A pair is restored only when both labels resolve to bodies; otherwise it is
				// dropped.
				if(b1 == null)
					continue;

				if(b2 != null)
					dlg.swapped.put(b1, b2);
			}
		}

		final Hashtable states = stateByName;

		if(states == null)
			return;

		final Enumeration keys = states.keys();
		while(keys.hasMoreElements())
		{
			final String name = (String)keys.nextElement();
			final LayoutItem item = panel.findItem(name);

			if(item != null)
				item.setSavedBounds((Rectangle)stateByName.get(name));
		}
	}

}
