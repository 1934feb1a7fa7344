package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.filter.ConcatenatedInputStream;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.print.PrintGraphics;
import com.bravavex.jpdf.print.PrintState;
import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.creator.ColorSearchPreferences;
import com.bravavex.jpdf.drawing.PageSurface;
import com.bravavex.jpdf.image.mask.ImageXObject;
import com.bravavex.jpdf.operators.ColorSpaceOperator;
import com.bravavex.jpdf.operators.ColorValuesOperator;
import com.bravavex.jpdf.operators.GrayOperator;
import com.bravavex.jpdf.operators.PatternColorOperator;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.operators.VectorOperator;
import com.bravavex.jpdf.operators.XObjectOperator;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A page object (leaf of the page tree, /Type /Page): its boxes, rotation, resources, contents
 * and annotations, and the walk to the following page of the tree. Both parts use it
 * (part 001 also through {@link Page}).
 */
public class PdfPage extends PdfDictionary2 implements PaintSource, ContentSource {

    /** Type code of a page object. */
    public static final int TYPE_CODE = 0x010C;

    private static final PdfName2 ROTATE = PdfName.of("Rotate");

    public PdfPage() {
        super();
    }

    public PdfPage(PdfDictionary copyFrom) {
        super(copyFrom);
    }

    public PdfObject copy() {
        return new PdfPage(this);
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    /** Tells whether the object is a page object. */
    public static boolean isPage(PdfObject object) {
        return object != null && object.getTypeCode() == TYPE_CODE;
    }

    public static boolean isPdfPage(PdfObject object) {
        return isPage(object);
    }

    // --------------------------------------------------------
    // tree.
    // --------------------------------------------------------
    /** @return the page tree node holding this page (/Parent), or null */
    public PageNode getParentNode() throws PdfException, IOException {
        PdfObject node = get(PdfNames.PARENT, ParseConstants.PAGE_NODE);
        if (node == null || PdfNull.isNullObject(node)) return null;
        return (PageNode) node;
    }

    /** Sets the parent node: the name the page tree services call (part 001 passes its pages node type). */
    public void setParent(OutlineItem parent) throws PdfException, IOException {
        put(PdfNames.PARENT, parent);
    }

    /** @return the page after this one in the order of the page tree, or null for the last page */
    public PdfPage getNext() throws PdfException, IOException {
        PdfObject child = this;
        PageNode parent = getParentNode();
        while (parent != null) {
            PdfArray kids = parent.getKids();
            int index = indexOfKid(kids, child);
            for (int i = index + 1; i < kids.size(); i++) {
                PdfPage first = firstPageOf(kids.getItem(i));
                if (first != null) return first;
            }
            child = parent;
            parent = parent.getParentNode();
        }
        return null;
    }

    private static int indexOfKid(PdfArray kids, PdfObject child) throws PdfException, IOException {
        for (int i = 0; i < kids.size(); i++) {
            if (kids.getItem(i) == child) return i;
        }
        return kids.indexOf(child);
    }

    private static PdfPage firstPageOf(PdfObject node) throws PdfException, IOException {
        if (node instanceof PdfPage) return (PdfPage) node;
        if (!(node instanceof PageNode)) return null;
        PdfArray kids = ((PageNode) node).getKids();
        for (int i = 0; kids != null && i < kids.size(); i++) {
            PdfPage first = firstPageOf(kids.getItem(i));
            if (first != null) return first;
        }
        return null;
    }

    /** @return the value of an entry the page may inherit from its page tree nodes */
    public PdfObject getInherited(PdfName key) throws PdfException, IOException {
        PdfObject value = get(key);
        PageNode node = getParentNode();
        while (value == null && node != null) {
            value = node.get(key);
            node = node.getParentNode();
        }
        return value;
    }

    // --------------------------------------------------------
    // entries.
    // --------------------------------------------------------
    /** @return the media box (inherited), or null */
    public PdfRectangle getMediaBox() throws PdfException, IOException {
        return toRectangle(getInherited(PdfNames.MEDIA_BOX));
    }

    public void setMediaBox(PdfRectangle box) throws PdfException, IOException {
        put(PdfNames.MEDIA_BOX, box);
    }

    /** @return the crop box (inherited), the media box when it has none */
    public PdfRectangle getCropBox() throws PdfException, IOException {
        PdfRectangle box = toRectangle(getInherited(PdfNames.CROP_BOX));
        return box != null ? box : getMediaBox();
    }

    private static PdfRectangle toRectangle(PdfObject value) throws PdfException, IOException {
        if (value == null || value instanceof PdfRectangle) return (PdfRectangle) value;
        if (!(value instanceof PdfArray) || ((PdfArray) value).size() < 4) return null;
        PdfArray array = (PdfArray) value;
        double[] corners = new double[4];
        for (int i = 0; i < 4; i++) {
            PdfObject item = array.getItem(i);
            corners[i] = item instanceof PdfNumber ? ((PdfNumber) item).floatValue() : 0;
        }
        return new PdfRectangle(corners[0], corners[1], corners[2], corners[3]);
    }

    /** @return the rotation in degrees (inherited), a multiple of 90 in 0..270 */
    public int getRotate() throws PdfException, IOException {
        PdfObject value = getInherited(ROTATE);
        if (!(value instanceof PdfNumber)) return 0;
        int rotate = ((PdfNumber) value).intValue() % 360;
        return rotate < 0 ? rotate + 360 : rotate;
    }

    public void setRotate(int degrees) throws PdfException, IOException {
        put(ROTATE, new PdfNumber(degrees));
    }

    /** @return the resource dictionary (inherited), or null */
    public PdfDictionary getResourceDictionary() throws PdfException, IOException {
        PdfObject value = getInherited(PdfNames.RESOURCES);
        return value instanceof PdfDictionary ? (PdfDictionary) value : null;
    }

    /**
     * @return the page's transparency group dictionary (/Group) as part 002's signature object
     *         digest hashes it, or null
     */
    public com.bravavex.jpdf.dictionary.ExtGStateResources getExtGState() throws PdfException, IOException {
        return (com.bravavex.jpdf.dictionary.ExtGStateResources) getTyped(PdfNames.GROUP, ParseConstants.EXT_G_STATE_RESOURCES);
    }

    /** Part 001 name of {@link #getExtGState()} (the /Group entry, as the 001 object digest hashes it). */
    public com.bravavex.jpdf.annotation2.TextAnnotation getAnnotation() throws PdfException, IOException {
        return (com.bravavex.jpdf.annotation2.TextAnnotation) getTyped(PdfNames.GROUP, com.bravavex.jpdf.convert.Constants.TEXT_ANNOTATION);
    }

    /** Part 001 object digest name of {@link #getAnnots()}: the annotations under the page's control. */
    public PdfArray getKids() throws PdfException, IOException {
        return getAnnots();
    }

    /** @return the /Contents entry: a stream, an array of streams, or null */
    public PdfObject getContents() throws PdfException, IOException {
        return get(PdfNames.CONTENTS);
    }

    public void setContents(PdfObject contents) throws PdfException, IOException {
        put(PdfNames.CONTENTS, contents);
    }

    /** @return the annotations array (/Annots), or null */
    public PdfArray getAnnots() throws PdfException, IOException {
        PdfObject value = get(PdfNames.ANNOTS);
        return value instanceof PdfArray ? (PdfArray) value : null;
    }

    public void setAnnots(PdfArray annots) throws PdfException, IOException {
        put(PdfNames.ANNOTS, annots);
    }

    /** Adds the annotation (a widget or another annotation dictionary) to the page's /Annots. */
    public void addAnnotation(PdfDictionary annotation) throws PdfException, IOException {
        PdfArray annots = getAnnots();
        if (annots == null) {
            annots = new PdfArray();
            setAnnots(annots);
        }
        annots.add(annotation);
    }

    /** @return the page format of the page: the crop box size, landscape when rotated by 90 or 270 */
    public PageFormat toPageFormat() throws PdfException, IOException {
        PdfRectangle box = getCropBox();
        PageFormat format = new PageFormat();
        if (box == null) return format;
        Paper paper = new Paper();
        paper.setSize(box.getWidth(), box.getHeight());
        paper.setImageableArea(0, 0, box.getWidth(), box.getHeight());
        format.setPaper(paper);
        int rotate = getRotate();
        if (rotate == 90) format.setOrientation(PageFormat.LANDSCAPE);
        else if (rotate == 270) format.setOrientation(PageFormat.REVERSE_LANDSCAPE);
        return format;
    }

    /** Lets go of data kept for the page; a page object keeps none besides its entries. */
    public void release() {
    }

    /** Marking mode (0-3) the xref writers set on every page from the licence flags before a save. */
    private transient int writeMode;

    public void setWriteMode(int mode) {
        this.writeMode = mode;
    }

    /** Part 002 name of {@link #setWriteMode(int)}. */
    public void setPermission(int mode) {
        setWriteMode(mode);
    }
    // --------------------------------------------------------
    // names the callers use.
    // --------------------------------------------------------
    /** Index of the page set by the page list that numbered it; -1 when not set. */
    private transient int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the position of the page in the document, from 1 as the page list's getPage sets it
     *         (counted in the page tree when not set)
     */
    public int getIndex() throws PdfException, IOException {
        if (index >= 0) return index;
        int count = 1;
        PdfObject child = this;
        PageNode parent = getParentNode();
        while (parent != null) {
            PdfArray kids = parent.getKids();
            int at = indexOfKid(kids, child);
            for (int i = 0; i < at; i++) {
                count += pageCountOf(kids.getItem(i));
            }
            child = parent;
            parent = parent.getParentNode();
        }
        return count;
    }

    private static int pageCountOf(PdfObject node) throws PdfException, IOException {
        if (node instanceof PdfPage) return 1;
        if (!(node instanceof PageNode)) return 0;
        PdfObject count = ((PageNode) node).get(PdfNames.COUNT);
        return count instanceof PdfNumber ? ((PdfNumber) count).intValue() : 0;
    }

    /** @return the 1-based page number */
    public int getPageNumber() throws PdfException, IOException {
        return getIndex();
    }

    /** @return the page tree node holding this page */
    public PageNode getNode() throws PdfException, IOException {
        return getParentNode();
    }

    public PdfPage getNextPage() throws PdfException, IOException {
        return getNext();
    }

    /** @return the page before this one in the order of the page tree, or null for the first page */
    public PdfPage getPreviousPage() throws PdfException, IOException {
        PdfObject child = this;
        PageNode parent = getParentNode();
        while (parent != null) {
            PdfArray kids = parent.getKids();
            int at = indexOfKid(kids, child);
            for (int i = at - 1; i >= 0; i--) {
                PdfPage last = lastPageOf(kids.getItem(i));
                if (last != null) return last;
            }
            child = parent;
            parent = parent.getParentNode();
        }
        return null;
    }

    private static PdfPage lastPageOf(PdfObject node) throws PdfException, IOException {
        if (node instanceof PdfPage) return (PdfPage) node;
        if (!(node instanceof PageNode)) return null;
        PdfArray kids = ((PageNode) node).getKids();
        for (int i = kids == null ? -1 : kids.size() - 1; i >= 0; i--) {
            PdfPage last = lastPageOf(kids.getItem(i));
            if (last != null) return last;
        }
        return null;
    }

    public int getRotation() throws PdfException, IOException {
        return getRotate();
    }

    public PdfArray getAnnotations() throws PdfException, IOException {
        return getAnnots();
    }

    public void setAnnotations(PdfArray annots) throws PdfException, IOException {
        setAnnots(annots);
    }

    /** @return the named box (/MediaBox, /CropBox, /BleedBox...), inherited, or null */
    public PdfRectangle getBox(PdfName name) throws PdfException, IOException {
        if (PdfNames.CROP_BOX.equals(name)) return getCropBox();
        return toRectangle(getInherited(name));
    }

    public PdfRectangle getBoxValue(PdfName name) throws PdfException, IOException {
        return getBox(name);
    }

    public boolean hasBox(PdfName name) throws PdfException, IOException {
        return getInherited(name) != null;
    }

    /** @return the size of the page as shown: its crop box (in default user space units) */
    public PdfRectangle getSize() throws PdfException, IOException {
        return getCropBox();
    }

    public PageFormat getPageFormat() throws PdfException, IOException {
        return toPageFormat();
    }

    /** Sets the media box to the paper size of the format and the rotation to its orientation. */
    public void setPageFormat(PageFormat format) throws PdfException, IOException {
        Paper paper = format.getPaper();
        setMediaBox(new PdfRectangle(0, 0, paper.getWidth(), paper.getHeight()));
        int orientation = format.getOrientation();
        setRotate(orientation == PageFormat.LANDSCAPE ? 90 : orientation == PageFormat.REVERSE_LANDSCAPE ? 270 : 0);
    }

    // --------------------------------------------------------
    // the page as the owner of content that is drawn and written (PaintSource, Renderer).
    // --------------------------------------------------------

    /** @return a writer of a new content stream appended to the page's /Contents */
    public PdfStreamWriter getContentWriter() throws IOException, PdfException {
        PdfObject contents = getContents();
        PdfStream stream = new PdfStream();
        getDocument().addObject(stream);
        try {
            stream.applyFilters();
        } catch (JpdfException e) {
            throw e instanceof PdfException ? (PdfException) e : new PdfException(e);
        }
        if (contents == null) {
            setContents(stream);
        } else if (contents instanceof PdfArray) {
            ((PdfArray) contents).add(stream.getReference());
        } else {
            PdfArray array = new PdfArray();
            array.add(contents.getReference() != null ? (PdfObject) contents.getReference() : contents);
            array.add(stream.getReference());
            setContents(array);
        }
        return new PdfStreamWriter(stream);
    }

    /** @return the decoded content of the page: its content streams one after another */
    public InputStream openContentStream() throws PdfException, IOException {
        PdfObject contents = getContents();
        ArrayList sources = new ArrayList();
        if (contents instanceof PdfArray) {
            PdfArray parts = (PdfArray) contents;
            for (int i = 0; i < parts.size(); i++) {
                addContent(sources, parts.getItem(i));
            }
        } else {
            addContent(sources, contents);
        }
        return new ConcatenatedInputStream(sources);
    }

    /** Adds the decoded data of one content stream, followed by a line end (streams end on token bounds). */
    private static void addContent(ArrayList sources, PdfObject part) throws PdfException, IOException {
        InputStream in = null;
        if (part instanceof PdfStream) {
            try {
                in = ((PdfStream) part).openInputStream();
            } catch (JpdfException e) {
                throw e instanceof PdfException ? (PdfException) e : new PdfException(e.getMessage());
            }
        } else if (part instanceof PdfBufferStream) {
            in = ((PdfBufferStream) part).getInputStream();
        }
        if (in == null) return;
        sources.add(in);
        sources.add(new ByteArrayInputStream(new byte[] {'\n'}));
    }

    /** @return the operators of the page content */
    public ContentParser getShading() throws IOException, JpdfException {
        return new ContentParser(this);
    }

    public ContentParser getContentParser() throws IOException, JpdfException {
        return getShading();
    }

    /** @return a writer that appends a new content stream to the page */
    public ContentStreamWriter getPattern() throws IOException, JpdfException {
        return new ContentStreamWriter(this);
    }

    public ContentStreamWriter getWriter() throws IOException, JpdfException {
        return getPattern();
    }

    /** @return the resources of the page (inherited), or null */
    public PdfContentList getPageInfo() throws IOException, JpdfException {
        PdfObject resources = getInherited(PdfNames.RESOURCES);
        return resources instanceof PdfContentList ? (PdfContentList) resources : null;
    }

    public void setPageInfo(PdfContentList info) throws IOException, JpdfException {
        put(PdfNames.RESOURCES, info);
    }

    public void setResources(BilevelImagePage resources) throws PdfException, IOException {
        put(PdfNames.RESOURCES, resources);
    }

    /** @return the named resource of the given category (/Font, /XObject...), or null */
    public PdfObject computeRange(PdfName2 category, PdfName2 name) throws IOException, JpdfException {
        PdfContentList resources = getPageInfo();
        PdfObject entries = resources == null ? null : resources.get(category);
        return entries instanceof PdfDictionary ? ((PdfDictionary) entries).get(name) : null;
    }

    /** @return a graphics drawing onto the page (resources are created when the page has none) */
    public PrintGraphics getRectangle() throws IOException, JpdfException {
        return createGraphics(true);
    }

    /** Same as {@link #getRectangle()}: a graphics drawing onto the page (the page view's name). */
    public PrintGraphics getGraphics() throws IOException, JpdfException {
        return getRectangle();
    }

    /** @return a graphics drawing onto the page; {@code cached} is handed to {@link PdfGraphics} */
    public PrintGraphics createGraphics(boolean cached) throws IOException, JpdfException {
        return new PdfGraphics(this, getFontMap(), cached);
    }

    /** @return the resources of the page, created (with the default entries) when the page has none */
    public PdfContentList getFontMap() throws IOException, JpdfException {
        PdfContentList resources = getPageInfo();
        if (resources == null) {
            resources = new PdfContentList();
            resources.setDefaultResources();
            getDocument().addObject(resources);
            setPageInfo(resources);
        }
        return resources;
    }

    public PrintGraphics createGraphics() throws IOException, PdfException {
        try {
            return getRectangle();
        } catch (JpdfException e) {
            throw e instanceof PdfException ? (PdfException) e : new PdfException(e.getMessage());
        }
    }

    /** Adds the annotation to the page's /Annots. */
    public void setSource(Annotation annotation) throws JpdfException, IOException {
        PdfArray annots = getAnnots();
        if (annots == null) {
            annots = new PdfArray();
            setAnnots(annots);
        }
        annots.add(annotation);
    }

    /** @return the annotations of the page */
    public PdfArray getParams() throws JpdfException, IOException {
        return getAnnots();
    }

    public void setParams(PdfArray params) throws JpdfException, IOException {
        setAnnots(params);
    }

    /** @return the named box (/MediaBox, /CropBox...) */
    public PdfRectangle getElement(PdfName2 key) throws IOException, JpdfException {
        return getBox(key);
    }

    /** A page is drawn in its own space: the identity. */
    public AffineTransform getMatrix() {
        return new AffineTransform();
    }

    /** Tells whether the page holds entries. */
    public boolean isEnabled() {
        return getEntries().size() > 0;
    }

    /** ContentSource: the drawing of a page starts with no such entry set. */
    public PdfOutlineEntry getColorSpace() {
        return null;
    }

    /** A page object caches nothing to drop. */
    public void reset() {
    }

    // --------------------------------------------------------
    // colour search (does printing the page need colour?).
    // --------------------------------------------------------

    /**
     * Tells whether the page uses colour: a colour further from gray than the threshold and not in
     * {@code allowed} (Color or Integer RGB values), set by the content (when checked), drawn by an
     * image (when checked) or in the normal appearance of an annotation (when checked). As the
     * renderer draws them, annotations are taken as printed ({@code print}: those with the print
     * flag) or as viewed (those not hidden).
     */
    public boolean useColor(ColorSearchPreferences prefs, List allowed, boolean print) throws PdfException, IOException {
        PageSurface surface = new PageSurface(this);
        if ((prefs.isCheckingContent() || prefs.isCheckingImages()) && usesColor(new ContentParser(surface, openContentStream()),
                new GlyphStyle(this, null, new AffineTransform(), null), prefs, allowed, prefs.isCheckingContent())) return true;
        PdfArray annots = prefs.isCheckingAnnotations() ? getAnnots() : null;
        for (int i = 0; annots != null && i < annots.size(); i++) {
            PdfObject item = annots.getResolvedItem(i, com.bravavex.jpdf.convert.Constants.WIDGET);
            if (!(item instanceof Widget) || (print ? !((Widget) item).isPrintable() : ((Widget) item).isHidden())) continue;
            PrintablePage appearance = ((Widget) item).getNormalAppearanceStream();
            if (appearance != null && usesColor(appearance.getResources(), new GlyphStyle(this, null, new AffineTransform(), null),
                    prefs, allowed, true)) return true;
        }
        return false;
    }

    /** Part 002 name of {@link #useColor}: the print state's flags and index stand for annotations, content, images and gray threshold. */
    public boolean collectContent(PrintState state, List allowed, boolean print) throws PdfException, IOException {
        ColorSearchPreferences prefs = new ColorSearchPreferences();
        prefs.setCheckAnnotations(state.isVisible());
        prefs.setCheckContent(state.isEnabled());
        prefs.setCheckImages(state.isActive());
        prefs.setGrayThreshold(state.getPageIndex());
        return useColor(prefs, allowed, print);
    }

    /** Runs the colour operators of the content (and of the forms it draws) on the state, testing the colours and images. */
    private static boolean usesColor(ContentParser parser, GlyphStyle style, ColorSearchPreferences prefs, List allowed, boolean content)
            throws PdfException, IOException {
        try {
            for (PdfElement op = parser.nextObject(); op != null; op = parser.nextObject()) {
                if (op instanceof XObjectOperator) {
                    PdfObject xobject = ((XObjectOperator) op).resolveValue();
                    if (xobject instanceof ImageXObject && prefs.isCheckingImages() && ((ImageXObject) xobject).prepareImage(
                            style.fillPaint instanceof Color ? (Color) style.fillPaint : Color.black, prefs, allowed)) return true;
                    if (xobject instanceof PrintablePage
                            && usesColor(((PrintablePage) xobject).getResources(), style, prefs, allowed, content)) return true;
                } else if (op instanceof GrayOperator || op instanceof ColorValuesOperator || op instanceof ColorSpaceOperator
                        || op instanceof VectorOperator || op instanceof PatternColorOperator) {
                    op.finish(style);
                    if (content && (isColor(style.fillPaint, prefs, allowed) || isColor(style.strokePaint, prefs, allowed))) return true;
                }
            }
            return false;
        } finally {
            parser.close();
        }
    }

    private static boolean isColor(Paint paint, ColorSearchPreferences prefs, List allowed) {
        return paint instanceof Color && AsciiCodec.format((Color) paint, prefs, allowed);
    }
}
