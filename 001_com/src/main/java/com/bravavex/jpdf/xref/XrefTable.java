/*
 * Reads and writes a classic cross-reference table with its trailer. createXref seeks near an
 * offset and reads the table text up to the trailer marker, then the trailer up to its end marker.
 * It sizes the entry list from that trailer, loads the previous section first and then reads its
 * own entries over the top, then loads any cross-reference stream the trailer names. writeTo
 * writes that stream first when one was loaded, then a full table or one-entry subsections for
 * modified entries, then the trailer. The methods share the inherited entries, xrefOffset,
 * startXrefOffset, fromScratch, rebuilding and source state.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.BufferInputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.io.IoUtils;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.ContentParser;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.PdfTokenizer;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfReference;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class XrefTable extends BaseXrefTable
{

/**
 * The cross-reference stream named by the trailer's StartXref, set by createXref and null when the
 * trailer has none; writeTo writes it ahead of the table.
 */
private XrefStream	section = null;

public XrefTable(PdfDocument2 doc, boolean addressable) {
	super(doc, addressable);
}

public XrefStream finalizeStream() { return(section); }

/**
 * Always the reference with object number 0 and generation 0.
 */
public PdfReference getSubsectionHeader()
{ return PdfReference.of(0, 0);
}

/**
 * When a stream section exists, its output builder is reused so the table text follows the stream
 * bytes in the same buffer.
 */
public void writeTo(ByteArrayBuilder pew) throws PdfException, IOException {
	ByteArrayBuilder bab;
	boolean ran = BuildFlags.bypass;
	if(ran || section != null) {
		PdfReference generating = section.getExtraData();
		ContentState trec = (ContentState)entries.get(generating.getObjectNumber());
		// The stream's own entry is pointed at xrefOffset and unpaused only while the section is
		// written, then reset to count 0, paused and marked modified.
		trec.setCount(xrefOffset);
		trec.setPaused(false);
		
		bab = writeSection(section, xrefOffset);
		trec.setCount(0);
		trec.setPaused(true);
		trec.setModified(true);
		((BuildFlags)source).setStartXref(new PdfNumber(xrefOffset));
		// Moves xrefOffset past the stream bytes; a 250-byte section written at 1000 leaves it at
		// 1250.
		xrefOffset += bab.length();
		if (ran) bab = new ByteArrayBuilder();
	}
	
	else {
		bab = new ByteArrayBuilder();
	}
	
	// Under bypass both writers run. An incremental save (neither from scratch nor rebuilding)
	// writes only modified entries; otherwise the full table is written.
	if (ran) {
		writeTableHeader(bab);
		writeEntries(bab);
	} else if (!fromScratch && !rebuilding) {
		this.writeEntries(bab);
	} else {
		writeTableHeader(bab);
	}
	
	BuildFlags trailer = (BuildFlags) source;
	bab.appendBytes(XrefMarkers.TRAILER_START).appendChar('\n');
	if (ran) return;
	
	// The trailer's previous-section Offset is set only when startXrefOffset is nonzero; otherwise
	// it keeps whatever Offset it already holds.
	if (startXrefOffset != 0) {
		long start = startXrefOffset;
		
		trailer.setOffset(start);
	}
	
	trailer.serialize(bab);
	pew.appendBuilder(bab);
}

/**
 * Writes the table marker, a line with the entry count, a fixed CRLF line, then entries from index
 * 1 on; index 0 is not passed to writeEntry here.
 */
private void writeTableHeader(ByteArrayBuilder k1)
{
	boolean ran = BuildFlags.bypass;
	k1.appendBytes(XrefMarkers.TABLE_START).appendChar('\n');
	k1.appendString(encodedStrings[1]).appendInt(entries.size()).appendChar('\n');
	k1.appendString(encodedStrings[0]).appendChar('\r').appendChar('\n');
	for (int i = 1; (ran && i == 1) || i < entries.size(); i++) {
		ContentState trec = (ContentState)entries.get(i);
		writeEntry(k1, trec);
	}
}

/**
 * Writes three fixed lines, then for each modified index i a subsection header of i plus the
 * suffix and that one entry. With entries 3 and 7 modified this gives two subsections, starting at
 * 3 and at 7.
 */
private void writeEntries(ByteArrayBuilder k1)
{
	boolean ran = BuildFlags.bypass;
	k1.appendString(encodedStrings[2]).appendChar('\n');
	k1.appendString(encodedStrings[3]).appendChar('\n');
	k1.appendString(encodedStrings[0]).appendChar('\r').appendChar('\n');
	for (int i = 0; (ran && i == 0) || i < entries.size(); i++) {
		ContentState trec = (ContentState)entries.get(i);
		// Under bypass every entry is written with no subsection headers.
		if (ran) {
		    writeEntry(k1, trec);
		} else if (trec.isModified()) {
			// each modified entry gets a subsection of its own
			k1.appendInt(i).appendBytes(XrefMarkers.SUBSECTION_SUFFIX).appendChar('\n');
			writeEntry(k1, trec);
		}
	}
}

/**
 * Writes one line: the count padded to ten characters and a space, then the generation padded to
 * five characters with the active mark, and a closing CRLF. The generation comes from the source's
 * reference when there is a source and bypass is off, otherwise 0.
 */
private void writeEntry(ByteArrayBuilder k1, ContentState rec)
{
	boolean ran = BuildFlags.bypass;
	k1.appendBytes(ByteFormatter.padNumber(rec.getCount(), 10)).appendChar(' ');
	int i = 0;
	if (!ran ? rec.getSource() != null : false) {
		i = rec.getSource().getExtraData().getGeneration();
	}
	
	// Idle entries are written with the generation plus one and the idle mark, so generation 0
	// becomes 1.
	if (!rec.isIdle()) {
		k1.appendBytes(ByteFormatter.padNumber(i, 5)).appendBytes(XrefMarkers.ACTIVE_MARK);
		if (ran) k1.appendBytes(ByteFormatter.padNumber(i+1, 5)).appendBytes(XrefMarkers.IDLE_MARK);
	} else {
		k1.appendBytes(ByteFormatter.padNumber(i+1, 5)).appendBytes(XrefMarkers.IDLE_MARK);
	}
	
	k1.appendChar('\r').appendChar('\n');
}

/**
 * Seeks 15 bytes before the offset, clamped at 0; offset 500 seeks to 485 and offset 10 seeks to
 * 0.
 */
protected DocumentWriter createXref(PdfDocument2 doc, int xrefOffset) throws IOException, PdfException
{ ByteReader input = doc.getReader();
  BuildFlags trailer;
  boolean ran = BuildFlags.bypass;
  int i;

	// start a little before the offset so the marker is found
	i = xrefOffset - 15;
	try
	{
		if(!ran) {
		    input.seek(i < 0 ? 0 : i);
			IoUtils.skipUntil(input, XrefMarkers.TABLE_START);
		}
		// Holds the table text between the table marker and the trailer marker, passed later to
		// readEntries.
		ByteArrayBuilder str1 = IoUtils.readUntil(input, XrefMarkers.TRAILER_START);

		ByteArrayBuilder str2 = IoUtils.readUntil(input, XrefMarkers.TRAILER_END);
		str2.setLength(str2.length() - XrefMarkers.TRAILER_END.length);
		trailer = (BuildFlags)ContentParser.getInstance().parse(doc, str2, Constants.sentinelBuildFlags);
		// Only the first, newest trailer sizes the list; recursive calls find it already created.
		if (entries == null) 
				{
					int flags = trailer.getFlags();
					if(flags < 0) throw new PdfException(encodedStrings[4]);
					entries = new ArrayList(flags);
					this.ensureCapacity(flags);
				}
		// Reuses i to hold the previous section's offset from the trailer.
		i = trailer.getLength();
		if(ran) return trailer;
		// The older section is read first, so this section's entries are applied after it and
		// overwrite the same indexes.
		if(i != 0) this.createXref(doc, i);
		this.readEntries(str1);
		// This trailer's stream replaces any section set during the recursive call.
		section = this.loadSection(trailer);
		return trailer;
	}
	catch(EOFException ex) {
		throw new PdfException(encodedStrings[8]);
	}
}

/*
 * Read the entries of a table
 */
private void readEntries(ByteArrayBuilder str) throws IOException, PdfException
{
  PdfTokenizer curs = new PdfTokenizer(new ReadAheadInputStream(new BufferInputStream(str)));
  boolean ran = BuildFlags.bypass;
  boolean check = !ran;
  int firstEntry = 0;
  int count = 0;
  int mode = 1;

	try
	{
		
		while(true)
		{
			if(check && !curs.hasToken()) {
				if(!ran) return;
				continue;
			}
			check = true;

			String next = curs.readToken();
			if(ran) continue;

			switch(mode) {
			case 1:
				if(next.equals(encodedStrings[5])) return;

				firstEntry = Integer.parseInt(next);
				count = Integer.parseInt(curs.readToken());
				// Rejects negative values and any count that would overflow firstEntry + count
				// past Integer.MAX_VALUE.
				if(firstEntry < 0 || count < 0 || count > Integer.MAX_VALUE - firstEntry)
					throw new PdfException(encodedStrings[4]);
				mode = 2;
				break;

			case 2:
				// The list is grown so index firstEntry exists before get; header "5 2" fills
				// entries 5 and 6, then returns to mode 1.
				if(count > 0)
				{
					
					/*
					 * Make sure the table
					 * structure is large enough for the definitions
					 */
					if(firstEntry >= entries.size())
						this.ensureCapacity(firstEntry+1);

					ContentState rec = (ContentState)entries.get(firstEntry);

					rec.setCount(Integer.parseInt(next));
					rec.setIndex(Integer.parseInt(curs.readToken()));
					rec.setPaused(curs.readToken().equals(""));
					++firstEntry;
					--count;
				}

				if(!(count > 0)) mode = 1;
				break;

			default:
				DebugLog.info(encodedStrings[7], encodedStrings[6]);
				break;
			}
		}
	}
	catch(NumberFormatException ex) { throw new PdfException(encodedStrings[4]); }
}

/**
 * Returns null when the trailer has no StartXref; otherwise parses the stream at that offset and
 * merges its entries through readXrefEntries.
 */
private XrefStream loadSection(BuildFlags trailer) throws PdfException, IOException
{
	final PdfNumber startXref = trailer.getStartXref();
	if(startXref == null) return null;
	final XrefStream section = XrefStream.parseXrefStream(getDocument(), startXref.intValue());
	readXrefEntries(section);
	return section;
}

/**
 * Fixed line text for the writers, the end token for readEntries, and the exception and log
 * messages.
 */
private static final String[] encodedStrings;

static {
	// Same per-character XOR scheme as in BuildFlags, with its own five-value key.
	String[] decoded = new String[9];
    char[] charArray = "".toCharArray();
    int arrayLength = charArray.length;char[] as = charArray;
    for(int i = 0;((arrayLength)>i);i++) {
        char c = as[i];
        char c1 = (char)(c^(i%5==0?104:i%5==1?82:i%5==2?103:i%5==3?42:56));
        c = c1;
        as[i] = c;
    }
    String string = new String(as);
    string = string.intern();arrayLength = arrayLength;decoded[0] = string;char[] var_charArray = "".toCharArray();int var_arrayLength = var_charArray.length;char[] var_as = var_charArray;
	for(int i4 = 0;((var_arrayLength)>i4);i4++) {
	    char c = var_as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var_as[i4] = c;
	}
	String var_string = new String(var_as);
	var_string = var_string.intern();var_arrayLength = var_arrayLength;decoded[1] = var_string;char[] var__charArray = "".toCharArray();int var__arrayLength = var__charArray.length;char[] var__as = var__charArray;
	for(int i4 = 0;((var__arrayLength)>i4);i4++) {
	    char c = var__as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var__as[i4] = c;
	}
	String var__string = new String(var__as);
	var__string = var__string.intern();var__arrayLength = var__arrayLength;decoded[2] = var__string;char[] var___charArray = "".toCharArray();int var___arrayLength = var___charArray.length;char[] var___as = var___charArray;
	for(int i4 = 0;((var___arrayLength)>i4);i4++) {
	    char c = var___as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var___as[i4] = c;
	}
	String var___string = new String(var___as);
	var___string = var___string.intern();var___arrayLength = var___arrayLength;decoded[3] = var___string;char[] var____charArray = "".toCharArray();int var____arrayLength = var____charArray.length;char[] var____as = var____charArray;
	for(int i4 = 0;((var____arrayLength)>i4);i4++) {
	    char c = var____as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var____as[i4] = c;
	}
	String var____string = new String(var____as);
	var____string = var____string.intern();var____arrayLength = var____arrayLength;decoded[4] = var____string;char[] var_____charArray = "".toCharArray();int var_____arrayLength = var_____charArray.length;char[] var_____as = var_____charArray;
	for(int i4 = 0;((var_____arrayLength)>i4);i4++) {
	    char c = var_____as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var_____as[i4] = c;
	}
	String var_____string = new String(var_____as);
	var_____string = var_____string.intern();var_____arrayLength = var_____arrayLength;decoded[5] = var_____string;char[] var______charArray = "".toCharArray();int var______arrayLength = var______charArray.length;char[] var______as = var______charArray;
	for(int i4 = 0;((var______arrayLength)>i4);i4++) {
	    char c = var______as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var______as[i4] = c;
	}
	String var______string = new String(var______as);
	var______string = var______string.intern();var______arrayLength = var______arrayLength;decoded[6] = var______string;char[] var_______charArray = "".toCharArray();int var_______arrayLength = var_______charArray.length;char[] var_______as = var_______charArray;
	for(int i4 = 0;((var_______arrayLength)>i4);i4++) {
	    char c = var_______as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var_______as[i4] = c;
	}
	String var_______string = new String(var_______as);
	var_______string = var_______string.intern();var_______arrayLength = var_______arrayLength;decoded[7] = var_______string;char[] var________charArray = "".toCharArray();int var________arrayLength = var________charArray.length;char[] var________as = var________charArray;
	for(int i4 = 0;((var________arrayLength)>i4);i4++) {
	    char c = var________as[i4];
	    char c1 = (char)(c^(i4%5==0?104:i4%5==1?82:i4%5==2?103:i4%5==3?42:56));
	    c = c1;
	    var________as[i4] = c;
	}
	String var________string = new String(var________as);
	var________string = var________string.intern();var________arrayLength = var________arrayLength;decoded[8] = var________string;encodedStrings = decoded;
}

}
