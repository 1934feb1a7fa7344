/*
 * Implements a signature form field as an annotation. The signature dictionary is stored and read
 * through the crop-box accessors, and getSignatureDictionary creates it on demand for signing and
 * for drawing. Callers record extra page positions with addLocation. onLoad then builds the nested
 * appearance streams, draws the field through reset(PdfGraphics), and places a renamed copy of the
 * field at each recorded position. isLocked and lockFields read and edit a lock dictionary holding
 * an action name and a list of field labels. Most branches act only when AnnotationSettings.mode
 * is 0.
 */
package com.bravavex.jpdf.objects.annotation;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.drawing.WrappedTextBox;
import com.bravavex.jpdf.forms.SignatureAppearance;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PageDict;
import com.bravavex.jpdf.objects.PageTreeChild;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.signature.CustomSignerAdapter;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.signer.validation.ByteRangeCheck;
import com.bravavex.jpdf.signer.validation.CertificateChainCheck;
import com.bravavex.jpdf.signer.validation.CertificateValidityCheck;
import com.bravavex.jpdf.signer.validation.SignatureStatusCheck;
import com.bravavex.jpdf.annotation.AnnotationDict;
import com.bravavex.jpdf.annotation.widget.PdfAcroFormField;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;
import com.bravavex.jpdf.signer.ValidationResults;
import com.bravavex.jpdf.util.ClassMap;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PdfObject extends PdfAnnotation {
	
	/**
	 * Drawing options read by reset; a default SignatureAppearance is created there when none was
	 * set.
	 */
	private SignatureAppearance appearance = null;
	
	// Pages and positions at which copies of this field are placed
	private ClassMap locations = null;
	
	/**
	 * Fifteen table entries, each built by decodeString at class load, used as resource keys,
	 * content-stream text, a label separator and exception messages.
	 */
	private static final String[] strings = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
	};
	
	/**
	 * Fixed content bytes written into the three shared resource streams by createFrameStream,
	 * createTextStream and createLabelStream.
	 */
	private static final byte[] frameStreamData = ByteFormatter.toBytes(decodeString(decodeChars("")));
	
	private static final byte[] textStreamData = ByteFormatter.toBytes(decodeString(decodeChars("")));
	
	private static final byte[] labelStreamData = ByteFormatter.toBytes(decodeString(decodeChars("")));
	
	public PdfObject() {
	}
	
	/**
	 * Records a page and point for onLoad, which places a copy of this field there. The page is
	 * resolved now from the page tree, so pageIndex must be valid when this is called.
	 */
	public void addLocation(int pageIndex, Point point) throws IOException, PdfException {
		if (AnnotationSettings.mode == 0) {
			if (locations == null) {
				locations = new ClassMap(10);
			}
		}
		
		com.bravavex.jpdf.objects.PdfPage page = getDocument().getPages(true).getPage(pageIndex);
		
		locations.put(page, point);
	}
	
	
	public PdfObject(PdfObject copy) {
		super(copy);
	}
	
	
	/**
	 * When mode is 0, the result is true only for objects whose type code is 17159, the code
	 * getTypeCode returns for this class. Bit 0 of that 0-or-1 value is the result, so any other
	 * type code gives false.
	 */
	public static boolean isHidden (com.bravavex.jpdf.objects.PdfObject annot) {
		int f = annot.getTypeCode();
		
		if (AnnotationSettings.mode == 0) {
			f = (f == 17159) ? 1 : 0;
		}
		
		return (f & 1) != 0;
	}
	
	
	
	public boolean isGroup() {
		return true;
	}
	
	public com.bravavex.jpdf.objects.PdfObject copy() {
		return new PdfObject(this);	
	}
	
	public int getTypeCode() {
		return 17159;
	}
	
	/**
	 * A null value from super is returned unchanged. A non-null value that is not empty is
	 * registered with the document and passed to setCropBox.
	 */
	public com.bravavex.jpdf.objects.PdfObject getCropBox() throws IOException, PdfException {
		int m = AnnotationSettings.mode;
		com.bravavex.jpdf.objects.PdfObject val = super.getCropBox();
		
		if (m == 0) {
			if (val == null) {
				return val;
				
			} else if (m != 0) {
				return val;
			}
			
			if (!val.isEmpty()) {
				getDocument().register(val);
				
				setCropBox(val);		
			}
		}
		
		return val;
	}
	
	/**
	 * The name value is set to SIG on every call in mode 0, but setMode(1) runs only when update
	 * is true.
	 */
	public void initialize(boolean update) throws PdfException, IOException {
		super.initialize(update);
		
		if (AnnotationSettings.mode == 0) {
			setNameValue(PdfNames.SIG);
			
			if (!update) {
				return;
			}
		}
		
		setMode(1);
	}
	
	/**
	 * True when no signature dictionary is stored.
	 */
	public boolean isUnsigned() throws IOException, PdfException {
		return getCropBox() == null;
	}
	
	
	/**
	 * In mode 0 this returns false only when the rectangle has positive width and positive height.
	 * A null rectangle, or a zero or negative side, gives true. For example, 100 x 50 gives false
	 * and 0 x 50 gives true. onLoad uses this to skip building appearances.
	 */
	public boolean hasSize() throws IOException, PdfException {
		int m = AnnotationSettings.mode;
		PdfRectangle rect = getContents();
		
		if (m == 0) {
			if (rect == null) {
				return true;
			}
		}
		
		float width = rect.getWidth();
		int state = width < 0f ? -1 : (width == 0f ? 0 : 1);
		
		if (m == 0) {
			if (state > 0) {
				float height = rect.getHeight();
				state = height < 0f ? -1 : (height == 0f ? 0 : 1);
				
				if (m != 0) {
					return (state & 1) != 0;
				}
				
				if (state > 0) {
					return false;
				}
			}
			
			state = 1;
		}
		
		return (state & 1) != 0;
	}
	
	
	
	/**
	 * The lock dictionary's action name decides the result. ALL locks every field. INCLUDE locks
	 * only the labels in the kids array. Any other action, such as EXCLUDE, locks every label not
	 * in the array. A missing lock dictionary means unlocked.
	 */
	public boolean isLocked() throws PdfException, IOException {
		int m = AnnotationSettings.mode;
		AnnotationDict kids = (AnnotationDict) getEntry(PdfNames.LOCK, Constants.LOCK_DICTIONARY);
		
		if (m == 0) {
			if (kids == null) {
				return false;
			}
		}
		
		PdfName ref = kids.getParentRef();
		boolean state = ref.matches(PdfNames.ALL);
		
		if (m == 0) {
			if (state) {
				return true;
			}
			
			PdfArray a = kids.getKidsArray();
			boolean state2 = ref.matches(PdfNames.INCLUDE);
			
			if (m == 0) {
				if (state2) {
					return a.contains(getLabel());
				}
				
				state = a.contains(getLabel());
			}
			
			if (m == 0) {
				state = !state;
			}
		}
		
		return state;
	}
	
	
	
	
	/**
	 * Returns false when there is no signature dictionary; otherwise the dictionary itself reports
	 * whether it is signed.
	 */
	public boolean isSigned() throws IOException, PdfException {
		PdfSignature sig = (PdfSignature) getCropBox();
		
		if (AnnotationSettings.mode == 0) {
			if (sig == null) {
				return false;
			}
		}
		
		return sig.isSigned();
	}
	
	
	/**
	 * Draws the field's appearance into gr in field-local coordinates, starting at the origin.
	 * geom is the field rectangle, shrunk by the border when one exists. Calling
	 * getSignatureDictionary here may create and register an empty signature dictionary as a side
	 * effect.
	 */
	public void reset(PdfGraphics gr) throws IOException, PdfException {		
		int m = AnnotationSettings.mode;
		super.reset(gr);

		PdfRectangle rect = getContents();
		Rectangle2D.Float bounds = new Rectangle2D.Float(0f, 0f, rect.getWidth(), rect.getHeight());
		RectangularShape geom;
		
		AnnotationBorder border = getBorder();
		
		if (m == 0) {
			if (border == null) {
				geom = bounds;
				
			} else {			
				geom = border.getInnerBounds(bounds);
			}
			
		} else {
			geom = border.getInnerBounds(bounds);
		}
		
		if (m == 0) {
			if (appearance == null) {
				appearance = new SignatureAppearance();
			}
		}
		
		AbstractImage image = appearance.getImage();
		
		if (image != null) {
			AffineTransform tr = new AffineTransform();
			float sx1 = (float) (geom.getWidth() / image.getWidth ());
			float sy1 = (float) (geom.getHeight() / image.getHeight ());
			float sx = sx1;
			float sy = 1.0f;
			
			// FIT_KEEP_RATIO scales both axes by the smaller ratio. For example, a 200 x 100 area
			// and a 400 x 100 image give ratios 0.5 and 1, so the image is drawn at 200 x 50. Any
			// other fit mode draws the image at its own size.
			if (m == 0) {
				if (appearance.getFitMode() == SignatureAppearance.FIT_KEEP_RATIO) {
					sx = Math.min(sx1, sy1);
					sy = Math.min(sx1, sy1);
				} else {
					sx = 1f;
					sy = 1f;
				}
			}
			
			tr.scale(sx, sy);
			tr.translate(geom.getX(), geom.getY());
			gr.drawImage(image.getImage(), tr, null);
		}
		
		if (m == 0) {
			if (!appearance.isShowingSignatureInfo()) {
				return;
			}
		}
		
		// Placeholders in the info template are replaced by the signer name, location, contact
		// info, reason and signing time. A value that is null leaves its placeholder in place.
		String info = appearance.getSignatureInfoContent();
		PdfSignature sig = getSignatureDictionary();
		
		if (m == 0) {
			if (sig != null) {
				PdfString value = sig.getName();
				
				if (m == 0) {
					if (value != null) {
						info = ByteFormatter.replace(info, SignatureAppearance.INFO_SIGNER_NAME, value.toString());
					}
					
					value = sig.getLocation();
				}
				
				if (m == 0) {
					if (value != null) {
						info = ByteFormatter.replace(info, SignatureAppearance.INFO_LOCATION, value.toString());
					}
					
					value = sig.getContactInfo();
				}
				
				if (m == 0) {
					if (value != null) {
						info = ByteFormatter.replace(info, SignatureAppearance.INFO_CONTACT_INFO, value.toString());
					}
					
					value = sig.getReason();
				}
				
				if (value != null) {
					info = ByteFormatter.replace(info, SignatureAppearance.INFO_REASON, value.toString());
				}
				
				info = ByteFormatter.replace(info, SignatureAppearance.INFO_DATE, sig.getSigningTime().getTime().toString());
			}
			
			gr.setColor(Color.black);
		}
		
		WrappedTextBox box = new WrappedTextBox(info, gr.getFont(), 2, 4, true, false);
		float dw = (float) geom.getWidth();
		Rectangle gp = appearance.getSignatureInfoPosition();
		double dx;
		
		// Without a configured position, the text takes the right 4/5 of the area when there is no
		// image, or the right half when there is one. For example, x=2 and width=100 give
		// dx=floor(22)-2=20 and an 80-wide box with no image, or dx=50 and a 50-wide box with an
		// image.
		if (m == 0) {
			if (gp == null) {
				if (appearance.getImage() == null) {
					box.setLogicalSize(4.0f * dw / 5.0f, (float) geom.getHeight());
					dx = Math.floor(geom.getX() + dw / 5.0f) - 2.0;
					
					if (m == 0) {
						gr.translate(dx, geom.getY());
						box.paint(gr);
						gr.translate(-dx, -geom.getY());
						
						return;
					}
				}
				
				box.setLogicalSize(dw / 2.0f, (float) geom.getHeight());
				dx = Math.floor (geom.getX() + dw / 2.0f) - 2.0;
				
				if (m == 0) {
					gr.translate(dx, geom.getY());
					box.paint(gr);
					gr.translate(-dx, -geom.getY());
					
					return;
				}
			}
			
			// Keep the configured info box inside the field bounds
			if (gp.getX() < geom.getX()) {
				// A coordinate outside the area is moved back to the area's own x or y, not to the
				// nearest edge.
				gp.setLocation((int) geom.getX(), (int) gp.getY());
				
			} else if (gp.getX() > geom.getMaxX()) {
				gp.setLocation((int) geom.getX(), (int) gp.getY());
			}
			
			if (gp.getY() < geom.getY()) {
				gp.setLocation((int) gp.getX(), (int) geom.getY());
				
			} else if (gp.getY() > geom.getMaxY()) {
				gp.setLocation((int) gp.getX(), (int) geom.getY());
			}
			
			if (gp.getWidth() > geom.getWidth()) {
				gp.setSize((int) geom.getWidth(), (int) gp.getHeight());
			}
			
			if (gp.getHeight() > geom.getHeight()) {
				gp.setSize((int) gp.getWidth(), (int) geom.getHeight());
			}
			
		} else {
			gp.setLocation((int) geom.getX(), (int) gp.getY());
			gp.setLocation((int) gp.getX(), (int) geom.getY());
			
			if (gp.getWidth() > geom.getWidth()) {
				gp.setSize((int) gp.getWidth(), (int) geom.getHeight());
			}
		}
		
		// Only the position's x shifts the box; the vertical offset is always geom's y, so the
		// position's y is not used for drawing.
		box.setLogicalSize((float) gp.getWidth(), (float) gp.getHeight());
		dx = gp.getX();
		
		gr.translate(dx, geom.getY());
		box.paint(gr);
		gr.translate(-dx, -geom.getY());

	}
	
	/**
	 * Builds the appearance only in mode 0 when hasSize() is false, that is, for a positively
	 * sized rectangle. Shared resources under the catalog's page tree are created when missing.
	 * The label stream, found or newly made, is kept for the inner stream's resources.
	 */
	public void onLoad() throws IOException, PdfException {
		int m = AnnotationSettings.mode;
		super.onLoad();
		
		if (m == 0) {
			if (hasSize()) {
				return;
			}
		}
		
		PdfCatalog page = getDocument().getCatalog();
		
		PdfPageTree av = page.getPageTree();
		
		if (m == 0) {
			if (av == null) {
				av = new PdfPageTree();
				
				page.setPageTree(av);
				av.addResource();
			}
		}
		
		PageTreeChild pg = av.getChild();
		
		if (m == 0) {
			if (pg == null) {
				pg = new PageTreeChild();
				
				pg.init();
				av.setChild(pg);
			}
		}
		
		PageDict label = pg.getShading(PdfName.of(strings[5]));
		PageDict existing = label;
		
		if (m == 0) {
			if (existing == null) {
				label = createLabelStream();				
				pg.put(strings[10], label);
			}
			
			existing = pg.getShading(PdfName.of(strings[8]));
		}
		
		if (m == 0) {
			if (existing == null) {
				pg.put(strings[6], createTextStream());
			}
			
			existing = pg.getShading(PdfName.of(strings[9]));
		}
		
		if (existing == null) {
			pg.put(strings[1], createFrameStream());
		}
		
		// The normal appearance is a stream sized to the field with an identity matrix. Its
		// content draws an inner stream by the name its resources assign. That inner stream's
		// resources hold the label stream and a third stream, which reset(gr) paints.
		PdfAcroFormField form = getAppearance();
		
		if (m == 0) {
			if (form == null) {
				form = new PdfAcroFormField();
				reset(form);
			}
		}
		
		PrintablePage stream = form.getInheritedBox(PdfAcroFormField.mediaBoxKey, (PdfName) null);
		
		if (m == 0) {
			if (stream == null) {
				stream = new PrintablePage();
				getDocument().register(stream);
				stream.reset();
				
				form.setInheritedBox(PdfAcroFormField.mediaBoxKey, null, stream);
			}
			
		} else {
			stream.reset();
			
			form.setInheritedBox(PdfAcroFormField.mediaBoxKey, null, stream);
		}
		
		PdfRectangle rect = getContents();
		
		stream.setBounds(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
		stream.setMatrix(new PdfArray(1, 0, 0, 1, 0, 0));
		stream.setRotation(1);
		
		PageTreeChild resources = new PageTreeChild();
		
		resources.init();
		
		stream.setResources(resources);
		PrintablePage inner = new PrintablePage();
		
		getDocument().register(inner);
		inner.reset();
		
		inner.setRotation(1);
		
		PdfName name = resources.addPage((PdfTyped) inner);
		OutputStream out = stream.getOutputStream();
		ByteArrayBuilder builder = new ByteArrayBuilder();
		
		// The outer content is a fixed prefix, the inner stream's resource name and a fixed
		// suffix, so the name must be known before the bytes are written.
		builder.appendString(strings[7]).appendString(name.toString()).appendString(strings[11]);
		out.write(builder.toByteArray());
		out.close();
		
		inner.setBounds(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
		inner.setMatrix(new PdfArray(1, 0, 0, 1, 0, 0));
		
		resources = new PageTreeChild();
		resources.init();
		
		inner.setResources(resources);
		out = inner.getOutputStream();
		out.write(ByteFormatter.toBytes(strings[2]));
		out.close();
		
		resources.put(strings[4], label);
		PrintablePage gone = new PrintablePage();
		
		getDocument().register(gone);
		gone.reset();
		
		resources.put(strings[3], gone);
		gone.setBounds(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
		gone.setMatrix(new PdfArray(1, 0, 0, 1, 0, 0));
		
		resources = new PageTreeChild();
		
		gone.setResources(resources);
		resources.init();
		
		PdfGraphics gr = (PdfGraphics) gone.getGraphics2D();
		
		reset(gr);
		gr.dispose();
		
		// The check flag alternates between testing hasNext and handling one entry, so each
		// recorded location is handled once and the method returns when the iterator is exhausted.
		if (locations != null) {
			int count = 1;
			Iterator entries = locations.entrySet().iterator();
			boolean check;
			
			if (m != 0) {
				check = false;
			} else {
				check = true;
			}
			
			while (true) {
				if (check) {
					if (!entries.hasNext()) {
						return;
					}
					
					check = false;
					
				} else { 
					Map.Entry entry = (Map.Entry) entries.next();
					com.bravavex.jpdf.objects.PdfPage key = (com.bravavex.jpdf.objects.PdfPage) entry.getKey();
					Point val = (Point) entry.getValue();
					// Each copy gets a fresh reference, is registered, and has its VALUE entry
					// cleared.
					PdfObject clone = (PdfObject) copy();
					
					clone.setReference((PdfReference) null);
					getDocument().register(clone);
					clone.putEntry(PdfNames.VALUE, (com.bravavex.jpdf.objects.PdfObject) null);
					
					// Place the copy at the given point, measured from the top of the page
					double x = val.getX();
					double right = x + rect.getWidth();
					// PDF y grows upward, so the point's y is turned into a bottom edge. For
					// example, page height 792, point (50, 100) and a 200 x 40 field give the
					// rectangle 50, 652, 250, 692.
					double dy = key.getMediaBox().getHeight() - val.getY() - rect.getHeight();
					double top = dy + rect.getHeight();
					
					clone.setContents(new PdfRectangle (x, dy, right, top));					
					// Copies are named from the full name, a fixed separator and a counter
					// starting at 1, so each gets a different label.
					clone.setLabel(new PdfString(getFullName().toString() + strings[12] + count));
					
					// Each copy is added both to the catalog's page tree and to its page's
					// annotations, and is linked back to that page.
					av.addPage(clone);
					key.addAnnotation(clone);
					clone.setPage(key);
					count++;
					
					check = true;
				}
			}
		}
	}
	
	/**
	 * Edits the lock dictionary so this field's label reads as locked (val true) or unlocked,
	 * creating the dictionary, the kids array and an INCLUDE action when missing.
	 */
	public void lockFields(boolean val) throws PdfException, IOException {
		int m = AnnotationSettings.mode;
		AnnotationDict fields = (AnnotationDict) getEntry(PdfNames.LOCK, Constants.LOCK_DICTIONARY);
		
		if (m == 0) {
			if (fields == null) {
				fields = new AnnotationDict();
				getDocument().register(fields);
				fields.reset();
				putEntry(PdfNames.LOCK, fields);
			}
		}
		
		PdfArray arr = fields.getKidsArray();
		
		if (m == 0) {
			if (arr == null) {
				arr = new PdfArray();
				
				fields.setKidsArray(arr);
			}
		} else {
			fields.setKidsArray(arr);
		}
		
		
		PdfName ref = fields.getParentRef();
		
		if (m == 0) {
			if (ref == null) {
				fields.setParentRef(PdfNames.INCLUDE);				
				ref = PdfNames.INCLUDE;
			}
		}
		
		// ALL with val true needs no change. ALL with val false becomes INCLUDE listing every
		// leaf's label, so that this label alone can then be removed.
		boolean state = ref.matches(PdfNames.ALL);
		
		if (m == 0) {
			if (state) {
				if (val) {
					return;
				}
				
				// Replace "all fields" by an explicit list of every field label
				arr.clear();
				
				// The leaves are walked from the last index to the first, and each item is cast to
				// the widget PdfPage to read its label.
				PdfArray list = getDocument().getCatalog().getPageTree().getLeafRefs();
				int idx = list.size();
				boolean check;
				
				if (m != 0) {
					check = false;
				} else {
					check = true;
				}
				
				while  (true) {
					Object item;
					
					if (check) {
						if (--idx >= 0) {
							check = false;
							
							continue;
						}
						
						item = fields;
						
						if (m == 0) {
							((AnnotationDict) item).setParentRef(PdfNames.INCLUDE);
							break;
						}
						
					} else {
						item = list.get(idx);
					}
					
					arr.add(((PdfPage) item).getLabel());
					check = true;
				}
			}
			
			// ref still holds the action read before any conversion, so after ALL has become
			// INCLUDE this test gives false.
			state = ref.matches(PdfNames.EXCLUDE);
		}
		
		if (m == 0) {
			// Under EXCLUDE a listed label means unlocked, so val is inverted. For example,
			// lockFields(true) with EXCLUDE removes the label.
			if (state) {
				val = !val;
			}
			
			state = val;
		}
		
		if (m == 0) {
			if (!state) {
				arr.remove(getLabel());
				
				return;
			}
			
			state = arr.contains(getLabel());
		}
		
		// The label is added only if absent, so repeated calls do not create duplicates.
		if (state) {
			return;
		}
		
		arr.add(getLabel());
		
		if (m == 0) {
			return;
		}
		
		arr.remove(getLabel());
	}	
	
	
	/**
	 * Takes effect the next time reset draws the field.
	 */
	public void setAppearance(SignatureAppearance appearance) {
		this.appearance = appearance;
	}
	
	
	/**
	 * Null clears the dictionary in mode 0. Any value whose isEmpty() is false is rejected with a
	 * PdfException before it is stored.
	 */
	public void setCropBox(com.bravavex.jpdf.objects.PdfObject date) throws IOException, PdfException {		
		if (AnnotationSettings.mode == 0) {
			if (date == null) {
				super.setCropBox(date);
				
				return;
			}
		}
		
		if (!date.isEmpty()) {
			throw new PdfException(strings[0]);
		}
		
		super.setCropBox(date);
	}
	
	
	/**
	 * Hands the adapter to the signature dictionary, creating that dictionary first if needed.
	 */
	public void setSignatureData(CustomSignerAdapter ada) throws PdfException, IOException {
		PdfSignature sig = getSignatureDictionary();
		
		sig.prepareSignature(ada);
	}
	
	/**
	 * Stores the key and certificate chain in the signature dictionary, creating it first if
	 * needed.
	 */
	public void signWith(PrivateKey key, X509Certificate[] certs) throws PdfException, IOException {
		PdfSignature sig = getSignatureDictionary();
		
		sig.setKeyAndCertificates(key, certs);
	}
	
	/**
	 * In mode 0 a field with no signature dictionary throws. Otherwise the byte-range, chain,
	 * status and certificate-validity checks run in that order, all writing into one
	 * ValidationResults.
	 */
	public ValidationResults validate() throws IOException, PdfException {
		boolean check = isUnsigned();
		
		if (AnnotationSettings.mode == 0) {
			if (check) {
				throw new PdfException(strings[14]);
			}
			
			check = isSigned();
		}
		
		if (check) {
			throw new PdfException(strings[13]);
		}
		
		ValidationResults rv = new ValidationResults();
		
		ByteRangeCheck.validateByteRange(this, rv);
		CertificateChainCheck.validate(this, rv);
		SignatureStatusCheck.reportStatus(this, rv);
		CertificateValidityCheck.validate(this, rv);
		
		return rv;
	}
	

	/**
	 * Registered stream with rotation 1, its own empty resources, an identity matrix and fixed 100
	 * x 100 bounds. The three create methods below differ only in the bytes they write.
	 */
	private PrintablePage createBaseStream() throws PdfException, IOException {
		PrintablePage pp = new PrintablePage();
		
		getDocument().register(pp);
		pp.reset();
		
		pp.setRotation(1);
		
		PageTreeChild rc = new PageTreeChild();
		
		rc.init();
		
		pp.setResources(rc);
		pp.setMatrix(new PdfArray(1, 0, 0, 1, 0, 0));
		pp.setBounds(new PdfRectangle (0, 0, 100, 100));
		
		return pp;
	}
	
	
	private PrintablePage createFrameStream() throws PdfException, IOException {
		PrintablePage pp = createBaseStream();
		OutputStream out = pp.getOutputStream();
		
		out.write(frameStreamData);
		out.close();
		
		return pp;
	}
	
	
	private PrintablePage createTextStream() throws PdfException, IOException {
		PrintablePage pp = createBaseStream();
		OutputStream out = pp.getOutputStream();
		
		out.write(textStreamData);
		out.close();
		
		return pp;
	}
	
	
	private PrintablePage createLabelStream() throws PdfException, IOException {
		PrintablePage pp = createBaseStream();
		OutputStream out = pp.getOutputStream();
		
		out.write(labelStreamData);
		out.close();
		
		return pp;
	}
	
	
	/**
	 * In mode 0 a missing dictionary is created, registered, filled with defaults and stored
	 * through setCropBox. setCropBox accepts it only if isEmpty() returns true.
	 */
	private PdfSignature getSignatureDictionary() throws IOException, PdfException {
		PdfSignature sig = (PdfSignature) getCropBox();
		
		if (AnnotationSettings.mode == 0) {
			if (sig == null) {
				sig = new PdfSignature();
				
				getDocument().register(sig);
				sig.writeDefault();
				setCropBox(sig);
			}
		}
		
		return sig;
	}
	
	/**
	 * Only a one-character input is changed, by flipping its low four bits. Longer inputs come
	 * back unchanged.
	 */
	private static char[] decodeChars (String s) {
		char[] chars = s.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 0x0f;
		}
		
		return chars;
	}
	
	// XORs each character with a five-character repeating key
	private static String decodeString (char[] chars) {
		// XOR is its own inverse, so applying the same key again restores the input. The result is
		// interned, so equal results share one instance.
		int len = chars.length;
		
		for (int idx = 0; len > idx; idx++) {
			char c = chars[idx];
			
			chars[idx] = (char) (c ^ (idx % 5 == 0 ? '#' : (idx % 5 == 1 ? 'h' : (idx % 5 == 2 ? 'K' : (idx % 5 == 3 ? '~' : 15)))));
		}
		
		return new String(chars).intern();
	}
}
