/*
 * Holds one fixed static list of TIFF/EXIF tag definitions, each a number, a name and a field
 * type. Callers walk the list by position with size and get, or find an entry by its number with
 * lookup. Every instance reads the same static array, so tables made for different directories
 * give the same answers. EntryFormat builds on this class: it wraps each returned entry in a new
 * IfdEntry and passes a missing tag on as null.
 */
package com.bravavex.buffer;

/**
 * The TIFF/EXIF tags a {@link TiffMetadata} segment reads and writes, in
 * ascending tag order: those of the main and thumbnail directories, of the
 * EXIF, GPS and interoperability sub-directories and the pointers to them.
 * Tag numbers identify the tags, so all directories share one table; the
 * interoperability tags 1 and 2 have the numbers of GPS tags 1 and 2 and
 * are read under the GPS names.
 */
public class TagTable
{
  /**
   * Entries are in strictly ascending tag number, so no number appears twice and lookup can match
   * at most one entry. The type code fixes the stored size of one value through TagInfo.sizeOf:
   * BYTE, ASCII and UNDEFINED take 1 byte, SHORT 2, LONG 4, and RATIONAL and SRATIONAL 8, so three
   * RATIONAL values take 3 × 8 = 24 bytes. Pointer tags such as ExifIFDPointer and
   * GPSInfoIFDPointer are listed like any other LONG tag.
   */
  private static final TagInfo[] TAGS = {
    new TagInfo(0x0000, "GPSVersionID", TagInfo.BYTE),
    new TagInfo(0x0001, "GPSLatitudeRef", TagInfo.ASCII),
    new TagInfo(0x0002, "GPSLatitude", TagInfo.RATIONAL),
    new TagInfo(0x0003, "GPSLongitudeRef", TagInfo.ASCII),
    new TagInfo(0x0004, "GPSLongitude", TagInfo.RATIONAL),
    new TagInfo(0x0005, "GPSAltitudeRef", TagInfo.BYTE),
    new TagInfo(0x0006, "GPSAltitude", TagInfo.RATIONAL),
    new TagInfo(0x0007, "GPSTimeStamp", TagInfo.RATIONAL),
    new TagInfo(0x0008, "GPSSatellites", TagInfo.ASCII),
    new TagInfo(0x0009, "GPSStatus", TagInfo.ASCII),
    new TagInfo(0x000A, "GPSMeasureMode", TagInfo.ASCII),
    new TagInfo(0x000B, "GPSDOP", TagInfo.RATIONAL),
    new TagInfo(0x000C, "GPSSpeedRef", TagInfo.ASCII),
    new TagInfo(0x000D, "GPSSpeed", TagInfo.RATIONAL),
    new TagInfo(0x000E, "GPSTrackRef", TagInfo.ASCII),
    new TagInfo(0x000F, "GPSTrack", TagInfo.RATIONAL),
    new TagInfo(0x0010, "GPSImgDirectionRef", TagInfo.ASCII),
    new TagInfo(0x0011, "GPSImgDirection", TagInfo.RATIONAL),
    new TagInfo(0x0012, "GPSMapDatum", TagInfo.ASCII),
    new TagInfo(0x0013, "GPSDestLatitudeRef", TagInfo.ASCII),
    new TagInfo(0x0014, "GPSDestLatitude", TagInfo.RATIONAL),
    new TagInfo(0x0015, "GPSDestLongitudeRef", TagInfo.ASCII),
    new TagInfo(0x0016, "GPSDestLongitude", TagInfo.RATIONAL),
    new TagInfo(0x0017, "GPSDestBearingRef", TagInfo.ASCII),
    new TagInfo(0x0018, "GPSDestBearing", TagInfo.RATIONAL),
    new TagInfo(0x0019, "GPSDestDistanceRef", TagInfo.ASCII),
    new TagInfo(0x001A, "GPSDestDistance", TagInfo.RATIONAL),
    new TagInfo(0x001B, "GPSProcessingMethod", TagInfo.UNDEFINED),
    new TagInfo(0x001C, "GPSAreaInformation", TagInfo.UNDEFINED),
    new TagInfo(0x001D, "GPSDateStamp", TagInfo.ASCII),
    new TagInfo(0x001E, "GPSDifferential", TagInfo.SHORT),
    new TagInfo(0x00FE, "NewSubfileType", TagInfo.LONG),
    new TagInfo(0x0100, "ImageWidth", TagInfo.LONG),
    new TagInfo(0x0101, "ImageLength", TagInfo.LONG),
    new TagInfo(0x0102, "BitsPerSample", TagInfo.SHORT),
    new TagInfo(0x0103, "Compression", TagInfo.SHORT),
    new TagInfo(0x0106, "PhotometricInterpretation", TagInfo.SHORT),
    new TagInfo(0x010E, "ImageDescription", TagInfo.ASCII),
    new TagInfo(0x010F, "Make", TagInfo.ASCII),
    new TagInfo(0x0110, "Model", TagInfo.ASCII),
    new TagInfo(0x0111, "StripOffsets", TagInfo.LONG),
    new TagInfo(0x0112, "Orientation", TagInfo.SHORT),
    new TagInfo(0x0115, "SamplesPerPixel", TagInfo.SHORT),
    new TagInfo(0x0116, "RowsPerStrip", TagInfo.LONG),
    new TagInfo(0x0117, "StripByteCounts", TagInfo.LONG),
    new TagInfo(0x011A, "XResolution", TagInfo.RATIONAL),
    new TagInfo(0x011B, "YResolution", TagInfo.RATIONAL),
    new TagInfo(0x011C, "PlanarConfiguration", TagInfo.SHORT),
    new TagInfo(0x0128, "ResolutionUnit", TagInfo.SHORT),
    new TagInfo(0x012D, "TransferFunction", TagInfo.SHORT),
    new TagInfo(0x0131, "Software", TagInfo.ASCII),
    new TagInfo(0x0132, "DateTime", TagInfo.ASCII),
    new TagInfo(0x013B, "Artist", TagInfo.ASCII),
    new TagInfo(0x013E, "WhitePoint", TagInfo.RATIONAL),
    new TagInfo(0x013F, "PrimaryChromaticities", TagInfo.RATIONAL),
    new TagInfo(0x0201, "JPEGInterchangeFormat", TagInfo.LONG),
    new TagInfo(0x0202, "JPEGInterchangeFormatLength", TagInfo.LONG),
    new TagInfo(0x0211, "YCbCrCoefficients", TagInfo.RATIONAL),
    new TagInfo(0x0212, "YCbCrSubSampling", TagInfo.SHORT),
    new TagInfo(0x0213, "YCbCrPositioning", TagInfo.SHORT),
    new TagInfo(0x0214, "ReferenceBlackWhite", TagInfo.RATIONAL),
    new TagInfo(0x1000, "RelatedImageFileFormat", TagInfo.ASCII),
    new TagInfo(0x1001, "RelatedImageWidth", TagInfo.LONG),
    new TagInfo(0x1002, "RelatedImageLength", TagInfo.LONG),
    new TagInfo(0x8298, "Copyright", TagInfo.ASCII),
    new TagInfo(0x829A, "ExposureTime", TagInfo.RATIONAL),
    new TagInfo(0x829D, "FNumber", TagInfo.RATIONAL),
    new TagInfo(0x8769, "ExifIFDPointer", TagInfo.LONG),
    new TagInfo(0x8822, "ExposureProgram", TagInfo.SHORT),
    new TagInfo(0x8824, "SpectralSensitivity", TagInfo.ASCII),
    new TagInfo(0x8825, "GPSInfoIFDPointer", TagInfo.LONG),
    new TagInfo(0x8827, "ISOSpeedRatings", TagInfo.SHORT),
    new TagInfo(0x8828, "OECF", TagInfo.UNDEFINED),
    new TagInfo(0x9000, "ExifVersion", TagInfo.UNDEFINED),
    new TagInfo(0x9003, "DateTimeOriginal", TagInfo.ASCII),
    new TagInfo(0x9004, "DateTimeDigitized", TagInfo.ASCII),
    new TagInfo(0x9101, "ComponentsConfiguration", TagInfo.UNDEFINED),
    new TagInfo(0x9102, "CompressedBitsPerPixel", TagInfo.RATIONAL),
    new TagInfo(0x9201, "ShutterSpeedValue", TagInfo.SRATIONAL),
    new TagInfo(0x9202, "ApertureValue", TagInfo.RATIONAL),
    new TagInfo(0x9203, "BrightnessValue", TagInfo.SRATIONAL),
    new TagInfo(0x9204, "ExposureBiasValue", TagInfo.SRATIONAL),
    new TagInfo(0x9205, "MaxApertureValue", TagInfo.RATIONAL),
    new TagInfo(0x9206, "SubjectDistance", TagInfo.RATIONAL),
    new TagInfo(0x9207, "MeteringMode", TagInfo.SHORT),
    new TagInfo(0x9208, "LightSource", TagInfo.SHORT),
    new TagInfo(0x9209, "Flash", TagInfo.SHORT),
    new TagInfo(0x920A, "FocalLength", TagInfo.RATIONAL),
    new TagInfo(0x9214, "SubjectArea", TagInfo.SHORT),
    new TagInfo(0x927C, "MakerNote", TagInfo.UNDEFINED),
    new TagInfo(0x9286, "UserComment", TagInfo.UNDEFINED),
    new TagInfo(0x9290, "SubSecTime", TagInfo.ASCII),
    new TagInfo(0x9291, "SubSecTimeOriginal", TagInfo.ASCII),
    new TagInfo(0x9292, "SubSecTimeDigitized", TagInfo.ASCII),
    new TagInfo(0xA000, "FlashpixVersion", TagInfo.UNDEFINED),
    new TagInfo(0xA001, "ColorSpace", TagInfo.SHORT),
    new TagInfo(0xA002, "PixelXDimension", TagInfo.LONG),
    new TagInfo(0xA003, "PixelYDimension", TagInfo.LONG),
    new TagInfo(0xA004, "RelatedSoundFile", TagInfo.ASCII),
    new TagInfo(0xA005, "InteroperabilityIFDPointer", TagInfo.LONG),
    new TagInfo(0xA20B, "FlashEnergy", TagInfo.RATIONAL),
    new TagInfo(0xA20C, "SpatialFrequencyResponse", TagInfo.UNDEFINED),
    new TagInfo(0xA20E, "FocalPlaneXResolution", TagInfo.RATIONAL),
    new TagInfo(0xA20F, "FocalPlaneYResolution", TagInfo.RATIONAL),
    new TagInfo(0xA210, "FocalPlaneResolutionUnit", TagInfo.SHORT),
    new TagInfo(0xA214, "SubjectLocation", TagInfo.SHORT),
    new TagInfo(0xA215, "ExposureIndex", TagInfo.RATIONAL),
    new TagInfo(0xA217, "SensingMethod", TagInfo.SHORT),
    new TagInfo(0xA300, "FileSource", TagInfo.UNDEFINED),
    new TagInfo(0xA301, "SceneType", TagInfo.UNDEFINED),
    new TagInfo(0xA302, "CFAPattern", TagInfo.UNDEFINED),
    new TagInfo(0xA401, "CustomRendered", TagInfo.SHORT),
    new TagInfo(0xA402, "ExposureMode", TagInfo.SHORT),
    new TagInfo(0xA403, "WhiteBalance", TagInfo.SHORT),
    new TagInfo(0xA404, "DigitalZoomRatio", TagInfo.RATIONAL),
    new TagInfo(0xA405, "FocalLengthIn35mmFilm", TagInfo.SHORT),
    new TagInfo(0xA406, "SceneCaptureType", TagInfo.SHORT),
    new TagInfo(0xA407, "GainControl", TagInfo.SHORT),
    new TagInfo(0xA408, "Contrast", TagInfo.SHORT),
    new TagInfo(0xA409, "Saturation", TagInfo.SHORT),
    new TagInfo(0xA40A, "Sharpness", TagInfo.SHORT),
    new TagInfo(0xA40B, "DeviceSettingDescription", TagInfo.UNDEFINED),
    new TagInfo(0xA40C, "SubjectDistanceRange", TagInfo.SHORT),
    new TagInfo(0xA420, "ImageUniqueID", TagInfo.ASCII)
  };

  /**
   * TagTable constructor
   *
   * @param  String ifdType the name of the directory the table is used for
   */
  public TagTable ( String ifdType )
  {
  }

  /**
   * Get the number of tags
   *
   * @return int
   */
  public int size ()
  {
    // The count is the length of the shared array, the same for every instance, so get accepts
    // positions 0 to size() - 1.
    return TAGS.length;
  }

  /**
   * Get the tag at the given position
   *
   * @param  int index
   * @return TagInfo
   */
  public TagInfo get ( int index )
  {
    // Positions follow the array order, so get(0) is GPSVersionID and the last position holds
    // ImageUniqueID. A position outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException
    // rather than returning null. The shared entry object itself is returned.
    return TAGS[index];
  }

  /**
   * Find the tag with the given number
   *
   * @param  int tag
   * @return TagInfo (or <code>null</code>)
   */
  public TagInfo lookup ( int tag )
  {
    // Scans from the front and compares numbers one by one without relying on the ascending order,
    // so a miss costs a pass over the whole array. For example, lookup(0x0112) stops at
    // Orientation with type SHORT. lookup(0x0104), which falls between Compression and
    // PhotometricInterpretation, checks every entry and ends at null.
    for (int i = 0; i < TAGS.length; i++)
    {
      // The tag is compared as a plain int. A number taken from a 16-bit field must therefore be
      // in the range 0 to 0xFFFF to match, so 0xA420 matches but a sign-extended negative value
      // does not.
      if (TAGS[i].tag == tag) return TAGS[i];
    }
    // Null marks an unknown number, and EntryFormat.findByTag returns it as null instead of
    // building an IfdEntry, so callers must check for it.
    return null;
  }
}
