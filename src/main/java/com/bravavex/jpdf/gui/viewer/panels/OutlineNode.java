package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.gui.LabeledTreeNode;
import com.bravavex.jpdf.objects.outline.Outline;

/**
 * A node of the outline panel's tree: shows the title of an outline item and holds the item as
 * its user object.
 */
final class OutlineNode extends LabeledTreeNode
{
    OutlineNode(String label, Outline outline)
    {
        // The outline item becomes the user object, so selection handlers can read it back.
        super(label, outline);
    }
}
