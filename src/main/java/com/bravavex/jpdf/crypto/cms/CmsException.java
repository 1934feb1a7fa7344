package com.bravavex.jpdf.crypto.cms;

/**
 * A failure while building or opening a CMS enveloped data structure (the recipients of a public key
 * security handler); keeps the exception it stands for.
 */
public class CmsException extends Exception
{
  private final Exception underlying;

  public CmsException(String message)
  {
    this(message, null);
  }

  public CmsException(String message, Exception underlying)
  {
    super(message, underlying);
    this.underlying = underlying;
  }

  public CmsException(Exception underlying)
  {
    // The message comes from the underlying exception and may be null. Here underlying must not be
    // null.
    this(underlying.getMessage(), underlying);
  }

  /** @return the exception this one stands for, or null */
  public Exception getUnderlying()
  {
    return underlying;
  }
}
