package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfNumber;

/**
 * The access permissions of an encrypted document (the P entry of the encryption dictionary),
 * read for one revision of the standard security handler. Implemented by {@link BasePermissions}.
 */
public interface AccessPermissions extends com.bravavex.jpdf.objects.security.DocumentPermissions
{

  /** @return the permission bits as a number */
  PdfNumber getPermissionBits();

  /** @return the permissions as flags */
  Permissions getPermissions();

  boolean canEditDocument();

  boolean canExtractForAccessibility();

  boolean canFillForms();

  boolean canAssemble();

  boolean canModify();

  boolean canExtract();

  boolean canModifyAnnotations();

  boolean canPrintHighQuality();

  boolean canPrint();

  // Other names used for the permissions above.

  /** @return true when the document may be changed */
  default boolean isWritable()
  {
    // isWritable, canEditFields and canModify all give the same answer.
    return canModify();
  }

  /** @return true when text may be extracted */
  default boolean canExtractText()
  {
    return canExtract();
  }

  /** @return true when form fields may be changed (definitions, appearance states) */
  default boolean canEditFields()
  {
    // Tied to canModify, not to canFillForms. If fill-in is allowed but modify is denied, this
    // gives false.
    return canModify();
  }

  /** @return true when annotations and form fields may be added or changed */
  default boolean canEditForms()
  {
    // Tied to canModifyAnnotations; canAddForms gives the same answer.
    return canModifyAnnotations();
  }

  /** Same as {@link #canEditForms()}. */
  default boolean canAddForms()
  {
    return canEditForms();
  }
  /** @return true when pages may be inserted, removed or moved */
  default boolean canModifyPages()
  {
    return canAssemble();
  }
}
