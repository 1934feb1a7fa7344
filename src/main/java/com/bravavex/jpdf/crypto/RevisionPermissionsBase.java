/*
 * Maps the standard security handler's revision 3 permission word to and from an int. The
 * Permissions constructor starts from the reserved bit pattern and sets one flag per granted
 * right, and the getters read the same flags back through the inherited getFlag. The flag
 * constants are zero-based indices, one less than the bit numbers in the class comment, so PRINT =
 * 2 is bit 3.
 */
package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfNumber;

/**
 * Access permissions of revision 3 of the standard security handler: bits 3 (print), 4 (modify),
 * 5 (extract), 6 (annotations), 9 (fill forms), 10 (extract for accessibility), 11 (assemble) and
 * 12 (high quality print); the other bits are set as the format asks.
 */
public class RevisionPermissionsBase extends BasePermissions
{
  // bits that are always 1 (bits 1-2 are 0)
  private static final int RESERVED = 0xFFFFF0C0;

  static final int PRINT = 2;
  static final int MODIFY = 3;
  static final int EXTRACT = 4;
  static final int ANNOTATIONS = 5;
  private static final int FILL_FORMS = 8;
  private static final int ACCESSIBILITY = 9;
  private static final int ASSEMBLE = 10;
  private static final int HIGH_QUALITY = 11;

  /** All permissions granted. */
  public RevisionPermissionsBase()
  {
    // -4 is 0xFFFFFFFC: every bit is set except the two lowest, so all rights are granted.
    this(-4);
  }

  public RevisionPermissionsBase(int flags)
  {
    super(flags);
  }

  public RevisionPermissionsBase(Permissions permission)
  {
    // 0xFFFFF0C0 leaves every permission bit clear, so any right that setFlag below does not grant
    // stays denied.
    super(RESERVED);
    setFlag(PRINT, permission.getCanPrint());
    // High quality print also needs print, so with print denied this bit stays clear whatever the
    // quality.
    setFlag(HIGH_QUALITY, permission.getCanPrint() && permission.getPrintQuality() == Permissions.QUALITY_HIGH);
    setFlag(MODIFY, permission.getCanModify());
    setFlag(EXTRACT, permission.getCanExtract());
    setFlag(ANNOTATIONS, permission.getCanModifyAnnotation());
    setFlag(FILL_FORMS, permission.getCanFillFormFields());
    setFlag(ACCESSIBILITY, permission.getCanExtractForScreenReaders());
    setFlag(ASSEMBLE, permission.getCanAssemble());
  }

  public int getRevision()
  {
    return 3;
  }

  public PdfNumber getPermissionBits()
  {
    // The word is written as a signed int, so the default -4 comes out as -4.
    return new PdfNumber(flags);
  }

  public boolean canEditDocument()
  {
    return canModify();
  }

  public boolean canExtractForAccessibility()
  {
    return getFlag(ACCESSIBILITY);
  }

  public boolean canFillForms()
  {
    return getFlag(FILL_FORMS);
  }

  public boolean canAssemble()
  {
    return getFlag(ASSEMBLE);
  }

  public boolean canModify()
  {
    return getFlag(MODIFY);
  }

  public boolean canExtract()
  {
    return getFlag(EXTRACT);
  }

  public boolean canModifyAnnotations()
  {
    return getFlag(ANNOTATIONS);
  }

  public boolean canPrintHighQuality()
  {
    return getFlag(HIGH_QUALITY);
  }

  public boolean canPrint()
  {
    return getFlag(PRINT);
  }
}
