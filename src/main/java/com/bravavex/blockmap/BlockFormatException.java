package com.bravavex.blockmap;

import com.bravavex.buffer.FormatException;

/**
 * Thrown when the data of a JPEG file or of one of its segments does not
 * have the expected format (the name this copy of the image library uses
 * for {@link FormatException}).
 */
public class BlockFormatException extends FormatException
{
  /**
   * Carries only a message, with no cause attached.
   */
  public BlockFormatException(String message)
  {
    super(message);
  }
}
