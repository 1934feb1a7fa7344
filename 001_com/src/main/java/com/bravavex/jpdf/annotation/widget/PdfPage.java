/*
 * Reads and writes the entries of a form field dictionary that doubles as its widget: name, flags,
 * kids, parent, appearance options, default appearance string and value. Many getters go through
 * findInherited, which walks up the parent field chain; when that chain has no entry, several also
 * fall back to the page tree from the document catalog. The default appearance string is turned
 * into a list of operator elements by parseContents, edited in place, and stored again by
 * writeContents, so every colour and font setter follows a parse, change, write sequence. Drawing
 * runs through drawAt, which first makes sure a border exists, then rotates, paints the superclass
 * content and finally strokes the border.
 */
package com.bravavex.jpdf.annotation.widget;

import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.ResourceDictionary;
import com.bravavex.jpdf.annotation2.WidgetAnnotation;
import com.bravavex.jpdf.font.EmbeddedFont;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.operators.RgbOperator;
import com.bravavex.jpdf.operators.SetFont;
import com.bravavex.jpdf.operators.TextFontOperator;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PdfPage
extends Widget {
    /**
     * Each FLAG_BIT_n constant holds the single-bit mask 1 << n; for example FLAG_BIT_12 is 4096 =
     * 1 << 12. FLAG_BIT_25 and FLAG_BIT_25_ALT hold the same mask.
     */
    public static final long FLAG_BIT_24 = 0x1000000;
    public static final long FLAG_BIT_17 = 131072;
    public static final long FLAG_BIT_26 = 0x4000000;
    public static final long FLAG_BIT_23 = 0x800000;
    public static final long FLAG_BIT_22 = 0x400000;
    public static final long FLAG_BIT_18 = 262144;
    public static final long FLAG_BIT_20 = 0x100000;
    public static final long FLAG_BIT_12 = 4096;
    public static final long FLAG_BIT_21 = 0x200000;
    public static final long FLAG_BIT_2 = 4;
    public static final long FLAG_BIT_14 = 16384;
    public static final long FLAG_BIT_13 = 8192;
    public static final long FLAG_BIT_16 = 65536;
    public static final long FLAG_BIT_15 = 32768;
    public static final long FLAG_BIT_25 = 0x2000000;
    public static final long FLAG_BIT_0 = 1;
    public static final long FLAG_BIT_1 = 2;
    public static final long FLAG_BIT_25_ALT = 0x2000000;
    public static final long FLAG_BIT_19 = 524288;
    /**
     * The MODE_ values match the integers returned by getMode and accepted by setMode. The _ALT
     * names repeat values 0, 1 and 2.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_INVERT = 1;
    public static final int MODE_OUTLINE = 2;
    public static final int MODE_PUSH = 3;
    public static final int MODE_TOGGLE = 4;
    public static final int MODE_INVERT_ALT = 1;
    public static final int MODE_NONE_ALT = 0;
    public static final int MODE_OUTLINE_ALT = 2;
    /**
     * Filled once at class load. getMode and setMode read index 0, putFontEntry reads indexes 1
     * and 2, setFontName reads 3 and 4, and these entries serve as message prefixes or
     * resource-name arguments.
     */
    private static final String[] ERROR_MESSAGES = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    // Reverses the XOR encoding of the message strings.
    private static String decode(String encoded) {
        // Works on a copy of the characters, XORs each with a key chosen by its position modulo 5,
        // and interns the result so equal messages share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Tests bit 9 (mask 512) of the type code. Because getTypeCode here returns 17152 = 16384 +
     * 512 + 256, this test is true for every PdfPage.
     */
    public static boolean hasHiddenFlag(PdfObject object) {
        return (object.getTypeCode() & 512) != 0;
    }

    public PdfPage() {
    }

    /**
     * Copy constructor used by copy(); the superclass constructor does the copying of state.
     */
    public PdfPage(PdfPage instance) {
        super(instance);
    }

    // (no supertype declares it)
    public void addChild(PdfObject child) throws PdfException, IOException {
        // Creates and stores the KIDS array on first use, so the first child added to a leaf field
        // turns it into a node with one kid.
        PdfArray kids = this.getKids();
        if (kids == null) {
            kids = new PdfArray();
            this.setKids(kids);
        }
        kids.add(child);
    }

    // (no supertype declares it)
    public boolean isGroup() {
        // Always false for this class.
        return false;
    }

    @Override
    public PdfObject copy() {
        return new PdfPage(this);
    }

    // (no supertype declares it)
    public boolean updateBackground() throws PdfException, IOException {
        // Result is true only when this call created and stored a new border.
        boolean bl = false;
        PdfFieldOptions graphicsState = this.getGraphicsState();
        AnnotationBorder actionDictionary = this.getAction();
        if (graphicsState == null) return bl;
        PdfArray c = graphicsState.getBackgroundArray();
        // A background colour with no existing border gets a border with default settings. In that
        // case the next block returns early, because actionDictionary is no longer null.
        if (c != null && actionDictionary == null) {
            actionDictionary = new AnnotationBorder();
            this.setBorder(actionDictionary);
            actionDictionary.setDefaults();
            bl = true;
        }
        // A border colour without any border gets a default border whose width is forced to 0.
        // That covers a field with border colour but no background colour.
        c = graphicsState.getBorderArray();
        if (c != null) {
            if (actionDictionary != null) return bl;
            AnnotationBorder annotationBorder = new AnnotationBorder();
            this.setBorder(annotationBorder);
            annotationBorder.setDefaults();
            annotationBorder.setWidth(0);
            bl = true;
        }
        return bl;
    }

    // (no supertype declares it)
    public WidgetAnnotation getContentList() throws IOException, PdfException {
        // Reads CONTENT_LIST through the parent chain. setContentList writes CONTENT_LIST_ALT
        // instead, which is the key getContentListRaw reads.
        return (WidgetAnnotation)this.findInherited(PdfNames.CONTENT_LIST, Constants.sentinelContentList);
    }

    public WidgetAnnotation getContentListRaw() throws IOException, PdfException {
        return (WidgetAnnotation)this.findInherited(PdfNames.CONTENT_LIST_ALT, Constants.sentinelContentListAlt);
    }

    // (no supertype declares it)
    public PdfString getTitle() throws PdfException, IOException {
        // Returns the TU entry as a string, or null when the entry is absent.
        PdfString entry = (PdfString)this.getObject(PdfNames.TU);
        if (entry == null) {
            return null;
        }
        return entry;
    }

    // (no supertype declares it)
    public PdfFieldOptions getGraphicsState() throws PdfException, IOException {
        // Reads GRAPHICS_STATE only from this dictionary, with no parent inheritance. The number
        // it holds serves both getBorderWidth and the rotation in drawAt.
        return (PdfFieldOptions)this.getEntry(PdfNames.GRAPHICS_STATE, Constants.sentinelFieldOptions);
    }

    @Override
    public com.bravavex.jpdf.objects.PdfPage getSubtype() throws IOException, PdfException {
        // Takes the superclass value first. Only when that is null does it search the kids from
        // last to first and return the first non-null result, which recurses through their own
        // kids.
        com.bravavex.jpdf.objects.PdfPage annotationType = super.getSubtype();
        if (annotationType != null) return annotationType;
        if (this.getKidCount() > 0) {
            for (int i = this.getKidCount() - 1; i >= 0; --i) {
                annotationType = this.getChild(i).getSubtype();
                if (annotationType != null) return annotationType;
            }
        }
        return annotationType;
    }

    /**
     * Returns -1 when SUBTYPE is absent; otherwise reads the entry as a number.
     */
    public int getSubtypeIndex() throws IOException, PdfException {
        PdfObject entry = this.getObject(PdfNames.SUBTYPE);
        if (entry == null) {
            return -1;
        }
        entry = this.getObject(PdfNames.SUBTYPE);
        return ((PdfNumber)entry).intValue();
    }

    // (no supertype declares it)
    public ResourceDictionary getResources() throws PdfException, IOException {
        // When this dictionary has no RESOURCES, the page tree's resources are used. That means
        // fields without their own resources all share the same dictionary.
        ResourceDictionary resources = (ResourceDictionary)this.getEntry(PdfNames.RESOURCES, Constants.sentinelResources);
        if (resources == null) {
            PdfPageTree pageTree = this.getDocument().getCatalog().getPageTree();
            if (pageTree != null) {
                resources = (ResourceDictionary) pageTree.getResources();
            }
        }
        return resources;
    }

    // (no supertype declares it)
    public PdfObject getAdditionalActions() throws PdfException, IOException {
        // Inherited through parent fields; null when no field in the chain has the entry.
        return this.getInherited(PdfNames.ADDITIONAL_ACTIONS);
    }

    /**
     * Reads FLAGS2 through the parent chain. A missing entry, or any exception while resolving or
     * casting it, gives 0, so callers never see a failure here.
     */
    public long getFlags2() {
        try {
            PdfObject flagsDirect = this.getInherited(PdfNames.FLAGS2);
            if (flagsDirect == null) {
                return 0;
            }
            return ((PdfNumber)flagsDirect).longValue();
        }
        catch (Exception e) {
            return 0;
        }
    }

    public PdfName getNameValue() throws PdfException, IOException {
        // Inherited FIELD_TYPE name; null when no field in the chain sets it.
        return (PdfName)this.getInherited(PdfNames.FIELD_TYPE);
    }

    /**
     * Builds a dotted path by recursing up the parent chain. For example, a parent labelled "a"
     * with child "b" gives "a.b", while an unlabelled child of "a" gives just "a". A root field
     * without a label gives the empty string.
     */
    public String getFullName() throws PdfException, IOException {
        String sb = "";
        PdfString label = this.getLabel();
        if (label != null) {
            sb = label.toString();
        }
        PdfPage parent = this.getParentField();
        if (parent == null) {
            return sb;
        }
        if (sb.length() == 0) return parent.getFullName();
        return new StringBuffer().append(parent.getFullName()).append('.').append(sb.toString()).toString();
    }

    /**
     * Collects names from the leaves down. A labelled field with no kids returns a one-element
     * list holding its label. A field with kids returns its kids' names, each prefixed with this
     * field's label when it has one, or passed through unchanged when it has none.
     */
    public ArrayList getFullNames() throws PdfException, IOException {
        ArrayList<Object> list = new ArrayList<Object>(10);
        String string2 = null;
        PdfString string3 = this.getLabel();
        if (string3 != null) {
            string2 = string3.toString();
        }
        PdfArray kids = this.getKids();
        if (kids != null) {
            for (int i = 0; i < kids.size(); ++i) {
                ArrayList arrayList = ((PdfPage)kids.getResolvedItem(i, Constants.sentinelField)).getFullNames();
                if (string2 == null) {
                    list.addAll(arrayList);
                    continue;
                }
                for (int j = 0; j < arrayList.size(); ++j) {
                    list.add(new StringBuffer().append(string2).append("").append(arrayList.get(j)).toString());
                }
            }
        }
        // Without this step a labelled leaf would produce an empty list; an unlabelled leaf still
        // returns an empty list.
        if (list.size() == 0 && string2 != null) {
            list.add(string2);
        }
        return list;
    }

    /**
     * Maps the stored name to 0 through 4 in the order that setMode uses; a missing entry counts
     * as 0. Any other name throws, with the name appended to the message.
     */
    public int getMode() throws PdfException, IOException {
        PdfName entry = (PdfName)this.getObject(PdfNames.MODE);
        if (entry == null) return 0;
        if (entry.matches(PdfNames.HIGHLIGHT_NONE)) return 0;
        if (entry.matches(PdfNames.HIGHLIGHT_INVERT)) return 1;
        if (entry.matches(PdfNames.HIGHLIGHT_OUTLINE)) return 2;
        if (entry.matches(PdfNames.SUBTYPE)) return 3;
        if (!entry.matches(PdfNames.LABEL)) throw new PdfException(new StringBuffer().append(ERROR_MESSAGES[0]).append(entry).toString());
        return 4;
    }

    public PdfPage getChild(int index) throws PdfException, IOException {
        // Resolves the kid at index. This requires a non-null KIDS array, so callers check
        // getKidCount first.
        return (PdfPage)this.getKids().getResolvedItem(index, Constants.sentinelField);
    }

    public PdfArray getKids() throws PdfException, IOException {
        return (PdfArray)this.getObject(PdfNames.KIDS);
    }

    /**
     * Returns 0 rather than failing when there is no KIDS array.
     */
    public int getKidCount() throws PdfException, IOException {
        PdfArray kids = this.getKids();
        if (kids == null) return 0;
        return kids.size();
    }

    public PdfString getLabel() throws PdfException, IOException {
        return (PdfString)this.getObject(PdfNames.FIELD_NAME);
    }

    public boolean isMarked() throws PdfException, IOException {
        // When MARKED is absent, the field counts as marked exactly when it has no appearance.
        // setMarked relies on this when it checks kids and pages.
        PdfBoolean label = (PdfBoolean)this.getObject(PdfNames.MARKED);
        if (label == null) return this.getAppearance() == null;
        return label.booleanValue();
    }

    public int getBorderWidth() throws PdfException, IOException {
        // Returns 0 when there are no appearance options; otherwise truncates the stored number to
        // an int.
        PdfFieldOptions graphicsState = this.getGraphicsState();
        if (graphicsState == null) return 0;
        return graphicsState.getNumber().intValue();
    }

    public PdfPage getParentField() throws PdfException, IOException {
        // Resolves PARENT as a field. A null result ends every upward walk in this class.
        return (PdfPage)this.getEntry(PdfNames.PARENT, Constants.sentinelField);
    }

    public PdfRectangle getRect() throws IOException, PdfException {
        PdfRectangle rectangle = null;
        // Checks for the key before reading it, so a missing RECT takes the kid search below.
        if (this.hasKey(PdfNames.RECT)) {
            rectangle = (PdfRectangle)this.get(PdfNames.RECT);
        }
        if (rectangle == null) {
            PdfArray kids = this.getKids();
            if (kids != null) {
                // Depth-first search: the first kid, or kid of a kid, that yields a rectangle
                // wins, in KIDS order.
                for (int i = 0; i < kids.size(); ++i) {
                    rectangle = ((PdfPage)kids.getResolvedItem(i, Constants.sentinelField)).getRect();
                    if (rectangle != null) return rectangle;
                }
            }
        }
        return rectangle;
    }

    public Color getColor2() throws PdfException, IOException {
        // The first colour element in the parsed default appearance decides the result, whether it
        // is SetFont or RgbOperator. Black is returned when there is no string or no colour
        // element.
        ArrayList contents = this.parseContents();
        if (contents != null) {
            for (int i = 0; i < contents.size(); ++i) {
                PdfElement entry = (PdfElement)contents.get(i);
                if (entry instanceof SetFont) {
                    return ((SetFont)entry).toColor();
                }
                if (entry instanceof RgbOperator) {
                    return ((RgbOperator)entry).toColor();
                }
            }
        }
        return Color.black;
    }

    public PdfName getFontName() throws IOException, PdfException {
        // Falls back to FONT_NAME_5 when no font resource can be resolved.
        FontBase resolved = this.getFont();
        if (resolved == null) {
            return PdfNames.FONT_NAME_5;
        }
        return resolved.getWidths();
    }

    public FontBase getFont() throws IOException, PdfException {
        // Without a font operator in the default appearance there is nothing to look up, so the
        // result is null.
        PdfName pdfName = this.getFontResourceName();
        if (pdfName == null) return null;
        // Search order: the widget's page resources, then each page tree ancestor, then the
        // resources of each field up the parent chain, then the page tree root. The first match
        // wins.
        com.bravavex.jpdf.objects.PdfPage page = this.getSubtype();
        if (page != null) {
            ResourceDictionary resources = (ResourceDictionary) page.get(PdfNames.RESOURCES, Constants.sentinelResources);
            if (resources != null) {
                FontBase fontBase = resources.getXObjectEntry(pdfName);
                if (fontBase != null) return fontBase;
            }
            // look up the page tree
            for (com.bravavex.jpdf.objects.PageNode node = page.getParentNode(); node != null; node = node.getParentNode()) {
                ResourceDictionary nodeResources = (ResourceDictionary) node.get(PdfNames.RESOURCES, Constants.sentinelResources);
                if (nodeResources != null) {
                    FontBase fontBase = nodeResources.getXObjectEntry(pdfName);
                    if (fontBase != null) return fontBase;
                }
            }
        }
        // look up the field hierarchy
        for (PdfPage field = this; field != null; field = field.getParentField()) {
            // getResources itself falls back to the page tree resources, so a field without its
            // own resources already checks them at this point.
            ResourceDictionary resources = field.getResources();
            if (resources != null) {
                FontBase fontBase = resources.getXObjectEntry(pdfName);
                if (fontBase != null) return fontBase;
            }
        }
        PdfPageTree pageTree = this.getDocument().getCatalog().getPageTree();
        if (pageTree == null) return null;
        ResourceDictionary resources2 = (ResourceDictionary) pageTree.getResources();
        if (resources2 == null) return null;
        return resources2.getXObjectEntry(pdfName);
    }

    public PdfName getFontResourceName() throws IOException, PdfException {
        // Returns the resource name of the first font operator in the default appearance, or null
        // when there is no string or no such operator.
        ArrayList contents = this.parseContents();
        if (contents == null) return null;
        for (int i = 0; i < contents.size(); ++i) {
            PdfElement entry = (PdfElement)contents.get(i);
            if (entry instanceof TextFontOperator) {
                return ((TextFontOperator)entry).operand;
            }
        }
        return null;
    }

    public PdfNumber getLineSpacing() throws PdfException, IOException {
        // Falls back to the page tree's getRotation value, then to 0, so the result is never null.
        PdfNumber inherited = (PdfNumber)this.getInherited(PdfNames.LINE_SPACING);
        if (inherited == null) {
            PdfPageTree pageTree = this.getDocument().getCatalog().getPageTree();
            if (pageTree != null) {
                inherited = pageTree.getRotation();
            }
        }
        if (inherited != null) {
            return inherited;
        }
        return new PdfNumber(0);
    }

    public float getFontSize() throws PdfException, IOException {
        // Returns the size of the first font operator, or 0 when there is none.
        ArrayList contents = this.parseContents();
        if (contents != null) {
            for (int i = 0; i < contents.size(); ++i) {
                PdfElement entry = (PdfElement)contents.get(i);
                if (entry instanceof TextFontOperator) {
                    return ((TextFontOperator)entry).size;
                }
            }
        }
        return 0.0f;
    }

    @Override
    public int getTypeCode() {
        return 17152;
    }

    public PdfObject getCropBox() throws IOException, PdfException {
        // Reads VALUE through the parent chain; setContents, setCropBox and setValue all write the
        // same key on this field only.
        return this.getInherited(PdfNames.VALUE);
    }

    // (no supertype declares it)
    public void initialize(boolean newField) throws PdfException, IOException {
        // The removal and the WIDGET default run for every call; the steps after the return run
        // only for a new field.
        super.removeEntry();
        this.setDefaultValue(PdfNames.WIDGET);
        if (!newField) return;
        this.setFormField(new PdfAcroFormField());
        AnnotationBorder border = new AnnotationBorder();
        this.setBorder(border);
        border.setDefaults();
        border.setWidth(0);
        // The options must be stored before they are read back here, or getGraphicsState would
        // return null.
        this.setGraphicsState(new PdfFieldOptions());
        // A new field ends up with a zero-width border, a white background, printing on and hidden
        // off.
        this.getGraphicsState().setBackgroundArray(new PdfArray(Color.white));
        this.setPrintable(true);
        this.setHidden(false);
    }

    public boolean hasBitOne() {
        // Tests bit 0 of the inherited FLAGS2 value, which setBitOne writes.
        return (this.getFlags2() & 1L) != 0;
    }

    public void reset(PdfGraphics g2d) throws IOException, PdfException {
        // Same as drawAt with a charPos of 0.
        this.drawAt(g2d, 0);
    }

    public void drawAt(PdfGraphics g2d, int charPos) throws IOException, PdfException {
        // Runs first so that a border created from the colour options can be drawn at the end of
        // this call.
        this.updateBackground();
        PdfRectangle rectangle = this.getRect();
        PdfFieldOptions graphicsState = this.getGraphicsState();
        if (graphicsState != null) {
            PdfNumber number = graphicsState.getNumber();
            float rotation = 0.0f;
            if (number != null) {
                rotation = number.floatValue();
            }
            // A positive value rotates the graphics about the centre of the rectangle, for example
            // 90 degrees about (w/2, h/2). The transform stays on g2d after this method returns.
            if (rotation > 0.0f) {
                double angle = Math.toRadians(rotation);
                double anchorx = rectangle.getWidth() / 2.0f;
                double anchory = rectangle.getHeight() / 2.0f;
                g2d.transform(AffineTransform.getRotateInstance(angle, anchorx, anchory));
            }
        }
        super.draw(g2d);
        AnnotationBorder actionDictionary = this.getAction();
        if (graphicsState == null || actionDictionary == null) return;
        PdfArray backgroundArray = graphicsState.getBackgroundArray();
        Color backgroundColor = backgroundArray == null ? null : backgroundArray.toColor();
        PdfArray borderArray = graphicsState.getBorderArray();
        Color borderColor = borderArray == null ? null : borderArray.toColor();
        // The border is drawn in local coordinates starting at 0,0 with the rectangle's size, not
        // at the rectangle's page position.
        Rectangle2D position = new Rectangle2D.Double(0.0, 0.0, rectangle.getWidth(), rectangle.getHeight());
        actionDictionary.drawBorder(g2d, position, backgroundColor, borderColor, charPos);
    }

    // (no supertype declares it)
    public void setContentList(WidgetAnnotation contentList) throws IOException, PdfException {
        // Writes CONTENT_LIST_ALT, the key read by getContentListRaw.
        this.put(PdfNames.CONTENT_LIST_ALT, contentList);
    }

    // (no supertype declares it)
    public void onLoad() throws IOException, PdfException {
    }

    public void setTitle(PdfString title) throws PdfException, IOException {
        this.put(PdfNames.TU, title);
    }

    public void setGraphicsState(PdfFieldOptions state) throws PdfException, IOException {
        // Stores the options on this field only; later reads through getGraphicsState see them
        // directly.
        this.put(PdfNames.GRAPHICS_STATE, state);
    }

    public void setAdditionalActions(PdfObject actionDictionary) throws IOException, PdfException {
        this.put(PdfNames.ADDITIONAL_ACTIONS, actionDictionary);
    }

    public void hasFlag(long flags) throws PdfException, IOException {
        // Despite its name, this writes FLAGS2 on this field, replacing any value it had, and
        // tests nothing.
        this.put(PdfNames.FLAGS2, new PdfNumber(flags));
    }

    public void setNameValue(PdfName v) throws PdfException, IOException {
        this.put(PdfNames.FIELD_TYPE, (PdfObject)v);
    }

    /**
     * Inverse of getMode: 0 through 4 store the matching names, and any other value throws with
     * the number appended.
     */
    public void setMode(int mode) throws PdfException, IOException {
        switch (mode) {
            case 0: {
                this.put(PdfNames.MODE, (PdfObject)PdfNames.HIGHLIGHT_NONE);
                return;
            }
            case 1: {
                this.put(PdfNames.MODE, (PdfObject)PdfNames.HIGHLIGHT_INVERT);
                return;
            }
            case 2: {
                this.put(PdfNames.MODE, (PdfObject)PdfNames.HIGHLIGHT_OUTLINE);
                return;
            }
            case 3: {
                this.put(PdfNames.MODE, (PdfObject)PdfNames.SUBTYPE);
                return;
            }
            case 4: {
                this.put(PdfNames.MODE, (PdfObject)PdfNames.LABEL);
                return;
            }
            default: {
                throw new PdfException(new StringBuffer().append(ERROR_MESSAGES[0]).append(mode).toString());
            }
        }
    }

    // (no supertype declares it)
    public void setKids(PdfArray kids) throws PdfException, IOException {
        this.put(PdfNames.KIDS, kids);
    }

    public void setLabel(PdfString label) throws PdfException, IOException {
        this.put(PdfNames.FIELD_NAME, label);
    }

    /**
     * Marking sets MARKED on this field and every ancestor, and then sets the page tree flag from
     * the root of the chain.
     */
    public void setMarked(boolean marked) throws PdfException, IOException {
        if (marked) {
            this.put(PdfNames.MARKED, new PdfBoolean(true));
            PdfPage parent = this.getParentField();
            if (parent != null) {
                parent.setMarked(true);
                return;
            }
            PdfPageTree pageTree = this.getDocument().getCatalog().getPageTree();
            if (pageTree == null) return;
            pageTree.setFlag(true);
            return;
        }
        // the mark is only removed when no kid is still marked
        boolean unmarked = true;
        int i = this.getKidCount();
        if (i > 0) {
            while (--i >= 0 && unmarked) {
                if (this.getChild(i).isMarked()) {
                    unmarked = false;
                }
            }
        }
        if (!unmarked) return;
        // Clearing recurses to the parent, which repeats the kid check for its own kids. A parent
        // therefore keeps its mark while any sibling is still marked.
        this.remove(PdfNames.MARKED);
        PdfPage parent = this.getParentField();
        if (parent != null) {
            parent.setMarked(false);
            return;
        }
        PdfPageTree pageTree = this.getDocument().getCatalog().getPageTree();
        if (pageTree == null) return;
        // At the root, the page tree flag is cleared only when none of its items reports itself
        // marked; an empty page tree leaves the flag unchanged.
        int count = pageTree.getPageCount();
        if (count <= 0) return;
        boolean noneMarked = true;
        while (--count >= 0 && noneMarked) {
            if (pageTree.getItem(count).isMarked()) {
                noneMarked = false;
            }
        }
        if (noneMarked) {
            pageTree.setFlag(false);
        }
    }

    // (no supertype declares it)
    public void setLineWidth(int adobeBorderWidth) throws PdfException, IOException {
        // Creates and stores appearance options when there are none. The number written here is
        // the same one that getBorderWidth returns and that drawAt uses as a rotation in degrees.
        PdfFieldOptions state = this.getGraphicsState();
        if (state == null) {
            state = new PdfFieldOptions();
            this.setGraphicsState(state);
        }
        state.setNumber(new PdfNumber(adobeBorderWidth));
    }

    // (no supertype declares it)
    public void addParent(PdfPage parent) throws PdfException, IOException {
        // Writes PARENT, which every inherited getter and upward walk in this class follows.
        this.put(PdfNames.PARENT, parent);
    }

    /** Sets the page that holds this widget (/P). */
    public void setPage(com.bravavex.jpdf.objects.PdfPage page) throws PdfException, IOException {
        this.put(PdfNames.PAGE, page);
    }

    public void setBitOne(boolean set) throws IOException, PdfException {
        // A read-modify-write of FLAGS2. For example, 6 with set true becomes 7, and 7 with set
        // false becomes 6. The result is stored on this field even when the original value was
        // inherited from a parent.
        long flags = this.getFlags2();
        if (!set) {
            flags &= ~1L;
            this.hasFlag(flags);
            return;
        }
        flags |= 1L;
        this.hasFlag(flags);
    }

    public void addColor(Color colour) throws PdfException, IOException {
        // Removes every SetFont and RgbOperator element, then appends one SetFont element, so the
        // string keeps exactly one colour operator after this call.
        ArrayList contents = this.parseContents();
        if (contents == null) {
            contents = new ArrayList();
        } else {
            for (int i = 0; i < contents.size(); ++i) {
                PdfElement pdfElement = (PdfElement)contents.get(i);
                if (pdfElement instanceof SetFont) {
                    contents.remove(i);
                    // Steps the index back after a removal so that the element shifted into this
                    // slot is still checked.
                    --i;
                } else if (pdfElement instanceof RgbOperator) {
                    contents.remove(i);
                    --i;
                }
            }
        }
        contents.add(new SetFont(colour));
        this.writeContents(contents);
    }

    public void setFontName(String name) throws PdfException, IOException {
        // Null throws before any matching starts.
        if (name == null) {
            throw new PdfException(ERROR_MESSAGES[4]);
        }
        PdfName pdfName = null;
        // Case-insensitive match against the fourteen known names; the stored PdfName constant is
        // used, not the caller's spelling.
        if (PdfNames.FONT_NAME_1.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_1;
        } else if (PdfNames.FONT_NAME_2.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_2;
        } else if (PdfNames.FONT_NAME_3.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_3;
        } else if (PdfNames.FONT_NAME_4.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_4;
        } else if (PdfNames.FONT_NAME_5.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_5;
        } else if (PdfNames.FONT_NAME_6.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_6;
        } else if (PdfNames.FONT_NAME_7.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_7;
        } else if (PdfNames.FONT_NAME_8.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_8;
        } else if (PdfNames.FONT_NAME_9.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_9;
        } else if (PdfNames.FONT_NAME_10.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_10;
        } else if (PdfNames.FONT_NAME_11.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_11;
        } else if (PdfNames.FONT_NAME_12.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_12;
        } else if (PdfNames.FONT_NAME_13.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_13;
        } else if (PdfNames.FONT_NAME_14.toString().equalsIgnoreCase(name)) {
            pdfName = PdfNames.FONT_NAME_14;
        }
        if (pdfName != null) {
            this.setFont(pdfName);
        } else {
            // An unknown name throws, with all fourteen names listed one per line in the message.
            throw new PdfException(new StringBuffer().append(ERROR_MESSAGES[3]).append(PdfNames.FONT_NAME_1).append('\n').append(PdfNames.FONT_NAME_2).append('\n').append(PdfNames.FONT_NAME_4).append('\n').append(PdfNames.FONT_NAME_3).append('\n').append(PdfNames.FONT_NAME_5).append('\n').append(PdfNames.FONT_NAME_6).append('\n').append(PdfNames.FONT_NAME_8).append('\n').append(PdfNames.FONT_NAME_7).append('\n').append(PdfNames.FONT_NAME_9).append('\n').append(PdfNames.FONT_NAME_10).append('\n').append(PdfNames.FONT_NAME_12).append('\n').append(PdfNames.FONT_NAME_11).append('\n').append(PdfNames.FONT_NAME_13).append('\n').append(PdfNames.FONT_NAME_14).toString());
        }
    }

    public void setFont(PdfName fontName) throws PdfException, IOException {
        // Keeps the current size from the default appearance, which is 0 when there is no font
        // operator yet.
        this.putFontEntry(fontName, this.getFontSize());
    }

    public void setLineSpacing(PdfNumber lineSpacing) throws PdfException, IOException {
        this.put(PdfNames.LINE_SPACING, lineSpacing);
    }

    public void setFontSize(float size) throws PdfException, IOException {
        // Keeps the current font, taken from getFont().getWidths(), and changes only the size.
        this.putFontEntry(this.getFont().getWidths(), size);
    }

    public void setContents(PdfObject obj) throws IOException, PdfException {
        this.put(PdfNames.VALUE, obj);
    }

    protected PdfObject getInherited(PdfName key) throws PdfException, IOException {
        return this.findInherited(key, Constants.sentinelAny);
    }

    /**
     * Recursive lookup: the first field up the parent chain that holds key returns its value, and
     * the sentinel is passed unchanged to every level. The result is null when no field has the
     * key.
     */
    protected PdfObject findInherited(PdfName key, Constants sentinel) throws PdfException, IOException {
        PdfObject found = this.getEntry(key, sentinel);
        if (found != null) return found;
        PdfPage page = this.getParentField();
        if (page == null) return null;
        return page.findInherited(key, sentinel);
    }

    public PdfNumber getRotate() throws PdfException, IOException {
        return (PdfNumber)this.getInherited(PdfNames.ROTATE);
    }

    private ArrayList parseContents() throws PdfException, IOException {
        // The inherited default appearance wins; otherwise the page tree's label string is parsed.
        // When neither exists, the result is null rather than an empty list, and callers treat
        // null as "no string".
        PdfString contents = (PdfString)this.getInherited(PdfNames.DEFAULT_APPEARANCE);
        if (contents == null) {
            PdfPageTree pageTree = this.getDocument().getCatalog().getPageTree();
            if (pageTree != null) {
                contents = pageTree.getLabel();
            }
        }
        if (contents == null) return null;
        ArrayList<PdfElement> arrayList = new ArrayList<PdfElement>();
        com.bravavex.jpdf.objects.PdfPage subtype = this.getSubtype();
        if (subtype == null) {
            subtype = this.getDocument().getPageTree(true).getPage(1);
        }
        // Parses the string's bytes with the normal appearance stream as context, adding one
        // element per object until nextObject returns null.
        ContentParser parser = new ContentParser(ByteFormatter.toBytes(contents.toString()), this.getNormalAppearanceStream());
        try {
            PdfElement entry;
            while ((entry = parser.nextObject()) != null) {
                arrayList.add(entry);
            }
            return arrayList;
        }
        finally {
            // The parser is closed even when parsing throws.
            parser.close();
        }
    }

    private void writeContents(ArrayList elements) throws PdfException, IOException {
        // Joins each element's text form followed by a space. The new string goes on this field,
        // so it overrides any inherited value from then on.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elements.size(); ++i) {
            sb.append(((PdfElement)elements.get(i)).toString()).append(' ');
        }
        this.put(PdfNames.DEFAULT_APPEARANCE, new PdfString(sb.toString()));
    }

    private void putFontEntry(PdfName fontName, float size) throws PdfException, IOException {
        PdfName name = null;
        // Font resources live on the page tree. Without a page tree no name is found, and the
        // exception below is thrown.
        PdfPageTree dictionary = this.getDocument().getCatalog().getPageTree();
        if (dictionary != null) {
            ResourceDictionary resources = (ResourceDictionary) dictionary.getResources();
            // A missing resource dictionary is created, registered with the document, and attached
            // before any font is added to it.
            if (resources == null) {
                resources = new ResourceDictionary();
                this.getDocument().addObject(resources);
                dictionary.setResourcesDirect(resources);
            }
            // reuse a font resource that already maps to this font
            boolean found = false;
            Iterator xObjectIterator = resources.xObjectIterator();
            while (xObjectIterator.hasNext()) {
                PdfName key = (PdfName)xObjectIterator.next();
                FontBase fontBase = resources.getXObjectEntry(key);
                if (fontBase == null) continue;
                // Reuses the first existing resource whose font matches fontName, so repeated
                // calls do not add duplicate fonts.
                if (fontName.matches(fontBase.getWidths())) {
                    found = true;
                    name = key;
                    break;
                }
            }
            if (!found) {
                EmbeddedFont embeddedFont = new EmbeddedFont();
                // The new font is registered with the document before it is initialised and added
                // to the resources. addNamedXObject returns the key under which it was stored.
                this.getDocument().addObject(embeddedFont);
                embeddedFont.initEmbedded(fontName);
                name = resources.addNamedXObject(embeddedFont, ERROR_MESSAGES[2]);
            }
        }
        if (name == null) {
            throw new PdfException(ERROR_MESSAGES[1]);
        }
        ArrayList contents = this.parseContents();
        if (contents == null) {
            contents = new ArrayList();
        }
        PdfElement entry = null;
        int i = 0;
        // Finds the first font operator. When the loop ends with i equal to the list size, none
        // exists.
        for (; i < contents.size(); ++i) {
            entry = (PdfElement)contents.get(i);
            if (entry instanceof TextFontOperator) break;
        }
        // An existing operator is updated in place, which keeps its position in the string;
        // otherwise a new operator is appended at the end.
        if (i < contents.size()) {
            ((TextFontOperator)entry).operand = name;
            ((TextFontOperator)entry).size = size;
        } else {
            contents.add(new TextFontOperator(name, size));
        }
        this.writeContents(contents);
    }

    /** @return the appearance dictionary (AP) of this widget, or null */
    public PdfAcroFormField getAcroField() throws PdfException, IOException {
        // Returns the same value that isMarked checks when MARKED is absent.
        return getAppearance();
    }

    /** Sets the appearance dictionary (AP) of this widget. */
    public void setAcroField(PdfAcroFormField appearance) throws PdfException, IOException {
        reset(appearance);
    }

    /** Same as {@link #setAcroField(PdfAcroFormField)}. */
    public void setFormField(PdfAcroFormField appearance) throws PdfException, IOException {
        reset(appearance);
    }

    /** Same as {@link #getAcroField()}. */
    public PdfAcroFormField getAcroFormField() throws PdfException, IOException {
        return getAcroField();
    }

    /** @return whether the widget is placed on a page (has a /P entry) */
    public boolean isVisible() {
        // Checks only that the key is present, not what it refers to.
        return containsKey(PdfNames.PAGE);
    }

    /** Sets the value (/V) of the field; field types check and convert it in their overrides. */
    public void setCropBox(PdfObject value) throws IOException, PdfException {
        // Delegates to setContents; setValue in turn delegates here, so all three write the same
        // entry.
        setContents(value);
    }

    /** Same as {@link #setCropBox(PdfObject)}: sets the value (/V) of the field. */
    public void setValue(PdfObject value) throws IOException, PdfException {
        setCropBox(value);
    }

    /** Same as {@link #getGraphicsState()}: the appearance characteristics (/MK). */
    public PdfFieldOptions getFieldOptions() throws PdfException, IOException {
        return getGraphicsState();
    }

    /** Same as {@link #setGraphicsState(PdfFieldOptions)}. */
    public void setFieldOptions(PdfFieldOptions options) throws PdfException, IOException {
        setGraphicsState(options);
    }

    /** Same as {@link #getFullName()}. */
    public String getName() throws PdfException, IOException {
        // The dotted name built by getFullName.
        return getFullName();
    }
}
