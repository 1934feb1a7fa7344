package com.bravavex.gui.actions.model;

/** Something that owns dialogs and can be enabled or disabled. */
public interface DialogOwner
{
}
