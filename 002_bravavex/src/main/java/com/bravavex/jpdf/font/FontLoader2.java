/*
 * Turns a font dictionary into a PdfFont. getFont chooses the dictionary to use, resolveFont picks
 * which embedded stream of its descriptor to read, and the three load methods open that stream and
 * pass it to PdfFont.loadFont with a numeric format code. Most branches depend on whether
 * PdfFont.counter is zero. When nothing can be loaded, a PdfError built from stringTable is
 * reported to the owning document and null is returned, and getFont may then fall back to
 * FontLoader.createByName. One shared instance is created in the static initializer, after the
 * message table has been built.
 */
package com.bravavex.jpdf.font;

import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.j.glyph.FontDescriptor;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.j.glyph.FontObject;
import com.bravavex.jpdf.j.glyph.NullObject;
import com.bravavex.jpdf.j.glyph.PdfFontObject;
import com.bravavex.jpdf.j.glyph.PdfPathObject;
import com.bravavex.jpdf.j.glyph.PdfPatternObject;
import com.bravavex.jpdf.j.glyph.PdfShadingObject;

import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class FontLoader2 {

    /**
     * Warning texts: entry 0 is the first PdfError argument everywhere, 2 marks an unresolved
     * descriptor, 1 a failed loadType0Font, 3 a failed loadType1Font and 4 a failed
     * loadFontFromStream.
     */
    private static final String[] stringTable;

    /**
     * Private, so the only instance is the one the static block creates and getInstance returns.
     */
    private FontLoader2() {
    }

    public static FontLoader2 getInstance() {
        return instance;
    }

    /**
     * Accepts a PdfDictionary of type PdfFont and creates a corresponding Java
     * Font instance.
     *
     * @throws IOException
     * @throws JpdfException
     */
    private PdfFont resolveFont(final FontDictionary dict)
            throws JpdfException,
            IOException {
        // The descriptor supplies the FontFile, FontFile2 and FontFile3 streams tried below.
        final FontDescriptor fd = dict.getFontDescriptor();
        boolean prefersFontFile = FontObject.isFontType(dict);
        // With a zero counter, any of the four type checks marks the dictionary for the
        // FontFile-first path, and the checks stop at the first match.
        if (PdfFont.counter == 0) {
            if (!prefersFontFile)
                prefersFontFile = NullObject.isNullType(dict);
            if (!prefersFontFile)
                prefersFontFile = PdfShadingObject.isShadingType(dict);
            if (!prefersFontFile)
                prefersFontFile = PdfFontObject.isFontObjectType(dict);
            if (prefersFontFile) {
                PdfStream file = fd.getFontFile();
                // FontFile goes to loadType1Font; if it is absent, FontFile3 goes to
                // loadFontFromStream, which chooses the format from its Subtype.
                if (file != null)
                    return loadType1Font(file);
                file = fd.getFontFile3();
                if (file != null)
                    return loadFontFromStream(file);
            } else {
                // Path or pattern types instead try FontFile2 through loadType0Font, and then
                // FontFile3.
                boolean prefersFontFile2 = PdfPathObject.isPathType(dict);
                if (!prefersFontFile2)
                    prefersFontFile2 = PdfPatternObject.isPatternType(dict);
                if (prefersFontFile2) {
                    PdfStream file = fd.getFontFile2();
                    if (file != null)
                        return loadType0Font(file);
                    file = fd.getFontFile3();
                    if (file != null)
                        return loadFontFromStream(file);
                }
            }
        } else if (prefersFontFile) {
            // With a non-zero counter, only FontFile2 is tried, only for dictionaries that
            // FontObject.isFontType accepts, and it goes through loadFontFromStream.
            final PdfStream file = fd.getFontFile2();
            if (file != null)
                return loadFontFromStream(file);
        }
        // Reached only when no branch returned, for example when the chosen streams are all
        // absent; a loader that fails returns its own null directly, so this warning is not added
        // on top of the loader's warning.
        dict.getDocument().reportWarning(
                new PdfError(stringTable[0], stringTable[2]));
        return null;
    }

    /**
     * Accepts a PdfDictionary of type PdfFont and creates a corresponding Java
     * Font instance.
     *
     * @throws IOException
     * @throws JpdfException
     */

    @SuppressWarnings("unchecked")
    public PdfFont getFont(FontDictionary dict)
            throws JpdfException,
            IOException {
        PdfFont font = null;
        // With a zero counter, a null-type dictionary is replaced by its first child, and the flag
        // then becomes whether that dictionary is a font dictionary; with a non-zero counter, the
        // null-type check alone decides whether resolveFont runs.
        boolean isNull = NullObject.isNullType(dict);
        if (PdfFont.counter == 0) {
            if (isNull)
                dict = ((NullObject) dict).getFirstChild();
            isNull = dict.isFontDictionary();
        }
        if (isNull)
            font = resolveFont(dict);
        // Name fallback for a zero counter: commas in the key become hyphens, so a key Foo,Bold is
        // looked up as Foo-Bold.
        if (PdfFont.counter == 0 && font == null)
            font = (PdfFont) FontLoader
                    .createByName(dict.getKeyOrDefault().toString().replace(',', '-'));
        // The dictionary is attached to the font whether it was resolved from a stream or created
        // by name.
        font.setFontData(dict);
        final PdfDocument doc = dict.getDocument();
        // The font is added to the document's entry list at most once, because contains is checked
        // first and the add happens only with a zero counter.
        if (PdfFont.counter != 0 || doc != null) {
            final List pdfObjs = doc.getEntries();
            final boolean contained = pdfObjs.contains(font);
            if (PdfFont.counter == 0 && !contained)
                pdfObjs.add(font);
        }
        return font;
    }

    /**
     * Reads the stream with format code 1. FontFormatException and IllegalArgumentException report
     * stringTable[3] and yield null, while IOException propagates to the caller.
     */
    private PdfFont loadType1Font(PdfStream stream)
            throws JpdfException,
            IOException {
        final PdfFont java_font;
        InputStream is = null;
        try {
            is = stream.openInputStream();
            java_font = (PdfFont) PdfFont.loadFont(1, is);
            return java_font;
        } catch (final FontFormatException e) {
            stream.getDocument().reportWarning(
                    new PdfError(stringTable[0], stringTable[3]));
            return null;
        } catch (final IllegalArgumentException e) {

            stream.getDocument().reportWarning(
                    new PdfError(stringTable[0], stringTable[3]));
            return null;
        } finally {
            // Runs after both return and failure; if openInputStream threw, is is still null here.
            StreamUtils.closeQuietly(is);
        }
    }

    /**
     * Works like loadType1Font, but uses format code 0 and reports stringTable[1].
     */
    private PdfFont loadType0Font(PdfStream stream)
            throws JpdfException,
            IOException {
        InputStream is = null;
        try {
            is = stream.openInputStream();
            final PdfFont java_font = (PdfFont) PdfFont.loadFont(0, is);
            return java_font;
        }
        // if the font is invalid, report it and ignore it
        catch (final FontFormatException e) {
            stream
                    .getDocument()
                    .reportWarning(
                            new PdfError(stringTable[0],
                                         stringTable[1]));
            return null;
        } catch (final IllegalArgumentException e) {

            stream.getDocument().reportWarning(
                    new PdfError(stringTable[0], stringTable[1]));
            return null;
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    /**
     * Chooses the loadFont code from the stream's Subtype. With a zero counter, Type1C and
     * CIDFontType0C use 524289 and OpenType uses 0; with a non-zero counter, only Type1C is tested
     * and it maps to 0. Anything unmatched uses 1.
     */
    private PdfFont loadFontFromStream(PdfStream stream)
            throws JpdfException,
            IOException {
        PdfFont font = null;
        InputStream is = null;
        try {
            final PdfName2 subtype = (PdfName2) stream.getEntry(PdfKeys.SUBTYPE);
            boolean matches = PdfKeys.TYPE1C.matches(subtype);
            if (PdfFont.counter == 0) {
                if (matches) {
                    is = stream.openInputStream();
                    font = (PdfFont) PdfFont.loadFont(524289, is);
                    return font;
                }
                matches = PdfKeys.CID_FONT_TYPE0C.matches(subtype);
                if (matches) {
                    is = stream.openInputStream();
                    font = (PdfFont) PdfFont.loadFont(524289, is);
                    return font;
                }
                // Example: with a zero counter, an OpenType subtype fails the two checks above,
                // sets matches here and reaches the code-0 load below; a subtype matching none
                // falls through to code 1.
                matches = PdfKeys.OPEN_TYPE.matches(subtype);
            }
            if (matches) {
                is = stream.openInputStream();
                font = (PdfFont) PdfFont.loadFont(0, is);
                return font;
            }
            is = stream.openInputStream();
            font = (PdfFont) PdfFont.loadFont(1, is);
            return font;
        }
        // if the font is invalid, report it and ignore it
        catch (final FontFormatException e) {
            stream.getDocument().reportWarning(
                    new PdfError(stringTable[0],
                                 stringTable[4]));
            return null;
        } catch (final IllegalArgumentException e) {

            stream.getDocument().reportWarning(
                    new PdfError(stringTable[0], stringTable[4]));
            return null;
        } finally {
            // Closes whichever stream a branch opened, including after an exception.
            StreamUtils.closeQuietly(is);
        }
    }

    static {
        // Builds each of the five messages by XORing every character with a key that cycles
        // through five values by index modulo 5, then interns the result into its slot.
        final String[] strings = new String[5];
        final char[] chars0 = "".toCharArray();
        for (int i = 0, n = chars0.length; n > i; ++i)
            chars0[i] ^= ((i % 5) == 0) ? 40
                    : ((i % 5) == 1) ? 65
                    : ((i % 5) == 2) ? 80
                    : ((i % 5) == 3) ? 12
                    : 59;
        strings[0] = new String(chars0).intern();

        final char[] chars1 = "".toCharArray();
        for (int i = 0, n = chars1.length; n > i; ++i)
            chars1[i] ^= ((i % 5) == 0) ? 40
                    : ((i % 5) == 1) ? 65
                    : ((i % 5) == 2) ? 80
                    : ((i % 5) == 3) ? 12
                    : 59;
        strings[1] = new String(chars1).intern();

        final char[] chars2 = "".toCharArray();
        for (int i = 0, n = chars2.length; n > i; ++i)
            chars2[i] ^= ((i % 5) == 0) ? 40
                    : ((i % 5) == 1) ? 65
                    : ((i % 5) == 2) ? 80
                    : ((i % 5) == 3) ? 12
                    : 59;
        strings[2] = new String(chars2).intern();

        final char[] chars3 = "".toCharArray();
        for (int i = 0, n = chars3.length; n > i; ++i)
            chars3[i] ^= ((i % 5) == 0) ? 40
                    : ((i % 5) == 1) ? 65
                    : ((i % 5) == 2) ? 80
                    : ((i % 5) == 3) ? 12
                    : 59;
        strings[3] = new String(chars3).intern();

        final char[] chars4 = "".toCharArray();
        for (int i = 0, n = chars4.length; n > i; ++i)
            chars4[i] ^= ((i % 5) == 0) ? 40
                    : ((i % 5) == 1) ? 65
                    : ((i % 5) == 2) ? 80
                    : ((i % 5) == 3) ? 12
                    : 59;
        strings[4] = new String(chars4).intern();

        stringTable = strings;
        // Set after stringTable is filled; the declaration below has no initializer, so this
        // assignment is not overwritten and getInstance returns it once class initialization
        // completes.
        instance = new FontLoader2();
    }

    private static FontLoader2 instance;
}
