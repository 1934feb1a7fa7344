/*
 * Holds how a signature field is drawn: an image with a fit mode, plus a block of signer
 * information text with an optional rectangle for its position. Static initialization decodes five
 * label strings and five INFO_* strings through toKeyChars and decodeString. The constructor joins
 * these into the default information text, and isShowingSignatureInfo reports whether that text is
 * present. The setters replace the image together with its fit mode, and the information text
 * together with its position.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.graphic.AbstractImage;

import java.awt.Rectangle;

public class SignatureAppearance {
   /**
    * FIT_NONE, FIT_KEEP_RATIO and FIT_AREA are set to 0, 1 and 2 in the static block and are not
    * final.
    */
   public static int FIT_AREA;
   public static int FIT_KEEP_RATIO;
   public static int FIT_NONE;
   public static String INFO_CONTACT_INFO;
   public static String INFO_DATE;
   public static String INFO_LOCATION;
   public static String INFO_REASON;
   public static String INFO_SIGNER_NAME;
   private int fitMode;
   private AbstractImage image;
   private Rectangle signatureInfoPosition;
   private String signatureInfoContent;
   /**
    * This initializer comes before the static block, so encodedLabels is filled before the INFO_*
    * strings; the constructor needs both.
    */
   private static final String[] encodedLabels = new String[]{decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars(""))};

   static {
      FIT_AREA = 2;
      FIT_KEEP_RATIO = 1;
      FIT_NONE = 0;
      INFO_CONTACT_INFO = decodeString(toKeyChars(""));
      INFO_DATE = decodeString(toKeyChars(""));
      INFO_LOCATION = decodeString(toKeyChars(""));
      INFO_REASON = decodeString(toKeyChars(""));
      INFO_SIGNER_NAME = decodeString(toKeyChars(""));
   }

   public SignatureAppearance() {
      // FIT_KEEP_RATIO is read at construction time, so a new instance starts with 1 unless that
      // static field has been reassigned.
      this.fitMode = FIT_KEEP_RATIO;
      this.image = null;
      this.signatureInfoPosition = null;
      // Builds five newline-separated lines, each a label followed by its INFO_* string. Labels
      // are taken in the order 1, 3, 2, 0, 4 for signer name, location, contact info, reason and
      // date, and the last line has no trailing newline.
      this.signatureInfoContent = (new StringBuffer()).append(encodedLabels[1]).append(INFO_SIGNER_NAME).append("\n").append(encodedLabels[3]).append(INFO_LOCATION).append("\n").append(encodedLabels[2]).append(INFO_CONTACT_INFO).append("\n").append(encodedLabels[0]).append(INFO_REASON).append("\n").append(encodedLabels[4]).append(INFO_DATE).toString();
   }

   public int getFitMode() {
      return this.fitMode;
   }

   public AbstractImage getImage() {
      return this.image;
   }

   public String getSignatureInfoContent() {
      return this.signatureInfoContent;
   }

   public Rectangle getSignatureInfoPosition() {
      return this.signatureInfoPosition;
   }

   /**
    * With AbstractField.toggleFlag clear, this returns false for null or empty content and true
    * for any non-empty text; for example, a six-character text gives true. With the flag set, the
    * result is whether the length is odd, and null content throws NullPointerException from
    * length().
    */
   public boolean isShowingSignatureInfo() {
      boolean toggleFlag = AbstractField.toggleFlag;
      String content = this.signatureInfoContent;
      if (!toggleFlag) {
         if (content == null) {
            int result = 0;
            return (result & 1) != 0;
         }

         content = this.signatureInfoContent;
      }

      int length = content.length();
      if (toggleFlag) {
         return (length & 1) != 0;
      }

      if (length > 0) {
         return true;
      }

      length = 0;
      return (length & 1) != 0;
   }

   public void setImage(AbstractImage image, int fitMode) {
      this.image = image;
      this.fitMode = fitMode;
   }

   public void setSignatureInfoContent(String signatureInfoContent, Rectangle rectangle) {
      this.signatureInfoContent = signatureInfoContent;
      this.signatureInfoPosition = rectangle;
   }

   /**
    * A one-character input has that character XORed with 10 first, so after decodeString's index-0
    * key of 73 its net change is XOR with 67. Longer inputs pass through unchanged.
    */
   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 10;
      }

      return chars;
   }

   // XOR-decode the given characters with a five-key cycle
   private static String decodeString(char[] chars) {
      // Decodes in place, in the array it is given, with keys 73, 30, 7, 28 and 10 cycling by
      // index%5. Applying the same cycle twice restores the input, and the result is interned.
      int length = chars.length;
      char[] buffer = chars;

      for(int index = 0; length > index; ++index) {
         char[] target = buffer;
         int position = index;
         char current = buffer[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 73;
            break;
         case 1:
            key = 30;
            break;
         case 2:
            key = 7;
            break;
         case 3:
            key = 28;
            break;
         default:
            key = 10;
         }

         target[position] = (char)(current ^ key);
      }

      return (new String(buffer)).intern();
   }
}
