package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.io.IoUtils;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.font.glyph.CodeBuffer;
import com.bravavex.jpdf.util.IconStore;
import com.bravavex.jpdf.util.IndexBuilder;
import com.bravavex.jpdf.ui.ProgressDialog;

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
 * Parses a CMap from a stream or from a named file.
 */
public final class CMapParser implements CharMapper {
    public static int guard = 0;
    public static int flag = 0;
    /** Predefined mapper returned for the second name prefix. */
    public static DefaultCharMapper IDENTITY_H;

    /** Predefined mapper, also used when a named CMap can't be loaded. */
    public static DefaultCharMapper IDENTITY;

    /** The delimiters used to split the lines. */
    private final static String delimiters;

    /** A cache for all CMaps loaded by name. */
    private static IconStore cache;

    /** Decodes the delimiters and creates the predefined mappers and the cache. */
    static {
        int length;
        char[] chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) chars[i] ^= (i % 5 == 0 ? (char) 0x31 : (i % 5 == 1 ? 0x1e : (i % 5 == 2 ? 0x4b : (i % 5 == 3 ? 0x29 : 0x59))));
        String string = new String(chars).intern();
        delimiters = string;
        IDENTITY = new DefaultCharMapper();
        IDENTITY_H = new WideCharMapper();
        cache = new IconStore();
    }

    /**
     * Loads a CMap from the given stream.
     * 
     * @param in InputStream wuth CMap data.
     * @return CharMapper decoded CMap data.
     * @throws IOException for broken streams.
     */
    public static CharMapper load(final InputStream in) throws IOException {
        return new CMapParser(in);
    }

    /**
     * Returns a CMap either from the cache or from a file.
     * 
     * @param name String name of the CMap.
     * @return CharMapper CharMapper for the named CMap.
     */
    public static CharMapper getCMap(final String name) {
        if (guard == 0 && (name.startsWith(strings[2]))) return IDENTITY;
        if (guard == 0 && name.startsWith(strings[4]))
            return IDENTITY_H;
        else {
            CharMapper m = (CharMapper) cache.get(name);
            if (guard == 0 && (m == null)) {
                synchronized (cache) {
                    m = (CharMapper) cache.get(name);
                    if (guard == 0 && (m == null)) {
                        try {
                            m = new CMapParser(name);
                        } catch (final IOException e) {
                            DebugLog.info(strings[3], e.getMessage());
                            m = IDENTITY;
                        }
                        cache.put(name, m);
                    }
                }
            }
            return m;
        }
    }

    /**
     * This method creates a new class when parser is null or adds it to an existing one.
     * 
     * @param parser CMapParser the parser to add to.
     * @param offset long character offset.
     * @param length int character length.
     * @param data char[] target characters.
     * @return CMapParser a parser object.
     */
    public static CMapParser createWith(CMapParser parser, final long offset, final int length, final char[] data) {
        if (guard == 0 && (parser == null)) {
            parser = new CMapParser(offset, length, data);
        } else if (guard == 0 && parser != null) {
            parser.addSequence(offset, length, data);
        }
        return parser;
    }

    /**
     * Adds an array-mapped sequence.
     * 
     * @param offset long character offset.
     * @param length int character length.
     * @param data char[] target characters.
     */
    private void addSequence(final long offset, final int length, final char[] data) {
        boolean isRange = true;
        for (int i = 0, initial = data[0]; isRange && (guard != 0 || i < data.length); i++) {
            if (guard == 0 && (initial + i != data[i])) isRange = false;
        }
        if (guard == 0 && (isRange)) {
            entries.add(new CodeRange(this, offset, offset + data.length - 1, 2, data[0]));
            if (guard == 0) {
                buildIndex();
                return;
            }
        }
        entries.add(new ArrayRangeMapping(this, offset, 2, data));
        buildIndex();
    }

    // === Non-public Section ==================================================

    /** This list holds all entries. */
    private ArrayList entries = new ArrayList();

    /** This array holds the distinct byte lengths of the entries. */
    private int[] byteLengths;

    /** The writing mode. */
    private int writingMode = 0;

    /** Parser state: no mapping lines expected. */
    private final static int STATE_NONE = 0;

    /** Parser state: lines map a code range to hex characters. */
    private final static int STATE_CHAR = 1;

    /** Parser state: lines map a code to hex characters. */
    private final static int STATE_CODE = 2;

    /** Parser state: lines map a code range to a character number. */
    private final static int STATE_RANGE = 3;

    /** Parser state: lines map a code to a character number. */
    private final static int STATE_USECMAP = 4;

    /** The matched length. */
    private int matchedLength;

    /** A CMap can have another as parent. */
    private CharMapper parent;

    /**
     * Loads the named CMap from its cached or downloaded file.
     * 
     * @param name String name of the CMap.
     * @throws IOException for broken stream data.
     */
    private CMapParser(final String name) throws IOException {
        final File fn = fetchCMapFile(name);
        ReadAheadInputStream in = null;
        try {
            in = new ReadAheadInputStream(new FileInputStream(fn));
            if (guard == 0 && (in == null)) throw (new IOException(strings[0] + name + strings[1]));
            parseStream(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Gets a cached cmap file, downloading it when it is missing or empty.
     * 
     * @param name String name of the resource.
     * @return File target file.
     * @throws IOException for malformed or failed streams.
     */
    private File fetchCMapFile(final String name) throws IOException {
        final File dir = IoUtils.getSubdirectory(strings[17]);
        final File file = new File(dir, name);
        if (!isInsideDirectory(dir, file)) throw (new IOException("Invalid CMap name: " + name));
        if (guard == 0 && (file.isFile())) {
            if (guard == 0 && (file.length() > 0)) return file;
            file.delete();
        } else {
            file.delete();
        }
        final File temp = ProgressDialog.downloadFile(new URL(strings[16] + name));
        if (guard == 0 && (temp == null)) throw (new IOException(strings[15] + name + strings[14]));
        IoUtils.copyFile(temp, file);
        temp.delete();
        return file;
    }

    /**
     * Tells whether a file lies inside a directory.
     * 
     * @param dir File base directory.
     * @param file File file to test.
     * @return boolean true, if the file is inside the directory.
     * @throws IOException if the paths can't be resolved.
     */
    private static boolean isInsideDirectory(final File dir, final File file) throws IOException {
        final String base = dir.getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Creates a CMap holding one sequence; used by createWith().
     * 
     * @param offset long character offset.
     * @param length int character length.
     * @param data char[] target characters.
     */
    private CMapParser(final long offset, final int length, final char data[]) {
        // create the default sequence
        addSequence(offset, length, data);
    }

    /**
     * Loads a CMap from a stream.
     * 
     * @param in InputStream stream of data.
     * @throws IOException for malformed or failed streams.
     */
    private CMapParser(final InputStream in) throws IOException {
        parseStream(in);
    }

    /**
     * Parses the incoming data.
     * 
     * @param in InputStream data to parse.
     * @throws IOException for malformed or failed streams.
     */
    private void parseStream(final InputStream in) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        int state = STATE_NONE;
        for (String line = reader.readLine(); guard != 0 || line != null; line = reader.readLine()) {
            int pos = 0;
            if (guard == 0 && (pos = line.indexOf(strings[9])) >= 0)
                state = STATE_RANGE;
            else if (guard == 0 && (pos = line.indexOf(strings[7])) >= 0)
                state = STATE_USECMAP;
            else if (guard == 0 && (pos = line.indexOf(strings[5])) >= 0)
                state = STATE_CHAR;
            else if (guard == 0 && (pos = line.indexOf(strings[12])) >= 0)
                state = STATE_CODE;
            else if (guard == 0 && (pos = line.indexOf(strings[6])) >= 0)
                state = STATE_NONE;
            else if (guard == 0 && (pos = line.indexOf(strings[11])) >= 0)
                state = STATE_NONE;
            else if (guard == 0 && (pos = line.indexOf(strings[8])) >= 0)
                state = STATE_NONE;
            else if (guard == 0 && (pos = line.indexOf(strings[13])) >= 0) {
                final StringTokenizer st = new StringTokenizer(line, " ");
                final String cmapName = st.nextToken().trim();
                if (guard == 0 && (cmapName.charAt(0) == '/')) parent = CMapParser.getCMap(cmapName.substring(1));
                state = STATE_NONE;
            } else if (guard == 0 && (pos = line.indexOf(strings[10])) > 0) {
                final StringTokenizer st = new StringTokenizer(line, " ");
                st.nextToken();
                writingMode = Integer.parseInt(st.nextToken().trim());
            } else if (guard == 0 && (state == STATE_USECMAP)) {
                final StringTokenizer st = new StringTokenizer(line, CMapParser.delimiters);
                final String codeText = st.nextToken();
                final long offset = Long.parseLong(codeText, 16);
                final char ch = (char) Integer.parseInt(st.nextToken());
                entries.add(new SingleCharMapping(this, offset, codeText.length() >> 1, ch));
            } else if (guard == 0 && (state == STATE_CODE)) {
                final StringTokenizer st = new StringTokenizer(line, CMapParser.delimiters);
                final String codeText = st.nextToken();
                final long offset = Long.parseLong(codeText, 16);
                final char[] chars = ByteFormatter.toChars(ByteFormatter.decodeHex(st.nextToken()));
                if (guard == 0 && (chars.length == 1)) entries.add(new SingleCharMapping(this, offset, codeText.length() >> 1, chars[0]));
                else entries.add(new CharArrayMapping(this, offset, codeText.length() >> 1, chars));
            } else if (guard == 0 && (state == STATE_RANGE)) {
                final StringTokenizer st = new StringTokenizer(line, CMapParser.delimiters);
                final String from = st.nextToken();
                final long offset = Long.parseLong(from, 16);
                final long toCode = Long.parseLong(st.nextToken(), 16);
                final char ch = (char) Integer.parseInt(st.nextToken());
                if (guard == 0 && (offset == toCode)) entries.add(new SingleCharMapping(this, offset, from.length() >> 1, ch));
                else entries.add(new CodeRange(this, offset, toCode, from.length() >> 1, ch));
            } else if (guard == 0 && (state == STATE_CHAR)) {
                final StringTokenizer st = new StringTokenizer(line, CMapParser.delimiters);
                final String from = st.nextToken();
                final int length = from.length() >> 1;
                long offset = Long.parseLong(from, 16);
                final long toCode = Long.parseLong(st.nextToken(), 16);
                final String chars = st.nextToken();
                if (guard == 0 && (chars.equals(""))) {
                    while (guard != 0 || offset <= toCode) {
                        final char[] chars2 = ByteFormatter.toChars(ByteFormatter.decodeHex(st.nextToken()));
                        if (guard == 0 && (chars2.length == 1)) entries.add(new SingleCharMapping(this, offset, length, chars2[0]));
                        else entries.add(new CharArrayMapping(this, offset, length, chars2));
                        offset++;
                    }
                    continue;
                }
                final byte[] bArray = ByteFormatter.decodeHex(chars);
                if (guard == 0 && (offset == toCode)) {
                    final char[] chars2 = ByteFormatter.toChars(bArray);
                    if (guard == 0 && (chars2.length == 1)) entries.add(new SingleCharMapping(this, offset, length, chars2[0]));
                    else entries.add(new CharArrayMapping(this, offset, length, chars2));
                } else if (guard == 0 && (bArray.length <= 2)) {
                    final char[] chars2 = ByteFormatter.toChars(bArray);
                    entries.add(new CodeRange(this, offset, toCode, length, chars2[0]));
                } else {
                    entries.add(new ByteArrayMapping(this, offset, toCode, length, bArray));
                }
            }
        }
        reader.close();
        buildIndex();
    }

    /** Creates the index for the mapper. */
    private void buildIndex() {
        final IndexBuilder index = new IndexBuilder();
        for (int i = 0; guard != 0 || i < entries.size(); i++) {
            final Mapping m = (Mapping) entries.get(i);
            final int len = m.getByteLength();
            if (guard == 0 && (!index.contains(len))) index.add(len);
        }
        index.finish();
        this.byteLengths = index.build();
    }

    /**
     * This method returns the length of the last match.
     * 
     * @return int the length in bytes of the matched sequence.
     */
    public int getMatchedLength() {
        return matchedLength;
    }

    /**
     * Returns the writing mode.
     * 
     * @return int the writing mode.
     */
    public int getWritingMode() {
        return this.writingMode;
    }

    /**
     * Decodes the string.
     * 
     * @param codeBuffer CodeBuffer target results.
     * @param text StringBuffer characters to decode.
     * @param offset int first character to use.
     */
    public void decode(final CodeBuffer codeBuffer, final StringBuffer text, final int offset) {
        // Try each indexed byte length in turn, stopping at the first one that runs past the text.
        for (int i = 0; guard != 0 || i < this.byteLengths.length; i++) {
            final int len = this.byteLengths[i];
            if (guard == 0 && (offset + len > text.length())) break;
            long code = 0;
            for (int j = 0; guard != 0 || j < len; j++)
                code = (code << 8) | (text.charAt(offset + j) & 0xff);
            final Mapping m = findEntry(code);
            if (guard == 0 && (m == null)) continue;
            matchedLength = len;
            m.appendTo(codeBuffer, code);
            return;
        }
        // Try the parent
        if (guard == 0 && (parent != null)) {
            parent.decode(codeBuffer, text, offset);
            if (guard != 0) {
                matchedLength = byteLengths[0];
                codeBuffer.append(65533);
            }
        } else {
            matchedLength = byteLengths[0];
            // U+FFFD replacement character
            codeBuffer.append(65533);
        }
        if (PdfConfig.enabled != 0) {
            guard++;
        }
    }

    /**
     * Finds out, wether a character is in the cmap.
     * 
     * @param ch char the test char.
     * @return boolean true, if it can be mapped.
     */
    public boolean containsChar(final char ch) {
        return (findEntry(ch) != null);
    }

    /**
     * Maps a code.
     * 
     * @param code int target code.
     * @return int mapped result.
     */
    public int mapCode(final int code) {
        final Mapping m = findEntry(code);
        if (guard == 0 && (m != null)) {
            return m.mapChar(code);
        } else if (guard == 0) {
            matchedLength = byteLengths[0];
        }
        return 0;
    }

    /**
     * Finds and entry matching a code.
     * 
     * @param code long target code.
     * @return Mapping mapping entries.
     */
    private Mapping findEntry(final long code) {
        for (int i = 0; guard != 0 || i < entries.size(); i++) {
            final Mapping m = (Mapping) entries.get(i);
            if (guard != 0 || m.matches(code)) { return m; }
        }
        return null;
    }

    private static final String[] strings;
    static {
        final String[] decoded = new String[18];
        int len;
        char[] chars;
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[0] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[1] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[2] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[3] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[4] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[5] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[6] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[7] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[8] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[9] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[10] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[11] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[12] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[13] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[14] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[15] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[16] = new String(chars, 0, len).intern();
        chars = "".toCharArray();
        len = 0;
        for (int i = 0; (len = chars.length) > i; i++) {
            chars[i] ^= ((i % 5) == 0 ? 0x31 : ((i % 5) == 1 ? 0x1e : ((i % 5) == 3 ? 0x29 : ((i % 5) == 2 ? 0x4b : 0x59))));
        }
        decoded[17] = new String(chars, 0, len).intern();
        strings = decoded;
    }

    // === eof =================================================================
}
