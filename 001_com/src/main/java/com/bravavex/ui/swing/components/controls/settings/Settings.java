/*
 * Adds nothing to ButtonPainterBase except a public static boolean flag, false until set.
 */
package com.bravavex.ui.swing.components.controls.settings;

import com.bravavex.ui.button.ButtonPainterBase;

public class Settings extends ButtonPainterBase
{
    public static boolean flag = false;
}
