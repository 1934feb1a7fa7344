package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfNumber;

/**
 * The access permissions of an encrypted document (the P entry of the encryption dictionary),
 * read for one revision of the standard security handler. Implemented by {@link BasePermissions}.
 */
public interface AccessPermissions
{
  int getRevision();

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
}
