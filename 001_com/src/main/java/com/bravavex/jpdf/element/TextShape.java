package com.bravavex.jpdf.element;

import com.bravavex.jpdf.objects.PdfNames;
import java.awt.Color;

/**
 * 文本形状
 */
public abstract class TextShape extends StrokedShape {

    /**
     * The text to show(要显示的文字)
     */
    private String text = PdfNames.Hi.toString();

    /**
     * The font size. (字体大小。)
     */
    private int fontSize = 12;

    /**
     * The text color(文本颜色)
     */
    private Color textColor = Color.black;

    public TextShape(final TextShape prototype) {
        super(prototype);
        this.text = prototype.text;
        this.fontSize = prototype.fontSize;
        this.textColor = prototype.textColor;
    }

    public TextShape() {
        super();
    }

    public String getText() {
        return this.text;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public Color getTextColor() {
        return this.textColor;
    }

    /**
     * Sets text color.(设置文本颜色。)
     *
     * @param textColor the text color(文本颜色)
     */
    public void setTextColor(final Color textColor) {
        this.textColor = textColor;
    }

    /**
     * Sets font size.(设置字体大小。)
     *
     * @param fontsize the fontsize(字号)
     */
    public void setFontSize(final int fontsize) {
        this.fontSize = fontsize;
    }

    /**
     * Sets text.(设置文字。)
     *
     * @param text the text(文字)
     */
    public void setText(final String text) {
        this.text = text;
    }
}
