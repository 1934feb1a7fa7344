package com.bravavex.ui.swing.components;

/** An entry of an {@link ElementCollection}: a key with its value. */
public interface Element2
{
    String getKey();
}
