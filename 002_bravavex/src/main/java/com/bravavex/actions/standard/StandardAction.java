/*
 * Marker interface with no members, implemented by DisableAction and EnableAction.
 */
package com.bravavex.actions.standard;

public interface StandardAction {
}
