package com.bravavex.buffer;

/**
 * A start of frame segment (SOF0 to SOF15) of a JPEG image: sample
 * precision, image height and width, and the components.
 */
public class FrameSegment extends DataBuffer
{
  /**
   * FrameSegment constructor
   *
   * @param  int kind           the SOFx marker
   * @param  byte[] data
   * @param  JpegFile context
   */
  public FrameSegment ( int kind,
                        byte[] data,
                        JpegFile context )
    throws FormatException
  {
    // The kind is passed on as given, so one class serves every SOFx marker; DataBuffer may throw
    // FormatException.
    super(kind,
          data,
          context);
  }
}
