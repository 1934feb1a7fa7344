package com.bravavex.jpdf.encryption;

/**
 * Interface for classes used to secure a document during the creation phase.
 * 
 */
public interface ICredentialsCreation
{
  public abstract Object getCredentials();
}
