package com.bravavex.blockmap;

/**
 * A start of frame segment (SOF0 to SOF15) of a JPEG image: sample
 * precision, image height and width, and the components.
 */
public class FrameSegment extends BlockBuffer
{
  /**
   * Constructor
   *
   * @param _type the SOFx marker
   * @param _buffer the data of this segment
   * @param owner the owner of this segment.
   * @throws BlockFormatException
   */
  public FrameSegment(int _type, byte[] _buffer, JpegFile owner) throws BlockFormatException
  {
    // The marker is passed on as given, so this one class serves every SOFx variant.
    super(_type, _buffer, owner);
  }
}
