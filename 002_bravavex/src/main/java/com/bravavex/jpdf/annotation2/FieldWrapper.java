package com.bravavex.jpdf.annotation2;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.annot.PdfPage;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.ListBoxAppearance;
import com.bravavex.jpdf.field.appearance.PdfFieldAttributes;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.TypeLine;
import com.bravavex.jpdf.field.appearance.ListBoxField;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.font.FontManager;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.util.ParameterMap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * An object that represents a PDF annotation. The matching subclass for an annotation
 * dictionary is chosen by {@link #wrap(AnnotationDictionary)}, and new annotations
 * are made with the static create methods.
 */
public abstract class FieldWrapper extends PageWrapper
{
	/**
	 * Loaded once by create() from a name in strings and then reused. It decides which document
	 * factory makes an annotation.
	 */
	static Class wrapperClass;
	/**
	 * Every null guard and type test in the methods below runs only while this is false.
	 */
	public static boolean swapped;
	private static final String[] strings;
	
	static
	{
		// Eleven strings, each XORed with the mask for its position modulo 5 and interned. create
		// uses indices 1 to 4 and 10, and the rest go to exceptions and the log.
		String[] sa = new String[11];
		String tmp = "".intern();
		char[] ca = tmp.toCharArray();
		int cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[0] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[1] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[2] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[3] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[4] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[5] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[6] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[7] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[8] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[9] = tmp.intern();
		tmp = "".intern();
		ca = tmp.toCharArray();
		cal = ca.length;
		for (int i = 0;i < cal;i++)
		{
			int bitle;
			switch (i % 5)
			{
				case 0 :
				{
					bitle = 0x3F;
					break;
				}
				case 1 :
				{
					bitle = 0x54;
					break;
				}
				case 2 :
				{
					bitle = 0x1F;
					break;
				}
				case 3 :
				{
					bitle = 0x1C;
					break;
				}
				default :
				{
					bitle = 0x28;
				}
			}
			ca[i] = (char)(ca[i] ^ bitle);
		}
		tmp = new String(ca);
		sa[10] = tmp.intern();
		strings = sa;
	}

	// creates an annotation of the given class through the factory chosen for that class,
	// passing the name, flags and bounds as parameters
	protected static FieldWrapper create(PdfDocument pd, Class cls, String name, Integer flags,
		Rectangle2D bnds) throws JpdfException, IOException
	{
		// Classes assignable to wrapperClass are made by the encryption object's factory, which
		// then pushes its context. All other classes come from the signatures object's factory,
		// which then pops its context.
		FieldWrapper ret = null;
		boolean blocked = swapped;
		Class bad = wrapperClass;
		if (!blocked)
		{
			if (bad == null)
			{
				// If the class cannot be found, loadClass throws NoClassDefFoundError.
				bad = loadClass(strings[1]);
				wrapperClass = bad;
			}
			else
				bad = wrapperClass;
		}
		AnnotationFactory fact = bad.isAssignableFrom(cls)?
			pd.getEncryption().forType(cls): pd.getSignatures().forType(cls);
		ParameterMap pm = new ParameterMap(3);
		pm.put(strings[2], name);
		// The map holds the name, flags and bounds under keys 2, 10 and 4. The other create puts
		// the value under key 3 instead of the flags.
		pm.put(strings[10], flags);
		pm.put(strings[4], bnds);
		ret = (FieldWrapper)fact.createAnnotation(pd,cls,pm);
		bad = wrapperClass;
		if (!blocked)
		{
			if (bad != null)
				bad = wrapperClass;
			else
			{
				bad = loadClass(strings[1]);
				wrapperClass = bad;
			}
		}
		if (bad.isAssignableFrom(cls))
		{
			pd.getEncryption().pushContext();
			if (!blocked)
				return ret;
		}
		pd.getSignatures().popContext();
		return ret;
	}
	
	// creates an annotation of the given class through the factory chosen for that class,
	// passing the name, value and bounds as parameters
	protected static FieldWrapper create(PdfDocument pd, Class cls, String name, Object val,
		Rectangle2D bnds) throws JpdfException, IOException
	{
		// Uses the same factory choice and context push or pop as the flags version.
		FieldWrapper ret = null;
		boolean blocked = swapped;
		Class bad = wrapperClass;
		if (!blocked)
		{
			if (bad == null)
			{
				bad = loadClass(strings[1]);
				wrapperClass = bad;
			}
			else
				bad = wrapperClass;
		}
		AnnotationFactory fact = bad.isAssignableFrom(cls)?
			pd.getEncryption().forType(cls): pd.getSignatures().forType(cls);
		ParameterMap pm = new ParameterMap(3);
		pm.put(strings[2], name);
		pm.put(strings[3], val);
		pm.put(strings[4], bnds);
		ret = (FieldWrapper)fact.createAnnotation(pd,cls,pm);
		bad = wrapperClass;
		if (!blocked)
		{
			if (bad == null)
			{
				bad = loadClass(strings[1]);
				wrapperClass = bad;
			}
			else
				bad = wrapperClass;
		}
		if (bad.isAssignableFrom(cls))
		{
			pd.getEncryption().pushContext();
			if (blocked)
				pd.getSignatures().popContext();
		}
		else
			pd.getSignatures().popContext();
		// swapped is toggled only when Constants.flag is non-zero.
		if (Constants.flag != 0) swapped = !blocked;
		return ret;
	}
	
	// needed for subclasses 
	protected FieldWrapper(AnnotationDictionary ad)
	{
		super(ad);
	}

	/** Same as getTarget(): the field dictionary, for reading. */
	protected PdfObject getAnnotation()
	{
		return getTarget();
	}

	/** Same as prepareTarget(): the field dictionary, for a change. */
	protected PdfObject getObject() throws IOException, JpdfException
	{
		return prepareTarget();
	}

	/** Same as prepareTarget(): the field dictionary, for a change. */
	protected PdfObject getDictionary() throws IOException, JpdfException
	{
		return prepareTarget();
	}

	/** Same as prepareTarget(): the field dictionary, for a change. */
	protected PdfObject getField() throws IOException, JpdfException
	{
		return prepareTarget();
	}

	/** Same as getTarget(): the field dictionary, for reading. */
	protected PdfObject getFieldRef()
	{
		return getTarget();
	}

	/** Same as wrapperFor(PdfObject). */
	protected PageWrapper toWrapper(PdfObject object)
	{
		return wrapperFor(object);
	}

	/** Same as targetOf(PageWrapper). */
	protected PdfObject toField(PageWrapper wrapper)
	{
		return targetOf(wrapper);
	}
	
	// returns the appropriate subclass
	protected FieldWrapper wrap(AnnotationDictionary ad)
	{
		// Tests run in this order and the first match decides the subclass, so a dictionary
		// matching two tests gets the earlier one. Returns null when no test matches.
		boolean blocked = swapped;
		boolean firm = PdfFieldAttributes.matchesType(ad);
		if (!blocked)
		{
			if (firm)
				return new FormField(ad);
			firm = TypeLine.matchesType(ad);
		}
		if (!blocked)
		{
			if (firm)
				return new ComboField((TypeLine)ad);
			firm = CheckBoxAppearance.matchesType(ad);
		}
		if (!blocked)
		{
			if (firm)
				return new CheckBoxField((CheckBoxAppearance)ad);
			firm = RadioButtonAppearance.matchesType(ad);
		}
		if (!blocked)
		{
			if (firm)
				return new TextField((RadioButtonAppearance)ad);
			firm = ListBoxAppearance.matchesType(ad);
		}
		if (!blocked)
		{
			if (firm)
				return new RadioButtonField((ListBoxAppearance)ad);
			firm = ListBoxField.isOfType(ad);
		}
		if (!blocked)
		{
			if (firm)
				return new PushButtonField((ListBoxField)ad);
			firm = SignatureField.isHidden(ad);
		}
		if (firm)
			return new PdfSignature((SignatureField)ad);
		return null;
	}
	
	/**
	 * Retrieves the index of the annotation.
	 */
	public int getIndex() throws IOException, JpdfException
	{
		return ((AnnotationDictionary)getTarget()).getDictIndex();
	}
	
	/**
	 * Retrieves the background color of the annotation. White is returned if none is set.
	 */
	public Color getColor() throws JpdfException, IOException
	{
		boolean blocked = swapped;
		AnnotationDictionary ad = (AnnotationDictionary)getTarget();
		PdfPage pp = ad.getPageDict(); 
		if (!blocked)
		{
			if (pp == null)
				return new Color(0xFFFFFFFF,true);
		}
		PdfArray array = pp.getColor();
		if (!blocked)
		{
			if (array == null)
				return new Color(0xFFFFFFFF,true);
		}
		Color color = array.toColor();
		return color;
	}
	
	/**
	 * Retrieves the width of the annotation's border, or zero if no border style is set.
	 */
	public int getBorderWidth() throws JpdfException, IOException
	{
		BorderStyle bs = ((AnnotationDictionary)getTarget()).getBorderStyleObj();
		boolean blocked = swapped;
		if (!blocked)
		{
			// No border style means a width of 0; getBorderStyle likewise returns style 0.
			if (bs == null)
				return 0;
		}
		return bs.getWidth();
	}
	
	/**
	 * Retrieves the style of the annotation's border, or zero if no border style is set.
	 */
	public int getBorderStyle() throws JpdfException, IOException
	{
		BorderStyle bs = ((AnnotationDictionary)getTarget()).getBorderStyleObj();
		boolean blocked = swapped;
		if (!blocked)
		{
			if (bs == null)
				return 0;
		}
		return bs.getStyle();
	}
	
	/**
	 * Looks up the name stored for this annotation under the given key.
	 * @param key - The key to search for.
	 */
	
	protected String getNameAt(int key) throws JpdfException, IOException
	{
		AnnotationDictionary ad = (AnnotationDictionary)getTarget();
		PdfDocument pd = ad.getDocument();		
		return pd.getSignatures().lookupName(ad,key);
	}
	
	/**
	 * Retrieves the secondary color of the annotation, or null if none is set.
	 */
	public Color getInteriorColor() throws JpdfException, IOException
	{
		boolean blocked = swapped;
		PdfPage pp = ((AnnotationDictionary)getTarget()).getPageDict(); 
		if (!blocked)
		{
			if (pp == null)
				return null;
		}
		PdfArray contents = pp.getContents();
		if (!blocked)
		{
			// An empty array is treated like a missing one and gives null.
			if (contents == null || contents.size() == 0)
				return null;
		}
		Color color = contents.toColor();
		return color;
	}
	
	/**
	 * Retrieves the contents text of the annotation.
	 */
	public String getText() throws JpdfException, IOException
	{
		return ((AnnotationDictionary)getTarget()).getContentsString();
	}

	/**
	 * Returns all of the flags of the annotation.
	 */
	public int getFlags() throws JpdfException, IOException
	{
		return ((AnnotationDictionary)getTarget()).getFlagBits();
	}
	
	/**
	 * Retrieves the bounds of the annotation, with the y-axis flipped to top-left origin.
	 */
	public Rectangle2D getBounds() throws IOException, JpdfException
	{
		PdfRectangle pr = ((AnnotationDictionary)getTarget()).getRectangle();
		boolean blocked = swapped;
		PdfObject o = pr;
		if (!blocked)
		{
			if (o == null)
				return null;
			o = getTarget();
		}
		// Converts bottom-up PDF coordinates using the media box height, truncated to int. With
		// height 792 and a rectangle from (72,700) to (172,720), the result is x 72, y 72, width
		// 100, height 20.
		int h = (int)((AnnotationDictionary)o).getPageObject().getMediaBox().getHeight();
		float x = pr.getLeft();
		float y = h - pr.getBottom();
		float w = pr.getRight() - x;
		float hh = pr.getTop() - pr.getBottom();
		return new Rectangle2D.Float(x,y - hh,w,hh);
	}
	
	/**
	 * Retrieves the fill color of the annotation.
	 */
	public Color getFillColor() throws JpdfException, IOException
	{
		return ((AnnotationDictionary)getTarget()).getFillColorValue();
	}
	
	/**
	 * Retrieves the name of the annotation.
	 */
	public String getName() throws IOException, JpdfException
	{
		return ((AnnotationDictionary)getTarget()).getNameValue().toString();
	}
	
	/**
	 * Retrieves the opacity of the annotation.
	 */
	public float getOpacity() throws JpdfException, IOException
	{
		return ((AnnotationDictionary)getTarget()).getOpacityValue();
	}
	
	/**
	 * Retrieves the contents of an annotation, or an empty string if there are none.
	 */
	public String getContents() throws JpdfException, IOException
	{
		PdfString ps = ((AnnotationDictionary)getTarget()).getTextValue();
		boolean blocked = swapped;
		if (!blocked)
		{
			// Missing contents give an empty string, not null.
			if (ps == null)
				return "";
		}
		return ps.toString();
	}
	
	/**
	 * Returns true if the annotation is hidden, false otherwise.
	 */
	public boolean isHidden() throws JpdfException, IOException
	{
		return ((AnnotationDictionary)getTarget()).isHiddenValue();
	}
	
	/**
	 * Returns true if the annotation is not visible, false otherwise.
	 */
	public boolean isNoView() throws JpdfException, IOException
	{
		return ((AnnotationDictionary)getTarget()).isNoViewValue();
	}
	
	/**
	 * Returns true if the annotation is read-only.
	 */
	public boolean isReadOnly()
	{
		return ((AnnotationDictionary)getTarget()).isReadOnlyValue();
	}
	
	/**
	 * Sets the background color of the annotation. A color with an alpha of zero clears it.
	 * @param color - The color to set.
	 */
	public void setColor(Color color) throws IOException, JpdfException
	{
		boolean flip = swapped;
		// A null color is rejected; a transparent color clears the background instead.
		if (color == null)
			throw new JpdfException(strings[9]);
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		PdfPage pp = ad.getPageDict();
		if (!flip)
		{
			if (pp == null)
			{
				// A missing page dictionary is created and attached before the color is stored.
				pp = new PdfPage();
				ad.setPageDict(pp);
			}
		}
		else
			ad.setPageDict(pp);
		PdfArray array;
		// Alpha 0 stores an empty array, which clears the color. Any other color is stored as
		// PdfArray(Color) builds it.
		if (color.getAlpha() == 0)
		{
			array = new PdfArray();
			if (!flip)
			{
				pp.setColor(array);
				ad.markChanged(true);
				return;
			}
		}
		array = new PdfArray(color);
		pp.setColor(array);
		ad.markChanged(true);
	}

	/**
	 * Sets the border style of the annotation.
	 * @param style - The style to set, from 0 to 4.
	 */
	public void setBorderStyle(int style) throws JpdfException, IOException
	{
		boolean blocked = swapped;
		boolean negative = false;
		if (!blocked)
			negative = style < 0;
		// Only styles 0 to 4 are accepted. A missing border style is created before the style is
		// set.
		if (!negative && style <= 4)
		{
			AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
			BorderStyle bs = ad.getBorderStyleObj();
			if (!blocked)
			{
				if (bs == null)
				{
					bs = new BorderStyle();
					ad.setBorderStyleObj(bs);
				}
			}
			bs.setStyle(style);
			ad.markChanged(true);
			return;
		}
		throw new JpdfException(strings[8]);
	}
	
	/**
	 * Sets the border width of the annotation.
	 * @param width - The border width to set.
	 */
	public void setBorderWidth(int width) throws IOException, JpdfException
	{
		// Negative widths are rejected; zero is allowed.
		if (width < 0)
			throw new JpdfException(strings[5]);
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		BorderStyle bs = ad.getBorderStyleObj();
		boolean blocked = swapped;
		PdfObject o = bs;
		if (!blocked)
		{
			if (o == null)
			{
				bs = new BorderStyle();
				ad.setBorderStyleObj(bs);
			}
			bs.setWidth(width);
			o = prepareTarget();
		}
		((AnnotationDictionary)o).markChanged(true);
	}

	/**
	 * Sets the fill color of the annotation.
	 * @param color - The color to set.
	 */
	public void setFillColor(Color color) throws JpdfException, IOException
	{
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		ad.markChanged(true);
		ad.setFillColorValue(color);
	}

	/**
	 * Sets the border color of the annotation as RGB components. A null color clears it.
	 * If the color has an alpha between zero and 255, exclusive, a warning is logged and
	 * the alpha is ignored.
	 * 
	 * @param color - The color to set.
	 */
	public void setBorderColor(Color color) throws JpdfException, IOException
	{
		boolean blocked = swapped;
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		PdfPage pp = ad.getPageDict();
		boolean flip = blocked;
		if (!flip)
		{
			if (pp == null)
			{
				pp = new PdfPage();
				// Unlike in setColor, a page dictionary created here is also registered with the
				// document.
				prepareTarget().getDocument().addObjectReference(pp);
				ad.setPageDict(pp);
			}
		}
		PdfArray pa = pp.getContents();
		boolean yes = flip;
		if (!yes)
		{
			if (pa == null)
			{
				pa = new PdfArray();
				if (blocked)
					pa.clear();
				yes = false;
			}
			else
				yes = true;
		}
		// An existing array is reused and emptied, so old components do not remain ahead of the
		// new ones.
		if (yes)
			pa.clear();
		Color newColor = color;
		if (!blocked)
		{
			// A null color leaves an empty array, which clears the border color.
			if (newColor == null)
			{
				pa.clear();
				if (!blocked)
				{
					pp.setContents(pa);
					ad.markChanged(true);
					return;
				}
			}
			newColor = color;
		}
		int alpha = color.getAlpha();
		boolean limit = blocked;
		if (!limit)
		{
			// A partial alpha, from 1 to 254, only logs a warning. Alpha is never written.
			if (alpha > 0)
			{
				if (alpha < 0xFF)
					Logger.logMessage(strings[6],strings[7]);
			}
			// Components are written as fractions of 255, so (255, 128, 0) becomes 1.0, about
			// 0.502 and 0.0.
			pa.add(new PdfNumber(color.getRed() / 255f));
			pa.add(new PdfNumber(color.getGreen() / 255f));
		}
		pa.add(new PdfNumber(color.getBlue() / 255f));
		pp.setContents(pa);
		ad.markChanged(true);
	}
	
	/**
	 * Sets whether or not an annotation is hidden.
	 * @param state - true to hide, false to make visible.
	 */
	public void setHidden(boolean state) throws JpdfException, IOException
	{
		((AnnotationDictionary)prepareTarget()).setHiddenValue(state);
	}

	/**
	 * Sets the annotation flags.
	 * @param flags - Bits representing the annotation flags.
	 */
	public void setFlags(int flags) throws JpdfException, IOException
	{
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		ad.setFlagsValue(flags);
		ad.markChanged(true);
	}

	/**
	 * Sets the annotation's bounds, given with a top-left origin. The y-axis is flipped
	 * because PDF's origin is at the bottom left instead of top left.
	 * @param bounds - The rect to set.
	 */
	public void setBounds(Rectangle bounds) throws IOException, JpdfException
	{
		// The inverse of getBounds. With a media box height of 792, bounds at x 72, y 72, width
		// 100 and height 20 become the rectangle from (72,700) to (172,720).
		int h = (int)((AnnotationDictionary)getTarget()).getPageObject().getMediaBox().getHeight();
		double x = bounds.getX();
		double w = x + bounds.getWidth();
		double y = h - bounds.getY() - bounds.getHeight();
		double hh = y + bounds.getHeight();
		PdfRectangle r = new PdfRectangle(x,y,w,hh);
		((AnnotationDictionary)prepareTarget()).setRectangle(r);
	}

	/**
	 * Sets whether or not an annotation is printed.
	 * @param state - true if it can be printed, false if it cant.
	 */
	public void setPrinted(boolean state) throws JpdfException, IOException
	{
		((AnnotationDictionary)prepareTarget()).setPrintableValue(state);
	}

	/**
	 * Sets whether or not an annot should be open.
	 * @param state - true for open, false otherwise.
	 */
	public void setOpen(boolean state) throws JpdfException, IOException
	{
		// The annotation's contents text is passed as the lookup key.
		prepareTarget().getDocument().getSignatures().lookupObject(getText(),state);
	}

	/**
	 * Changes the font of an annotation.
	 * @param newFont - The new font to set.
	 */
	public void setFont(Font newFont) throws JpdfException, IOException
	{
		// The font is stored under the resource name FontManager gives it.
		PdfName pn = FontManager.getInstance().lookupName(newFont);
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		ad.markChanged(true);
		ad.setFontResource(pn);
	}
	
	/**
	 * Sets the annotation name.
	 * @param name - name for the annot.
	 */
	public void setName(String name) throws JpdfException, IOException
	{
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		ad.markChanged(true);
		ad.setNameValue(name);
	}
	
	/**
	 * Sets the opacity of an annotation.
	 * @param opacity - float representing the opacity.
	 */
	public void setOpacity(float opacity) throws JpdfException, IOException
	{
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		ad.markChanged(true);
		ad.setOpacityValue(opacity);
	}
	
	/**
	 * Sets the text value of the annotation.
	 * @param value - The String to set; must not be null.
	 */
	public void setText(String value) throws JpdfException, IOException
	{
		// Null is rejected; an empty string is stored as is.
		if (value == null)
			throw new JpdfException(strings[0]);
		AnnotationDictionary ad = (AnnotationDictionary)prepareTarget();
		PdfString ps = new PdfString(value);
		ad.setTextValue(ps);
	}
	
	static Class loadClass(String name)
	{
		try {
			// ClassNotFoundException is turned into NoClassDefFoundError. That is an Error, so
			// callers' JpdfException and IOException handlers do not catch it.
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
