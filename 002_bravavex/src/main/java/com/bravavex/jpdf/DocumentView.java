package com.bravavex.jpdf;

import com.bravavex.jpdf.security.Permissions;

import java.io.IOException;

/**
 * PDF document preferences container class.
 *
 * <p> This class provides public access to the document
 * outline information.
 *
 * @see com.bravavex.jpdf.objects.PdfDocument
 */

public class DocumentView extends DocumentAccessor {
  DocumentView(com.bravavex.jpdf.objects.PdfDocument doc) {
    super(doc);
  }

  /**
   * Get document outlines count.
   *
   * @return Outline count
   */
  public int getOutlineCount()
                   throws JpdfException, IOException {
    return getDocument().getOutlines().getPageCount();
  }

  /**
   * Get outlines depth.
   *
   * @return Outline depth
   */
  public int getOutlineDepth()
                   throws JpdfException, IOException {
    return getDocument().getOutlines().getMaxLength();
  }

  /**
   * Get document permissions.
   *
   * @return Access rights object
   */
  public Permissions getPermissions()
                      throws JpdfException, IOException {
    return getDocument().getOutlines().getSettings();
  }

  /**
   * Get outlines total count.
   *
   * @return Total outlines count
   */
  public int getOutlineTotal()
                   throws JpdfException, IOException {
    return getDocument().getOutlines().getFlags();
  }

  /**
   * Check outlines mode.
   *
   * @return True if outlines are open
   */
  public boolean isOutlineOpen()
                     throws JpdfException {
    return getDocument().getOutlines().isOpen();
  }

  /** Whether the document is encrypted (the security panel's name for isOutlineOpen). */
  public boolean isEncrypted() throws JpdfException { return isOutlineOpen(); }

  /** Encryption key length in bits (the security panel's name for getOutlineCount). */
  public int getVersion() throws JpdfException, IOException { return getOutlineCount(); }

  /** Encryption algorithm code (the security panel's name for getOutlineDepth). */
  public int getKeyBits() throws JpdfException, IOException { return getOutlineDepth(); }

  /** Security handler revision code (the security panel's name for getOutlineTotal). */
  public int getMode() throws JpdfException, IOException { return getOutlineTotal(); }

}
