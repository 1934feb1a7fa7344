/*
 * Reads and writes a PDF cross-reference stream held as a stream object. readAt parses an object
 * at a byte offset of the document source and wraps it as a PdfPage. readEntries decodes the
 * stream's packed binary records into XrefEntry objects, and writeEntries does the reverse after
 * computeWidths picks the field widths. Record counts come from the array returned by getMediaBox,
 * field widths from the array under PdfKeys.Ce, and each record is a run of big-endian fields
 * handled by readField and writeField. Most branches depend on the shared static flag, and these
 * comments trace the path taken when it is zero.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.BufferedInput;
import com.bravavex.io.Logger;
import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.ObjectWrapper;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.parse.PeekReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPage extends PdfStream implements CrossRefReader {

	/**
	 * Shared by every instance and static method. readAt increments it when Constants.instance is
	 * nonzero, and most methods take a different branch once it leaves zero.
	 */
	public static int flag;
	
	private static final String[] strings;
	
	static {
		
		String[] s = new String[6];
		String[] encoded = { "", "", "", "", "", "" };
		
		for (int n = 0; n < encoded.length; n++) {
			
			char z[] = encoded[n].toCharArray();
			
			for (int c = 0; c < z.length; c++) {
				
				// Each character is XOR-ed with a key chosen by its index modulo 5, and the result
				// is interned. The entries serve as the exception and log messages used below.
				z[c] = (char) (z[c] ^ (c % 5 == 0 ? 5 : c % 5 == 1 ? 67 : c % 5 == 2 ? 114 : c % 5 == 3 ? 9 : 64));
			}
			
			s[n] = new String(z).intern();
		}
		
		strings = s;  
	}
	
	/**
	 * With flag at zero, only the type code 1283 returned by getTypeCode counts. With any other
	 * flag value the raw code's low bit decides, so any odd code passes.
	 */
	public final static boolean isPage(PdfObject object) {
		
		int n = object.getTypeCode();
		if(flag==0)
			n = n == 1283 ? 1: 0;
				
		return (n & 1) != 0;
	}

	public static PdfPage readAt(PdfDocument document, int offset)
			throws JpdfException, IOException {

		PeekReader in;
		ByteSource byteSource = document.getSource();
		// A fresh stream over the whole source is opened on each call, so offset counts from the
		// start of the source.
		BufferedInput input = new BufferedInput(byteSource.toInputStream());
		PdfObject object;
		boolean pond = false;

		input.skip(offset);

		MarkerStack stack = new MarkerStack();

		in = new PeekReader(input);
		
		try {

			// All six parse passes share one MarkerStack, so successive tokens build up on it and
			// the top value is popped afterward as the parsed object.
			PdfParser.getInstance().parseTokens(document, in, stack,
					ParseConstants.Ad);
			PdfParser.getInstance().parseTokens(document, in, stack,
					ParseConstants.Ad);
			PdfParser.getInstance().parseTokens(document, in, stack,
					ParseConstants.Ad);
			PdfParser.getInstance().parseTokens(document, in, stack,
					ParseConstants.Ad);
			PdfParser.getInstance().parseTokens(document, in, stack,
					ParseConstants.Ad);
			PdfParser.getInstance().parseTokens(document, in, stack,
					ParseConstants.Ad);
			
		} finally {

			// The reader is closed even when parsing throws.
			in.close();
		}

		object = (PdfObject) stack.pop();
		
		pond = isPage(object);
		
		// An object that is already a PdfPage is returned as is. Otherwise it must at least be a
		// stream, which is then wrapped as a PdfPage and bound to the document.
		if(flag==0){
			
			if(pond){
				
				return (PdfPage) object;	
			}
			
			pond = PdfStream.isStreamObject(object);
			
		}
		
		if (!pond) {
			
			throw new JpdfException(strings[4]);
		}
		
		ObjectWrapper wrapper = ObjectWrapper.getInstance();

		PdfPage page = (PdfPage) wrapper.wrap(object,
				ParseConstants.Hb);

		page.setDictionary(document);

		// Once Constants.instance is nonzero, each successful wrap bumps the shared flag, which
		// changes the branches of every later call.
		if(Constants.instance!=0){

			PdfPage.flag++;
		}
		
		return page;
	}

	public PdfPage() {

		super();
	}

	private PdfPage(PdfPage page) {

		super(page);
	}

	public PdfPage(PdfPage page, ByteArrayBuilder buffer) {

		super(page, buffer);
	}

	public PdfObject copy() {

		return new PdfPage(this);
	}

	/**
	 * With flag at zero, two PdfPage objects are equal when their hashCode values match, and
	 * anything else is unequal. With flag nonzero, any PdfPage is equal.
	 */
	public boolean equals(Object object) {

		boolean pond = object instanceof PdfPage;
		
		if(flag==0){
			
			if (pond){
				
				pond = hashCode() == object.hashCode();
					
				return pond;
			}
		}
		
		if(flag==0)
			return false;
			
		return pond;
		
	}

	public PdfAcroForm getResources() throws IOException, JpdfException {

		return (PdfAcroForm) getEntry(PdfKeys.gb, ParseConstants.f);
	}

	public CryptContext getContents() throws JpdfException, IOException {

		return (CryptContext) getEntry(PdfKeys.cf, ParseConstants.zb);
	}

	public PdfArray getAnnotations() throws JpdfException, IOException {

		return (PdfArray) getEntry(PdfKeys.Ec);
	}

	/**
	 * When the Kd entry is absent, a default pair [0, Count] is built, so readEntries then reads
	 * one run covering Count records.
	 */
	public PdfArray getMediaBox() throws JpdfException, IOException {

		PdfArray array = (PdfArray) getEntry(PdfKeys.Kd);
			
		if(flag==0){
				
			if (array == null) {

				array = new PdfArray(2);

				array.add(new PdfNumber(0));
				array.add(new PdfNumber(getCount()));
			}
		}

		return array;
	}

	public PageDictionary getGroup() throws IOException, JpdfException {

		return (PageDictionary) getEntry(PdfKeys.Ie, ParseConstants.od);
	}

	/**
	 * Returns the second element of the Ec array, or an empty PdfString when that array is absent.
	 */
	public PdfString getTitle() throws JpdfException, IOException {

		PdfArray array = getAnnotations();
		PdfObject string = array;
			
		if(flag==0){
			
			if (array == null) {

				return new PdfString("");
			}
			
			string = array.get(1);
		}

		return (PdfString) string;
	}

	// Number of bytes needed to hold the given value.
	private int bitsNeeded(int aLimit) {

		// The limit grows by a factor of 256 per byte, so 300 passes 256 but not 65536 and gives
		// 2. A value of 2^24 or more pushes the next shift to overflow limit to 0, which stops the
		// loop at 4. Values below 256, negatives included, give 1.
		int limit = 256;
		int i = 1;
		boolean loop = flag==0;
	
		while (true) {

			int next;
			
			if(loop){
			
				if(limit != 0 && aLimit >= limit){
					loop = false;
					continue;
				}
				
				next = i;
				
				if(flag==0)
					return i;

			} else {
				
				next = limit << 8;
			}
		
			limit = next;
			i++;
			loop = true;
		}
	}

	/**
	 * Returns element 0 of the Ec array. Unlike getTitle, an absent array throws.
	 */
	public PdfString getLabel() throws JpdfException, IOException {

		PdfArray array = getAnnotations();
		PdfObject string = array;

		if(flag==0){
			
			if (array == null) {

				throw new JpdfException(strings[5]);
			}

			string = array.get(0);
		}

		return (PdfString) string;
	}

	/**
	 * A missing hb entry reads as 0.
	 */
	public int getRotate() throws JpdfException, IOException {

		PdfNumber number = (PdfNumber) getEntry(PdfKeys.hb);

		if(flag==0){
			
			if (number == null) {

				return 0;
			}
		}

		return number.intValue();
	}

	/**
	 * Reads the object stored at the offset given by {@link #getRotate()}
	 * in this stream's {@link PdfDocument document}.
	 */
	public CrossRefReader getRotatedPage() throws JpdfException, IOException {

		// The number under hb is used as a byte offset, so this follows a link to another
		// cross-reference section, which readAt parses.
		int rotate = getRotate();
		PdfDocument doc = getDictionary();

		return readAt(doc, rotate);
	}

	public int getCount() throws JpdfException, IOException {

		// Unlike getRotate, this does not check for an absent entry.
		PdfNumber number = (PdfNumber) getEntry(PdfKeys.Yg);

		return number.intValue();
	}

	public final int getTypeCode() {

		return 1283;
	}

	private int[] readWidths() throws JpdfException, IOException {

		PdfArray array = (PdfArray) getEntry(PdfKeys.Ce);

		if(flag==0){
			
			if (array == null) {

				throw new JpdfException(strings[1]);
			}
		}

		int[] ia = new int[array.size()];
		PdfArray colors = array;
		boolean pond = flag==0;
        
		// Walks the indexes from size-1 down to 0, filling ia in place. An empty array returns an
		// empty result.
		for(int i = colors.size(); ;) 
		{
			
			if(pond)
			{
				if((--i)<0)
				{
					return ia;
				}
				
				pond = false;
				continue;
			}
			
			int n = ((PdfNumber) colors.get(i)).intValue();

			// readField packs bytes into an int, so widths above 4 would lose their high bytes.
			// Such widths are only logged, not rejected.
			if (n > 4) {

				Logger.logMessage(strings[3],
						strings[2]);
			}

			ia[i] = n;
			pond = true;
		}
	}

	public XrefEntry[] readEntries() throws JpdfException, IOException {

		int top = 0;
		PdfArray index = getMediaBox();
		// The array holds start/count pairs, and only the counts at odd positions are summed. For
		// example, [0 5 10 3] gives top 8.
		int i = 1;
		boolean pond = flag==0;

		while (true) {

			if (pond) {

				if (i < index.size()) {

					pond = false;
					continue;
				}

				XrefEntry[] ea = new XrefEntry[top];

				int[] widths = readWidths();

				if (widths.length < 3) {

					throw new JpdfException("Xref stream W array has fewer than 3 fields");
				}

				InputStream input = openInputStream();

				if(flag==0)
				{
					for (int n = 0; n < top; n++) 
					{
						// a zero-width first field means the default type 1
						int field0 = widths[  0];

						if (field0 == 0) 
						{
							field0 = 1;
						}
						else
						{
							field0 = readField(input, field0);
						}

						int field1 = readField(input, widths[  1]);
						int field2 = readField(input, widths[  2]);

						// The constructor takes the two data fields first and the type last.
						ea[n] = new XrefEntry(field1, field2, field0);
					}
				
					input.close();
					
					return ea;
				}
				
			} else {

				int start = ((PdfNumber) index.get(i)).intValue();

				// Rejects negative counts and any sum that would pass Integer.MAX_VALUE.
				if (start < 0 || top > Integer.MAX_VALUE - start) {

					throw new JpdfException("Invalid xref stream Index entry count");
				}

				top += start;
			}
			
			i = i + 2;
			pond = true;
		}
	}

	private int readField(InputStream input, int nBytes) throws IOException {

		// Reads nBytes bytes, most significant first. A width of 0 gives 0, and bytes beyond the
		// fourth shift the earlier ones out of the int.
		int val = 0;
		boolean pond = flag==0;
			
		while (true)
		{
			int int2;
			
			if(pond)
			{
				if(nBytes>0)
				{
					pond = false;
					continue;
				}
				
				int2 = val;
				
				if(flag==0)
					return int2;
			}
			else
			{
				int2 = input.read();
			}
			
			val = val << 8 | int2;
			nBytes--;
			pond = true;
		}
	}

	public void setResources(PdfAcroForm dictionary) throws IOException,
			JpdfException {

		// Only a dictionary whose isNull() is true is stored; any other throws.
		if (!dictionary.isNull()) {

			throw new JpdfException(strings[0]);
		}
		
		setEntry(PdfKeys.gb, dictionary);
	}

	public void setContents(CryptContext stream) throws JpdfException,
			IOException {

		setEntry(PdfKeys.cf, stream);
	}

	public void setCount(int count) throws JpdfException, IOException {

		setEntry(PdfKeys.Yg, new PdfNumber(count));
	}

	public void setAnnotations(PdfArray array) throws JpdfException,
			IOException {

		setEntry(PdfKeys.Kd, array);
	}

	public void setGroup(PageDictionary page) throws IOException, JpdfException {

		PageDictionary pg = getGroup();

		if(flag==0)
		{
			// When no Ie entry exists yet, the new dictionary is first registered with the
			// document as an object reference.
			if (pg == null) {

				getDictionary().addObjectReference(page);
			}
			
			setEntry(PdfKeys.Ie, page);
		}
	}

	public void setOffset(long aNumber) throws JpdfException, IOException {

		setEntry(PdfKeys.hb, new PdfNumber(aNumber));
	}

	private void setWidths(PdfArray widths) throws JpdfException, IOException {

		setEntry(PdfKeys.Ce, widths);
	}

	private int[] computeWidths(XrefEntry[] entries) throws JpdfException, IOException
	{

		// field1 and field2 track the largest f() and a() values over all entries. The W array is
		// [1, bytes for max f, bytes for max a], so maxima of 70000 and 10 give [1 3 1]. It is
		// stored under Ce and returned, and an empty input gives [1 1 1].
		int field1 = 0;
		int field2 = 0;
		int i = 0;
		boolean boo = flag==0; 
			
		while (true) {

			int field0;
			
			if(boo)
			{
				if(i<entries.length)
				{
					boo = false;
					continue;
				}
				
				PdfArray a = new PdfArray(3);

				a.add(new PdfNumber(1));

				int width1 = bitsNeeded(field1);

				a.add(new PdfNumber(width1));

				int width2 = bitsNeeded(field2);

				a.add(new PdfNumber(width2));

				setWidths(a);

				field0 = 3;
				
				if(flag==0)
				{
					int[] ia = new int[field0];
					ia[0] = 1;
					ia[1] = width1;
					ia[2] = width2;
					
					return ia;
				}
			}
			else
			{
				field0 = entries[i].f();
			}
			
			if(flag==0)
			{
				if (field0 > field1) {
				
					field1 = field0;
				}
				
				field0 = entries[i].a();

				if (field0 > field2) {

					field2 = field0;
				}
			}
			else
			{
				field2 = field0;
			}
				
			i++;
			boo = true;
		}
	}

	public void writeEntries(XrefEntry[] entries) throws JpdfException,
			IOException {

		int[] widths = computeWidths(entries);

		// Each record's size is the sum of the three widths; the extra 10 bytes of capacity are
		// slack.
		int bytesPerEntry = widths[0] + widths[1] + widths[2];
		
		int expectedSize = bytesPerEntry * entries.length
				+ 10;

		ByteArrayBuilder buffer = new ByteArrayBuilder(expectedSize);

		setContent(buffer);

		if(flag==0)
		{
			// With the setting enabled, a decode-parameters dictionary holding 12 and the record
			// size is attached, and the length is set from PdfKeys.K. Otherwise the Tb and ie
			// entries are removed.
			boolean pond = getDictionary().getSettings().isEnabled();
			
			if (pond) {

				PdfDictionary params = new PdfDictionary2();
				PdfNumber pn = new PdfNumber(12);
				PdfNumber pn2 = new PdfNumber(bytesPerEntry);
				params.put(PdfKeys.Gc, pn);
				params.put(PdfKeys.Pe, pn2);
				setDecodeParms(params);
			
				setLength((PdfObject) PdfKeys.K);

			} else {

				remove(PdfKeys.Tb);
				remove(PdfKeys.ie);
			}
		}
		else
		{
			remove(PdfKeys.ie);
		}

		OutputStream o = openOutputStream();

		boolean check = flag==0;
				
		for (int i = 0; ;) 
		{
			if(check)
			{
				if(i>=entries.length)
				{
					o.close();
					return;
				}
				
				check = false;
				continue;
			}

			XrefEntry entry  = entries[i];

			// The type comes from e() and is written with widths[0], which computeWidths fixes at
			// 1, so only its low byte is stored.
			int field0 = entry.e();
			int field1 = entry.f();
			int field2 = entry.a();

			writeField(o, field0, widths[0]);
			writeField(o, field1, widths[1]);
			writeField(o, field2, widths[2]);
		
			i++;
			check = true;
		}
	}

	public void updateLabel() throws JpdfException, IOException {

		// Builds or refreshes the two-element Ec array. When the array is absent, both elements
		// get the same encoded value, using the first signature's source name if the table is
		// encrypted, in which case at least one signature must exist. When it is present, only
		// element 1 is replaced, derived from element 0 via getLabel.
		XrefSource xs = getDictionary().getObjectTable();
			
		boolean boo = xs.isEncrypted();
			
		PdfString field1;
			
		PdfArray pg = getAnnotations();

		if(pg==null)
		{
			
			PdfString pa;
				
			if(boo)
			{
				
				PdfSignature[] ps = xs.getSignatures();

				pa = AsciiCodec.encode((StringBuffer) null, ps[0]
						.getSignatureSource().getName());
					
				if(flag!=0)
				{
					pa = AsciiCodec.encode((StringBuffer) null);
				}
				
			}
			else
			{
				pa = AsciiCodec.encode((StringBuffer) null);
			}
		            
			pg = new PdfArray();
				
			pg.add( pa);
				
			pg.add( pa);
		
			if(flag==0)
			{
				setEntry(PdfKeys.Ec, pg);
				return;
			}
		}
			
		if(boo)
		{
			PdfSignature[] ps = xs.getSignatures();
					
			field1 = AsciiCodec.encode(getLabel()
						.getValue(), ps[0].getSignatureSource().getName());
		
			if(flag!=0)
				field1 = AsciiCodec.generateId(getLabel().getValue());
		}
		else
		{					
			field1 = AsciiCodec.generateId(getLabel().getValue());
		}
			
		pg.set(1, field1);
		setEntry(PdfKeys.Ec, pg);
	}

	private void writeField(OutputStream o, int field, int nBytes)
			throws IOException {

		// The shift starts at (nBytes-1)*8 and falls by 8 each step, so 0x012345 at width 3 writes
		// 0x01, 0x23, 0x45. Width 0 writes nothing, and bits above nBytes bytes are dropped.
		int i = nBytes - 1 << 3;
		boolean free = flag==0;

		while (true) {
					
			if (free) {
				
				if (i < 0) {
						
					return;
				}
				
				free = false;
				continue;
			}

			o.write(field >> i & 0xFF);
			i -= 8;
			free = true;
		}
	}

	// CrossRefReader names of the members above.

	public PdfAcroForm getCatalogDict() throws IOException, JpdfException { return getResources(); }

	public void setAcroForm(PdfAcroForm catalog) throws IOException, JpdfException { setResources(catalog); }

	public CryptContext getTrailerInfo() throws JpdfException, IOException { return getContents(); }

	public void setEmbeddedFile(CryptContext encryption) throws JpdfException, IOException { setContents(encryption); }

	public PdfArray getTrailer() throws JpdfException, IOException { return getAnnotations(); }

	public PageDictionary getMetadata() throws IOException, JpdfException { return getGroup(); }

	/**
	 * getMetadata and getRoot both map to getGroup.
	 */
	public PageDictionary getRoot() throws IOException, JpdfException { return getGroup(); }

	public void setInfo(PageDictionary info) throws IOException, JpdfException { setGroup(info); }

	public PdfString getNames() throws JpdfException, IOException { return getLabel(); }

	public PdfString getXmpData() throws JpdfException, IOException { return getTitle(); }

	public int getPageOffset() throws JpdfException, IOException { return getRotate(); }

	public void setStartXref(long offset) throws JpdfException, IOException { setOffset(offset); }

	/**
	 * Follows the offset from getPageOffset into a newly parsed reader.
	 */
	public CrossRefReader getXrefReader() throws JpdfException, IOException { return getRotatedPage(); }

	public int getPdfVersion() throws JpdfException, IOException { return getCount(); }

	public void setEntryCount(int count) throws JpdfException, IOException { setCount(count); }

	/**
	 * Flushing means refreshing the Ec array through updateLabel.
	 */
	public void flush() throws JpdfException, IOException { updateLabel(); }
}
