package com.bravavex.jpdf.render;

import com.bravavex.jpdf.view.PageView;

import java.awt.Component;

public interface RenderListener {

  /**
   * Queues a page for painting.
   *
   * @param view the page to enqueue
   */
  void enqueue(PageView view);

  /** Clear the queued pages. */
  void clearQueue();

  /**
   * @param components the component array
   */
  void removeComponents(Component[] components);

  boolean isReady();

  void cancel();

  // names the page views use for the members above
  default void clear() { clearQueue(); }

  default boolean isActive() { return isReady(); }

  default void attach(PageView view) { enqueue(view); }

  default void track(Component[] components) { removeComponents(components); }
}
