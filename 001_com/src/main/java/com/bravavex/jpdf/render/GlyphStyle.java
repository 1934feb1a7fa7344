package com.bravavex.jpdf.render;

import com.bravavex.graphics.CompositeFactory;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.ContentSource;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;

public final class GlyphStyle {

    public ConversionParams options;
    public boolean visible;
    public AffineTransform transform;
    public PdfDocument2 resources;
    public GraphicsWrapper canvas;
    public GraphicsState hints;
    public boolean knockout;
    public GeneralPath path;
    public PdfOutlineEntry colorSpace;
    public ColorSpace2 fillPattern;
    public ColorSpace2 strokePattern;
    public Paint fillPaint;
    public Paint strokePaint;
    public int lineCap;
    public int lineJoin;
    public float lineWidth;
    public float miterLimit;
    public float[] dashArray;
    public float dashPhase;
    public int depth;
    public Shape clip;
    private transient GlyphStyle saved;
    private PdfName blendMode;
    public static int mode;

    private GlyphStyle(GlyphStyle p) {
        saved = null;
        depth = 0;
        path = null;
        copyFrom(p);
        transform = new AffineTransform(transform);
        hints = new GraphicsState(hints);
        clip = canvas.getClip();
        saved = null;
        canvas.setComposite(createComposite());
    }

    public GlyphStyle(ContentSource source, GraphicsWrapper canvas, AffineTransform transform, ConversionParams options) throws PdfException, IOException {
        final int mode = GlyphStyle.mode;
        saved = null;
        depth = 0;
        path = null;
        knockout = false;
        this.options = options;
        this.canvas = canvas;
        depth = 0;
        this.transform = transform;
        lineCap = 0;
        lineWidth = 1.0F;
        lineJoin = 0;
        miterLimit = 10F;
        dashArray = null;
        dashPhase = 0.0F;
        fillPaint = Color.black;
        strokePaint = Color.black;
        PdfDocument2 pdfdocument2 = source.getDocument();
        strokePattern =
            fillPattern = ColorSpaceFactory.getInstance().fromName(pdfdocument2, PdfNames.DeviceGray);
        resources = pdfdocument2;
        visible = true;
        colorSpace = source.getColorSpace();
        hints = new GraphicsState();
        PdfConfig.counter += mode == 0 ? 0 : 1;
    }

    private void copyFrom(GlyphStyle p) {
        dashArray = p.dashArray;
        dashPhase = p.dashPhase;
        canvas = p.canvas;
        lineCap = p.lineCap;
        lineJoin = p.lineJoin;
        lineWidth = p.lineWidth;
        resources = p.resources;
        miterLimit = p.miterLimit;
        saved = p.saved;
        transform = p.transform;
        path = p.path;
        depth = p.depth;
        strokePattern = p.strokePattern;
        strokePaint = p.strokePaint;
        hints = p.hints;
        fillPaint = p.fillPaint;
        fillPattern = p.fillPattern;
        visible = p.visible;
        options = p.options;
        knockout = p.knockout;
        clip = p.clip;
        colorSpace = p.colorSpace;
        blendMode = p.blendMode;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
        canvas.concatenateTransform(transform);
    }

    public void translate(double x, double y) {
        transform.translate(x, y);
        canvas.concatenateTransform(transform);
    }

    public void concatenate(AffineTransform transform) {
        this.transform.concatenate(transform);
        canvas.concatenateTransform(this.transform);
    }

    public void save() {
        GlyphStyle obj1 = new GlyphStyle(this);
        obj1.saved = saved;
        saved = obj1;
    }

    public void restore() {
        Object obj = saved;
        if (mode == 0) {
            if (saved == null) {
                return;
            }
            copyFrom(saved);
            canvas.concatenateTransform(transform);
            canvas.setStroke(new BasicStroke(lineWidth, lineCap, lineJoin, miterLimit));
            canvas.setClip(clip);
            clip = null;
            obj = this;
        }
        ((GlyphStyle) (obj)).canvas.setComposite(createComposite());
    }

    public PdfOutlineEntry getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(PdfOutlineEntry entry) {
        colorSpace = entry;
    }

    public void setBlendMode(PdfName name) {
        blendMode = name;
        canvas.setComposite(createComposite());
    }

    public PdfName getBlendMode() {
        return blendMode;
    }

    // Maps the blend mode name to a composite rule; Normal keeps the default composite
    private Composite createComposite() {
        final int mode = GlyphStyle.mode;
        if (blendMode == null) {
            return null;
        }
        int i = 0;
        boolean flag = PdfNames.Normal.matches(blendMode);
        if (mode == 0) {
            if (flag) {
                return null;
            }
            flag = PdfNames.Multiply.matches(blendMode);
        }
        label0:
        {
            if (mode == 0) {
                if (flag) {
                    i = 2;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Screen.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 3;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Overlay.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 6;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Darken.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 4;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Lighten.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 5;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.ColorDodge.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 12;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.ColorBurn.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 15;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.HardLight.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 7;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.SoftLight.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 8;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Difference.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 9;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Exclusion.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 11;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Hue.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 28;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Saturation.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 29;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Color.matches(blendMode);
            }
            if (mode == 0) {
                if (flag) {
                    i = 30;
                    if (mode == 0) {
                        break label0;
                    }
                }
                flag = PdfNames.Luminosity.matches(blendMode);
            }
            if (mode != 0) {
                return CompositeFactory.create(flag ? 1 : 0, 1.0F);
            }
            if (flag) {
                i = 31;
            }
        }
        return CompositeFactory.create(i, 1.0F);
    }
}
