package com.bravavex.buffer;

/**
 * The JFIF application segment (APP0) that starts a JPEG image: the
 * identifier "JFIF", the version, the density unit and the X and Y
 * densities, and the size of an embedded thumbnail.
 */
public class StartSegment extends DataBuffer
{
  /** Data of a new segment: version 1.02, no unit, density 1:1, no thumbnail */
  private static final byte[] DEFAULT_DATA = {
    0x4A, 0x46, 0x49, 0x46, 0x00,   // identifier
    0x01, 0x02,                     // version
    0x00,                           // density unit
    0x00, 0x01, 0x00, 0x01,         // X and Y density
    0x00, 0x00                      // thumbnail width and height
  };

  /**
   * StartSegment constructor: a new segment with default values
   *
   * @param  JpegFile context
   */
  public StartSegment ( JpegFile context )
  {
    super(JpegFile.APP0,
          context);
    // Fills the new buffer from offset 0 with the 14 default bytes, before trim().
    writeBytes(0, DEFAULT_DATA);
    trim();
  }

  /**
   * StartSegment constructor
   *
   * @param  byte[] data
   * @param  JpegFile context
   */
  public StartSegment ( byte[] data,
                        JpegFile context )
    throws FormatException
  {
    // Unlike the default constructor, this one passes on FormatException from DataBuffer when the
    // data does not parse.
    super(JpegFile.APP0,
          data,
          context);
  }
}
