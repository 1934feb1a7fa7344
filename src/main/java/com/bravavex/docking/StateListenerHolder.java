package com.bravavex.docking;

/** Listener of a {@link LayoutPanel}, as its add/removeListener name it; see {@link LayoutListener}. */
public interface StateListenerHolder extends LayoutListener
{
}
