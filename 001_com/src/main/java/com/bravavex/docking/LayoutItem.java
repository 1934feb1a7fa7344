/*
 * Describes one item the layout manages: header and body components plus the panel holding them,
 * label, icon, tooltip and colors, selection, visibility and expanded or collapsed state, a saved
 * bounds rectangle, and an action collection returned as its controller.
 */
package com.bravavex.docking;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.h.actions.ActionCollection;

interface LayoutItem {

    public String getLabel();

    public JComponent getHeader();

    public JComponent getBody();

    public String getTooltip();

    public void setLabel(String label);

    public void setSelectedState(boolean flag);

    public boolean isExpanded();

    public Icon getIcon();

    public void setIcon(Icon icon);

    public ActionCollection getController();

    public void setBackground(Color bg);

    public void setForeground(Color fg);

    public void requestFocus();

    public JComponent getPanel();

    public void repaint();

    public Rectangle getSavedBounds();

    public void setSavedBounds(Rectangle bounds);

    public void setContent(JComponent content);

    public void setVisibleState(boolean flag);

    public boolean isCollapsed();

    public void setLabelAt(String label, int pos);
}
