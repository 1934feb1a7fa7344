/*
 * Looks up a named resource and paints it, trying in turn an image-decodable stream, a
 * shading-style stream and an entry that supplies resources. onLoad calls the three resolvers in
 * that order and stops at the first non-null result. Each resolver evaluates the same name again,
 * so a name matching none of them is looked up three times before an error is reported to the
 * state's context. applyState reads the name from the operand stack, and writeTo writes it back
 * before the operator name.
 */
package com.bravavex.jpdf.operator;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.decoder.PdfCompressedStreamDecoder;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;
import com.bravavex.jpdf.objects.stream.PdfStreamDecoder;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.PageRenderer;
import com.bravavex.jpdf.render.RenderException;

public final class PaintResourceOp extends Operator {

	/**
	 * The name every resolver looks up; the constructor or applyState sets it.
	 */
	private PdfName2 resource;

	private final static String[] keys = new String[] {
		"".intern(),
		"".intern(),
		"".intern(),
	};

	public PaintResourceOp() {}

	public PaintResourceOp(final PdfName2 resource) {
		this.resource = resource;
	}

	public void writeTo(final OutputStream output) throws JpdfException, IOException {
		writeValue(output, resource);
		output.write(' ');
		writeString(output, getTypeName());
	}

	/**
	 * Returns the resource only when it matches the stream type, binding it to this operator's
	 * context first. A missing or other-typed object gives null.
	 */
	public PdfStream3 resolveShading() throws JpdfException, IOException {
		final PdfObject shading = evaluate(PdfKeys.XOBJECT, resource);
		if (shading == null) return null;
		if (!PdfStream3.matches(shading)) return null;
		final PdfStream3 shadingStream = (PdfStream3)shading;
		shadingStream.bind(context);
		return shadingStream;
	}

	private PdfOutlineEntry resolveFill() throws JpdfException, IOException {
		final PdfObject result = evaluate(PdfKeys.XOBJECT, resource);
		if (result == null) return null;
		if (!PdfOutlineEntry.isType(result)) return null;
		return (PdfOutlineEntry)result;
	}

	public RasterImage resolvePaint(final GraphicsState state) throws IOException, JpdfException {
		final PdfObject pattern = evaluate(PdfKeys.XOBJECT, resource);
		if (pattern == null) return null;

		final PdfStreamDecoder streamDecoder;
		// Both decoder kinds are handled the same way. Any other object type yields null, so
		// onLoad falls through to the shading lookup.
		if (PdfPlainStreamDecoder.matches(pattern))
			 streamDecoder = (PdfStreamDecoder)pattern;
		else if (PdfCompressedStreamDecoder.matches(pattern))
			 streamDecoder = (PdfStreamDecoder)pattern;
		else return null;

		final Paint strokeColorScale;
		// Only a plain Color stroke paint reaches the decoder. Any other Paint, such as a
		// gradient, makes the decode use black.
		if (state.strokeColor instanceof Color)
			strokeColorScale=state.strokeColor;
		else return streamDecoder.decode(Color.black);
		return streamDecoder.decode((Color)strokeColorScale);
	}

	public String getTypeName() {
		return keys[0];
	}

	public PdfName2 getResource() {
		return resource;
	}

	public int getType() {
		return 23;
	}

	public PdfObject resolveResource() throws IOException, JpdfException {
		final PdfObject resolved = evaluate(PdfKeys.XOBJECT, resource);
		if (resolved != null) {
			if (PdfStream3.matches(resolved))
				((PdfStream3)resolved).bind(context);
		}
		return resolved;
	}

	public void onLoad(final GraphicsState state) throws JpdfException, IOException, RenderException {

		final RasterImage image = resolvePaint(state);
		if (image!=null) {
			// the current transform is flipped in place; a copy restores it afterwards
			final AffineTransform xform = state.getTransform();
			final AffineTransform orig = new AffineTransform(xform);
			// Scale then translate maps a point (x,y) to (x,1-y) before the current transform. The
			// unit square is thus flipped vertically within itself: y=0 lands at 1 and y=1 at 0.
			xform.scale(1,-1);
			xform.translate(0,-1);
			state.setTransform(xform);
			state.output.add(image.getImage());
			state.setTransform(orig);
			return;
		}

		final PdfStream3 shading = resolveShading();
		if (shading != null) {
			// Saving before applying the shading matrix lets restore undo both the matrix and
			// whatever the nested renderer changes.
			state.save();
			state.applyTransform(shading.getMatrix());
			final Rectangle2D bbox = shading.getBBox().toRectangle();
			// The bounding box, in the shading's own coordinates, is queued as an area ahead of
			// the content drawn by the nested renderer.
			final Area path = new Area(bbox);
			state.output.add(path);
			new PageRenderer(shading, state).render();
			state.restore();
			return;
		}

		final PdfOutlineEntry appearance = resolveFill();
		if (appearance != null) {
			final PdfObject sub = appearance.get(PdfNames.title);
			// The entry is used only when its title value is a dictionary holding the id key.
			// Otherwise the operator returns without reporting an error.
			if (!(sub instanceof PdfDictionary) || !((PdfDictionary) sub).containsKey(PdfKeys.id))
				return;
			state.setResources(appearance);
			return;
		}

		// Reached only when all three lookups return null.
		final PdfError error = new PdfError(keys[2], keys[1]);
		state.context.report(error);

	}

	public void applyState(final MarkerStack stack) throws JpdfException {
		resource = getRefArg(stack);
	}

}
