/*
 * Runnable that repaints the component of the given Canvas when run.
 */
package com.bravavex.jpdf.render;

class RepaintTask implements Runnable {

  private final Canvas canvas;

  RepaintTask(Canvas c) {
    this.canvas = c;
  }

  public void run() {
    canvas.component.repaint();
  }
}
