/*
 * Wraps the component of a PanelSpec in a panel with a header tab above a body. The body is a
 * scroll pane for closable specs and a factory content panel otherwise. The constructor builds
 * header and body before copying title, icon and actions from the spec, because those setters
 * write through the header. While the panel is in a displayed hierarchy, addNotify and
 * removeNotify attach and then detach an actions listener, focus listeners on the content tree and
 * a drag handler on the header. Header menu entries come from getController, and showPopupMenu
 * builds a popup from the host's actions.
 */
package com.bravavex.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.bravavex.h.actions.ActionCollection;
import com.bravavex.h.actions.ActionList;
import com.bravavex.h.actions.ActionRegistry;
import com.bravavex.h.actions.ContextAware;

public class DockPanel extends JPanel implements LayoutItem
{
	private PanelSpec spec;
	/**
	 * selected is what setVisibleState writes and isCollapsed reads; floating is what
	 * setSelectedState writes and isExpanded reads.
	 */
	private boolean selected = false;
	Rectangle savedBounds = null;

	private JComponent body;
	Tab header = null;
	private FieldFocusListener focusListener = null;
	/**
	 * Limits attachActions in addNotify to the first attachment; later menu refreshes arrive
	 * through ActionsListener.onChanged.
	 */
	private boolean initialized = false;
	private boolean floating = false;
	/**
	 * Comes from the spec and may be null, in which case getController builds and fills a list on
	 * first use; ActionsListener compares against this exact reference.
	 */
	ActionCollection actions = null;
	JPopupMenu popupMenu = null;
	private ActionsListener contentListener = null;
	private DragHandler mouseHandler = null;
	
	public DockPanel(PanelSpec spec)
	{
		super();
		
		this.spec = spec;
		
		// A closable spec gets a scroll pane as its body.
		if (spec.getClosable())
		{
			body = new JScrollPane();
		}
		else
		{
			body = ComponentFactory.getInstance().createContentPanel();
		}
		
		// Must run before loadFromSpec, since setLabel and setIcon dereference the header created
		// here.
		buildLayout(null);

		// A scroll pane shows the content through its viewport; any other body holds it as its
		// single child under SingleComponentLayout.
		if (body instanceof JScrollPane) 
		{
			((JScrollPane) body).setViewportView(spec.getComponent());
		}
		else
		{
			body.add(spec.getComponent());
		}
		
		loadFromSpec();
	}
	
	private void loadFromSpec() 
	{
		setLabel(spec.getTitle());
		setIcon(spec.getIcon());
		actions = spec.getActions();
	}

	public void requestFocus() 
	{
		// A focus request is turned into selecting the header tab rather than passed on to Swing.
		header.setSelected(true);
	}
	
	private void buildLayout(String label)
	{
		setLayout(new BorderLayout(0, 0));
		header = ComponentFactory.getInstance().createLabel(label);
		// Both layout keys come from the strings table, which class initialization fills before
		// any instance exists.
		add(header.asComponent(), strings[4]);
		add(body, strings[0]);

		if (!(body instanceof JScrollPane))
		{
			body.setLayout (new SingleComponentLayout());
		}
	}	

	public void addNotify() 
	{
		super.addNotify();
		
		// Created once and reused, so removeNotify removes the same instance that every addNotify
		// registered.
		if (contentListener == null)
		{
			contentListener = new ActionsListener(this);
		}
		
		// getController may create the collection, and it resets the context of ContextAware
		// actions on each call.
		getController().addListener(contentListener);
		
		// Only the body's first child is watched: the listener goes on it here and on all its
		// descendants through addFocusListeners.
		if (body.getComponentCount() > 0)
		{
			Component comp = body.getComponent(0);
			focusListener = new FieldFocusListener(this);
			comp.addFocusListener(focusListener);

			addFocusListeners(comp);
		}
		
		Component comp = header.asComponent();
		// A new handler is made on each attachment and removeNotify detaches the one in the field,
		// so additions and removals must alternate.
		mouseHandler = new DragHandler(this);
		comp.addMouseListener(mouseHandler);
		comp.addMouseMotionListener(mouseHandler);

		if (!initialized)
		{
			attachActions();
			initialized = true;
		}		
	}
	
	public String toString() 
	{
		// Builds the text as a fixed prefix from the strings table followed by the spec name.
		return strings[1] + spec.getName();
	}

	private void addFocusListeners(Component component2)
	{
		// Non-containers have no children to walk. Every descendant at any depth gets the
		// listener, but the starting component does not, so addNotify adds it separately.
		if (!(component2 instanceof Container))
		{
			return;
		}  
		Container container = (Container) component2;
		for (int index = 0; index < container.getComponentCount(); index++)
		{
			Component component;
			component = container.getComponent(index);
			component.addFocusListener(focusListener);

			if (container.getComponent(index) instanceof Container)
			{
				addFocusListeners(container.getComponent(index));
			}
		}
	}
	
	/**
	 * Walks the same tree as addFocusListeners and removes the listener from every descendant of
	 * the starting component.
	 */
	private void removeFocusListeners(Component component2)
	{
		if (!(component2 instanceof Container))
		{
			return;
		}  
		Container container = (Container) component2;
		for (int index = 0; index < container.getComponentCount(); index++)
		{
			Component component;
			component = container.getComponent(index);
			component.removeFocusListener(focusListener);

			if (container.getComponent(index) instanceof Container)
			{
				removeFocusListeners(container.getComponent(index));
			}
		}
	}
	
	public void removeNotify() 
	{
		super.removeNotify();
		
		getController().removeListener(contentListener);

		if (body.getComponentCount() > 0)
		{
			// focusListener stays null when the body was empty at addNotify time, so there is then
			// nothing to remove.
			if (focusListener != null)
			{
				Component ec = body.getComponent(0);
				ec.removeFocusListener(focusListener);
			
				removeFocusListeners(ec);
				focusListener = null;
			}
			header.asComponent().removeMouseListener(mouseHandler);
		}
		else
		{
			header.asComponent().removeMouseListener(mouseHandler);
		}
		header.asComponent().removeMouseMotionListener(mouseHandler);
	}

	/**
	 * The tooltip is the header title, which loadFromSpec sets from the spec title, while getLabel
	 * returns the spec name.
	 */
	@Override
	public String getTooltip()
	{
		return header.getTitle();
	}
	
	@Override
	public String getLabel()
	{
		return spec.getName();
	}
	
	@Override
	public JComponent getHeader() 
	{
		return spec.getComponent();
	}
	
	@Override
	public JComponent getBody() 
	{
		return this;
	}
	
	/**
	 * Drops the spec's reference to the content, so getHeader returns null afterwards.
	 */
	public void releaseComponent() 
	{
		spec.releaseComponent();
	}
	
	@Override
	public void setLabel(String label) 
	{
		header.setTitle(label);
	}
	
	@Override
	public Icon getIcon() 
	{
		return header.getIcon();
	}
	
	@Override
	public void setIcon(Icon icon) 
	{
		header.setIcon(icon);
	}
	
	/**
	 * JPanel's constructor can install colours before header is assigned, so header may still be
	 * null here and in setForeground.
	 */
	@Override
	public void setBackground(Color c) 
	{
		if (header == null)
		{
			return;
		}
		header.setBackground(c);
	}
	
	@Override
	public void setForeground(Color c) 
	{
		if (header == null)
		{
			return;
		}
		header.setForeground(c);
	}

	@Override
	public Rectangle getSavedBounds()
	{
		return savedBounds;
	}
	
	@Override
	public void setSavedBounds(Rectangle r)
	{
		savedBounds = r;
	}
	
	@Override
	public JComponent getPanel()
	{
		return body;
	}

	/**
	 * Puts the new body under the same layout key buildLayout used, then validates and repaints at
	 * once so it shows without waiting for a later layout pass.
	 */
	@Override
	public void setContent(JComponent comp)
	{
		remove(body);
		body = comp;
		add(body, strings[0]);
		
		invalidate();
		validate();
		repaint();
	}

	@Override
	public void setSelectedState(boolean state) 
	{
		floating = state;
	}

	@Override
	public boolean isExpanded() 
	{
		return floating;
	}

	@Override
	public boolean isCollapsed() 
	{
		return selected;
	}

	@Override
	public void setVisibleState(boolean state) 
	{
		selected = state;
	}
	
	/**
	 * Builds a list through ActionRegistry only when none exists. It then points every
	 * ContextAware action at this panel on each call, so attachActions and addNotify always hand
	 * out actions bound here.
	 */
	public ActionCollection getController() 
	{
		if (actions == null)
		{
			actions = new ActionList();
			ActionRegistry.populateActions(this, actions);
		}
		
		for (int i = 0; i < actions.actionCount(); i++)
		{
			Action action = actions.getAction(i);
			if (action instanceof ContextAware)
			{
				((ContextAware) action).setContext(this);
			}
		}
		
		return actions;
	}
	
	/**
	 * Fills the header's menu from getController, either on first attachment or when
	 * ActionsListener sees this panel's collection change.
	 */
	final void attachActions()
	{
		ActionRegistry.populateMenu(header, getController());
	}

	/**
	 * Assumes the parent is an OverlayPanel: with no parent the call fails, and with another
	 * parent type the cast throws.
	 */
	public SignerPanel getHost()
	{
		return ((OverlayPanel) getParent()).getEditor();
	}
	
	@Override
	public void setLabelAt(String label, int index) 
	{
		getHost().setLabelAt(label, index);
	}
	
	// Shows the host's actions for this panel when the click lies within the header icon;
	// a null action marks a separator.
	/*package*/ boolean showPopupMenu(int x, int y) 
	{
		if (!getHost().isOpen())
		{
			return false;
		}
		
		// The click counts only when x is at most the icon width and y at most the icon height;
		// with no icon no menu is shown.
		if ((header.getIcon() == null) || (x > header.getIcon().getIconWidth()) ||
		    (y > header.getIcon().getIconHeight()))
		{
			return false;
		}
		
		ActionCollection actions = getHost().getActions(getLabel());
		if (actions.actionCount() > 0)
		{
			popupMenu = new JPopupMenu();
			// Walks from last to first, so the menu order is reversed: for entries [A, null, B] it
			// adds B, then a separator, then A.
			for (int i = actions.actionCount() - 1; i >= 0; i--)
			{
				Action action = actions.getAction(i);
				
				if (action == null)
				{
					// Adds no separator when the menu is still empty or the null is the first
					// entry, so none can lead or trail the menu.
					if (popupMenu.getComponentCount() > 0 && i > 0)
					{
						popupMenu.addSeparator();
					}
					continue;
				}
					
				// An action with a value under the strings[3] key is added directly. Otherwise one
				// with a strings[2] value becomes an item whose text is that value, which must be
				// a String. Actions with neither are left out.
				Object value = action.getValue(strings[3]);
				if (value != null)
				{
					popupMenu.add(action);
					continue;
				}
				else
				{
					value = action.getValue(strings[2]);
					if (value != null)
					{
						JMenuItem mi = new JMenuItem();
						mi.setAction(action);
						mi.setText((String) action. getValue(strings[2]));
						popupMenu.add(mi);
					}
				}
			}
			// Shown even if every entry was skipped, leaving the menu empty; the reference stays
			// in popupMenu until clearPopupMenu.
			popupMenu.show(this, x, y);

			return true;
		}
		
		return false;
	}
	
	final void clearPopupMenu()
	{
		popupMenu = null;
	}
	

	/**
	 * Filled during class initialization by XORing each character of a literal with a key picked
	 * by its position modulo 5, then interning each of the five results.
	 */
	private static final String[] strings;
	static
	{
		String temp [] = new String [5];
		int i = 0;
		int j;
		int k;
		char chars [];
		int length = (chars = "".toCharArray()).length;
		for (j = 0; length > j; j++)
		{
			char c = chars[j];
			switch (j % 5)
			{
				case 0: // '\0'
					k = 60;
					break;

				case 1: // '\001'
					k = 6;
					break;

				case 2: // '\002'
					k = 113;
					break;

				case 3: // '\003'
					k = 5;
					break;

				default:
					k = 46;
					break;
			}
			chars[j] = (char)(c ^ k);
		}

		temp[i++] = (new String(chars)).intern();
		length = (chars = "".toCharArray()).length;
		for (j = 0; length > j; j++)
		{
			char c = chars[j];
			switch (j % 5)
			{
				case 0: // '\0'
					k = 60;
					break;

				case 1: // '\001'
					k = 6;
					break;

				case 2: // '\002'
					k = 113;
					break;

				case 3: // '\003'
					k = 5;
					break;

				default:
					k = 46;
					break;
			}
			chars[j] = (char)(c ^ k);
		}

		temp[i++] = (new String(chars)).intern();
		length = (chars = "".toCharArray()).length;
		for (j = 0; length > j; j++)
		{
			char c = chars[j];
			switch (j % 5)
			{
				case 0: // '\0'
					k = 60;
					break;

				case 1: // '\001'
					k = 6;
					break;

				case 2: // '\002'
					k = 113;
					break;

				case 3: // '\003'
					k = 5;
					break;

				default:
					k = 46;
					break;
			}
			chars[j] = (char)(c ^ k);
		}

		temp[i++] = (new String(chars)).intern();
		length = (chars = "".toCharArray()).length;
		for (j = 0; length > j; j++)
		{
			char c = chars[j];
			switch (j % 5)
			{
				case 0: // '\0'
					k = 60;
					break;

				case 1: // '\001'
					k = 6;
					break;

				case 2: // '\002'
					k = 113;
					break;

				case 3: // '\003'
					k = 5;
					break;

				default:
					k = 46;
					break;
			}
			chars[j] = (char)(c ^ k);
		}

		temp[i++] = (new String(chars)).intern();
		length = (chars = "".toCharArray()).length;
		for (j = 0; length > j; j++)
		{
			char c = chars[j];
			switch (j % 5)
			{
				case 0: // '\0'
					k = 60;
					break;

				case 1: // '\001'
					k = 6;
					break;

				case 2: // '\002'
					k = 113;
					break;

				case 3: // '\003'
					k = 5;
					break;

				default:
					k = 46;
					break;
			}
			chars[j] = (char)(c ^ k);
		}

		temp[i++] = (new String(chars)).intern();
		strings = temp;
	}
}
