/*
 * Binds a name to a PdfPlainStreamDecoder source and forwards size queries and rendering to that
 * source. Each embed variant first turns its input into a RasterImage through the shared
 * ImageLoader. It then hands that image, under this element's name, to the forms object reached
 * through the source's owner.
 */
package com.bravavex.jpdf.image;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

/**
 * A named image that can be embedded through its source.
 */

public class ImageElement {

    protected String name;
    /**
     * The constructor stores whatever source it receives, and every size, render and embed call
     * dereferences it.
     */
    private PdfPlainStreamDecoder source = null;
    private boolean visible = true;

    public ImageElement(String name, PdfPlainStreamDecoder source) {
        this.source = source;
        this.name = name;
    }

    /**
     * Unlike the one-argument embed, this goes through appendStream and passes the aliasImage flag
     * along, instead of calling setStreamContent.
     */
    public void embed(RasterImage img, boolean aliasImage)
            throws IOException, JpdfException {
        source.getOwner().getForms()
                .appendStream(name, img, aliasImage);
    }

    public int getHeight() throws IOException, JpdfException {
        PdfPlainStreamDecoder decoder = source;
        return decoder.getHeight();
    }

    public RasterImage render() throws IOException, JpdfException {
        // Renders with black as the colour argument.
        return source.render(Color.black);
    }

    public String getName() {
        return name;
    }

    public int getWidth() throws IOException, JpdfException {
        return source.getWidth();
    }

    public void setVisible(boolean b) {
        // The flag is only stored and read back here, and no other method in this class consults
        // it.
        visible = b;
    }

    public void embed(RasterImage img) throws IOException, JpdfException {
        source.getOwner().getForms()
                .setStreamContent(name, img);
    }

    public void embedFile(File f) throws IOException, JpdfException {
        embed(ImageLoader.getInstance().load(f));
    }

    public void embedImage(Image img) throws IOException, JpdfException {
        embed(ImageLoader.getInstance().wrap(img));
    }

    public void embedPath(String path) throws IOException, JpdfException {
        embed(ImageLoader.getInstance().loadPath(path));
    }

    public boolean isVisible() {
        return visible;
    }
}
