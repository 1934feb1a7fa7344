/*
 * Builds a window on the Swing event thread that holds a PdfViewer and its menu bar, placed at the
 * window bounds kept in the viewer's settings, and opens the file named by the first argument.
 * When the window closes, the document is closed, the window bounds are saved to settings, and the
 * process exits.
 */
package com.bravavex.jpdf.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the viewer: a window holding a {@link PdfViewer}, opening the PDF named on the command line.
 */
public final class Viewer
{
  private Viewer()
  {
  }

  public static void main(final String[] args)
  {
    // Swing components are created and changed only on the event dispatch thread, so all setup
    // runs there.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        final PdfViewer viewer = new PdfViewer();
        final JFrame frame = new JFrame("PDF Viewer");
        frame.setJMenuBar(viewer.createMenuBar());
        frame.getContentPane().add(viewer);
        // Disposing rather than hiding the window is what makes windowClosed below fire.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
          public void windowClosed(WindowEvent e)
          {
            viewer.closeDocument();
            viewer.getSettings().setWindowBounds(frame.getBounds());
            viewer.getSettings().save();
            System.exit(0);
          }
        });
        // Bounds are applied before the window is shown, so it first appears at its saved
        // position.
        frame.setBounds(viewer.getSettings().getWindowBounds());
        frame.setVisible(true);
        // With no arguments the window opens empty.
        if (args.length > 0)
          viewer.openFile(args[0]);
      }
    });
  }
}
