/*
 * Base for the text-showing operators that hold a single string operand in resource; applyResource
 * hands any given string to the current font's data for rendering, passing this operator along.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;

public abstract class ResourceOperator2 extends StateCheckOperator {
        
    protected com.bravavex.jpdf.objects.PdfString resource;
    
    public PdfString getResource() {
        
        return this.resource;
    }
    
    protected void applyResource(PdfString key, GlyphStyle style) throws PdfException, IOException {
        
        style.graphicsState.font.getFontData().render(style, key, this);
    }
}
