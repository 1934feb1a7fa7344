package com.bravavex.graphics;

import java.awt.AlphaComposite;
import java.awt.Composite;

/**
 * Makes the AWT composite for a PDF blend mode code. Java2D has no separable blend modes, so
 * every code paints over the backdrop (source over) with the given opacity.
 */
public class CompositeFactory {

    protected CompositeFactory() {
    }

    /**
     * @param rule the blend mode code chosen by the graphics state
     * @param alpha the opacity, 0 to 1
     */
    public static Composite create(int rule, float alpha) {
        // Clamped because AlphaComposite rejects alpha outside 0 to 1; for example 1.5 gives 1 and
        // -0.2 gives 0.
        float a = alpha < 0f ? 0f : (alpha > 1f ? 1f : alpha);
        return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a);
    }
}
