package com.bravavex.blockmap;

/**
 * The JFIF application segment (APP0) that starts a JPEG image: the
 * identifier "JFIF", the version, the density unit and the X and Y
 * densities, and the size of an embedded thumbnail.
 */
public class JfifSegment extends BlockBuffer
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
   * Constructor: a new segment with default values.
   *
   * @param owner the owner of this segment.
   */
  public JfifSegment(JpegFile owner)
  {
    super(JpegFile.APP0, owner);
    // Writes 14 bytes from offset 0: a 5-byte identifier, 2 version, 1 unit, 2+2 density (each 1)
    // and 2 thumbnail size bytes.
    writeBytes(0, DEFAULT_DATA);
    trimBuffer();
  }

  /**
   * Constructor
   *
   * @param _buffer the data of this segment
   * @param owner the owner of this segment.
   * @throws BlockFormatException
   */
  public JfifSegment(byte[] _buffer, JpegFile owner) throws BlockFormatException
  {
    // The type is always APP0, whatever the data holds.
    super(JpegFile.APP0, _buffer, owner);
  }
}
