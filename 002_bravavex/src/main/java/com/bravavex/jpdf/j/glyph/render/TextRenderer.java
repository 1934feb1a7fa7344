/*
 * Contract for drawing one text-show operator with the current graphics state; dispatch forwards
 * to render unchanged.
 */
package com.bravavex.jpdf.j.glyph.render;

import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.Font;
import java.io.IOException;

/**
 * Renders a text-show operator into a {@link Canvas}.
 */
public interface TextRenderer
{
    /**
     * Implementations draw into the graphics state's output canvas and may move the text position
     * held in its text state.
     */
    void render(GraphicsState gs, PdfString txt, Operator op)
            throws com.bravavex.jpdf.JpdfException, IOException;

    Font getFont();

    /** Alias of {@link #render}. */
    default void dispatch(GraphicsState gs, PdfString txt, Operator op)
            throws com.bravavex.jpdf.JpdfException, IOException
    {
        render(gs, txt, op);
    }
}
