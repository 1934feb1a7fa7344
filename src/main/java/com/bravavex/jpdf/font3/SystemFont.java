package com.bravavex.jpdf.font3;

import java.util.Map;

/**
 * An {@link EmbeddedFont} that is a plain system font (java.awt, chosen by the FAMILY, WEIGHT,
 * POSTURE and SIZE attributes): used for fonts without an embedded program, see
 * {@link FontFactory}. Drawn by the java.awt font machinery.
 */
public class SystemFont extends EmbeddedFont {

    /**
     * The attribute map goes to EmbeddedFont as given; this class adds no state.
     */
    public SystemFont(Map attributes) {
        super(attributes);
    }
}
