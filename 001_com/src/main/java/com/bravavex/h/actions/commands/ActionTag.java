/*
 * Empty marker interface implemented by ApplyAction and CancelAction.
 */
package com.bravavex.h.actions.commands;

public interface ActionTag
{
}
