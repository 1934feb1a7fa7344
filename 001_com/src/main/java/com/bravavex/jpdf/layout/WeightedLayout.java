package com.bravavex.jpdf.layout;

import com.bravavex.jpdf.gui.border.WeightRule;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

/**
 * A layout manager that places components in a row; components with a
 * proportional weight share the remaining width by their weights.
 */
public final class WeightedLayout extends AbstractGapLayout
{
    /**
     * Construct a WeightedLayout with 0 hgap and vgap.
     */
    public WeightedLayout() {
        super();
    }

    /**
     * Construct a WeightedLayout with a given hgap and vgap.
     */
    public WeightedLayout(int hgap, int vgap) {
        super(hgap, vgap);
    }
    
    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.
     * @param comp The component that is to be laid out.
     * @param constraints An object expressing layout constraints for this
     * component.
     * @exception IllegalArgumentException Thrown if the constraints are not
     * a WeightRule.
     */
    public void addLayoutComponent(final Component comp, final Object constraints) {
        if (WrapFlowLayout.flag == 0 && constraints instanceof WeightRule) {
            this.constraints.put(comp, constraints);
        } else {
            throw new IllegalArgumentException(typeErrorMessage);
        }
    }
    
    /**
     * Removes the specified component from the layout.
     * @param comp The component to be removed.
     */
    public void removeLayoutComponent(final Component comp) {
        constraints.remove(comp);
    }
    
    /**
     * Determines the minimum size of the <code>target</code> container using this
     * layout manager.
     * This method is called when a container calls its <code>getMinimumSize</code> method.  Most
     * applications do not call this method directly.
     * @param container the container in which to do the layout
     * @return the minimum dimensions needed to lay out the subcomponents
     * of the specified container
     */
    public Dimension minimumLayoutSize(final Container container) {
        int nComps, x, maxHeight;
        
        final Insets insets = container.getInsets();
        nComps = container.getComponentCount();

        x = 0;
        maxHeight = 0;
        
        for (int i = 0 ;;i++) {
            if (i >= nComps) {
                return new Dimension(x + insets.left + insets.right, maxHeight + insets.top + insets.bottom);
            }
            
            if (WrapFlowLayout.flag != 0 || i > 0) {
                x += hgap;
            }
            
            final Component comp = container.getComponent(i);
            final Dimension d = comp.getMinimumSize();
            x += d.width;
            
            if (WrapFlowLayout.flag != 0 || d.height > maxHeight) {
                maxHeight = d.height;
            }
        }
    }
        
    /**
     * Determines the preferred size of the <code>target</code> container using this layout manager.
     * This method is called when a container calls its <code>getPreferredSize</code> method.  Most
     * applications do not call this method directly.
     * @param container the container in which to do the layout
     * @return the preferred size needed to lay out the subcomponents
     * of the specified container
     */
    public Dimension preferredLayoutSize(final Container container) {
        int nComps, x, maxHeight;
        
        final Insets insets = container.getInsets();
        nComps = container.getComponentCount();
        
        x = 0;
        maxHeight = 0;
        
        for (int i = 0;;i++) {
            if (i >= nComps) {
                return new Dimension(x + insets.left + insets.right, maxHeight + insets.top + insets.bottom);
            }
            
            if (WrapFlowLayout.flag != 0 || i > 0) {
                x += hgap;
            }
            
            final Component comp = container.getComponent(i);
            final Dimension d = comp.getPreferredSize();
            x += d.width;
            
            if (WrapFlowLayout.flag != 0 || d.height > maxHeight) {
                maxHeight = d.height;
            }
        }
    }
    
    /**
     * Lays out the specified container.  This method will lay out the components in the <code>target</code> container.
     * @param container the container to lay out
     */
    public void layoutContainer(final Container container) {
        Insets insets;
        int nComps, totalFixedSpace, remaining, x;
        float totalWeights;

        insets = container.getInsets();
        nComps = container.getComponentCount();

        final int nGaps = hgap * (WrapFlowLayout.flag != 0 ? nComps : (nComps > 0 ? nComps - 1 : 0));

        totalFixedSpace = 0;
        totalWeights = 0;
        
        for (int i = 0 ;; i++) {
            if (i >= nComps) {
                remaining = container.getSize().width - totalFixedSpace - nGaps - (insets.left + insets.right);
                x = insets.left;
                break;
            }
            
            final Component comp = container.getComponent(i);
            if (WrapFlowLayout.flag != 0 || constraints.containsKey(comp)) {
                final WeightRule weight = (WeightRule)constraints.get(comp);
                if (WrapFlowLayout.flag != 0 || !weight.isProportional()) {
                    totalFixedSpace += (int)weight.getWeight(comp);
                } else {
                    totalWeights += weight.getWeight(comp);
                }
            } else {
                totalFixedSpace+=comp.getPreferredSize().width;
            }
        }
            
        final int h = container.getSize().height - (insets.top + insets.bottom);
        
        for (int i = 0 ;; i++) {
            if (i >= nComps) {
                break;
            }
            final Component comp = container.getComponent(i);

            int w = 0;
            if (WrapFlowLayout.flag != 0 || constraints.containsKey(comp)) {
                final WeightRule weight = (WeightRule)constraints.get(comp);
                if (WrapFlowLayout.flag != 0 || !weight.isProportional()) {
                    w = (int)weight.getWeight(comp);
                } else {
                    w = (int)(weight.getWeight(comp)/totalWeights * remaining);
                }
            } else {
                w = comp.getPreferredSize().width;
            }
    
            comp.setBounds(x, insets.top, w, h);
            x += w + hgap;
        }
    }
    
    private Hashtable constraints = new Hashtable();
    
    private static final String typeErrorMessage = "".intern();
}
