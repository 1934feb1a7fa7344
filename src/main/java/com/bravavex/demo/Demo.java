package com.bravavex.demo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The content of the viewer's trial window: a bar that runs while the window is shown. Its
 * {@link #task} is suspended while the window is iconified or closed and resumed when it shows again.
 */
public class Demo extends JPanel
{
  /** The running part of the trial window. */
  public final Task task;

  private final JProgressBar bar = new JProgressBar(0, 100);

  public Demo()
  {
    super(new BorderLayout());
    add(bar, BorderLayout.CENTER);
    task = new Task();
  }

  /** Advances the bar once a second while it runs. */
  public final class Task implements ActionListener
  {
    /**
     * A Swing Timer, so actionPerformed runs on the event dispatch thread.
     */
    private final Timer timer = new Timer(1000, this);

    Task()
    {
      // The timer starts at construction, before the window is shown, so the bar advances from
      // then on.
      timer.start();
    }

    public void suspend()
    {
      timer.stop();
    }

    public void resume()
    {
      timer.start();
    }

    public void actionPerformed(ActionEvent e)
    {
      // The value wraps from the maximum back to 0: at 100, (100 + 1) % 101 gives 0.
      bar.setValue((bar.getValue() + 1) % (bar.getMaximum() + 1));
    }
  }
}
