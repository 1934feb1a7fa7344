package com.bravavex.ui.button;

/**
 * The button UI delegate base ({@link ButtonUIBase}) under the name the file chooser's
 * button look uses.
 */
public class BaseUI extends ButtonUIBase
{
}
