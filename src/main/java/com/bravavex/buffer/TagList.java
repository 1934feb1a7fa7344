package com.bravavex.buffer;

/**
 * The IPTC data sets of the application record (record 2) that a
 * {@link RecordStore} reads and writes by name, in ascending order.
 */
public class TagList
{
  /**
   * A value is stored under the name of its data set, so renaming an entry changes the key callers
   * read and write. Each number should appear once, because findByTag returns the first match.
   */
  private static final TagEntry[] TAGS = {
    new TagEntry(0, "RecordVersion"),
    new TagEntry(3, "ObjectTypeReference"),
    new TagEntry(4, "ObjectAttributeReference"),
    new TagEntry(5, "ObjectName"),
    new TagEntry(7, "EditStatus"),
    new TagEntry(8, "EditorialUpdate"),
    new TagEntry(10, "Urgency"),
    new TagEntry(12, "SubjectReference"),
    new TagEntry(15, "Category"),
    new TagEntry(20, "SupplementalCategory"),
    new TagEntry(22, "FixtureIdentifier"),
    new TagEntry(25, "Keywords"),
    new TagEntry(26, "ContentLocationCode"),
    new TagEntry(27, "ContentLocationName"),
    new TagEntry(30, "ReleaseDate"),
    new TagEntry(35, "ReleaseTime"),
    new TagEntry(37, "ExpirationDate"),
    new TagEntry(38, "ExpirationTime"),
    new TagEntry(40, "SpecialInstructions"),
    new TagEntry(42, "ActionAdvised"),
    new TagEntry(45, "ReferenceService"),
    new TagEntry(47, "ReferenceDate"),
    new TagEntry(50, "ReferenceNumber"),
    new TagEntry(55, "DateCreated"),
    new TagEntry(60, "TimeCreated"),
    new TagEntry(62, "DigitalCreationDate"),
    new TagEntry(63, "DigitalCreationTime"),
    new TagEntry(65, "OriginatingProgram"),
    new TagEntry(70, "ProgramVersion"),
    new TagEntry(75, "ObjectCycle"),
    new TagEntry(80, "By-line"),
    new TagEntry(85, "By-lineTitle"),
    new TagEntry(90, "City"),
    new TagEntry(92, "Sub-location"),
    new TagEntry(95, "Province-State"),
    new TagEntry(100, "Country-PrimaryLocationCode"),
    new TagEntry(101, "Country-PrimaryLocationName"),
    new TagEntry(103, "OriginalTransmissionReference"),
    new TagEntry(105, "Headline"),
    new TagEntry(110, "Credit"),
    new TagEntry(115, "Source"),
    new TagEntry(116, "CopyrightNotice"),
    new TagEntry(118, "Contact"),
    new TagEntry(120, "Caption-Abstract"),
    new TagEntry(122, "Writer-Editor"),
    new TagEntry(130, "ImageType"),
    new TagEntry(131, "ImageOrientation"),
    new TagEntry(135, "LanguageIdentifier")
  };

  /**
   * Get the number of data sets
   *
   * @return int
   */
  public int size ()
  {
    return TAGS.length;
  }

  /**
   * Get the data set at the given position
   *
   * @param  int index
   * @return TagEntry
   */
  public TagEntry get ( int index )
  {
    // An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException.
    return TAGS[index];
  }

  /**
   * Find the data set with the given number
   *
   * @param  int tag
   * @return TagEntry (or <code>null</code>)
   */
  public TagEntry findByTag ( int tag )
  {
    // A linear scan that does not rely on the ascending order, but the table is kept sorted for
    // reading.
    for (int i = 0; i < TAGS.length; i++)
    {
      if (TAGS[i].tag == tag) return TAGS[i];
    }
    // Data sets not listed here give null, so callers must check before using the entry.
    return null;
  }
}
