package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.crypto.AccessPermissions;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.security.Permissions;

/**
 * The access permissions of a document as part 002 asks for them: wraps the permission bits read
 * for one revision of the security handler ({@link AccessPermissions}). Made by
 * {@link com.bravavex.jpdf.objects.crypt.CryptFactory}.
 */
public class CryptFilterSpec
{
  private final AccessPermissions access;

  public CryptFilterSpec(AccessPermissions access)
  {
    // Not checked for null; every accessor dereferences it.
    this.access = access;
  }

  /** @return the access permissions this specification wraps */
  public AccessPermissions getAccess()
  {
    return access;
  }

  /** @return the permission bits (P) */
  public PdfNumber getPermissionBits()
  {
    return access.getPermissionBits();
  }

  /** @return the permissions as flags */
  public Permissions getPermissions()
  {
    // A new Permissions on each call; changing it does not change the wrapped access permissions.
    Permissions p = new Permissions();
    p.setAllowPrint(access.canPrint());
    // Degraded printing: printing allowed, but not at high quality. Print true and high quality
    // false give true; print false always gives false.
    p.setAllowDegrade(access.canPrint() && !access.canPrintHighQuality());
    p.setAllowModify(access.canModify());
    p.setAllowCopy(access.canExtract());
    p.setAllowAnnotate(access.canModifyAnnotations());
    p.setAllowFill(access.canFillForms());
    p.setAllowAssemble(access.canAssemble());
    return p;
  }

  /** @return true when the document may be changed */
  public boolean isValid()
  {
    // isModifyAllowed, isFileEncrypted, isEncryptionSupported and allowsPageChanges return the
    // same answer: all of them read canModify.
    return access.canModify();
  }

  /** @return true when a security filter may be set on the document */
  public boolean isEncryptionSupported()
  {
    return access.canModify();
  }

  /** @return true when the content may be copied out */
  public boolean isCopyAllowed()
  {
    return access.canExtract();
  }

  public boolean allowsPageChanges()
  {
    return access.canModify();
  }

  public boolean allowsAssembly()
  {
    return access.canAssemble();
  }

  /** @return true when the text may be extracted */
  public boolean allowsExtraction()
  {
    return access.canExtract();
  }

  /** @return true when form fields may be filled in or changed */
  public boolean allowsFormEdit()
  {
    return access.canFillForms();
  }

  /** @return true when pages may be removed, moved or inserted */
  public boolean allowsPageEdit()
  {
    return access.canAssemble();
  }

  /**
   * @return true when form fields and their widgets may be changed (pages.PageWrapper asks it for
   *         annotation dictionaries, as part 001's document.StreamProcessor asks canFillForms)
   */
  public boolean isStringEncrypted()
  {
    return access.canFillForms();
  }

  /**
   * @return true when outline objects may be changed (pages.PageWrapper asks it for them, as part
   *         001's document.StreamProcessor asks canAssemble)
   */
  public boolean isStreamEncrypted()
  {
    return access.canAssemble();
  }

  /** @return true when the document may be changed (pages.PdfDocumentMerger asks it of both documents) */
  public boolean isModifyAllowed()
  {
    return access.canModify();
  }

  /** @return true when the other objects may be changed */
  public boolean isFileEncrypted()
  {
    return access.canModify();
  }
}
