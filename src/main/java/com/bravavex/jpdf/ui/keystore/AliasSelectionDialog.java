package com.bravavex.jpdf.ui.keystore;

import com.bravavex.jpdf.keystore.AliasDialog;

import java.awt.Frame;

/** Dialog that picks the signing identity (alias and key password) of a key store; see {@link AliasDialog}. */
public class AliasSelectionDialog extends AliasDialog
{
    public AliasSelectionDialog(Frame owner)
    {
        // All behaviour comes from AliasDialog; this class adds nothing.
        super(owner);
    }
}
