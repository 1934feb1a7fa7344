/*
 * Tracks the appearance states of a button form field and its kids, and keeps the state entries
 * and widget appearance streams in step with each other. collectStates walks the field tree to
 * gather the state names stored in each acro field, and listAppearanceKeys exposes that list.
 * setCropBox checks a requested state against the list, writes the AS_STATE and VALUE entries, and
 * passes a named state to the kids through updateKidStates. onLoad recurses through the kids; on a
 * field holding the CHILDREN key it instead calls drawWidgets, which resets each stream via
 * initAppearanceStreams, picks a Helvetica font resource and hands each stream to the subclass's
 * drawAppearance. Many checks and fallbacks run only when OPTIMIZATION_LEVEL is zero and are
 * skipped for any other value.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfResources;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.annotation.widget.PdfAcroFormField;
import com.bravavex.jpdf.annotation.widget.PdfFieldOptions;
import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class for button form fields. Keeps the appearance states of the field
 * and its kids and draws their appearance streams.
 */
public abstract class ButtonField extends FormFieldBase
{
	/**
	 * Six names built when the class loads by passing each literal through toXorChars and then
	 * xorDecode; the STATE_*_INDEX constants below address them.
	 */
	public static final String[] stateNames =
	{
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};
	/**
	 * Positions 0 to 5 in stateNames, one per entry.
	 */
	public static final int STATE_OFF_INDEX = 0;
	public static final int STATE_ON_INDEX = 1;
	public static final int STATE_RADIO_INDEX = 2;
	public static final int STATE_CHECK_INDEX = 3;
	public static final int STATE_PUSH_INDEX = 4;
	public static final int STATE_DOT_INDEX = 5;
	/**
	 * getCaptionIndex matches a field's caption against these entries, searching from the end, so
	 * among equal entries the highest index wins; drawWidgets passes captions[index] to
	 * drawAppearance as the default caption.
	 */
	protected static final String[] captions = 
	{
		"",
		String.valueOf('l'),
		"",
		"",
		"",
		""
	};
	/**
	 * Exception texts: index 0 is used by isValueOff, 1 to 3 by setCropBox, and 4 is used by
	 * initialize as the name of a newly created state stream.
	 */
	private static final String[] errorMessages =
	{
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};

	public ButtonField()
	{
		super();
	}

	/**
	 * ButtonField declares only static fields, so copying is left entirely to the superclass
	 * constructor.
	 */
	public ButtonField(final ButtonField orig)
	{
		super(orig);
	}

	/**
	 * Collects the appearance state names of this field and all of its kids.
	 * @return ArrayList of PdfName
	 */
	public ArrayList listAppearanceKeys()
			throws IOException, PdfException
	{
		final ArrayList result = new ArrayList();
		// The field comes first and then its kids depth-first, so names keep the order in which
		// they are first seen.
		collectStates(result, this);
		// Off is appended when missing, so a field that stores only a state Yes yields [Yes, Off];
		// the boolean branch of setCropBox depends on this list of at most two names.
		if (OPTIMIZATION_LEVEL == 0)
			if (!result.contains(PdfNames.OFF))
				result.add(PdfNames.OFF);
		return result;
	}

	/**
	 * Returns the widget appearance stream of the current state, falling back to the Off appearance.
	 */
	public PrintablePage getNormalAppearanceStream()
			throws PdfException, IOException
	{
		final PdfAcroFormField afield;
		final PdfObject     stateName;
		if (OPTIMIZATION_LEVEL == 0)
		{
			afield = getAcroField();
			if (afield == null)
				return null;
			// The state comes from getCropBox, which falls back to the parent value and then to
			// VALUE, so a kid without its own state still finds a stream.
			stateName = getCropBox();
		}
		else
		{
			afield = getAcroField();
			stateName = afield;
		}
		PrintablePage result = afield.getPrintablePage(PdfAcroFormField.WIDGET_KEY, (PdfName) stateName);
		// Off is tried only when the state is not Off already, which avoids repeating the same
		// lookup; the result stays null when no Off stream exists either.
		if (OPTIMIZATION_LEVEL == 0)
			if ((result == null) && !((PdfName) stateName).matches(PdfNames.OFF))
				result = afield.getPrintablePage(PdfAcroFormField.WIDGET_KEY, PdfNames.OFF);
		return result;
	}

	/**
	 * Falls back to the parent's value and then to the stored value when none is set here.
	 */
	public final PdfObject getCropBox()
			throws IOException, PdfException
	{
		PdfObject result;
		// Own value first, then the parent's, then the VALUE entry; null only when all three are
		// absent.
		result = super.getCropBox();
		if (OPTIMIZATION_LEVEL == 0)
		{
			if (result == null)
				result = getParentValue();
			if ((OPTIMIZATION_LEVEL == 0) && (result == null))
				result = getStateValue();
		}
		return result;
	}

	/**
	 * When OPTIMIZATION_LEVEL is zero, a non-sparse field returns right after super.initialize; a
	 * sparse field gets Helv at size 0 in black, an empty stream for the state named by
	 * errorMessages[4] and one for Off, and is then switched on and marked.
	 */
	public void initialize(final boolean sparse)
			throws com.bravavex.jpdf.PdfException, java.io.IOException
	{
		super.initialize(sparse);
		if (OPTIMIZATION_LEVEL == 0)
			if (sparse)
			{
				setFont(PdfNames.HELV);
				setFontSize(0.0f);
				setColor(Color.black);
			}
			else
				return;
		{
			PrintablePage printablePage;
			printablePage = new PrintablePage();
			getDocument().add(printablePage);
			printablePage.reset();
			getAcroField().putPrintablePage(PdfAcroFormField.WIDGET_KEY, PdfName.create(errorMessages[4]), printablePage);
			printablePage = new PrintablePage();
			getDocument().add(printablePage);
			printablePage.reset();
			getAcroField().putPrintablePage(PdfAcroFormField.WIDGET_KEY, PdfNames.OFF, printablePage);
		}
		// Both streams must be stored first: with the two states in place, true selects the one
		// that is not Off, and setCropBox throws when more than two states exist.
		setCropBox(new PdfBoolean(true));
		setMarked(true);
	}

	/**
	 * Without an own entry the field counts as marked when one of its kids is,
	 * or when it has neither kids nor an acro field.
	 * @return boolean
	 */
	public boolean isMarked()
			throws PdfException, IOException
	{
		PdfBoolean result;
		// An own MARKED entry always decides the result when present.
		result = (PdfBoolean) getEntry(PdfNames.MARKED);
		if (OPTIMIZATION_LEVEL == 0)
		{
			if (result == null)
			{
				PdfArray kids;
				kids = getKids();
				// With no kids, the field counts as marked only when it has no acro field;
				// otherwise the kids are scanned from the last, and the first marked kid makes the
				// result true.
				if (OPTIMIZATION_LEVEL == 0)
					if (kids == null)
						return getAcroField() == null;
				{
					int i;
					for (i = kids.size(); --i >= 0;)
						if (getChild(i).isMarked())
							return true;
				}
				return false;
			}
		}
		return result.getValue();
	}

	public boolean isValueOff()
			throws PdfException, IOException
	{
		boolean result;
		// More than two states make the on/off question meaningless, so at level zero this throws
		// errorMessages[0].
		result = hasMultipleStates();
		if (OPTIMIZATION_LEVEL == 0)
		{
			if (result)
				throw new com.bravavex.jpdf.PdfException(errorMessages[0]);
			result = PdfNames.OFF.matchesObject(getCropBox());
		}
		// The comparison with Off is negated, so the method returns true when the state is
		// something other than Off and false when it is Off.
		if (OPTIMIZATION_LEVEL == 0)
			result = !result;
		return result;
	}

	/**
	 * Index of the field's caption in {@link #captions}; an unknown or missing caption
	 * is reset to the first one.
	 */
	public int getCaptionIndex() throws PdfException, IOException
	{
		// Missing options are created and stored on the field, so the caption reset below
		// persists.
		PdfFieldOptions options = getGraphicsState();
		if (OPTIMIZATION_LEVEL == 0)
			if (options == null)
			{
				options = new PdfFieldOptions();
				setGraphicsState(options);
			}
		final String caption = options.getCaption();
		if (OPTIMIZATION_LEVEL == 0)
		{
			if (caption != null)
				for (int i = captions.length - 1; i >= 0; i--)
					if (caption.compareTo(captions[i]) == 0)
						return i;
			// An unknown or null caption is overwritten with captions[0] and index 0 is returned;
			// drawWidgets calls this twice per stream, and the second call then finds the stored
			// caption.
			options.setCaption(captions[0]);
		}
		return 0;
	}

	/**
	 */
	public boolean hasMultipleStates()
			throws IOException, PdfException
	{
		int size;
		size = listAppearanceKeys().size();
		if (OPTIMIZATION_LEVEL == 0)
			size = (size > 2) ? 0x1 : 0; // more than two appearance states
		return (size & 1) != 0;
	}

	/**
	 * Draws one appearance stream of the field.
	 */
	public abstract void drawAppearance(final PdfGraphics g, final boolean on, final int captionIndex, final String defaultCaption, final PdfName fontResource)
		throws IOException, PdfException;

	/**
	 */
	public void onLoad()
			throws IOException, PdfException
	{
		// The superclass loads first, before any kid is resolved.
		super.onLoad();
		ButtonField child;
		child = this;
		// A field with the CHILDREN key draws its own widgets and stops without recursing; every
		// other field loads each kid, resolving it as the alternate or button kind according to
		// ButtonPanel.isAlternate(this).
		if (OPTIMIZATION_LEVEL == 0)
			if (!child.hasKey(PdfNames.CHILDREN))
				child = this;
			else
			{
				drawWidgets(this);
				return;
			}
		PdfArray kids;
		kids = child.getKids();
		{
			int i;
			for (i = 0; i < kids.size(); i++)
				((ButtonField) kids.getResolvedItem(i, ButtonPanel.isAlternate(this) ? Constants.ALTERNATE_KIND : Constants.BUTTON_KIND)).onLoad();
		}
	}

	/**
	 * Sets the state of the field. A boolean selects the Off state or the other one
	 * of at most two states; a name must be one of the field's appearance states.
	 */
	public final void setCropBox(final PdfObject value)
			throws IOException, PdfException
	{
		boolean cond;
		final ArrayList states = listAppearanceKeys();
		// A boolean value picks from the two-entry state list: with [Off, Yes], true gives index 1
		// (Yes) and false index 0 (Off); with [Yes, Off], true gives Yes and false gives Off.
		cond = PdfBoolean.isBoolean(value);
		if (OPTIMIZATION_LEVEL == 0)
		{
			if (cond)
			{
				if ((states == null) || (states.size() > 2))
					throw new com.bravavex.jpdf.PdfException(errorMessages[2]);
				int index = 0;
				if (((PdfBoolean) value).getValue())
				{
					if (PdfNames.OFF.matches((PdfName) states.get(0)))
						index = 1;
				}
				else
					if (!PdfNames.OFF.matches((PdfName) states.get(0)))
						index = 1;
				final PdfName state = (PdfName) states.get(index);
				// The boolean branch writes both entries but leaves the kids untouched, unlike the
				// name branch below.
				putEntry(PdfNames.AS_STATE, (PdfObject) state);
				putEntry(PdfNames.VALUE, (PdfObject) state);
				return;
			}
			// A name is accepted only if it is a name object (else errorMessages[1]) and is one of
			// the listed states (else errorMessages[3] followed by the value).
			cond = PdfName.isNameObject(value);
		}
		if (OPTIMIZATION_LEVEL == 0)
		{
			if (!cond)
				throw new com.bravavex.jpdf.PdfException(errorMessages[1]);
			cond = states.contains(value);
		}
		if (cond)
		{
			putEntry(PdfNames.AS_STATE, value);
			putEntry(PdfNames.VALUE, value);
			// VALUE is already written here, so updateKidStates sees the new value when deciding
			// whether to force kids to Off.
			updateKidStates((PdfName) value);
			if (OPTIMIZATION_LEVEL == 0)
				return;
		}
		throw new com.bravavex.jpdf.PdfException(new StringBuffer().append(errorMessages[3]).append(value).toString());
	}

	/**
	 */
	protected PdfName getStateValue()
			throws PdfException, IOException
	{
		// A VALUE entry that is not a name makes this cast throw ClassCastException.
		return (PdfName) getEntry(PdfNames.VALUE);
	}

	/**
	 */
	protected void setStateValue(final PdfName value)
			throws PdfException, IOException
	{
		// Only VALUE changes; AS_STATE and the kids stay as they are, unlike with setCropBox.
		putEntry(PdfNames.VALUE, (PdfObject) value);
	}

	/**
	 * Creates missing widget appearance streams and resets all of them to the owner's size.
	 */
	private void initAppearanceStreams(final PdfPage owner)
			throws PdfException, IOException
	{
		PdfAcroFormField afield;
		PrintablePage pp;
		PdfRectangle crop;
		// A missing acro field is created and attached to the owner, so the loop always has one to
		// read names from.
		afield = owner.getAcroField();
		if (OPTIMIZATION_LEVEL == 0)
			if (afield == null)
			{
				afield = new PdfAcroFormField();
				owner.setAcroField(afield);
			}
		{
			int i;
			final PdfName[] names;
			names = afield.getFieldNames();
			// Every stream, whether found or newly created, is reset, sized and emptied, so
			// drawing starts from a blank buffer; for contents 100 by 20 the bounds become (0, 0,
			// 100, 20).
			for (i = names.length - 1; i >= 0; i--)
			{
				pp = afield.getPrintablePage(PdfAcroFormField.WIDGET_KEY, names[i]);
				if (OPTIMIZATION_LEVEL == 0)
					if (pp == null)
					{
						pp = new PrintablePage();
						owner.getDocument().add(pp);
						pp.reset();
						afield.putPrintablePage(PdfAcroFormField.WIDGET_KEY, names[i], pp);
					}
				pp.reset();
				crop = owner.getContents();
				pp.setBounds(new PdfRectangle(0.0, 0.0, crop.getWidth(), crop.getHeight()));
				pp.getData().setLength(0);
			}
		}
	}

	/**
	 * Adds the state names of the page and its kids to the collection, without duplicates.
	 */
	private void collectStates(final ArrayList collection, final PdfPage rks)
			throws PdfException, IOException
	{
		final PdfAcroFormField afield;
		{
			afield = rks.getAcroField();
			if ((OPTIMIZATION_LEVEL != 0) || (afield != null))
			{
				final PdfName[] names;
				names = afield.getFieldNames();
				for (int i = 0; i < names.length; i++)
				{
					boolean cond;
					// The contains check drops duplicates: a field with [Off] and one kid with
					// [On, Off] yields [Off, On].
					cond = collection.contains(names[i]);
					if (OPTIMIZATION_LEVEL == 0)
						if (!cond)
							collection.add(names[i]);
				}
			}
			{
				int i;
				int size;
				size = rks.getKidCount();
				i = size;
				if (OPTIMIZATION_LEVEL == 0)
				{
					// With no kids the walk ends here; otherwise each kid is visited in index
					// order.
					if (size <= 0)
						return;
					i = 0;
				}
				for (; i < size; i++)
					collectStates(collection, rks.getChild(i));
			}
		}
	}

	/**
	 * Draws every widget appearance stream of the owner with a Helvetica font,
	 * creating the default font when none is found in the resources.
	 */
	private void drawWidgets(final PdfPage owner)
			throws PdfException, IOException
	{
		final PdfAcroFormField afield;
		{
			// Streams are reset before any drawing, so each appearance is drawn into an empty
			// buffer of the owner's size.
			initAppearanceStreams(owner);
			afield = owner.getAcroField();
			final PdfName[] names;
			names = afield.getFieldNames();
			for (int i = names.length - 1; i >= 0; i--)
			{
				final PrintablePage pp;
				final PdfGraphics stream;
				FontBase defaultFont;
				PdfName defaultFontName;
				pp = afield.getPrintablePage(PdfAcroFormField.WIDGET_KEY, names[i]);
				stream = (PdfGraphics) pp.getGraphics2D();
				defaultFont = null;
				defaultFontName = null;
				{
					// search the stream's own resources
					final PdfResources streamResources = (PdfResources) pp.getResourceMap();
					if (streamResources != null)
					{
						final Iterator keys = streamResources.xObjectIterator();
						while (keys.hasNext() && (defaultFont == null))
						{
							defaultFontName = (PdfName) keys.next();
							final FontBase candidate = streamResources.getXObjectEntry(defaultFontName);
							if (candidate == null)
								continue;
							// A candidate is taken only when it is a font whose widths match Helv;
							// the loop stops at the first such match.
							if (PdfDictionary2.isFontType(candidate) && PdfNames.HELV.matches(candidate.getWidths()))
								defaultFont = candidate;
						}
					}
				}
				if ((OPTIMIZATION_LEVEL == 0) && (defaultFont == null))
				{
					// search the field's default resources
					final PdfResources fieldResources = getDefaultResources();
					if (fieldResources != null)
					{
						final Iterator keys = fieldResources.xObjectIterator();
						while (keys.hasNext() && (defaultFont == null))
						{
							defaultFontName = (PdfName) keys.next();
							final FontBase candidate = fieldResources.getXObjectEntry(defaultFontName);
							if (candidate == null)
								continue;
							if (PdfDictionary2.isFontType(candidate) && PdfNames.HELV.matches(candidate.getWidths()))
								defaultFont = candidate;
						}
					}
				}
				if ((OPTIMIZATION_LEVEL == 0) && (defaultFont == null))
				{
					final PdfAcroForm acroForm = getDocument().getCatalog();
					// the form-level resources are looked up, but the search below runs over the field's resources again
					final PdfResources formResources = (acroForm == null) ? null : acroForm.getDefaultResources();
					final PdfResources fieldResources = getDefaultResources();
					if (fieldResources != null)
					{
						final Iterator keys = fieldResources.xObjectIterator();
						while (keys.hasNext() && (defaultFont == null))
						{
							defaultFontName = (PdfName) keys.next();
							final FontBase candidate = fieldResources.getXObjectEntry(defaultFontName);
							if (candidate == null)
								continue;
							if (PdfDictionary2.isFontType(candidate) && PdfNames.HELV.matches(candidate.getWidths()))
								defaultFont = candidate;
						}
					}
				}
				// Without a match anywhere, the field's font is set to Helv at size 0 in black,
				// and its default font and name are used; this also replaces the name left over
				// from the last key examined.
				if (OPTIMIZATION_LEVEL == 0)
					if (defaultFont == null)
					{
						setFont(PdfNames.HELV);
						setFontSize(0.0f);
						setColor(Color.black);
						defaultFont = getDefaultFont();
						defaultFontName = getDefaultFontName();
					}
				stream.setFontResource(defaultFont.getFont(), defaultFontName);
				PdfResources res;
				res = (PdfResources) pp.getResourceMap();
				// Missing resources are created with defaults, and the font is added only when no
				// entry exists under its name, so an existing entry is never replaced.
				if (OPTIMIZATION_LEVEL == 0)
				{
					if (res == null)
					{
						res = new PdfResources();
						pp.setResources(res);
						res.setDefaultResources();
					}
					if (res.getXObjectEntry(defaultFontName) == null)
						res.addXObject(defaultFont, defaultFontName);
				}
				else
					res.addXObject(defaultFont, defaultFontName);
				stream.setColor(owner.getColor2());
				boolean cond;
				// Every state except Off is drawn as on.
				cond = names[i].matches(PdfNames.OFF);
				if (OPTIMIZATION_LEVEL == 0)
					cond = !cond;
				drawAppearance(stream, cond, getCaptionIndex(),
					captions[getCaptionIndex()], defaultFontName);
				// The graphics object is disposed after each stream, before the next name is
				// handled.
				stream.dispose();
			}
		}
	}

	/**
	 * Gives kids that have the given state that value; the other kids are set to Off
	 * unless this field's value is Off.
	 */
	private void updateKidStates(final PdfName value)
		throws PdfException, IOException
	{
		final PdfArray kids;
		{
			kids = getKids();
			if (OPTIMIZATION_LEVEL == 0)
				if (kids == null)
					return;
			{
				int i;
				boolean changeState;
				PdfPage kid;
				PdfAcroFormField afield;
				for (i = kids.size() - 1; i >= 0; i--)
				{
					changeState = false;
					// A kid whose acro field lists the value receives it; any other kid is set to
					// Off unless this field's VALUE is Off, so selecting Off leaves kids without
					// an Off state unchanged.
					kid = (PdfPage) kids.getResolvedItem(i, Constants.PAGE_KIND);
					afield = kid.getAcroField();
					if (afield != null)
					{
						PdfName[] names;
						names = afield.getFieldNames();
						for (int j = names.length - 1; (j >= 0) && !changeState; j--)
							if (value.matches(names[j]))
								changeState = true;
					}
					if (changeState)
						kid.putEntry(PdfNames.VALUE, (PdfObject) value);
					else
						if (!PdfNames.OFF.matchesObject(getEntry(PdfNames.VALUE)))
							kid.putEntry(PdfNames.VALUE, (PdfObject) PdfNames.OFF);
				}
			}
		}
	}

    /**
	 */
    private static char[] toXorChars(String text)
	{
		final char[] result;
		result = text.toCharArray();
		// Only single-character inputs get the extra XOR with 0x16; longer or empty inputs pass
		// through as they are. toCharArray returns a new array, so xorDecode may change it in
		// place.
		if (result.length == 1)
			result[0] ^= 0x16;
		return result;
	}

    /**
	 */
    private static String xorDecode(char[] input)
	{
		int i;
		for (i = 0; input.length > i; i++)
		{
			int key;
			// The key repeats every five positions, so in a seven-character input positions 5 and
			// 6 reuse the keys of positions 0 and 1.
			switch (i % 5)
			{
				case 0:
					key = 91;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 22;
					break;
			}
			input[i] ^= key;
		}
		// Interning lets equal decoded strings share one instance.
		return (new String(input)).intern();
	}
}
