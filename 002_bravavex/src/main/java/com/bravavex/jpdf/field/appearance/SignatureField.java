/*
 * Models a signature form field: it creates its signature dictionary on demand, builds nested
 * appearance forms, keeps the field's entry in a shared options list, and gathers signing data
 * into a SignatureList. createAppearanceStreams is the main path. It makes sure the catalog's
 * field tree holds three shared template forms, then builds the field's normal form, which calls
 * an inner form. That inner form holds another form painted through paintAppearance. The
 * RenderState passed to setAppearance and the page points from addPagePoint are read only when
 * appearances are created, so both must be set before createAppearanceStreams runs.
 * buildSignatureInfo needs a value entry that is present and not yet signed.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.RenderState;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.FormObject;
import com.bravavex.jpdf.objects.PageTree;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.annot.PdfResourceDictionary;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.digest.VerifyOnlySignature;
import com.bravavex.jpdf.objects.digest.writers.SignatureAppearanceWriter;
import com.bravavex.jpdf.objects.digest.writers.SignatureInfoWriter;
import com.bravavex.jpdf.objects.digest.writers.SignatureKeyWriter;
import com.bravavex.jpdf.objects.digest.writers.SignatureValueWriter;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.x.SignatureList;
import com.bravavex.jpdf.util.ParameterMap;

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

/**
 * getTypeCode returns the same constant that isHidden tests for, so isHidden is true for every
 * SignatureField.
 */
public final class SignatureField extends AnnotationDictionary {

  /**
   * Byte arrays written verbatim as the content of the three shared template forms, one array per
   * buildTemplate method.
   */
  private static final byte[] templateT = AsciiCodec.toBytes(decodeString(toXorChars("")));
  private static final byte[] templateU = AsciiCodec.toBytes(decodeString(toXorChars("")));
  private static final byte[] templateR = AsciiCodec.toBytes(decodeString(toXorChars("")));

  /**
   * Supplies the image, text and text bounds read by paintAppearance; if it is still null at paint
   * time, a default RenderState is created and kept.
   */
  private RenderState appearance = null;

  /**
   * Maps each page to a placement point; it is null until the first addPagePoint call, and each
   * entry yields one copied widget in createAppearanceStreams.
   */
  private ParameterMap pagePoints = null;

  // True when the object carries this field's type code.
  public static boolean isHidden(PdfObject field) {
    // Compares only the type code, so any object that reports the same code also passes.
    return field.getTypeCode() == 17159;
  }

  /**
   * A string table read by index: entries 0, 1 and 14 are exception messages, and the rest are
   * resource names and content fragments used in createAppearanceStreams.
   */
  private static final String labels[] = {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),};

  public SignatureField() {
  }

  /**
   * Resolves the index through the document's page tree, creating the tree node if needed, and
   * stores the page as the key. The point is read later as a top-left corner in y-down units:
   * createAppearanceStreams flips it with the media box height.
   */
  public void addPagePoint(int pageIndex, Point point) throws IOException, JpdfException {
    if (pagePoints == null) {
      pagePoints = new ParameterMap(10);
    }
    PdfPage page = getDocument().getPageTreeNode(true).getPage(pageIndex);
    pagePoints.put(page, point);
  }

  public boolean isSignature() {
    return true;
  }

  /**
   * The copy gets null appearance and pagePoints, because the private constructor copies neither
   * field. A copy therefore spawns no further per-page copies of its own.
   */
  public PdfObject copy() {
    return new SignatureField(this);
  }

  private SignatureField(SignatureField other) {
    super(other);
  }

  /**
   * Shared setup for the template forms: the stream is registered with the document, marked as a
   * stream, and given form type 1, empty initialized resources and a fixed 0,0,100,100 BBox.
   */
  private PdfStream3 newAppearanceForm() throws JpdfException, IOException {
    PdfStream3 appearanceForm = new PdfStream3();
    getDocument().addObject(appearanceForm);
    appearanceForm.markStream();
    appearanceForm.setFormType(1);
    {
      PdfContentList resources = new PdfContentList();
      resources.initialize();
      appearanceForm.setResources(resources);
    }
    appearanceForm.setKey(PdfKeys.BBOX);
    appearanceForm.setBox(new PdfRectangle(0, 0, 100, 100));
    return appearanceForm;
  }
  
  /**
   * The three template builders differ only in which static byte array they write; each one closes
   * the output stream after writing it.
   */
  private PdfStream3 buildTemplateT() throws JpdfException, IOException {
    PdfStream3 appearanceForm = newAppearanceForm();
    {
      final OutputStream fots = appearanceForm.openOutputStream();
      fots.write(templateT);
      fots.close();
    }
    return appearanceForm;
  }
  
  private PdfStream3 buildTemplateU() throws JpdfException, IOException {
    PdfStream3 appearanceForm = newAppearanceForm();
    {
      final OutputStream fots = appearanceForm.openOutputStream();
      fots.write(templateU);
      fots.close();
    }
    return appearanceForm;
  }
  
  private PdfStream3 buildTemplateR() throws JpdfException, IOException {
    PdfStream3 appearanceForm = newAppearanceForm();
    {
      final OutputStream fots = appearanceForm.openOutputStream();
      fots.write(templateR);
      fots.close();
    }
    return appearanceForm;
  }
  
  /**
   * Returns the existing value entry as a PdfSignature. Only when there is none does it create a
   * new one, register it, lock it and pass it through checkDictionary. This lets addSignature,
   * signWith and paintAppearance run on a field that is still empty.
   */
  private PdfSignature getSignatureDict() throws IOException, JpdfException {
    PdfSignature sigdic = (PdfSignature) getSignatureValue();
    if (sigdic == null) {
      sigdic = new PdfSignature();
      getDocument().addObject(sigdic);
      sigdic.addLock();
      checkDictionary(sigdic);
    }
    return sigdic;
  }
  
  public int getTypeCode() {
    return 17159;
  }

  /**
   * The value entry is registered and checked only when it is present and not a null object;
   * either way, the entry is returned as found.
   */
  public PdfObject getSignatureValue() throws IOException, JpdfException {
    PdfObject field = getValueEntry();
    if (field != null && !field.isNull()) {
      getDocument().addObject(field);
      checkDictionary(field);
    }
    return field;
  }

  /**
   * The F entry is removed after the superclass call, so a false state leaves the field with no F
   * entry at all, while a true state sets only flag bit 1.
   */
  public void setVisibility(boolean state) throws JpdfException, IOException {
    super.setVisibility(state);
    removeKey(PdfKeys.F);
    if (state) {
      addFlags(1);
    }
  }

  /**
   * Only a missing entry counts as unset; a null-object value makes this return false.
   */
  public boolean isUnset() throws IOException, JpdfException {
    return getSignatureValue() == null;
  }

  /**
   * Both sides must be strictly positive. For example, width 200 and height 0 return true, and
   * createAppearanceStreams then builds nothing.
   */
  public boolean hasNoArea() throws IOException, JpdfException {
    PdfRectangle area = getRect();
    if (area == null) {
      return true;
    }
    if (area.getWidth() > 0) {
      if (area.getHeight() > 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * With no options object, the field is not flagged. The SIGNATURE_FLAG option flags every field.
   * VALUES_KEY flags only the names listed, and any other option flags every name missing from the
   * list, which matches the inverted CHECKED handling in updateFlags.
   */
  public boolean isFlagged() throws JpdfException, IOException {
    FieldOptions opts = (FieldOptions) getValue(PdfKeys.FIELD_OPTIONS, ParseConstants.DEFAULT_ENTRY);
    if (opts == null) {
      return false;
    }
    PdfName opttype = opts.getOptions();
    if (opttype.isKey(PdfKeys.SIGNATURE_FLAG)) {
      return true;
    }
    PdfArray opses = opts.getValues();
    if (opttype.isKey(PdfKeys.VALUES_KEY)) {
      return opses.contains(getSignatureName());
    }
    return !opses.contains(getSignatureName());
  }

  /**
   * True only when a signature dictionary exists and reports itself signed; buildSignatureInfo
   * refuses to run in that case.
   */
  public boolean hasContents() throws IOException, JpdfException {
    PdfSignature sigdic = (PdfSignature) getSignatureValue();
    if (sigdic == null) {
      return false;
    }
    return sigdic.isSigned();
  }

  /**
   * Paints on top of the superclass appearance, inside the field bounds shrunk by the border style
   * when one is set.
   */
  public void paintAppearance(PdfGraphics graphics) throws IOException, JpdfException {
    super.paintAppearance(graphics);
    Rectangle2D area = getBounds2D();
    BorderStyle borders = getBorderStyleObj();
    RectangularShape bounds2D = area;
    if (borders != null) {
      bounds2D = borders.applyTo(area);
    }
    if (appearance == null) {
      appearance = new RenderState();
    }
    RasterImage image = appearance.getPage();
    if (image != null) {
      // At the default index the image is fitted uniformly with the smaller ratio; otherwise it is
      // drawn at natural size. Example: bounds of 200x100 and an image of 400x100 give ratios of
      // 0.5 and 1, so both axes use 0.5.
      float scale_x = (float) (bounds2D.getWidth() / image.getWidth());
      float scale_y = (float) (bounds2D.getHeight() / image.getHeight());
      if (appearance.getIndex() == RenderState.DEFAULT_INDEX) {
        scale_x = Math.min(scale_x, scale_y);
      } else {
        scale_x = 1;
      }
      scale_y = scale_x;
      AffineTransform tx = AffineTransform.getScaleInstance(scale_x, scale_y);
      tx.translate(bounds2D.getX(), bounds2D.getY());
      graphics.drawImage(image.getImage(), tx, null);
    }
    // Without text there is nothing more to draw, so no placeholder substitution or text layout
    // takes place.
    if (!appearance.hasText()) {
      return;
    }
    String disp_text = appearance.getText();
    // Can create a signature dictionary as a side effect of painting. Each RenderState placeholder
    // label is then replaced with the matching signature string when that string exists, and the
    // signing time is always substituted.
    PdfSignature sigdic = getSignatureDict();
    if (sigdic != null) {
      PdfString signame = sigdic.getReason();
      if (signame != null) {
        disp_text = AsciiCodec.substitute(disp_text, RenderState.suffixLabel, signame.toString());
      }
      signame = sigdic.getContactText();
      if (signame != null) {
        disp_text = AsciiCodec.substitute(disp_text, RenderState.subtitleLabel, signame.toString());
      }
      signame = sigdic.getDigestValue();
      if (signame != null) {
        disp_text = AsciiCodec.substitute(disp_text, RenderState.titleLabel, signame.toString());
      }
      signame = sigdic.getLocation();
      if (signame != null) {
        disp_text = AsciiCodec.substitute(disp_text, RenderState.prefixLabel, signame.toString());
      }
      disp_text =
          AsciiCodec.substitute(disp_text, RenderState.footerLabel,
              sigdic.getSigningTime().getTime().toString());
    }
    graphics.setColor(Color.black);
    TextBlock block = new TextBlock(disp_text, graphics.getFont(), 2, 1, true, false);
    float area_x = (float) bounds2D.getWidth();
    {
      Rectangle disp_bounds = appearance.getBounds();
      // With no explicit bounds, the text fills the right four fifths of the area, or the right
      // half when an image is shown. Example: x=10, width 200, no image gives a text width of 160
      // at floor(10+40)-2 = 48; with an image, the width is 100 at floor(10+100)-2 = 108.
      if (disp_bounds == null) {
        if (appearance.getPage() == null) {
          block.setFloatSize(4 * area_x / 5, (float) bounds2D.getHeight());
          double point_x = Math.floor(bounds2D.getX() + area_x / 5) - 2.0;
          graphics.translate(point_x, bounds2D.getY());
          block.paint(graphics);
          // The translation is undone after painting so the caller's graphics origin stays
          // unchanged.
          graphics.translate(-point_x, -bounds2D.getY());
          return;
        }
        // text goes to the right half when an image is shown
        block.setFloatSize(area_x / 2, (float) bounds2D.getHeight());
        double point_x = Math.floor(bounds2D.getX() + area_x / 2) - 2.0;
        graphics.translate(point_x, bounds2D.getY());
        block.paint(graphics);
        graphics.translate(-point_x, -bounds2D.getY());
        return;
      }
      // Explicit bounds are pulled inside the area: an x or y outside the range is reset to the
      // area's left or top edge, and a width or height that is too large is cut to the area size.
      if (disp_bounds.getX() < bounds2D.getX()) {
        disp_bounds.setLocation((int) bounds2D.getX(), (int) disp_bounds.getY());
      } else if (disp_bounds.getX() > bounds2D.getMaxX()) {
        disp_bounds.setLocation((int) bounds2D.getX(), (int) disp_bounds.getY());
      }
      if (disp_bounds.getY() < bounds2D.getY()) {
        disp_bounds.setLocation((int) disp_bounds.getX(), (int) bounds2D.getY());
      } else if (disp_bounds.getY() > bounds2D.getMaxY()) {
        disp_bounds.setLocation((int) disp_bounds.getX(), (int) bounds2D.getY());
      }
      if (disp_bounds.getWidth() > bounds2D.getWidth()) {
        disp_bounds.setSize((int) bounds2D.getWidth(), (int) disp_bounds.getHeight());
      }
      if (disp_bounds.getHeight() > bounds2D.getHeight()) {
        disp_bounds.setSize((int) disp_bounds.getWidth(), (int) bounds2D.getHeight());
      }
      block.setFloatSize((float) disp_bounds.getWidth(), (float) disp_bounds.getHeight());
      double point_x = disp_bounds.getX();
      graphics.translate(point_x, bounds2D.getY());
      block.paint(graphics);
      graphics.translate(-point_x, -bounds2D.getY());
    }
  }

  /**
   * Runs after the superclass has built its streams, and does nothing for a field with no area.
   */
  public void createAppearanceStreams() throws IOException, JpdfException {
    super.createAppearanceStreams();
    if (hasNoArea()) {
      return;
    }
    // Creates the catalog's field tree and its kids list when they are missing, because the shared
    // template forms are stored in that list.
    PdfAcroForm acroform = getDocument().getCatalog();
    PageTree fields = acroform.getFieldTree();
    if (fields == null) {
      fields = new PageTree();
      acroform.setFieldTree(fields);
      fields.addDestination();
    }
    PdfContentList kids = fields.getKids();
    if (kids == null) {
      kids = new PdfContentList();
      kids.initialize();
      fields.setKids(kids);
    }
    // Each template is looked up in the kids list and built and stored only when the lookup finds
    // nothing. tmpl_r is kept because the inner form's resources refer to it later.
    PdfStream3 tmpl_r = kids.getForm(PdfName.of(labels[12]));
    if (tmpl_r == null) {
      tmpl_r = buildTemplateR();
      kids.putEntry(labels[7], tmpl_r);
    }
    PdfStream3 tmpl_u = kids.getForm(PdfName.of(labels[8]));
    if (tmpl_u == null) {
      PdfStream3 template_u = buildTemplateU();
      kids.putEntry(labels[11], template_u);
    }
    PdfStream3 tmpl_t = kids.getForm(PdfName.of(labels[10]));
    if (tmpl_t == null) {
      PdfStream3 template_t = buildTemplateT();
      kids.putEntry(labels[4], template_t);
    }
    PdfResourceDictionary resources = getResources();
    if (resources == null) {
      resources = new PdfResourceDictionary();
      setResources(resources);
    }
    // An existing normal form is reused, but its BBox, form type and resources are reset on every
    // call. The BBox is the field rect moved to the origin: a 200x50 rect gives 0,0,200,50.
    PdfStream3 normal_form = resources.getElement(PdfResourceDictionary.primaryKey, null);
    if (normal_form == null) {
      normal_form = new PdfStream3();
      getDocument().addObject(normal_form);
      normal_form.markStream();
      resources.putElement(PdfResourceDictionary.primaryKey, null, normal_form);
    }
    PdfRectangle box = getRect();
    normal_form.setBox(new PdfRectangle(0, 0, box.getWidth(), box.getHeight()));
    normal_form.setKey(PdfKeys.BBOX);
    normal_form.setFormType(1);
    PdfContentList normal_form_resources = new PdfContentList();
    normal_form_resources.initialize();
    normal_form.setResources(normal_form_resources);
    {
      // The normal form's content calls the inner form through the pattern name that addPattern
      // returns. That name is wrapped between two table fragments, so the name must exist before
      // the content is written.
      PdfStream3 inner = new PdfStream3();
      getDocument().addObject(inner);
      inner.markStream();
      inner.setFormType(1);
      PdfName patternName = normal_form_resources.addPattern(inner);
      OutputStream fots = normal_form.openOutputStream();
      ByteArrayBuilder wrts = new ByteArrayBuilder();
      wrts.appendString(labels[13]).appendString(patternName.toString()).appendString(labels[6]);
      fots.write(wrts.toArray());
      fots.close();
      inner.setBox(new PdfRectangle(0, 0, box.getWidth(), box.getHeight()));
      inner.setKey(PdfKeys.BBOX);
      PdfContentList inner_resources = new PdfContentList();
      inner_resources.initialize();
      inner.setResources(inner_resources);
      fots = inner.openOutputStream();
      fots.write(AsciiCodec.toBytes(labels[5]));
      fots.close();
      // The inner form's resources hold the shared template and inner_a, and inner_a is painted by
      // paintAppearance through a graphics context that is disposed afterward.
      inner_resources.putEntry(labels[3], tmpl_r);
      {
        PdfStream3 inner_a = new PdfStream3();
        getDocument().addObject(inner_a);
        inner_a.markStream();
        inner_resources.putEntry(labels[2], inner_a);
        inner_a.setBox(new PdfRectangle(0, 0, box.getWidth(), box.getHeight()));
        inner_a.setKey(PdfKeys.BBOX);
        PdfContentList inner_a_resources = new PdfContentList();
        inner_a.setResources(inner_a_resources);
        inner_a_resources.initialize();
        PdfGraphics graphics = createGraphics(inner_a, this);
        paintAppearance(graphics);
        graphics.dispose();
      }
    }
    // Without recorded page points, no per-page copies are made.
    if (pagePoints == null) {
      return;
    }
    {
      int i = 1;
      for (Iterator it = pagePoints.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        PdfPage currentPage = (PdfPage) entry.getKey();
        Point pgpoint = (Point) entry.getValue();
        // Each copy has its flags and appearance entry cleared. Its rect is built from the point
        // with y flipped: a media box height of 792, a point y of 100 and a box height of 50 give
        // origin_y = 642.
        SignatureField copy = (SignatureField) this.copy();
        copy.setFlags(null);
        getDocument().addObject(copy);
        copy.putValue(PdfKeys.APPEARANCE, (PdfObject) null);
        double origin_x = pgpoint.getX();
        double origin_y = pgpoint.getY();
        origin_y =
            currentPage.getMediaBox().getHeight() - origin_y - box.getHeight();
        copy.setBox(new PdfRectangle(origin_x, origin_y, origin_x
            + box.getWidth(), origin_y + box.getHeight()));
        // Titles get a separator and a counter starting at 1, assigned in the map's iteration
        // order. Each copy is then added to the field tree and to its page, and linked back to
        // that page.
        copy.setTitle(new PdfString(getTitle().toString() + labels[9] + i));
        fields.addPage(copy);
        currentPage.addAnnotation(copy);
        copy.setPage(currentPage);
        i++;
      }
    }
  }

  /**
   * Creates any missing options object, values array or option, with the option defaulting to
   * VALUES_KEY, then adds or removes this field's name according to the state.
   */
  public void updateFlags(boolean state) throws JpdfException, IOException {
    FieldOptions fldopts = (FieldOptions) getValue(PdfKeys.FIELD_OPTIONS, ParseConstants.DEFAULT_ENTRY);
    if (fldopts == null) {
      fldopts = new FieldOptions();
      getDocument().addObject(fldopts);
      fldopts.removeValue();
      putValue(PdfKeys.FIELD_OPTIONS, fldopts);
    }
    PdfArray expr = fldopts.getValues();
    if (expr == null) {
      expr = new PdfArray();
      fldopts.setValues(expr);
    }
    PdfName2 topts = fldopts.getOptions();
    if (topts == null) {
      topts = PdfKeys.VALUES_KEY;
      fldopts.setOptions(topts);
    }
    // SIGNATURE_FLAG already covers every field, so a true state changes nothing. A false state
    // first expands the option into an explicit list of every leaf name and switches to
    // VALUES_KEY, and then falls through so this field's name is removed.
    if (topts.isKey(PdfKeys.SIGNATURE_FLAG)) {
      if (state) {
        return;
      }
      expr.clear();
      PdfArray fields = getDocument().getCatalog().getFieldTree().getLeaves();
      for (int i = fields.size(); --i >= 0;) {
        AnnotationDictionary field = (AnnotationDictionary) fields.get(i);
        expr.add(field.getSignatureName());
      }
      fldopts.setOptions(PdfKeys.VALUES_KEY);
    }
    // Under CHECKED, the list holds excluded names, so the state is inverted before the list is
    // edited.
    if (topts.isKey(PdfKeys.CHECKED)) {
      state = !state;
    }
    // Adding skips names already present, so repeated calls never create duplicates. Example: with
    // a list of [A], enabling B twice still yields [A, B].
    if (state) {
      if (expr.contains(getSignatureName())) {
        return;
      }
      expr.add(getSignatureName());
    } else {
      expr.remove(getSignatureName());
    }
  }

  /**
   * Takes effect at the next paintAppearance or createAppearanceStreams; passing null makes
   * painting fall back to a default RenderState.
   */
  public void setAppearance(RenderState state) {
    this.appearance = state;
  }

  /**
   * Null and null-object entries go to the superclass check; any other entry raises JpdfException
   * with table entry 14.
   */
  public void checkDictionary(PdfObject entry) throws IOException, JpdfException {
    if (entry == null) {
      super.checkDictionary(entry);
      return;
    }
    if (!entry.isNull()) {
      throw new JpdfException(labels[14]);
    }
    super.checkDictionary(entry);
  }

  /**
   * Both signing entry points go through getSignatureDict, so they work even before a value entry
   * exists.
   */
  public void addSignature(VerifyOnlySignature source) throws JpdfException, IOException {
    getSignatureDict().setSignatureSource(source);
  }

  public void signWith(PrivateKey key, X509Certificate[] chain) throws JpdfException, IOException {
    getSignatureDict().signWithKey(key, chain);
  }

  /**
   * Requires a value entry that is not yet signed. The writers then fill the list in a fixed
   * order: value, appearance, key, then info.
   */
  public SignatureList buildSignatureInfo() throws IOException, JpdfException {
    if (isUnset()) {
      throw new JpdfException(labels[0]);
    }
    if (hasContents()) {
      throw new JpdfException(labels[1]);
    }
    SignatureList siglst = new SignatureList();
    SignatureValueWriter.write(this, siglst);
    SignatureAppearanceWriter.write(this, siglst);
    SignatureKeyWriter.write(this, siglst);
    SignatureInfoWriter.write(this, siglst);
    return siglst;
  }

  // First step of decoding a string table entry.
  private static char[] toXorChars(String xs) {
    char ca[] = xs.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= 125;
    }
    return ca;
  }

  // XORs each char with a repeating five-value key.
  private static String decodeString(char[] cs) {
    // The key is chosen from the index modulo 5, so it repeats every five characters. The result
    // is interned, so equal table entries share one String instance.
    for (int i = 0, length = cs.length; length > i; i++) {
      char c = cs[i];
      int key = 125;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 59;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 23;
          break;
        case 4:
          key = 125;
          break;
      }
      c ^= key;
      cs[i] = c;
    }
    return new String(cs).intern();
  }

}
