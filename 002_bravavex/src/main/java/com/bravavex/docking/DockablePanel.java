/*
 * Implements Dockable as a Swing panel, with a title bar (ToolEntry) in one BorderLayout region
 * and a body in another that holds the configured content. The body is either a JScrollPane or a
 * factory-made panel laid out by DockLayout. The constructor builds the layout before filling the
 * body, then copies the label, icon and menu model from the DockConfig. addNotify and removeNotify
 * pair up the menu-model listener, focus tracking across the content tree and title-bar mouse
 * handling. Logging and the popup reach the host through the parent, which must be a CanvasPanel.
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

import com.bravavex.actions.ActionCollection;
import com.bravavex.actions.ActionList;
import com.bravavex.actions.ActionRegistry;
import com.bravavex.actions.ContextAware;

public class DockablePanel extends JPanel implements Dockable {
	private DockConfig config;

	private boolean pinned = false;
	/**
	 * Only stored and returned here. It stays null until setSavedBounds is called.
	 */
	Rectangle savedBounds = null;
	private JComponent body;

	/**
	 * Assigned in initLayout. setBackground and setForeground check it for null because JPanel's
	 * constructor can call them before initLayout runs.
	 */
	ToolEntry titleBar = null;

	private FocusHandler focusTracker = null;
	/**
	 * Makes attachMenu run only on the first addNotify, even if the panel is removed and added
	 * again.
	 */
	private boolean initialized = false;

	private boolean locked = false;

	/**
	 * Copied from the config in bindConfig. If that copy is null, getMenuModel builds and fills a
	 * list on first use.
	 */
	ActionCollection menuModel = null;
	JPopupMenu popupMenu = null;
	private SelectionAdapter hierarchyListener = null;

	private MouseHandler mouseHandler = null;

	public DockablePanel(DockConfig cfg) {
		super();

		this.config = cfg;
		// The body must exist before initLayout, which adds it to the panel. The content is
		// inserted only after the layout is in place.
		if (cfg.isScrollable()) {
			body = new JScrollPane();
		}
		else {
			body = ComponentFactory.getInstance().createBody();
		}

		this.initLayout(null);

		if (body instanceof JScrollPane) {
			((JScrollPane) body).setViewportView(cfg.getContent());
		}
		else {
			body.add(cfg.getContent());
		}

		// Must follow initLayout, because setLabel and setIcon delegate to titleBar, which is null
		// until then.
		bindConfig();
	}

	private void bindConfig() {
		setLabel(config.getLabel());
		setIcon(config.getIcon());
		this.menuModel = config.getMenuModel();	
	}

	/**
	 * Selects the title bar rather than asking Swing for keyboard focus.
	 */
	public void requestFocus() {
		this.titleBar.setSelected(true);
	}

	private void initLayout(String s) {
		super.setLayout(new BorderLayout(0, 0));
		
		// The title bar goes under strings[3] and the body under strings[2]. setBody reuses
		// strings[2], so a replacement lands in the same region.
		super.add((titleBar = ComponentFactory.getInstance().createTitleBar(s)).getComponent(), strings[3]);
		super.add(body, strings[2]);
		
		// A JScrollPane manages its own layout, so DockLayout is set only on a plain body.
		if (!(body instanceof JScrollPane)) {
			body.setLayout(new DockLayout());
		}		
	}

	public void addNotify() {
		super.addNotify();

		// internal event subscription
		if (this.hierarchyListener == null) {
			this.hierarchyListener = new SelectionAdapter(this);
		}
		getMenuModel().addListener(this.hierarchyListener);

		// Only component 0 of the body and its descendants get focus tracking. Children added
		// later are not covered until the next addNotify.
		int count = body.getComponentCount();
		if (count > 0) {
			Component cmp = body.getComponent(0);
			// A fresh tracker on each addNotify. removeNotify clears it after detaching it.
			this.focusTracker = new FocusHandler(this);

			cmp.addFocusListener(this.focusTracker);

			// hierarchical registration of focus event listeners
			addFocusListeners(cmp);
		}

		// register mouse listener for title bar interaction
		titleBar.getComponent().addMouseListener(
			this.mouseHandler = new MouseHandler(this)
		);
		// One MouseHandler instance serves both click and motion events, and removeNotify detaches
		// that same instance.
		titleBar.getComponent().addMouseMotionListener(this.mouseHandler);

		if (!this.initialized) {
			attachMenu();
			this.initialized = true;
		}
	}

	public String toString() {
		return strings[4] + this.config.getName();
	}

	/**
	 * Recurses through nested containers and gives every descendant the current focusTracker. The
	 * depth of recursion follows the depth of component nesting.
	 */
	private void addFocusListeners(Component cmp) {
		if (!(cmp instanceof Container)) {
			return;
		}
		Container container = (Container) cmp;
		for (int i = 0; i < container.getComponentCount(); i++) {
			container.getComponent(i).addFocusListener(this.focusTracker);

			if (container.getComponent(i) instanceof Container) {
				addFocusListeners(container.getComponent(i));
			}
		}
	}

	/**
	 * Mirrors addFocusListeners. It must run while focusTracker still refers to the attached
	 * instance, before the field is cleared.
	 */
	private void removeFocusListeners(Component cmp) {
		if (!(cmp instanceof Container)) {
			return;
		}
		Container container = (Container) cmp;
		for (int i = 0; i < container.getComponentCount(); i++) {
			container.getComponent(i).removeFocusListener(this.focusTracker);

			if (container.getComponent(i) instanceof Container) {
				removeFocusListeners(container.getComponent(i));
			}
		}
	}

	public void removeNotify() {
		super.removeNotify();

		// event unsubscription
		getMenuModel().removeListener(this.hierarchyListener);

		// Focus listeners are detached only when the body has children and a tracker exists. The
		// mouse listener is removed on either branch.
		if (body.getComponentCount() > 0) {
			if (this.focusTracker != null) {
				Component cmp = body.getComponent(0);
				cmp.removeFocusListener(this.focusTracker);
				removeFocusListeners(cmp);

				// Cleared so that a later addNotify attaches a new tracker.
				this.focusTracker = null;
			}
			titleBar.getComponent().removeMouseListener(this.mouseHandler);
		}
		else {
			titleBar.getComponent().removeMouseListener(this.mouseHandler);
		}
		titleBar.getComponent().removeMouseMotionListener(this.mouseHandler);
	}

	public String getLabel() {
		return titleBar.getLabel();
	}

	//
	// Dockable interface implementation
	//
	public String getTitle() {
		return config.getName();
	}

	public JComponent getContent() {
		return config.getContent();
	}

	public JComponent getView() {
		return this;
	}
	
	/**
	 * Delegates to the config only. The label and icon shown are not re-read.
	 */
	public void refreshConfig() {
		this.config.refresh();
	}

	public void setLabel(String s) {
		titleBar.setLabel(s);
	}

	public Icon getIcon() {
		return titleBar.getIcon();
	}

	public void setIcon(Icon icon) {
		titleBar.setIcon(icon);
	}

	/**
	 * Overrides JPanel, so the color goes to the title bar, not the panel itself.
	 */
	public void setBackground(Color background) {
		if (titleBar != null) {
			titleBar.setBackground(background);
		}
	}

	public void setForeground(Color foreground) {
		if (titleBar != null) {
			titleBar.setForeground(foreground);
		}
	}

	public Rectangle getSavedBounds() {
		return this.savedBounds;
	}
	
	public void setSavedBounds(Rectangle rect) {
		this.savedBounds = rect;
	}

	public JComponent getBody() {
		return this.body;
	}
	
	/**
	 * The new body goes into the old one's region. invalidate, validate and repaint make the
	 * change show at once. It gets neither DockLayout nor focus listeners until the next
	 * addNotify.
	 */
	public void setBody(JComponent component) {
		this.remove(this.body);
		this.body = component;
		
		this.add(component, strings[2]);
		this.invalidate();
		this.validate();
		this.repaint();
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public boolean isPinned() {
		return this.pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	/**
	 * Builds an ActionList filled by ActionRegistry if no model exists. Every call then sets this
	 * panel as the context of each ContextAware action in the model.
	 */
	public ActionCollection getMenuModel() {
		if (this.menuModel == null) {
			this.menuModel = new ActionList();
			ActionRegistry.populate(this, this.menuModel);
		}
		// context-aware actions are bound to this dockable on every call
		for (int i = 0; i < this.menuModel.actionCount(); i++) {
			Action a = this.menuModel.getAction(i);
			if (a instanceof ContextAware) {
				((ContextAware)a).setContext(this);
			}
		}
		return this.menuModel;
	}

	/**
	 * Fills the title bar's menu from the model. addNotify guards it so this happens once.
	 */
	final void attachMenu() {
		ActionRegistry.populateMenu(titleBar, this.getMenuModel());
	}

	/**
	 * Casts the parent without checking. A parent of another type throws ClassCastException, and
	 * having no parent throws NullPointerException.
	 */
	public ListenerForwarder getContainer() {
		return ((CanvasPanel) getParent()).getHost();
	}

	public void log(String msg, int level) {
		this.getContainer().fireEvent(msg, level);
	}

	/**
	 * Returns false unless the host is in auto-size mode and the point lies within the icon's
	 * width and height. For example, with a 16×16 icon, (10,12) qualifies but (20,5) does not. It
	 * also returns false when the host's descriptor for this title has no actions.
	 */
	boolean showPopup(int posX, int posY) {
		if (!(this.getContainer().isAutoSize())) {
			return false;
		}
		boolean b = false;
		if (this.titleBar.getIcon() != null && posX <= this.titleBar.getIcon().getIconWidth()) {
			if (posY <= this.titleBar.getIcon().getIconHeight()) {
				// find menu controlling icon (if no menu, don't display the popup menu)

				ActionCollection menu = this.getContainer().getDescriptor(this.getTitle());
				if (menu.actionCount() > 0) {

					this.popupMenu = new JPopupMenu();

					Action a;
					// Walks the actions from last to first, so the last one appears at the top.
					// For [A, null, B] the trace is: B added; then null with one item present and
					// i=1 adds a separator; then A, giving B, separator, A.
					for (int i = menu.actionCount() - 1; i >= 0; i--) {
						a = menu.getAction(i);

						// null entries become separators

						if (a == null) {
							// Skips a separator when nothing has been added yet or when the null
							// is at index 0.
							if (this.popupMenu.getComponentCount() > 0 && i > 0) {
								this.popupMenu.addSeparator();
							}
							continue;
						}

						// An action with a value under strings[1] is added as it stands.
						// Otherwise, a value under strings[0] becomes the item's text. Actions
						// with neither value are left out.
						if (a.getValue(strings[1]) != null) {
							this.popupMenu.add(a);
							continue;
						}

						if (a.getValue(strings[0]) != null) {
							JMenuItem item = new JMenuItem();
							item.setAction(a);
							item.setText((String) a.getValue(strings[0]));
							this.popupMenu.add(item);
						}
					}

					// Coordinates are relative to this panel. The menu is kept in popupMenu until
					// clearPopup.
					this.popupMenu.show(this, posX, posY);
					b = true;
				}
			}
		}
		return b;
	}

	/**
	 * Only drops the reference and does not hide a menu that is showing.
	 */
	final void clearPopup() {
		this.popupMenu = null;
	}
	private static final String[] strings = new String[5];

	static {
		// Same scheme as the other string tables, with constants 5, 54, 55, 42 and 33 chosen by
		// index modulo 5. Each result is interned.
		char[] chars0 = "".toCharArray();
		for (int i = 0, j = chars0.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars0[i];
			switch (mod) {
			case 0:
				ch ^= 5;
				break;
			case 1:
				ch ^= 54;
				break;
			case 2:
				ch ^= 55;
				break;
			case 3:
				ch ^= 42;
				break;
			default:
				ch ^= 33;
			}
			chars0[i] = ch;
		}
		strings[0] = new String(chars0).intern();

		char[] chars1 = "".toCharArray();
		for (int i = 0, j = chars1.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars1[i];
			switch (mod) {
			case 0:
				ch ^= 5;
				break;
			case 1:
				ch ^= 54;
				break;
			case 2:
				ch ^= 55;
				break;
			case 3:
				ch ^= 42;
				break;
			default:
				ch ^= 33;
			}
			chars1[i] = ch;
		}
		strings[1] = new String(chars1).intern();

		char[] chars2 = "".toCharArray();
		for (int i = 0, j = chars2.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars2[i];
			switch (mod) {
			case 0:
				ch ^= 5;
				break;
			case 1:
				ch ^= 54;
				break;
			case 2:
				ch ^= 55;
				break;
			case 3:
				ch ^= 42;
				break;
			default:
				ch ^= 33;
			}
			chars2[i] = ch;
		}
		strings[2] = new String(chars2).intern();

		char[] chars3 = "".toCharArray();
		for (int i = 0, j = chars3.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars3[i];
			switch (mod) {
			case 0:
				ch ^= 5;
				break;
			case 1:
				ch ^= 54;
				break;
			case 2:
				ch ^= 55;
				break;
			case 3:
				ch ^= 42;
				break;
			default:
				ch ^= 33;
			}
			chars3[i] = ch;
		}
		strings[3] = new String(chars3).intern();

		char[] chars4 = "".toCharArray();
		for (int i = 0, j = chars4.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars4[i];
			switch (mod) {
			case 0:
				ch ^= 5;
				break;
			case 1:
				ch ^= 54;
				break;
			case 2:
				ch ^= 55;
				break;
			case 3:
				ch ^= 42;
				break;
			default:
				ch ^= 33;
			}
			chars4[i] = ch;
		}
		strings[4] = new String(chars4).intern();

		
	}	
}
