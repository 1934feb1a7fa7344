/*
 * Callback that receives the collection whose contents just changed.
 */
package com.bravavex.actions;

public interface ActionCollectionListener {
    public void onActionsChanged(ActionCollection collection);
}
