package com.bravavex.jpdf.xref;

/**
 * The keywords of the file structure that the cross reference code searches for and writes, as bytes.
 */
public final class XrefKeywords
{
  private XrefKeywords()
  {
  }

  /** Separator written before the data appended to an existing file. */
  public static final byte[] HEADER = {'\n'};

  public static final byte[] STARTXREF = {'s', 't', 'a', 'r', 't', 'x', 'r', 'e', 'f'};

  /**
   * The same array object as STARTXREF, so both names always hold identical bytes.
   */
  public static final byte[] START_XREF = STARTXREF;

  public static final byte[] EOF = {'%', '%', 'E', 'O', 'F'};

  /**
   * The same array object as EOF.
   */
  public static final byte[] EOF_MARKER = EOF;

  public static final byte[] TRAILER = {'t', 'r', 'a', 'i', 'l', 'e', 'r'};

  public static final byte[] ENDOBJ = {'e', 'n', 'd', 'o', 'b', 'j'};

  /**
   * These bytes also end STARTXREF, so a search for them matches inside "startxref" too.
   */
  public static final byte[] XREF = {'x', 'r', 'e', 'f'};

  /** Entry count of a subsection that holds one entry, written after the first object number. */
  public static final byte[] SUB_COUNT = {' ', '1'};

  /** End of a free entry of a table. */
  public static final byte[] FREE = {' ', 'f'};

  /** End of an entry in use of a table. */
  public static final byte[] IN_USE = {' ', 'n'};
}
