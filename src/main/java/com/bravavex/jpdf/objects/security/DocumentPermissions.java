package com.bravavex.jpdf.objects.security;

/**
 * What the page view asks of a document's access permissions before printing; the permissions of
 * an encrypted document ({@link com.bravavex.jpdf.crypto.AccessPermissions}) are such.
 */
public interface DocumentPermissions
{
  boolean canPrint();
}
