/*
 * A JPanel tied to one SignerPanel that attaches that panel's drag and resize mouse handling while
 * the overlay is displayable, and paints editing feedback around its children. addNotify reuses or
 * creates the DragResizeListener, marks the SignerPanel active, runs setup, reports it visible and
 * fills its button panel. removeNotify takes away the listener, clears the active flag and reports
 * it hidden. paintComponent draws separator lines under the children, then paint draws the guide
 * line, the highlight rectangle and a double selection border over them. Which steps run depends
 * on the static SignerPanel.mode, read once at the start of each method.
 */
package com.bravavex.docking;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Internal overlay panel of a SignerPanel; paints guides, the highlight and the selection border. */
public class OverlayPanel extends JPanel implements PanelProvider {
    /**
     * The owning editor; every flag, color, listener and component reference read or changed here
     * lives on it.
     */
    private final SignerPanel signerPanel;

    protected OverlayPanel(SignerPanel panel) {
        this.signerPanel = panel;
    }

    public SignerPanel getPanel() {
        return this.signerPanel;
    }

    public void addNotify() {
        int mode = SignerPanel.mode;
        super.addNotify();
        if (mode == 0) {
            if (this.signerPanel.dragListener == null) {
                // Created once and kept on the SignerPanel, so adding the overlay again registers
                // the same listener object that removeNotify took away.
                this.signerPanel.dragListener = new DragResizeListener(this.signerPanel);
            }
            this.addMouseListener(this.signerPanel.dragListener);
            this.addMouseMotionListener(this.signerPanel.dragListener);
            this.signerPanel.active = true;
            this.signerPanel.setup();
            this.signerPanel.notifyVisibility(true);
        }
        // In mode 0 the button panel is filled only when one exists, and only after setup has run.
        if (mode != 0 || this.signerPanel.buttonPanel != null) {
            this.signerPanel.buttonPanel.populate(this.signerPanel);
        }
    }

    public void removeNotify() {
        super.removeNotify();
        // These steps run in every mode, unlike the mode 0 setup in addNotify.
        this.removeMouseListener(this.signerPanel.dragListener);
        this.removeMouseMotionListener(this.signerPanel.dragListener);
        this.signerPanel.active = false;
        this.signerPanel.notifyVisibility(false);
    }

    public SignerPanel getEditor() {
        return this.signerPanel;
    }

    public void paint(Graphics g) {
        int mode = SignerPanel.mode;
        super.paint(g);
        Component c;
        if (mode == 0) {
            if (this.signerPanel.showGuides && this.signerPanel.guidePoint != null) {
                g.setColor(this.signerPanel.guideColor);
                if (this.signerPanel.horizontalGuide) {
                    // drawRect with height 1 covers two pixel rows, so a guide at y=50 fills rows
                    // 50 and 51 across the full width.
                    g.drawRect(0, this.signerPanel.guidePoint.y, this.getWidth(), 1);
                } else {
                    g.drawRect(this.signerPanel.guidePoint.x, 0, 1, this.getHeight());
                }
            }

            if (this.signerPanel.showHighlight && this.signerPanel.highlightComponent != null) {
                g.setColor(this.signerPanel.highlightColor);
                // The rectangle comes from highlightBounds, not from the bounds of
                // highlightComponent itself.
                g.drawRect(this.signerPanel.highlightBounds.x, this.signerPanel.highlightBounds.y,
                        this.signerPanel.highlightBounds.width, this.signerPanel.highlightBounds.height);
            }
            c = this.signerPanel.selectedComponent;
        } else {
            // outside mode 0 the highlight component decides whether the border is drawn while guides are on
            c = this.signerPanel.showGuides ? this.signerPanel.highlightComponent : this.signerPanel.selectedComponent;
        }

        // Whichever reference c holds, the border geometry always comes from selectedComponent.
        if (c != null) {
            g.setColor(this.signerPanel.borderColor);
            g.drawRect(this.signerPanel.selectedComponent.getX(), this.signerPanel.selectedComponent.getY(),
                    this.signerPanel.selectedComponent.getWidth(), this.signerPanel.selectedComponent.getHeight());
            // The inner rectangle is inset by one pixel on each side, giving a two-pixel border;
            // for a 100x40 component at (10,20) the outer one spans x 10 to 110 and the inner one
            // x 11 to 109.
            g.drawRect(this.signerPanel.selectedComponent.getX() + 1, this.signerPanel.selectedComponent.getY() + 1,
                    this.signerPanel.selectedComponent.getWidth() - 2, this.signerPanel.selectedComponent.getHeight() - 2);
        }
    }

    public void paintComponent(Graphics g) {
        int mode = SignerPanel.mode;
        super.paintComponent(g);
        // In mode 0 no separators are drawn unless drawSeparators is set.
        if (mode == 0 && !this.signerPanel.drawSeparators) {
            return;
        }
        // Outside mode 0 with drawSeparators set, painting starts at child 1 and skips the first
        // child.
        int index = mode != 0 && this.signerPanel.drawSeparators ? 1 : 0;

        // outside mode 0 the first pass runs without the bound check
        boolean unchecked;
        for (unchecked = mode != 0; unchecked || index < this.getComponentCount(); ++index) {
            unchecked = false;
            Component c = this.getComponent(index);
            if (mode == 0) {
                if (c instanceof DockPanel) {
                    g.setColor(Color.gray);
                    // Each DockPanel gets a vertical line just right of it, starting 4 px below
                    // its top, and a line along its bottom edge starting 3 px in; a 200x100 child
                    // at (0,0) gives drawRect(201,4,1,97) and drawRect(3,100,198,1).
                    g.drawRect(c.getX() + c.getWidth() + 1, c.getY() + 4, 1, c.getHeight() - 3);
                    g.drawRect(c.getX() + 3, c.getY() + c.getHeight(), c.getWidth() - 2, 1);
                }
            } else {
                // Outside mode 0 only the bottom line is drawn, for every child type, in whatever
                // color the graphics context already holds.
                g.drawRect(c.getX() + 3, c.getY() + c.getHeight(), c.getWidth() - 2, 1);
            }
        }
    }
}
