/*
 * Path operator that, on load, closes the current subpath of the renderer's GeneralPath when a
 * path exists.
 */
package com.bravavex.jpdf.operator;

import java.awt.geom.GeneralPath;
import com.bravavex.jpdf.render.GraphicsState;

public final class ClosePath extends OpenPathOperator {
    public String getTypeName() {
        return "".intern();
    }
    
    public void onLoad(GraphicsState renderer) {
        GeneralPath path = renderer.path;
        
        if (Config.debug || path != null) {
            renderer.path.closePath();
        }
    }
}
