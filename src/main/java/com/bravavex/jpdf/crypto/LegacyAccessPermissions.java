package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.encryption.Permissions;

/**
 * Access permissions of revision 2 of the standard security handler: only bits 3 (print),
 * 4 (modify), 5 (extract) and 6 (annotations and forms) are defined; the rest follow from them.
 */
public class LegacyAccessPermissions extends RevisionPermissionsBase
{
  // bits that are always 1 (bits 1-2 are 0)
  private static final int RESERVED = 0xFFFFFFC0;

  /** All permissions granted. */
  public LegacyAccessPermissions()
  {
    // -4 is 0xFFFFFFFC: every bit set except bits 1-2, so every permission is granted.
    this(-4);
  }

  public LegacyAccessPermissions(int flags)
  {
    super(flags);
  }

  public LegacyAccessPermissions(Permissions permission)
  {
    // Starts from the reserved bits only, so each permission stays off until one of the lines
    // below sets it.
    super(RESERVED);
    setFlag(PRINT, permission.getCanPrint());
    // Revision 2 has no bits of its own for assemble, screen-reader extraction or form filling.
    // Each of these is granted through the bit it falls under.
    setFlag(MODIFY, permission.getCanModify() || permission.getCanAssemble());
    setFlag(EXTRACT, permission.getCanExtract() || permission.getCanExtractForScreenReaders());
    setFlag(ANNOTATIONS, permission.getCanModifyAnnotation() || permission.getCanFillFormFields());
  }

  public int getRevision()
  {
    return 2;
  }

  public boolean canExtractForAccessibility()
  {
    return canExtract();
  }

  public boolean canFillForms()
  {
    return canModifyAnnotations();
  }

  public boolean canAssemble()
  {
    return canModify();
  }

  public boolean canPrintHighQuality()
  {
    return canPrint();
  }
}
