package com.bravavex.ui.swing.components;

/** An ordered, editable collection of {@link Element2} entries. */
public interface ElementCollection
{
}
