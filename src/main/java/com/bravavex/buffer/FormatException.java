package com.bravavex.buffer;

/**
 * Thrown when the data of a JPEG file or of one of its segments does not
 * have the expected format.
 */
public class FormatException extends Exception
{
  /**
   * FormatException constructor
   *
   * @param  String message
   */
  public FormatException ( String message )
  {
    // A checked exception, so callers must catch or declare it.
    super(message);
  }
}
