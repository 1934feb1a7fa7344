package com.bravavex.jpdf.swing.ui.listeners;

import com.bravavex.jpdf.viewer.PersistentPreferences;

/**
 * A colour profile settings panel: takes the RGB and CMYK profiles from the preferences and can be
 * switched on and off as a whole (implemented by dialogs.ColorProfilePanel).
 */
public interface ProfileChangeListener
{
}
