/*
 * Parses CMap text streams into an ordered list of code-to-character mappings and uses them to
 * turn byte codes into characters. Streams come from a caller's InputStream or from a named file
 * that resolveCMapFile finds in a temp subdirectory or downloads; lookup caches named maps in the
 * shared cache. parseStream and addMapping fill mappings and then rebuild byteLengths via
 * buildIndex. decodeInto and mapCharacter then search mappings in list order with findRange, and
 * decodeInto falls back to a parent map. The static ready flag is shared by every instance, and
 * while it is true most methods skip their normal work.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.BufferedInput;
import com.bravavex.io.Logger;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ui.widgets.RemoteFetcher;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;
import com.bravavex.jpdf.util.ByteRangeBuilder;
import com.bravavex.jpdf.util.CMapCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Implementation of a nontrivial CMap.
 */
public final class FontCMap implements CMap {
  private static final String separator;
  /**
   * Shared maps that lookup returns for names with either of two prefixes, and that a failed load
   * falls back to.
   */
  public static IdentityCMap identityMap = new IdentityCMap();;
  public static IdentityCMap predefinedMap = new PredefinedCMap();
  /**
   * Static map from CMap name to loaded map, shared by all threads; lookup synchronizes on it when
   * adding entries.
   */
  private static CMapCache cache = new CMapCache();
  private static final int KIND_NONE = 0;
  /**
   * Parser state saying how parseStream treats data lines; KIND_NONE ignores them.
   */
  private static final int KIND_BFRANGE = 1, KIND_CIDCHAR = 2, KIND_CIDRANGE = 3, KIND_BFCHAR = 4;
  /**
   * CMapEntry objects in insertion order; findRange returns the first match, so an earlier entry
   * hides any later overlapping one.
   */
  private ArrayList mappings = new ArrayList();
  /**
   * Byte lengths that decodeInto tries in array order; rebuilt by buildIndex after every change to
   * mappings.
   */
  private int[] byteLengths;
  /**
   * writingMode stays 0 unless the stream sets it; defaultCode holds a byte length, not a
   * character.
   */
  private int writingMode = 0, defaultCode;
  /**
   * Map consulted by decodeInto when no local mapping matches; set from a marker line in the
   * stream.
   */
  private CMap parentCMap;
  /**
   * Static switch: while true, getInstance, addMapping, lookup and mapCharacter skip their normal
   * work.
   */
  public static boolean ready;
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    separator = new String(tmp).intern();
  };
  /**
   * Text constants filled by the static blocks below; lookup, resolveCMapFile and parseStream read
   * them by index.
   */
  private static final String[] strings = new String[16];
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[0] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[1] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[2] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[3] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[4] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[5] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[6] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[7] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[8] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[9] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[10] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[11] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[12] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[13] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[14] = new String(tmp).intern();
  };
  static {
    char[] tmp = "".toCharArray();
    for (int i = 0, j = tmp.length; i < j; i++)
      tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 28 : (i % 5 == 1) ? 41 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 30 : 8));
    strings[15] = new String(tmp).intern();
  };

  /**
   * Adds a mapping to the given instance, or creates a new instance
   * holding the mapping when none is given.
   */
  public static FontCMap getInstance (FontCMap instance, long code, int byteLength, char[] charsCode)   {
    // With ready true the given instance, possibly null, is returned unchanged and no mapping is
    // added.
    if (!ready) {
      if (instance == null) {
        return new FontCMap(code, byteLength, charsCode);
      }
      instance.addMapping(code, byteLength, charsCode);
    }
    return instance;
  }
  public static CMap parse (InputStream in) throws IOException {
    return new FontCMap(in);
  }
  /**
   * Returns a cached or newly loaded map for cmapName; a load that throws IOException is logged
   * and identityMap is cached under that name, so the failure is not retried.
   */
  public static CMap lookup (String cmapName) {
    if (!ready && cmapName.startsWith(strings[1])) return identityMap;
    if (!ready && cmapName.startsWith(strings[0])) return predefinedMap;
    CMap map = (CMap)cache.get(cmapName);
    // Second read inside the lock stops two threads that both missed from loading and caching the
    // same name twice.
    if (!ready && map == null) {
      synchronized (cache) {
        map = (CMap)cache.get(cmapName);
        if (!ready && map == null) {
          try {
            map = new FontCMap(cmapName);
          } catch (IOException ex) {
            Logger.reportError(strings[2], ex.getMessage());
            map = identityMap;
          }
          cache.put(cmapName, map);
        }
      }
    }
    return map;
  }

  /**
   * Constructor for parsing and decoding streams.
   * @param in InputStream with the cmap data.
   * @throws IOException
   */
  private FontCMap (InputStream in) throws IOException {
    parseStream(in);
  }

  /**
   * Constructor for a cmap holding a single mapping.
   */
  private FontCMap (long code, int byteLength, char[] charsCode) {
    addMapping(code, byteLength, charsCode);
  }
  /**
   * Loads the named CMap through resolveCMapFile; the finally block closes the file even if
   * parsing throws.
   */
  private FontCMap (String pdfCMapName) throws IOException {
    File cmapfile = resolveCMapFile(pdfCMapName);
    BufferedInput in = null;
    try {
      in = new BufferedInput(new FileInputStream(cmapfile));
      parseStream(in);
    } finally {
      StreamUtils.closeQuietly(in);
    }
  }
  /**
   * Adds a mapping that maps a single code to a character sequence.
   * @param code The code (unicode/glyph-id) that is decoded.
   * @param byteLength Unused; mappings added here always take two bytes.
   * @param charsCode The characters that result from the decoding operation.
   */
  private void addMapping (long code, int byteLength, char[] charsCode) {
    // With ready true no mapping is added, but buildIndex still runs.
    if (!ready) {
      // true while the characters run up by one from the first
      boolean incremental = true;
      // Loop ends at the first character that breaks the run of consecutive values.
      for (int i = 0; incremental && i < charsCode.length; i++) {
        incremental &= (charsCode[0] + i == charsCode[i]);
      }
      // Example: code 0x10 with chars {0x41,0x42,0x43} gives a CharRangeMapping over 0x10..0x12
      // starting at 0x41; {0x41,0x43} gives a ByteArrayMapping for the single code.
      if (incremental) {
        mappings.add(new CharRangeMapping(this, code, code + charsCode.length - 1, 2, charsCode[0]));
      } else {
        mappings.add(new ByteArrayMapping(this, code, 2, charsCode));
      }
    }
    buildIndex();
  }

  /**
   * The char is widened to a long code; true when any mapping matches it.
   */
  public boolean containsChar (char ch) {
    long code = (long)ch;
    return findRange(code) != null;
  }

  /**
   * Decodes one full code starting at inStart in the input, trying the
   * known byte lengths in turn, and writes the result into codeBuffer.
   * @param codeBuffer Receives the decoded characters.
   * @param in The encoded input.
   * @param inStart Specifies the start index of the code in the input.
   */
  public void decodeInto (CharCodeBuffer codeBuffer, StringBuffer in, int inStart) {
    boolean ok = !ready;
    for (int i = 0; i < byteLengths.length; i++) {
      int byteLength = byteLengths[i];
      // A length that would run past the end of the input stops the search, so later lengths are
      // not tried either.
      if (inStart + byteLength > in.length()) {
        break;
      }
      long code = 0;
      // Builds the code big-endian from the low byte of each char; for chars 0x12 and 0x34 with
      // byteLength 2 the code is 0x1234.
      for (int j = 0; j < byteLength; j++) {
        code = (code << 8) | (int)(in.charAt(inStart + j) & 0xff);
      }
      CMapEntry mapping = findRange(code);
      if (mapping == null) continue;
      // Records how many bytes were consumed so the caller can read it through getDefaultCode.
      defaultCode = byteLength;
      mapping.decodeEntry(codeBuffer, code);
      return;
    }
    // no mapping matched: defer to the parent cmap, or emit U+FFFD
    if (parentCMap != null) {
      parentCMap.decodeInto(codeBuffer, in, inStart);
    } else {
      // Falls back to the first listed byte length so the caller advances by that many bytes.
      defaultCode = byteLengths[0];
      codeBuffer.addChar(65533);
    }
    if (Constants.mode != 0) {
      ready = ok;
    }
  }

  /**
   * Finds the specified cmap file, either from the local disk, or
   * downloads it from the web host and saves it there.
   */
  private File resolveCMapFile (String pdfCMapName) throws IOException {
    // Rejects names containing a slash, backslash or "..", so the resolved file stays inside
    // cmapDirectory.
    if (pdfCMapName.indexOf('/') >= 0 || pdfCMapName.indexOf('\\') >= 0 || pdfCMapName.indexOf("..") >= 0) {
      throw new IOException("Invalid cmap name: " + pdfCMapName);
    }
    // try to find the cmap on the local disk
    File cmapDirectory = StreamUtils.getTempSubdirectory(strings[5]);
    File cmapfile = new File(cmapDirectory, pdfCMapName);
    // A cached non-empty file is reused; an empty or non-regular entry is deleted before
    // downloading.
    if (cmapfile.isFile() && cmapfile.length() > 0) {
      return cmapfile;
    } else cmapfile.delete();
    // try to download the cmap from the host
    URL cmapUrl = new URL(new StringBuffer().append(strings[6])
        .append(pdfCMapName).toString());
    File downloaded = RemoteFetcher.fetch(cmapUrl);
    if (downloaded == null) throw new IOException(new StringBuffer().append(strings[3])
        .append(pdfCMapName).append(strings[4]).toString());
    // The fetched file is copied into the cache directory, so later calls find it locally, and the
    // temporary download is then removed.
    StreamUtils.copyFile(downloaded, cmapfile);
    downloaded.delete();
    return cmapfile;
  }

  /**
   * Finds the range-mapping from the mappings array that contains the specified code.
   * @param code The code to find a range-mapping for.
   * @return <code>CMapEntry</code> object that contains the code.
   */
  private CMapEntry findRange (long code) {
    // Linear scan in list order, so cost grows with the number of mappings.
    for (int i = 0; i < mappings.size(); i++) {
      CMapEntry mapping = (CMapEntry)mappings.get(i);
      if (mapping.matches(code)) {
        return mapping;
      }
    }
    return null;
  }

  /**
   * Gets the byte length of the last decoded code, or the first known
   * byte length when a mapping search failed.
   */
  public int getDefaultCode () {
    return defaultCode;
  }

  /**
   * Gets the writing mode of the text in this font.
   */
  public int getWritingMode () {
    return writingMode;
  }

  /**
   * Collects the distinct byte lengths of every second mapping into byteLengths.
   */
  private void buildIndex () {
    ByteRangeBuilder bitSet = new ByteRangeBuilder();
    // Only even indices are read: with mappings of byte lengths [1, 2, 1], indices 0 and 2 are
    // read and only length 1 is recorded.
    for (int i = 0; i < mappings.size(); i += 2) {
      CMapEntry mapping = (CMapEntry)mappings.get(i);
      int byteLength = mapping.getByteLength();
      if (!bitSet.contains(byteLength)) {
        bitSet.add(byteLength);
      }
    }
    // Finishes the builder before toArray produces the lengths for decodeInto.
    bitSet.finish();
    this.byteLengths = bitSet.toArray();
  }

  /**
   * Parses the cmap stream.
   * @param in InputStream of the cmap data.
   * @throws IOException
   */
  private void parseStream (InputStream in) throws IOException {
    // Reads the stream line by line; marker lines are checked before data lines, so a marker line
    // is never parsed as data.
    BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
    String line = buffer.readLine();
    int kind = KIND_NONE;
    while (true) {
      if (line != null) {
        if (line.indexOf(strings[13]) >= 0) {
          kind = KIND_CIDRANGE;
        }
        else
        if (line.indexOf(strings[14]) >= 0) {
          kind = KIND_BFCHAR;
        }
        else
        if (line.indexOf(strings[15]) >= 0) {
          kind = KIND_BFRANGE;
        }
        else
        if (line.indexOf(strings[10]) >= 0) {
          kind = KIND_CIDCHAR;
        }
        else
        if (line.indexOf(strings[11]) >= 0) {
          kind = KIND_NONE;
        }
        else
        if (line.indexOf(strings[7]) >= 0) {
          kind = KIND_NONE;
        }
        else
        if (line.indexOf(strings[9]) >= 0) {
          kind = KIND_NONE;
        }
        else
        if (line.indexOf(strings[8]) >= 0) {
          // The first token, when it starts with '/', names a parent map loaded through lookup,
          // which also caches it.
          StringTokenizer tokener = new StringTokenizer(line, " ");
          String parentName = tokener.nextToken().trim();
          if (parentName.charAt(0) == '/') {
            parentCMap = lookup(parentName.substring(1));
          }
          kind = KIND_NONE;
        }
        else
        if (line.indexOf(strings[12]) > 0) {
          StringTokenizer tokener = new StringTokenizer(line, " ");
          tokener.nextToken();
          writingMode = Integer.parseInt(tokener.nextToken().trim());
        }
        else
        if (kind == KIND_BFCHAR) {
          StringTokenizer tokener = new StringTokenizer(line, separator);
          String byteCode = tokener.nextToken();
          long code = Long.parseLong(byteCode, 16);
          // The target token is read as a decimal number and narrowed to a char.
          char glypId = (char)Integer.parseInt(tokener.nextToken());
          mappings.add(new SingleCharMapping(this, code, byteCode.length() >> 1, glypId));
        }
        else
        if (kind == KIND_CIDCHAR) {
          StringTokenizer tokener = new StringTokenizer(line, separator);
          String byteCode = tokener.nextToken();
          long code = Long.parseLong(byteCode, 16);
          // The target token is hex, decoded to bytes and then chars; one char gives a
          // SingleCharMapping, more give a MultiCharMapping.
          char[] charsCode = AsciiCodec.bytesToChars(AsciiCodec.decodeHex(tokener.nextToken()));
          int length = charsCode.length;
          if (length == 1) {
            mappings.add(new SingleCharMapping(this, code, byteCode.length() >> 1, charsCode[0]));
          } else {
            mappings.add(new MultiCharMapping(this, code, byteCode.length() >> 1, charsCode));
          }
        }
        else
        if (kind == KIND_CIDRANGE) {
          StringTokenizer tokener = new StringTokenizer(line, separator);
          String byteCode = tokener.nextToken();
          long startCode = Long.parseLong(byteCode, 16);
          long endCode = Long.parseLong(tokener.nextToken(), 16);
          char glypId = (char)Integer.parseInt(tokener.nextToken());
          // A range whose start and end are equal is stored as a single-code mapping; otherwise
          // the range starts at glypId.
          if (startCode == endCode) {
            mappings.add(new SingleCharMapping(this, startCode, byteCode.length() >> 1, glypId));
          } else {
            mappings.add(new CharRangeMapping(this, startCode, endCode, byteCode.length() >> 1, glypId));
          }
        }
        else
        if (kind == KIND_BFRANGE) {
          StringTokenizer tokener = new StringTokenizer(line, separator);
          String byteCode = tokener.nextToken();
          int codeByteLength = byteCode.length() >> 1;
          long startCode = Long.parseLong(byteCode, 16);
          long endCode = Long.parseLong(tokener.nextToken(), 16);
          String charsCodeText = tokener.nextToken();
          // When the third token is the empty string, each code from startCode to endCode takes
          // its own following hex token as its target.
          if (charsCodeText.equals("")) {
            for (long code = startCode; code <= endCode; code++) {
              char[] charsCode = AsciiCodec.bytesToChars(AsciiCodec.decodeHex(tokener.nextToken()));
              int length = charsCode.length;
              if (length == 1) {
                mappings.add(new SingleCharMapping(this, code, codeByteLength, charsCode[0]));
              } else {
                mappings.add(new MultiCharMapping(this, code, codeByteLength, charsCode));
              }
            }
          } else {
            // A single hex target serves the whole range; for start equal to end it is stored like
            // a CIDCHAR entry.
            byte[] charsCodeTextBytes = AsciiCodec.decodeHex(charsCodeText);
            if (startCode == endCode) {
              char[] charsCode = AsciiCodec.bytesToChars(charsCodeTextBytes);
              int length = charsCode.length;
              if (length == 1) {
                mappings.add(new SingleCharMapping(this, startCode, codeByteLength, charsCode[0]));
              } else {
                mappings.add(new MultiCharMapping(this, startCode, codeByteLength, charsCode));
              }
            } else {
              int size = charsCodeTextBytes.length;
              // A target of at most two bytes makes a CharRangeMapping from its first char; longer
              // targets keep their raw bytes in a ByteRangeMapping.
              if (size <= 2) {
                char[] charsCode = AsciiCodec.bytesToChars(charsCodeTextBytes);
                mappings.add(new CharRangeMapping(this, startCode, endCode, codeByteLength, charsCode[0]));
              } else {
                mappings.add(new ByteRangeMapping(this, startCode, endCode, codeByteLength, charsCodeTextBytes));
              }
            }
          }
        }
      } else {
        // At end of stream the reader is closed and byteLengths is built once for all parsed
        // mappings.
        buffer.close();
        buildIndex();
        return;
      }
      line = buffer.readLine();
    }
  }

  /**
   * Maps ch through the first matching mapping; with no match it records the first byte length in
   * defaultCode and returns 0.
   */
  public int mapCharacter(int ch) {
    int result;
    boolean ok = !ready;
    CMapEntry mapping = findRange(ch);
    if (ok) {
      if (mapping != null) {
        result = mapping.mapCharacter(ch);
      } else {
        defaultCode = byteLengths[0];
        result = 0;
      }
    } else result = 0;
    return result;
  }
}
