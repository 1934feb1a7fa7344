package com.bravavex.jpdf.gui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Reports an unexpected exception of a dialog: the stack trace goes to the error stream, the
 * message is shown in an error box (when there is a screen).
 */
final class ExceptionHandler
{
    private ExceptionHandler()
    {
    }

    /**
     * When headless, only the stack trace is printed; otherwise a modal box shows ex.toString()
     * under an empty title.
     */
    static void report(Exception ex)
    {
        ex.printStackTrace();
        if (!GraphicsEnvironment.isHeadless())
        {
            JOptionPane.showMessageDialog(null, ex.toString(), "", JOptionPane.ERROR_MESSAGE);
        }
    }
}
