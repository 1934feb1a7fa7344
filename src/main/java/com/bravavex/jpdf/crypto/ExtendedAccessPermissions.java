package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.encryption.Permissions;

/**
 * Access permissions of revision 4 of the standard security handler (crypt filters); the bits
 * are those of revision 3.
 */
public class ExtendedAccessPermissions extends RevisionPermissionsBase
{
  public ExtendedAccessPermissions()
  {
  }

  public ExtendedAccessPermissions(int flags)
  {
    super(flags);
  }

  public ExtendedAccessPermissions(Permissions permission)
  {
    super(permission);
  }

  public int getRevision()
  {
    // Always 4, whatever flags were passed; the bit layout comes unchanged from the base class.
    return 4;
  }
}
