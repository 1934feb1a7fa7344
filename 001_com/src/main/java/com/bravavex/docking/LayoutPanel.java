package com.bravavex.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.bravavex.h.actions.ActionCollection;
import com.bravavex.jpdf.objects.PdfConfig;

/**
 *  LayoutPanel builds a panel from a set of items.  Each item appears
 *  in its own small window with a header on which the item's label is
 *  displayed.  Items can be selected, docked by dragging, opened in
 *  separate frames, and hidden and shown again, under program control
 *  through the methods of this class.
 *
 *  <p>Populate the panel with "addItem" or "addComponent", optionally
 *  set the layout manager of the main panel with "setPanelLayout",
 *  then call "getContentPanel" to retrieve the component that should
 *  be displayed.</p>
 *
 *  <p>By default the panel leaves a margin around each window.  Call
 *  "setSpacious" with false to pack the windows tightly.</p>
 */
public class LayoutPanel extends SignerPanel {

  //=============================================================================
  // Public Methods
  //=============================================================================
  public LayoutPanel() 
  { // Create overlay panel
    int flag = controlFlag;
    overlay = createOverlay();
    if (flag != 0)
      PdfConfig.guardCount++;
  } // LayoutPanel()

  /**
   *  If you want padding around the individual selection areas for
   *  each tab then set spacious to true - this is the default.  If
   *  you want the elements packed tightly together set this flag to
   *  false.
   */
  public LayoutPanel(boolean spacious) 
  { // Create default panel
    this();

    // Initialize
    if (spacious == false)
      setSpacious(spacious);
  } // LayoutPanel(boolean)

  /**
   *  Create the overlay panel used to hold all the individual
   *  components in this layout panel.  This method is called when
   *  constructing the layout.
   */
  protected OverlayPanel createOverlay() 
  { // Create panel
    OverlayPanel patience = new CanvasPanel(this);

    // Return the holder
    return patience;
  } // createOverlay()

  /**
   *  Sets the spacious flag.  If true (the default) then the panel
   *  will leave a margin to facilitate resizing and moving the
   *  individual panels.  Otherwise, components are laid out with
   *  minimal padding.
   */
  public void setSpacious(boolean spacious) 
  { // Set property
    this.spacious = spacious;

    // Update the margins
    ensureBorderLayout();
    int margin = (spacious ? 5 : 3);
    ((PaddedLayoutManager) overlay.getLayout()).horizontalMargin = margin;
    ((PaddedLayoutManager) overlay.getLayout()).verticalMargin = margin;
  } // setSpacious(boolean)

  /**
   *  See the property "spacious" for more information.  This method
   *  returns the value of the spacious flag.
   */
  public boolean isSpacious() 
  { // Return property
    return spacious;
  } // isSpacious()

  /**
   *  Hook for subclasses.  By default this method does nothing.
   */
  protected void onSpaciousChanged(boolean spacious) 
  { // Do nothing!
    ;
  } // onSpaciousChanged(boolean)

  /**
   *  This method is called to set the layout manager for the overlay
   *  panel.  The given manager is wrapped in a PaddedLayoutManager.
   */
  public void setPanelLayout(LayoutManager2 manager) 
  { // Check current layout manager
    if (overlay.getLayout() instanceof PaddedLayoutManager)
      ((PaddedLayoutManager) overlay.getLayout()).reset();

    // Install wrapping layout manager
    overlay.setLayout(new PaddedLayoutManager(this, manager));
  } // setPanelLayout(LayoutManager2)

  /**
   *  This method can be used to associate a menu with the layout
   *  panel.  The menu holds a check box item per panel, and an item
   *  is removed from the menu when its panel is removed.
   */
  public void setMenu(JMenu menu) 
  { // Initialize
    this.menu = menu;
  } // setMenu(JMenu)

  private JMenu menu;

  /**
   *  This method adds a check box menu item for the given panel to
   *  the menu associated with this layout panel.
   */
  private void addMenuItem(DockPanel panel) 
  { // Use the label when no tooltip is set
    String label = panel.getLabel();
    String comment = panel.getTooltip();
    if (comment == null) 
      comment = label;
    
    // Create menu item action
    CommandAction action = new CommandAction(this, comment, label);
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
    boolean selected = (panel.getBody().getParent() != null);
    item.setSelected(selected);
    menu.add(item);
  } // addMenuItem(DockPanel)

  /**
   *  This method fills an empty menu with items for the panels on the
   *  overlay, followed by the hidden panels.
   */
  final void syncMenuItems() 
  { // Check for menu
    if (menu == null)
      return;

    // Only an empty menu is populated
    if (menu.getMenuComponentCount() != 0) 
      return;

    // Add the panels on the overlay
    for (int i = 0; i < overlay.getComponentCount(); i++) 
    {
      Component component = overlay.getComponent(i);
      if (component instanceof DockPanel) 
        addMenuItem((DockPanel) component);
    }

    // Add the hidden panels
    if (hasItems()) 
    {
      Enumeration elements = itemElements();
      while (elements.hasMoreElements()) 
      {
        LayoutItem element = (LayoutItem) elements.nextElement();
        if (element instanceof DockPanel) 
          addMenuItem((DockPanel) element);
      }
    }
  } // syncMenuItems()

  Hashtable hiddenItems;

  private Hashtable componentCache;

  public void clearAll() 
  { // Reset the broadcaster
    Broadcaster.fireAll();
    Broadcaster.current = null;

    // Release all components
    if (overlay.getLayout() instanceof PaddedLayoutManager)
      ((PaddedLayoutManager) overlay.getLayout()).reset();

    // Let each panel release its component
    for (int i = 0; i < overlay.getComponentCount(); i++) 
    {
      if (overlay.getComponent(i) instanceof DockPanel) 
      {
        ((DockPanel) overlay.getComponent(i)).releaseComponent();
      }
    }

    // Check for menu
    if (menu != null) 
      menu.removeAll();

    // Clear references
    menu = null;
    componentCache = null;

    // Check for button panel
    if (buttonPanel == null)
      return;

    // Clear panel
    buttonPanel.clear();
  } // clearAll()

  boolean layoutPending;

  boolean spacious = true;

  boolean isLayoutPending() 
  { // Return layout pending flag
    return layoutPending;
  } // isLayoutPending()

  /**
   *  This method is called whenever content is added to validate the
   *  system if needed.
   */
  private void revalidate() 
  { // Ignore if layout not needed
    if (layoutPending == false)
      return;

    overlay.invalidate();
    overlay.validate();
  } // revalidate()

  /**
   *  This method is called to add a layout item to the panel.  The
   *  second argument is the layout constraint; each constraint can
   *  be used only once.
   */
  public void addItem(ItemDefinition item, Object constraint) 
  { // Sanity check
    if (item == null)
      throw (new LayoutException(strings[6]));
    if ((item.getIcon() != null)
      && ((item.getIcon().getIconHeight() != ICON_SIZE)
        && (item.getIcon().getIconWidth() != ICON_SIZE)))
      throw (new LayoutException(strings[7]));
    ensureBorderLayout();
    if (((PaddedLayoutManager) overlay.getLayout()).hasConstraintValue(constraint))
      throw (new LayoutException(strings[5]));

    // Install item
    overlay.add(new DockPanel(item), constraint);

    // Call revalidate
    refreshButtons();
    revalidate();
  } // addItem(ItemDefinition, Object)

  /**
   *  This method is called to rebuild the button panel after an
   *  update completes.
   */
  private void refreshButtons() 
  { // Only if layout pending
    if (layoutPending == false)
      return;

    // Check button panel
    if (buttonPanel == null)
      return;

    // Call the panel
    buttonPanel.populate(this);
  } // refreshButtons()

  /**
   *  This method is called to put a component in the layout panel.
   *  The second argument is the layout constraint.  This method does
   *  not create a header and is intended to be used to put other
   *  container panels in the layout panel.
   */
  public void addComponent(JComponent component, Object constraint) 
  { // Sanity check
    ensureBorderLayout();
    if (((PaddedLayoutManager) overlay.getLayout()).hasConstraintValue(constraint))
      throw (new LayoutException(strings[5]));

    // Install item
    overlay.add(component, constraint);

    // Call revalidate
    refreshButtons();
    revalidate();
  } // addComponent(JComponent, Object)

  // This private implementation method is called to make sure the
  // border layout is installed prior to making a constraint check.
  private void ensureBorderLayout() 
  { // Check panel layout
    if (overlay.getLayout() instanceof PaddedLayoutManager)
      return;

    // Install border layout
    setPanelLayout(new BorderLayout());
  } // ensureBorderLayout()

  /**
   *  See the description for the method "addComponent".
   */
  public void addContent(JComponent panel, Object constraint) 
  { // Just call add component
    addComponent(panel, constraint);
  } // addContent(JComponent, Object)

  JComponent getOverlayComponent() 
  { // Return overlay
    return overlay;
  } // getOverlayComponent()

  OverlayPanel overlay;

  /**
   *  This method must be called to return the component that holds
   *  the layout panel.  The client generally inserts this panel into
   *  another panel.
   */
  public JComponent getContentPanel() 
  { // Check cached component
    if (wrapper == null) 
    { // Check current flow
      if (buttonPanelVisible == false) 
      { // Normal return
        wrapper = overlay;
      }
      else 
      { // Create wrapper holding the overlay and the button panel
        wrapper = new JPanel();
        wrapper.setLayout(new BorderLayout());
        wrapper.add(overlay, strings[11]);
        wrapper.add((buttonPanel = new ButtonPanel()), strings[4]);
      }
    }

    // Return our content panel
    return wrapper;
  } // getContentPanel()

  JComponent wrapper;

  /**
   *  Controls whether a button panel is shown next to the overlay.
   *  The button panel is off by default.
   */
  public void setButtonPanelVisible(boolean visible) 
  { // Install flag
    buttonPanelVisible = visible;

    // Check button panel
    if (buttonPanel != null) 
    { // Add or remove the button panel
      if ((visible == true) && (buttonPanel.getParent() == null))
        getContentPanel().add(buttonPanel, strings[4]);
      if (visible == false)
        getContentPanel().remove(buttonPanel);

      // Force update of get content panel
      getContentPanel().invalidate();
      getContentPanel().validate();
    }
  } // setButtonPanelVisible(boolean)

  /**
   *  See the method "setButtonPanelVisible" for a description of this
   *  flag.  This method returns true if the button panel is visible.
   */
  public boolean isButtonPanelVisible() 
  { // Return the flag
    return buttonPanelVisible;
  } // isButtonPanelVisible()

  private boolean buttonPanelVisible;

  /**
   *  This method controls whether the overlay repaints while a panel
   *  is being dragged.  This flag is true by default.
   */
  public void setRepaintOnDrag(boolean repaintOnDrag) 
  { // Initialize
    this.repaintOnDrag = repaintOnDrag;
  } // setRepaintOnDrag(boolean)

  /**
   *  Return the value of the repaint on drag flag.  See the method
   *  setRepaintOnDrag for more information.
   */
  public boolean isRepaintOnDrag() 
  { // Return the flag
    return repaintOnDrag;
  } // isRepaintOnDrag()

  /**
   *  Sets the auto size flag.  This flag is true by default.
   */
  public void setAutoSize(boolean autoSize) 
  { // Save property
    this.autoSize = autoSize;
  } // setAutoSize(boolean)

  /**
   *  Return the current setting for the auto size property.  See
   *  setAutoSize for more information.
   */
  public boolean isAutoSize() 
  { // Return flag
    return autoSize;
  } // isAutoSize()

  /**
   *  Sets the minimum size for the panel.
   */
  public void setMinimumSize(Dimension minimumSize) 
  { // Set instance variable
    this.minimumSize = minimumSize;
  } // setMinimumSize(Dimension)

  /**
   *  Returns the minimum size for the panel, 10 by 10 unless another
   *  size has been set.
   */
  public Dimension getMinimumSize() 
  { // Return the minimum size
    if (minimumSize == null)
      minimumSize = new Dimension(MIN_SIZE, MIN_SIZE);

    // Return it
    return minimumSize;
  } // getMinimumSize()

  private Dimension minimumSize;

  // Properties
  private boolean autoSize = true;

  boolean repaintOnDrag = true;

  Rectangle dragBounds;

  /**
   *  Use this method to capture the current state of the layout
   *  panel.  The object returned from this method can be saved and
   *  later used to restore the state of a layout panel.
   */
  public EventMarker captureState() 
  { // Create capture
    LayoutStateStore store = new LayoutStateStore();
    store.saveState(this);

    // Return the store
    return store;
  } // captureState()

  /**
   *  This method can be used to restore the state of a layout panel.
   *  You can restore the same panel or another panel as long as this
   *  panel consists of all the same tabs of the prior panel from
   *  which the state was captured.
   */
  public void applyState(EventMarker state) 
  { // Sanity check
    if ((state instanceof LayoutStateStore) == false)
      throw (new LayoutException(strings[12]));

    // Restore the captured state
    ((LayoutStateStore) state).restoreState(this);

    // Update the overlay
    overlay.doLayout();
    overlay.repaint();
  } // applyState(EventMarker)

  /**
   *  This method finds the item with the given label.  Components
   *  that are not layout items are matched by name and wrapped in a
   *  cached holder.
   */
  LayoutItem findItem(String label) 
  { // Sanity
    if (label == null)
      throw (new LayoutException(strings[8] + label + strings[9]));

    // Loop thru layout items
    for (int i = 0; i < overlay.getComponentCount(); i++) 
    {
      if (overlay.getComponent(i) instanceof LayoutItem) 
      {
        LayoutItem item = (LayoutItem) overlay.getComponent(i);
        if (label.equals(item.getLabel()))
          return item;
      }
    }

    // Loop thru plain components
    for (int i = 0; i < overlay.getComponentCount(); i++) 
    {
      Component component = overlay.getComponent(i);
      if (component instanceof JComponent == false)
        continue;
      if (label.equals(((JComponent) component).getName()) == false)
        continue;

      // Reuse the cached holder for this component
      if (componentCache == null)
        componentCache = new Hashtable();
      ComponentHolder holder = (ComponentHolder) componentCache.get(component);
      if (holder == null)
        componentCache.put(component, (holder = new ComponentHolder((JComponent) component)));

      // Return holder
      return (holder);
    }

    // Not found
    return null;
  } // findItem(String)

  /**
   *  This method returns the tooltip for the named item.  If the item
   *  is not found or no tooltip has been set, this method returns
   *  null.
   */
  public String getTooltip(String name) 
  { // Find component
    LayoutItem item = findItem(name);
    if (item == null)
      return null;

    // Return tooltip
    return (item.getTooltip());
  } // getTooltip(String)

  /**
   *  This method returns true if the item is expanded.  If the item
   *  is not found, this method returns false.
   */
  public boolean isExpanded(String name) 
  { // Find component
    LayoutItem item = findItem(name);
    if (item == null)
      return false;

    // Return state
    return (item.isExpanded());
  } // isExpanded(String)

  /**
   *  This method is used to set the selection state for the
   *  indicated item.
   */
  public void setItemSelected(String name, boolean state) 
  { // Find component
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[2] + name));

    // Set selected for this item
    item.setSelectedState(state);
  } // setItemSelected(String, boolean)

  /**
   *  This method returns the action collection of the named item, or
   *  null if the item is not found.
   */
  public ActionCollection getItemController(String itemName) 
  { // Find component
    LayoutItem item = findItem(itemName);
    if (item == null)
      return null;

    // Return the controller
    return (item.getController());
  } // getItemController(String)

  /**
   *  This method is used to set the header label for an individual
   *  layout item.
   */
  public void setItemLabel(String itemName, String itemLabel) 
  { // Find component
    LayoutItem item = findItem(itemName);
    if (item == null)
      throw (new LayoutException(strings[2] + itemName));

    // Set label for this item
    item.setLabel(itemLabel);
  } // setItemLabel(String, String)

  public Icon getItemIcon(String itemName) 
  { // Return the item icon
    LayoutItem item = findItem(itemName);
    if (item == null)
      return null;

    // Return the icon
    return (item.getIcon());
  } // getItemIcon(String)

  public void setItemIcon(String itemName, Icon icon) 
  { // Check icon
    if (icon != null)
      if ((icon.getIconHeight() != ICON_SIZE)
        && (icon.getIconWidth() != ICON_SIZE))
        throw (new LayoutException(strings[1]));

    // Find component
    LayoutItem item = findItem(itemName);
    if (item == null)
      return;

    // Set icon for this item
    item.setIcon(icon);
  } // setItemIcon(String, Icon)

  public void setItemBackground(String itemName, Color color) 
  { // Find component
    LayoutItem item = findItem(itemName);
    if (item == null)
      return;

    // Set background for this item
    item.setBackground(color);
  } // setItemBackground(String, Color)

  public void setItemForeground(String itemName, Color color) 
  { // Find component
    LayoutItem item = findItem(itemName);
    if (item == null)
      return;

    // Set foreground for this item
    item.setForeground(color);
  } // setItemForeground(String, Color)

  /**
   *  This method returns the header for a specific layout item.
   */
  public JComponent getHeader(String itemName) 
  { // Find component
    LayoutItem item = findItem(itemName);
    if (item == null)
      return null;

    // Return the header
    return (item.getHeader());
  } // getHeader(String)

  /**
   *  This method removes an item from the panel.
   */
  public void removeItem(String name) 
  { // Sanity check
    if (name == null)
      throw (new LayoutException(strings[10]));

    // Find the hidden item
    LayoutItem item = findItem(name);
    if ((hiddenItems != null) && hiddenItems.containsKey(name))
      item = (LayoutItem) hiddenItems.get(name);

    // Remove component
    if (hiddenItems != null)
      hiddenItems.remove(name);

    // Removal item
    if (item != null) 
    { // Remove component
      if ((componentCache != null) 
          && (componentCache.get(item.getBody()) != null))
        componentCache.remove(item.getBody());
      getLayout().discardComponent(item.getBody());
      overlay.remove(item.getBody());
      fireEvent(item.getLabel(), 3);
    }

    // Check for menu
    if (menu != null) 
    { // Loop thru items
      for (int i = 0; i < menu.getItemCount(); i++) 
      { // Try conversion
        try 
        { // Get menu item
          JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) menu.getItem(i);
          CommandAction action = (CommandAction) menuItem.getAction();
          if (CommandAction._access$1200(action).equals(name) == false)
            continue;

          // Delete it and quit
          menu.remove(menuItem);
          break;
        }
        catch (ClassCastException e) 
        { // Ignore - not our item
          ;
        }
      }
    }

    // Lay out the remaining components
    overlay.doLayout();
  } // removeItem(String)

  /**
   *  This method returns true if this panel has hidden items.
   */
  boolean hasItems() 
  { // Return size
    if ((hiddenItems != null) && (hiddenItems.size() > 0))
      return true;

    // No items
    return false;
  } // hasItems()

  /**
   *  This method returns an enumeration of the hidden items, or null
   *  if there are none.
   */
  Enumeration itemElements() 
  { // Check item list
    if (hiddenItems == null)
      return null;

    // Return enumerator for hidden items
    return hiddenItems.elements();
  } // itemElements()

  /**
   *  This method is used to hide a layout item so that it is not
   *  visible and does not use up a slot in the panel.  You can bring
   *  back hidden items using the "showItem" method.
   */
  public void hideItem(String name) 
  { // Find the item
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[2] + name));
    if (isItemHidden(name) == true)
      return;

    // Remove the item
    overlay.remove(item.getBody());
    overlay.invalidate();
    overlay.validate();
    overlay.repaint();

    // Add item to hide list
    if (hiddenItems == null)
      hiddenItems = new Hashtable();
    hiddenItems.put(name, item);

    // Notify listeners
    fireEvent(item.getLabel(), 4);
  } // hideItem(String)

  /**
   *  This method brings back an item that was previously hidden.
   */
  public void showItem(String name) 
  { // Find the item in the hidden item list
    LayoutItem item = (hiddenItems == null) ? null
                       : ((LayoutItem) hiddenItems.get(name));
    if (item == null)
      throw (new LayoutException(strings[2] + name));
    if (isItemHidden(name) == false)
      return;

    // Re-add the item
    overlay.add(item.getBody());
    overlay.invalidate();
    overlay.validate();
    overlay.repaint();

    // Remove from hidden list
    hiddenItems.remove(name);

    // Notify listeners
    fireEvent(item.getLabel(), 5);
  } // showItem(String)

  /**
   *  This method returns true if this item is hidden.  An item is
   *  considered hidden if it is not found or its body is not on the
   *  overlay.
   */
  public boolean isItemHidden(String name) 
  { // Find the item
    LayoutItem item = findItem(name);
    Component target = (item == null) ? null
                        : item.getBody();

    // Loop thru items
    if (target == null)
      return true;
    for (int i = 0; i < overlay.getComponentCount(); i++) 
      if (overlay.getComponent(i) == target)
        return false;
    return true;
  } // isItemHidden(String)

  /**
   *  This method is used to set focus to a specific item on the
   *  panel.
   */
  public void focusItem(String itemName) 
  { // Find the item
    LayoutItem item = findItem(itemName);
    if (item == null)
      return;

    // Focus it
    item.requestFocus();
  } // focusItem(String)

  /**
   *  This method is used to open the item frame.  The item frame is a
   *  separate frame displaying the same content as the item.  This
   *  method is the equivalent to the user clicking on the open frame
   *  button on the item.
   */
  public void openItemFrame(String name) 
  { // Find the item
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[2] + name));
    Object service = null;

    // Fetch a frame action from the item
    ActionCollection controller = item.getController();
    Class type = (collectionClass != null) ? collectionClass
                  : (collectionClass = loadClass(strings[3]));
    Action action = controller.getAction(type);

    // Invoke this action
    fireEvent(name, 6);
    JFrame frame = ComponentFactory.getInstance().createFrame(action, item);
    frame.setVisible(true);

    // Bring the frame to the front once it is showing
    SwingUtilities.invokeLater(new ToFrontTask(this, frame));
  } // openItemFrame(String)

  /**
   *  This method is used to request that the specified item make
   *  itself visible and display its content.
   */
  public void selectItem(String name) 
  { // Find it
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[2] + name));
    fireEvent(name, 1);

    // Deselect all the components
    for (int i = 0; i < overlay.getComponentCount(); i++) 
    {
      Component component = overlay.getComponent(i);
      if (component instanceof LayoutItem) 
      {
        ((LayoutItem) component).setVisibleState(false);
      }
      else if (componentCache != null) 
      {
        LayoutItem cached = (LayoutItem) componentCache.get(component);
        if (cached != null)
          cached.setVisibleState(false);
      }
    }
    item.setVisibleState(true);

    // Make it the expanded component
    getLayout().setExpandedComponent(item.getBody());
    overlay.doLayout();
    overlay.repaint();
  } // selectItem(String)

  /**
   *  This method returns true if the named item is currently
   *  collapsed.
   */
  public boolean isItemCollapsed(String name) 
  { // Find the layout item
    LayoutItem item = findItem(name);
    if (item == null)
      return false;

    // Return status
    return item.isCollapsed();
  } // isItemCollapsed(String)

  /**
   *  This method is used to deselect the specified item.  The layout
   *  no longer has an expanded component afterwards.
   */
  public void deselectItem(String name) 
  { // Find it
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[2] + name));

    // Clear the expanded component
    getLayout().setExpandedComponent(null);

    // Update the overlay
    overlay.doLayout();
    overlay.repaint();

    // Deselect the item
    item.setVisibleState(false);
  } // deselectItem(String)

  /**
   *  This method is used to toggle the selection state of the
   *  specified item.  If isCollapsed reports true for the item, it is
   *  deselected, otherwise it is selected.
   */
  public void toggleItem(String name) 
  { // Get the item
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[2] + name));
    if (item.isCollapsed()) 
    { // Deselect panel
      deselectItem(name);
      return;
    }

    // Select the item
    selectItem(name);
  } // toggleItem(String)

  //==============================================================================
  // Drag Action Support
  //==============================================================================

  /**
   *  This method records the start point of a drag and sets the
   *  dragging flag.
   */
  void beginDrag(Point startPoint) 
  { // Initialize
    this.dragPoint = startPoint;
    dragging = true;

    // Repaint the screen to get the drag rectangle drawn
    if (repaintEnabled == false)
      return;
    getContentPanel().repaint();
  } // beginDrag(Point)

  /**
   *  This method records the end point of a drag and clears the
   *  dragging flag.
   */
  void endDrag(Point mousePosition) 
  { // Just get ready for the next time
    dragPoint = mousePosition;
    dragging = false;

    // Repaint the content panel
    if (repaintEnabled == false)
      return;
    getContentPanel().repaint();
  } // endDrag(Point)

  /**
   *  This method is called when a docking drag has been started.  The
   *  mouse button was just pressed.
   */
  void beginDockDrag(MouseEvent event, DockPanel panel) 
  { // Initialize for drag
    dragPanel = panel;
    if (dragBounds == null)
      dragBounds = new Rectangle();

    // Save mouse position
    pressPoint = event.getPoint();
  } // beginDockDrag(MouseEvent, DockPanel)


  private String nameOf(Component component) 
  { // Use the item if possible
    if (component instanceof LayoutItem)
      return ((LayoutItem) component).getLabel();

    // Use component name
    return (component.getName());
  } // nameOf(Component)

  /**
   *  This method is used to find the layout item that holds a
   *  particular layout component.
   */
  LayoutItem findItemByComponent(Component component) 
  { // Check type
    if (component instanceof LayoutItem)
      return ((LayoutItem) component);

    // Check component cache
    if (componentCache == null)
      return null;

    // Return
    return ((LayoutItem) componentCache.get(component));
  } // findItemByComponent(Component)

  /**
   *  This method is called when the mouse has been released while the
   *  program is in dock mode.  That is, a drag and drop operation is
   *  in progress.  If there is a drop target that is not an expanded
   *  item, the dragged panel and the target swap their positions.
   */
  void endDockDrag() 
  { // Check drop target
    if (dropTarget != null) 
    { // Expanded items are not swapped
      boolean ok = (dropTarget instanceof LayoutItem ? ((LayoutItem) dropTarget).isExpanded()
                     == false
                     : true);

      // Do the drop
      if (ok) 
      { // Notify listeners
        fireEvent(nameOf(dragPanel), 2);
        fireEvent(nameOf(dropTarget), 2);

        // Swap components
        getLayout().swapComponents(dragPanel, dropTarget);
        overlay.doLayout();
      }
    }

    // Install a non-dragging state
    if (savedCursor != null)
      dragPanel.setCursor(savedCursor);
    dragPanel = null;
    pressPoint = null;
    savedCursor = null;
    lastTarget = dropTarget = null;

    // Repaint the panel to remove the drag rectangle
    if (repaintOnDrag == false)
      return;
    overlay.repaint();
  } // endDockDrag()

  /**
   *  This method is called when the mouse moves while dragging to
   *  draw a rectangle showing the current drag panel location.
   */
  void updateDrag(LayoutItem item, MouseEvent event) 
  { // No swapping of expanded items
    if (item.isExpanded())
      return;

    // Convert into parent coordinates using mouse position
    if (savedCursor == null) 
    { // Save cursor and set new type
      savedCursor = dragPanel.getCursor();
      dragPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    dragBounds.x = dragPanel.getX() + (event.getX() - pressPoint.x);
    dragBounds.y = event.getY() + dragPanel.getY();
    dragBounds.width = dragPanel.getWidth();
    dragBounds.height = dragPanel.getHeight();

    // See if we are over another panel.
    dropTarget = null;

    // Loop thru components
    for (int i = 0; i < overlay.getComponentCount(); i++) 
    { // Check this component to see if it contains the origin
      Rectangle bounds = null;
      Component component = overlay.getComponent(i);
      bounds = component.getBounds();

      // Check if this rectangle contains the point indicated by the
      // drag panel
      if (component != dragPanel) 
        if (bounds.contains(dragPanel.getX() + event.getX(), 
            dragPanel.getY() + event.getY())) 
        { // Save this component
          dropTarget = component;
          break;
        }
    }

    // Repaint the overlay panel
    if (repaintOnDrag) 
    {
      overlay.repaint();
      return;
    }

    // Otherwise repaint only when the target changes
    if (dropTarget == null)
      return;
    if (dropTarget == lastTarget)
      return;
    overlay.repaint();

    // Save last target to fight flashing
    lastTarget = dropTarget;
  } // updateDrag(LayoutItem, MouseEvent)

  /**
   *  This method returns the padded layout manager of the overlay,
   *  installing one around a border layout if needed.
   */
  PaddedLayoutManager getLayout() 
  { // Check panel layout
    if (overlay.getLayout() instanceof PaddedLayoutManager)
      return ((PaddedLayoutManager) overlay.getLayout());
    setPanelLayout(new BorderLayout());
    return getLayout();
  } // getLayout()

  /**
   *  This method grows the preferred size of the named item by dx and
   *  dy.  If any component of the content panel ends up smaller than
   *  the minimum size, the change is undone and false is returned.
   */
  public boolean resizeItem(String name, int dx, int dy) 
  { // Find specified component
    LayoutItem item = findItem(name);
    if (item == null)
      throw (new LayoutException(strings[0] + name));

    // Sanity check
    Dimension size = item.getBody().getPreferredSize();
    if (size == null)
      return false;
    if ((size.width + dx) < MIN_SIZE)
      return false;
    if ((size.height + dy) < MIN_SIZE)
      return false;

    // Call resize
    item.getBody().setPreferredSize(new Dimension(size.width + dx, size.height + dy));
    getContentPanel().doLayout();

    // Loop thru looking for resize failure
    for (int i = 0; i < getContentPanel().getComponentCount(); i++) 
    { // Check size for limit
      Component component = getContentPanel().getComponent(i);
      if ((component.getWidth() >= MIN_SIZE) && (component.getHeight() >= MIN_SIZE))
        continue;

      // Resize failed - undo it
      resizeItem(name, -dx, -dy);
      return false;
    }

    // Success!
    return true;
  } // resizeItem(String, int, int)

  //==============================================================================
  // Listener Support
  //==============================================================================

  /**
   *  This method installs a new listener for a layout panel.  The
   *  listener will be informed of changes in the panel.
   */
  public void addListener(StateListenerHolder newListener) 
  { // First listener?
    if (listeners == null)
      listeners = new ArrayList();

    // Add to listener list
    listeners.add(newListener);
  } // addListener(StateListenerHolder)

  /**
   *  This method removes the named listener.  If the listener was not
   *  previously added, nothing happens.
   */
  public void removeListener(StateListenerHolder listener) 
  { // See if we have anything to remove
    if (listeners == null)
      return;

    listeners.remove(listener);
  } // removeListener(StateListenerHolder)

  void fireEvent(String name, int reason) 
  { // Hiding and showing items updates the button panel
    if ((reason == 4) || (reason == 5))
      if (buttonPanel != null)
        buttonPanel.populate(this);

    // See if we have anything to do
    if (listeners == null)
      return;
    if (listeners.size() <= 0)
      return;

    // Create the event object needed
    StateEvent event = new StateEvent(this, reason, name);

    // Loop thru listeners
    for (int i = 0; i < listeners.size(); i++) 
    { // Get holder and call it
      StateListenerHolder holder = (StateListenerHolder) listeners.get(i);
      holder.onLayoutChanged(event);
    }
  } // fireEvent(String, int)

  ArrayList listeners;

  BooleanHolder spaciousHolder;

  ArrayList actionList;

  ArrayList rowList;

  ArrayList columnList;

  ArrayList extraList;

  Point dragPoint;

  boolean dragging;

  DockPanel dragPanel;

  Component dropTarget;

  private Component lastTarget;

  private Point pressPoint;

  private Rectangle initialBounds = new Rectangle(-1, -1, -1, -1);

  private Cursor savedCursor;

  // Properties
  boolean repaintEnabled = true;

  Color lineColor = Color.black;

  Color dropColor = Color.red;

  Color textColor = Color.black;

  /**
   *  Returns the current text color
   */
  public Color getTextColor() 
  { // Return the color
    return textColor;
  } // getTextColor()

  /**
   *  This method sets the text color.
   */
  public void setTextColor(Color color) 
  { // Install the text color
    textColor = color;
  } // setTextColor(Color)

  /**
   *  Returns the current drop color
   */
  public Color getDropColor() 
  { // Return the color
    return dropColor;
  } // getDropColor()

  /**
   *  This method sets the drop color
   */
  public void setDropColor(Color color) 
  { // Install the drop color
    dropColor = color;
  } // setDropColor(Color)

  /**
   *  This method is used to retrieve the main line color for the
   *  panel
   */
  public Color getLineColor() 
  { // Return the lineColor
    return lineColor;
  } // getLineColor()

  /**
   *  This method is used to set the main line color
   */
  public void setLineColor(Color color) 
  { // Install the value
    lineColor = color;
  } // setLineColor(Color)

  /**
   *  This method is used to retrieve the background color for the
   *  panel.
   */
  public Color getBackgroundColor() 
  { // Return the background color
    return overlay.getBackground();
  } // getBackgroundColor()

  /**
   *  This method is used to change the background color for the
   *  panel.
   */
  public void setBackgroundColor(Color color) 
  { // Install background color
    overlay.setBackground(color);
  } // setBackgroundColor(Color)

  /**
   *  This method controls whether the content panel is repainted when
   *  a drag begins or ends.
   */
  public void setRepaintEnabled(boolean flag) 
  { // Initialize
    repaintEnabled = flag;
  } // setRepaintEnabled(boolean)

  /**
   *  This method returns the current value for the repaint state.
   */
  public boolean isRepaintEnabled() 
  { // Return the flag
    return repaintEnabled;
  } // isRepaintEnabled()

  // Message and key strings, stored in scrambled form
  private static final String[] strings;

  static 
  { // Decode the string constants
    String[] values = new String[13];
    values[0] = decode("");
    values[1] = decode("");
    values[2] = decode("");
    values[3] = decode("");
    values[4] = decode("");
    values[5] = decode("");
    values[6] = decode("");
    values[7] = decode("");
    values[8] = decode("");
    values[9] = decode("");
    values[10] = decode("");
    values[11] = decode("");
    values[12] = decode("");
    strings = values;
  } // static

  // Reverses the XOR scrambling of a string constant
  private static String decode(String encoded) 
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) 
    {
      int key;
      switch (i % 5) 
      {
        case 0:
          key = 120;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 51;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  } // decode(String)

  private static final int MIN_SIZE = 10;

  private static final int ICON_SIZE = 16;

  static Class collectionClass;

  public static int controlFlag;

  static Class loadClass(String className) 
  { // Try to get the class
    if (className.isEmpty())
      return null;
    try 
    { // Try it
      return (Class.forName(className));
    }
    catch (ClassNotFoundException e) 
    { // Report back
      throw new NoClassDefFoundError(e.getMessage());
    }
  } // loadClass(String)

} // class LayoutPanel
