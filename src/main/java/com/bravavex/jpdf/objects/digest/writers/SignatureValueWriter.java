package com.bravavex.jpdf.objects.digest.writers;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.x.SignatureEntry;
import com.bravavex.jpdf.x.SignatureList;

import java.io.IOException;

/**
 * First part of a signature report: checks where the signature value (/Contents) lies in the file.
 * The /ByteRange must cover the whole file except the hex string that holds the signature value.
 * Adds its rows to the report (twin of part 001's signer.validation.ByteRangeCheck).
 */
public final class SignatureValueWriter {

  private SignatureValueWriter() {
  }

  /**
   * Adds exactly one entry and returns. Checks run in order: end of file, total coverage, then gap
   * content. Entry codes are 2 (wrong end), 3 (wrong coverage), 4 (all checks passed) and 5 (a gap
   * is not a hex string).
   */
  public static void write(SignatureField field, SignatureList list) throws IOException, JpdfException {
    PdfSignature sig = (PdfSignature) field.getSignatureValue();
    PdfArray range = sig.getByteRange();
    ByteSource source = sig.getDocument().getSource();
    int fileLength = source.getLength();
    // the last range must end at the end of the file
    if (fileLength != intAt(range, range.size() - 2) + intAt(range, range.size() - 1)) {
      list.add(new SignatureEntry(SignatureEntry.KIND_SECOND, 2));
      return;
    }
    // the ranges and the hex string (twice the value length, plus the brackets) make up the file
    int covered = 0;
    // Lengths sit at the odd indices. Example: [0 100 300 50] with a 350-byte file ends at 300 +
    // 50 = 350 and covers 150. A 99-byte value takes 2 * 99 + 2 = 200 bytes, and 350 - 200 = 150.
    for (int i = 1; i < range.size(); i += 2) {
      covered += intAt(range, i);
    }
    if (fileLength - (2 * sig.getContents().length + 2) != covered) {
      list.add(new SignatureEntry(SignatureEntry.KIND_THIRD, 3));
      return;
    }
    if (gapsAreHexStrings(source, range)) {
      list.add(new SignatureEntry(SignatureEntry.KIND_FIRST, 4));
      return;
    }
    // The lengths add up, but some gap holds more than hex digits between brackets.
    list.add(new SignatureEntry(SignatureEntry.KIND_THIRD, 5));
  }

  // every gap between two ranges must be a hex string <...>
  private static boolean gapsAreHexStrings(ByteSource source, PdfArray range) throws IOException, JpdfException {
    // A gap starts where a range ends (offset plus length) and runs up to the next range's offset.
    for (int i = 1; i + 1 < range.size(); i += 2) {
      int start = intAt(range, i - 1) + intAt(range, i);
      int length = intAt(range, i + 1) - start;
      if (!isHexString(source, start, length)) {
        return false;
      }
    }
    return true;
  }

  private static boolean isHexString(ByteSource source, int start, int length) throws IOException {
    // Below 2 bytes both brackets cannot fit. This also keeps a negative gap from overlapping
    // ranges away from new byte[].
    if (length < 2) {
      return false;
    }
    byte[] buffer = new byte[length];
    source.seek(start);
    source.readBytes(buffer, length);
    if (buffer[0] != '<' || buffer[length - 1] != '>') {
      return false;
    }
    // Only hex digits may sit between the brackets. Whitespace inside the string makes the check
    // fail.
    for (int i = 1; i < length - 1; i++) {
      int c = buffer[i];
      if (!(('0' <= c && c <= '9') || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F'))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Every item must be a PdfNumber, or the cast throws ClassCastException.
   */
  private static int intAt(PdfArray array, int index) throws IOException, JpdfException {
    return ((PdfNumber) array.get(index)).intValue();
  }
}
