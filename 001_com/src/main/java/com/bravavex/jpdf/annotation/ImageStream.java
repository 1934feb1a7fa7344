/*
 * Dictionary type with code 282 that exposes the RECT, WIDTH, HEIGHT, FILTER, DATA and
 * DECODE_PARMS entries and can turn itself into a digest value. decodeData passes the WIDTH and
 * HEIGHT names and the DECODE_PARMS dictionary to an ObjectDigester. It then digests the object
 * under DATA, or the document's root when DATA is absent, and wraps the resulting bytes in a
 * PdfHexString.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfHexString;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.crypto.EncryptionException;
import com.bravavex.jpdf.signature.ObjectDigester;

import java.io.IOException;

public class ImageStream extends PdfDictionary2 {

   public ImageStream() {
   }

   public ImageStream(ImageStream is) {
      super(is);
   }

   public PdfArray getRectArray() throws PdfException, IOException {
      return (PdfArray)getEntry(PdfNames.RECT);
   }

   /**
    * Mode 0 matches only code 282; in other modes the raw code's low bit decides.
    */
   public static final boolean isImageStream(PdfObject p) {
      int code = p.getTypeCode();
      if(FormFieldBase.mode == 0) {
         code = (code == 282)?1:0;
      }
      return (code & 1) != 0;
   }

   public PdfObject copy() {
      return new ImageStream(this);
   }

   public final int getTypeCode() {
      return 282;
   }

   public PdfName getWidthValue() throws PdfException, IOException {
      return (PdfName)getEntry(PdfNames.WIDTH);
   }

   public PdfString getFilterDecoder() throws PdfException, IOException {
      return (PdfString)getEntry(PdfNames.FILTER);
   }

   public PdfName getHeightValue() throws PdfException, IOException {
      return (PdfName)getEntry(PdfNames.HEIGHT);
   }

   public PdfObject getDataRef() throws PdfException, IOException {
      return getEntry(PdfNames.DATA);
   }

   public FontInfo getDecodeParams() throws PdfException, IOException {
      // The entry is requested with Constants.DECODE_PARAMS_KIND and the result is cast to
      // FontInfo, which is the type the digester receives in decodeData.
      return (FontInfo)getTypedEntry(PdfNames.DECODE_PARMS, Constants.DECODE_PARAMS_KIND);
   }

   public PdfString decodeData() throws EncryptionException, PdfException, IOException {
      // Width, height and decode parameters configure the digester once, before the data is looked
      // up, and that single ObjectDigester then digests one object.
      ObjectDigester sd = new ObjectDigester(this.getWidthValue(), this.getHeightValue(), this.getDecodeParams());
      PdfObject data = this.getDataRef();
      if(data == null) {
         // no data reference: digest the document's root object
         data = getDocument().getTrailer().getRoot();
      }
      byte[] digest = sd.computeDigest(data);
      // The raw digest bytes are returned as a hex string object, so callers get a PdfString
      // subtype rather than a byte array.
      return new PdfHexString(digest);
   }
}
