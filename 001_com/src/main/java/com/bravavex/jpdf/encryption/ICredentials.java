package com.bravavex.jpdf.encryption;

/**
 * Interface for classes that can be used to open an encrypted PDF.
 * 
 */
public interface ICredentials
{
  public abstract Object getCredentials();
}
