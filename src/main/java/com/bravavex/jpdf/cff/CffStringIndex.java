/*
 * Maps string ids to names: ids below 391 come from a fixed table built once when the class loads,
 * and higher ids come from strings read out of a font's String INDEX. The constructor reads the
 * offsets, then the bytes of each string in order, and then registers the new index as the current
 * one for the calling thread. The static resolveSid uses that thread's most recently read index
 * until another one is read on the same thread. isSidKey tells which Top DICT values need this
 * lookup. An id that fits neither range resolves to ".notdef".
 */
package com.bravavex.jpdf.cff;

import java.awt.FontFormatException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The String INDEX of a CFF font: string ids (SIDs) below 391 name the standard strings of the
 * CFF specification, higher ids the strings stored in the font.
 */
public final class CffStringIndex {

    /** Number of standard strings. */
    static final int STANDARD_COUNT = 391;

    /**
     * Shared by every instance and never written after class initialisation; entry 0 is ".notdef",
     * the fallback for ids that cannot be placed.
     */
    private static final String[] STANDARD_STRINGS = buildStandardStrings();

    /** The index read last on this thread; resolves the SIDs of the DICT being copied. */
    private static final ThreadLocal<CffStringIndex> current = new ThreadLocal<CffStringIndex>();

    /**
     * Font strings in INDEX order; element i answers SID 391 + i.
     */
    private final String[] strings;

    /** Reads the String INDEX at the current position of the reader. */
    public CffStringIndex(CffReader reader) throws IOException, FontFormatException {
        // The offsets array holds one more entry than there are strings, so an INDEX with n
        // strings gives n + 1 offsets; an empty array is taken as zero strings.
        int[] offsets = reader.readIndexOffsets();
        int count = Math.max(offsets.length - 1, 0);
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            // Each string's length is the gap between neighbouring offsets, and the bytes are read
            // back to back, so the reader must already stand at the first data byte once the
            // offsets are read.
            byte[] data = new byte[offsets[i + 1] - offsets[i]];
            reader.read(data);
            // ISO-8859-1 maps each byte to exactly one char, so no byte sequence fails to decode
            // and the length in chars equals the length in bytes.
            strings[i] = new String(data, "ISO-8859-1");
        }
        // Registered only after every string is read; if reading throws, the thread keeps its
        // earlier index.
        current.set(this);
    }

    /** The string of a SID (".notdef" for an id outside the index). */
    public String getString(int sid) {
        // Standard ids are checked first, so a font string can never replace a standard name.
        if (sid >= 0 && sid < STANDARD_COUNT)
            return STANDARD_STRINGS[sid];
        // Example: SID 393 gives index 2, the third font string; with only two strings stored, the
        // check below fails and ".notdef" is returned.
        int index = sid - STANDARD_COUNT;
        if (index >= 0 && index < strings.length)
            return strings[index];
        return STANDARD_STRINGS[0];
    }

    /** Whether the value of a Top DICT key is a SID. */
    public static boolean isSidKey(String key) {
        // Only these keys carry a SID operand; other Top DICT values are numbers, arrays or
        // offsets and must not be looked up here.
        return "version".equals(key) || "Notice".equals(key) || "Copyright".equals(key)
                || "FullName".equals(key) || "FamilyName".equals(key) || "Weight".equals(key)
                || "PostScript".equals(key) || "BaseFontName".equals(key) || "FontName".equals(key);
    }

    /** The string of a SID, from the standard strings or the String INDEX read last. */
    public static String resolveSid(int sid) {
        // Depends on a constructor having run earlier on the same thread; a thread that never read
        // an index can resolve standard ids only.
        CffStringIndex index = current.get();
        if (index != null)
            return index.getString(sid);
        // Without an index, any id of 391 or above falls back to ".notdef", as does a negative id.
        return sid >= 0 && sid < STANDARD_COUNT ? STANDARD_STRINGS[sid] : STANDARD_STRINGS[0];
    }

    private static String[] buildStandardStrings() {
        // Names are appended in SID order, so the position of each name in the list is its id;
        // runs of letters are generated rather than spelled out.
        List<String> s = new ArrayList<String>(STANDARD_COUNT);
        add(s, ".notdef space exclam quotedbl numbersign dollar percent ampersand quoteright"
                + " parenleft parenright asterisk plus comma hyphen period slash zero one two three"
                + " four five six seven eight nine colon semicolon less equal greater question at");
        for (char c = 'A'; c <= 'Z'; c++)
            s.add(String.valueOf(c));
        add(s, "bracketleft backslash bracketright asciicircum underscore quoteleft");
        for (char c = 'a'; c <= 'z'; c++)
            s.add(String.valueOf(c));
        add(s, "braceleft bar braceright asciitilde exclamdown cent sterling fraction yen florin"
                + " section currency quotesingle quotedblleft guillemotleft guilsinglleft"
                + " guilsinglright fi fl endash dagger daggerdbl periodcentered paragraph bullet"
                + " quotesinglbase quotedblbase quotedblright guillemotright ellipsis perthousand"
                + " questiondown grave acute circumflex tilde macron breve dotaccent dieresis ring"
                + " cedilla hungarumlaut ogonek caron emdash AE ordfeminine Lslash Oslash OE"
                + " ordmasculine ae dotlessi lslash oslash oe germandbls onesuperior logicalnot mu"
                + " trademark Eth onehalf plusminus Thorn onequarter divide brokenbar degree thorn"
                + " threequarters twosuperior registered minus eth multiply threesuperior copyright"
                + " Aacute Acircumflex Adieresis Agrave Aring Atilde Ccedilla Eacute Ecircumflex"
                + " Edieresis Egrave Iacute Icircumflex Idieresis Igrave Ntilde Oacute Ocircumflex"
                + " Odieresis Ograve Otilde Scaron Uacute Ucircumflex Udieresis Ugrave Yacute"
                + " Ydieresis Zcaron aacute acircumflex adieresis agrave aring atilde ccedilla"
                + " eacute ecircumflex edieresis egrave iacute icircumflex idieresis igrave ntilde"
                + " oacute ocircumflex odieresis ograve otilde scaron uacute ucircumflex udieresis"
                + " ugrave yacute ydieresis zcaron exclamsmall Hungarumlautsmall dollaroldstyle"
                + " dollarsuperior ampersandsmall Acutesmall parenleftsuperior parenrightsuperior"
                + " twodotenleader onedotenleader zerooldstyle oneoldstyle twooldstyle"
                + " threeoldstyle fouroldstyle fiveoldstyle sixoldstyle sevenoldstyle"
                + " eightoldstyle nineoldstyle commasuperior threequartersemdash periodsuperior"
                + " questionsmall asuperior bsuperior centsuperior dsuperior esuperior isuperior"
                + " lsuperior msuperior nsuperior osuperior rsuperior ssuperior tsuperior ff ffi"
                + " ffl parenleftinferior parenrightinferior Circumflexsmall hyphensuperior"
                + " Gravesmall");
        for (char c = 'A'; c <= 'Z'; c++)
            s.add(c + "small");
        add(s, "colonmonetary onefitted rupiah Tildesmall exclamdownsmall centoldstyle"
                + " Lslashsmall Scaronsmall Zcaronsmall Dieresissmall Brevesmall Caronsmall"
                + " Dotaccentsmall Macronsmall figuredash hypheninferior Ogoneksmall Ringsmall"
                + " Cedillasmall questiondownsmall oneeighth threeeighths fiveeighths seveneighths"
                + " onethird twothirds zerosuperior foursuperior fivesuperior sixsuperior"
                + " sevensuperior eightsuperior ninesuperior zeroinferior oneinferior twoinferior"
                + " threeinferior fourinferior fiveinferior sixinferior seveninferior eightinferior"
                + " nineinferior centinferior dollarinferior periodinferior commainferior"
                + " Agravesmall Aacutesmall Acircumflexsmall Atildesmall Adieresissmall Aringsmall"
                + " AEsmall Ccedillasmall Egravesmall Eacutesmall Ecircumflexsmall Edieresissmall"
                + " Igravesmall Iacutesmall Icircumflexsmall Idieresissmall Ethsmall Ntildesmall"
                + " Ogravesmall Oacutesmall Ocircumflexsmall Otildesmall Odieresissmall OEsmall"
                + " Oslashsmall Ugravesmall Uacutesmall Ucircumflexsmall Udieresissmall"
                + " Yacutesmall Thornsmall Ydieresissmall 001.000 001.001 001.002 001.003 Black"
                + " Bold Book Light Medium Regular Roman Semibold");
        // Guards the ordering: one name too many or too few would shift every later id, so class
        // initialisation fails instead.
        if (s.size() != STANDARD_COUNT)
            throw new IllegalStateException("standard strings: " + s.size());
        return s.toArray(new String[STANDARD_COUNT]);
    }

    /**
     * Splits on a single space, so the name lists above must keep exactly one space between names
     * and no leading or trailing space.
     */
    private static void add(List<String> list, String names) {
        for (String name : names.split(" "))
            list.add(name);
    }
}
