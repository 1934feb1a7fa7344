package com.bravavex.ui;

/** Something that brings itself up to date when the model it watches changes. */
interface ActionOwner
{
    /**
     * Package-private, so only classes of this package implement it.
     */
    void refresh();
}
