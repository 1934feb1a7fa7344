/*
 * Closes the current subpath of the rendering context's path, and does nothing while the shared
 * count is zero and no path exists.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

public final class ClosePath extends ValidatedOperator {
  public String toPdfString() {
    return "";
  }

  public void finish(GlyphStyle context) {
    GeneralPath path = context.path;
    if (ContentState.count == 0 && path == null) {
      return;
    }
    path = context.path;
    path.closePath();
  }
}
