package com.bravavex.jpdf;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * PDF document information container class.
 *
 * <p> This class provides public access to the PDF document
 * information properties.
 *
 * @see com.bravavex.jpdf.objects.PdfDocument
 */

public class DocumentInfo extends DocumentAccessor {

  /** Message of the exception thrown by the media box check. */
  private final static String message;
  static {

    String encoded = "";char[] c = encoded.toCharArray();
    int l = c.length;
    for (int i = 0; i < l; i++) c[i]^= (i % 5 == 1) ? (char)0x1F :
                                       (i % 5 == 2) ? 'r' :
                                       (i % 5 == 3) ? 0x25 :
                                       (i % 5 == 4) ? 0x01 : '[';
    message = new String(c).intern();

  }

  DocumentInfo(com.bravavex.jpdf.objects.PdfDocument doc) {
    super(doc);
  }

  /**
   * Get document title.
   *
   * @return Document title
   */
  public String getTitle()
                   throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return "";
    final com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getTitle();
    if (data == null) {
      return "";
    }
    return data.toString();
  }

  /**
   * Get time mark of creation date.
   *
   * @return Document creation date
   */
  public Calendar getCreationDate()
                           throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return new GregorianCalendar();
    final com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getResources();
    if (data == null) {
      return new GregorianCalendar();
    }
    return com.bravavex.jpdf.objects.PdfDate.toCalendar(
                                                data
                                          );
  }

  /**
   * Get document subject.
   *
   * @return Document subject
   */
  public String getSubject()
                   throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return "";
    com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getMediaBox();
    if (data == null) {
      return "";
    }
    return data.toString();
  }

  /**
   * Get source application.
   *
   * @return Document creator application
   */
  public String getCreator()
                   throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return "";
    com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getCropBox();
    if (data == null) {
      return "";
    }
    return data.toString();
  }

  /**
   * Get document modification date and time.
   *
   * @return Document modification date
   */
  public Calendar getModificationDate()
                           throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return new GregorianCalendar();
    final com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getBleedBox();
    if (data == null) {
      return new GregorianCalendar();
    }
    return com.bravavex.jpdf.objects.PdfDate.toCalendar(
                                                data
                                          );
  }

  /**
   * Get total pages count.
   *
   * @return Pages count in the PDF document
   */
  public int getPageCount() {
    return getDocument().getNumberOfPages();
  }

  /** Same as {@link #getPageCount()}. */
  public int getCount() {
    return getPageCount();
  }

  /**
   * Get document page format.
   *
   * @param page The document page to process
   * @return Document page format
   */
  public PageFormat getPageFormat(int page)
                            throws JpdfException, IOException {
    return getDocument()
         .getPageTreeNode(true)
         .getPage(page)
         .getPageFormat();
  }

  /**
   * Get the document source text.
   *
   * @return PDF document source as a text
   */
  public String getSourceText() {
    return getDocument().getSource().describe();
  }

  /**
   *  Get the information page, creating it if missing.
   *
   *  @throws JpdfException If the media box check fails.
   */
  private com.bravavex.jpdf.objects.PageDictionary getOrCreatePage()
                                 throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PdfDocument doc = getDocument();
    // Check for valid rect of media box.
    if (!doc.getMediaBox().isValid()) {
      // Media box rect is invalid, throw an exception.
      throw new JpdfException(message);
    }
    com.bravavex.jpdf.objects.PageDictionary rootPage = doc
                                            .getObjectTable()
                                            .getFirstPage();
    // Check for the root page of the document.
    if (rootPage == null) {
      // Create a page and add it to the object table.
      rootPage = new com.bravavex.jpdf.objects.PageDictionary();
      getDocument().getObjectTable().addObject(rootPage);
      getDocument().getObjectTable().setInfo(rootPage);
    }
    return rootPage;
  }
  /**
   * Get document page scale.
   *
   * @return PDF document scale factor
   */
  public float getPageScale()
                  throws IOException, JpdfException {
    return getDocument()
         .getObjectTable()
         .getScaleEntry()
         .getValue();
  }

  /**
   * Get document keywords.
   *
   * @return Document keywords
   */
  public String getKeywords()
                   throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return "";
    com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getKeywords();
    if (data == null) {
      return "";
    }
    return data.toString();
  }

  /**
   * Get total objects count.
   *
   * @return Objects count in the PDF document
   */
  public int getObjectCount()
                   throws IOException, JpdfException {
    return getDocument().getObjectCount();
  }

  /**
   * Get document thumbnail text.
   *
   * @return Document thumbnail text
   */
  public String getThumbnailText()
                   throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return "";
    com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getThumbnail();
    if (data == null) {
      return "";
    }
    return data.toString();
  }

  /**
   * Get document annotations.
   *
   * @return Document annotations
   */
  public String getAnnotationsText()
                   throws JpdfException, IOException {
    com.bravavex.jpdf.objects.PageDictionary rootPage = getDocument()
                                            .getObjectTable()
                                            .getFirstPage();
    if (rootPage == null)
      return "";
    com.bravavex.jpdf.objects.PdfString data =
                                                rootPage.getProducer();
    if (data == null) {
      return "";
    }
    return data.toString();
  }

  /**
   * Set document title.
   *
   * @param title Document title
   */
  public void setTitle(String title)
                  throws JpdfException, IOException {
    getOrCreatePage().setTitle(
                            new com.bravavex.jpdf.objects.PdfString(title)
                          );
  }

  /**
   * Set source application.
   *
   * @param creator Document creator application
   */
  public void setCreator(String creator)
                  throws JpdfException, IOException {
    getOrCreatePage().setCropBox(
                            new com.bravavex.jpdf.objects.PdfString(creator)
                          );
  }

  /**
   * Set document page scale.
   *
   * @param scale PDF document scale factor
   * @see #getPageScale
   */
  public void setPageScale(float scale)
                  throws IOException, JpdfException {
    getDocument()
            .getObjectTable()
            .getScaleEntry()
            .setValue(scale);
  }

  /**
   * Set document keywords.
   *
   * @param keywords Document keywords
   */
  public void setKeywords(String keywords)
                   throws JpdfException, IOException {
    getOrCreatePage().setKeywords(
                             new com.bravavex.jpdf.objects.PdfString(keywords)
                           );
  }

  /**
   * Set document thumbnail text.
   *
   * @param thumbnail Document thumbnail text
   */
  public void setThumbnailText(String thumbnail)
                   throws JpdfException, IOException {
    getOrCreatePage().setThumbnail(
                            new com.bravavex.jpdf.objects.PdfString(thumbnail)
                          );
  }

}
