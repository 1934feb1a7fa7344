/*
 * Defers building a node's children until getChildCount is first called while the static counter
 * is zero. reset clears the children and the loaded flag, so the next count reloads them.
 */
package com.bravavex.ui.swing.components.tree;

import com.bravavex.jpdf.objects.PdfConfig;

import javax.swing.tree.DefaultMutableTreeNode;

// Children are loaded on the first request for the child count.
public abstract class LazyTreeNode extends DefaultMutableTreeNode {


    private boolean loaded = false;
    public static int counter = 0;

    public LazyTreeNode() {
        super();
    }

    public LazyTreeNode(Object object) {
        super(object);
    }

    public LazyTreeNode(Object object, boolean flag) {
        super(object, flag);
    }


    @Override
    public int getChildCount() {
        // counter is read once, so the load decision and the PdfConfig.counter update use the same
        // value; while it is nonzero nothing loads and each call increments PdfConfig.counter.
        int count = counter;
        synchronized (this) {
            if (count == 0 && !loaded) {
                // Set before loadChildren because DefaultMutableTreeNode.add calls getChildCount;
                // the monitor is reentrant, so that inner call passes and sees the node as loaded
                // instead of loading again. If loadChildren throws, the node stays marked loaded.
                loaded = true;
                loadChildren();
            }
        }
        int result = super.getChildCount();
         if (count != 0)
            PdfConfig.counter++;
        return result;
    }

    protected abstract void loadChildren();

    public void reset() {
        removeAllChildren();
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
