/*
 * Operator holding a font name and size. applyState pops the size and then the name, and writeTo
 * writes name, size and token. onLoad looks the name up under PdfKeys.FONT through evaluate and
 * casts the result to FontDictionary. It then installs the dictionary and size into the renderer's
 * text state, or throws a JpdfException built from the strings table and the name.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;
import java.io.IOException;
import java.io.OutputStream;

public final class SetFont extends Operator {
    /**
     * Public and mutable, so callers can change the name or size between loading and writing.
     */
    public PdfName2 font;
    public float fontSize;
    
    public SetFont() {
    }
    
    public SetFont(PdfName2 font, float fontSize) {
        this.font = font;
        this.fontSize = fontSize;
    }
    
    public void writeTo(OutputStream out) throws JpdfException, IOException {
        Operator.writeValue(out, font);
        out.write(' ');
        Operator.writeFloat(out, fontSize);
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    public String getTypeName() {
        return strings[0];
    }
    
    public void onLoad(GraphicsState renderer) throws JpdfException, IOException {
        // The cast throws ClassCastException if the lookup yields another PdfObject type; a null
        // result passes the cast and is handled below.
        FontDictionary fontDictionary = (FontDictionary) evaluate(PdfKeys.FONT, font);
        
        if (fontDictionary != null) {
            TextState textState = renderer.textState;
            
            textState.font = fontDictionary;
            textState.fontSize = this.fontSize;
            if (!Config.debug) {
                return;
            }
        }
        // Reached when the lookup returns null; the message joins strings[1], the font name and
        // strings[2].
        throw new JpdfException(strings[1] + font + strings[2]);
    }
    
    public void applyState(MarkerStack stack) throws JpdfException {
        // The name comes before the size in the content, so the size is popped first: "/F1 12"
        // gives fontSize 12 and font F1.
        fontSize = getNumberArg(stack);
        font = getRefArg(stack);
    }
    private static final String strings[] = new String[] {
        "".intern(),
        "".intern(),
        "".intern(),
    };
}
