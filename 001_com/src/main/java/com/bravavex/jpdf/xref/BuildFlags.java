/*
 * Models the trailer dictionary of one cross-reference section, with typed accessors for the
 * header catalog, page list, content stream, two-item Operands array, previous-section offset,
 * revision flags and StartXref entries. createChild uses the stored offset to re-read the previous
 * trailer from the document's reader and parse it into another BuildFlags. getContent relies on
 * this to fall back through older trailers one at a time. flush fills or refreshes the Operands
 * pair from generated ids, keyed by the first session filter's signer when the session has one.
 * The static bypass switch changes several of these paths.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.ContentParser;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.signature.PdfSignature;

import java.io.IOException;

/**
 * Trailer dictionary of a cross-reference section. It holds the trailer entries and the offset of the
 * previous section, which is used to walk back through the earlier trailers.
 */
public final class BuildFlags extends PdfDictionary2 implements DocumentWriter
{

/**
 * When true, setContent leaves the dictionary unchanged, createChild reads from the reader's
 * current position instead of seeking, several getters skip their null checks, and isTrailer
 * accepts any odd type code.
 */
public static boolean bypass;

// switch tested by ContentState and RunEncoder; false on the normal path
public static boolean enabled;

// switch tested by BaseXrefTable; false on the normal path
public static boolean guard;

public BuildFlags() {}

/**
 * Used by copy() to duplicate the entries of an existing trailer.
 */
public BuildFlags(BuildFlags source) {
	super(source);
}

public void setHeader(PdfCatalog po) throws IOException, PdfException
{
	// Only an empty catalog is accepted; a non-empty one is rejected with the first prepared
	// message.
	if(!po.isEmpty()) throw new PdfException(strings[1]);
	put(PdfNames.Header, po);
}

public PdfCatalog getHeader() throws IOException, PdfException
{ return(PdfCatalog)resolve(PdfNames.Header, Constants.sentinelPage);
}

public void setPageList(EncryptDictionary po) throws PdfException, IOException
{ put(PdfNames.PageList, po);
}

public EncryptDictionary getPageList() throws PdfException, IOException
{ return(EncryptDictionary)resolve(PdfNames.PageList, Constants.sentinelEncryptDictionary);
}

public PdfArray getOperands() throws PdfException, IOException
{ return(PdfArray)get(PdfNames.Operands);
}

/**
 * getContent runs first and may walk back through earlier trailers, so the stream is registered
 * with the document only when no trailer in the chain has content; the entry is set either way.
 */
public void setContent(ContentStream po) throws IOException, PdfException
{ ContentStream	source = getContent();

	if(bypass) return;
	if(source == null) getDocument().addObject(po);
	put(PdfNames.Content, po);
}

/**
 * Returns this trailer's own stream if present, otherwise asks the previous trailer, recursing
 * until one has content or a trailer has no previous offset (createChild returns null).
 */
public ContentStream getContent() throws IOException, PdfException
{ ContentStream	po = (ContentStream)resolve(PdfNames.Content, Constants.sentinelContentStream);
  boolean 		ran = bypass;

	if(!ran && po != null) return po;
	// not set here: look it up in the trailer of the previous section
	DocumentWriter doc = createChild();
	if(!ran && doc == null) return null;
	return doc.getContent();
}

/**
 * Returns the second Operands item, or a new PdfString over an empty literal when Operands is
 * absent, whereas getTrailer throws in that case.
 */
public PdfString getCatalog() throws PdfException, IOException
{ PdfArray operands = getOperands();
  PdfObject ro = operands;
		  
	if(bypass) return((PdfString)ro);
	if(ro == null) return new PdfString("");
	return((PdfString)operands.getItem(1));
}

public PdfString getTrailer() throws PdfException, IOException
{ PdfArray operands = getOperands();
  PdfObject ro = operands;
	
	// Reads the first Operands item, which flush uses as the seed for regenerating the second one.
	if(bypass) return((PdfString)ro);
	if(ro == null) throw new PdfException(strings[0]);
	return((PdfString)operands.getItem(0));
}

public void setOffset(long offset) throws PdfException, IOException {
	put(PdfNames.Offset, new PdfNumber(offset));
}

/**
 * Returns the previous-section offset as an int, and 0 when it is absent, which createChild treats
 * as having no previous section.
 */
public int getLength() throws PdfException, IOException
{ PdfNumber po = (PdfNumber)get(PdfNames.Offset);
	if(bypass) return po.intValue();
	if(po == null) return 0;
	return po.intValue();
}

/**
 * With offset 100 the reader seeks to 85; with offset 10 the position 10 - 15 = -5 is clamped to
 * 0, then input is skipped to the trailer start marker.
 */
public DocumentWriter createChild() throws PdfException, IOException
{ int remaining = getLength();
  int i;

	if(remaining <= 0) return null;
	ByteReader input = getDocument().getReader();
	// start a little before the offset so the marker is found
	i = remaining - 15;
	if(!bypass) {
		input.seek(i < 0 ? 0 : i);
		IoUtils.skipUntil(input, XrefMarkers.TRAILER_START);
	}
	ByteArrayBuilder	bab = IoUtils.readUntil(input, XrefMarkers.TRAILER_END);
	// The bytes read include the end marker, so its length is cut off before parsing.
	bab.setLength(bab.length() - XrefMarkers.TRAILER_END.length);
	return(BuildFlags)ContentParser.getInstance().parse(getDocument(), bab, Constants.sentinelBuildFlags);
}

/** DocumentWriter name of {@link #createChild()}: the trailer of the previous section. */
public DocumentWriter openChild() throws PdfException, IOException
{ return createChild();
}

public void setRevision(int flags) throws PdfException, IOException {
	put(PdfNames.Flags, new PdfNumber(flags));
}

/**
 * Requires the Flags entry to be present.
 */
public int getRevision() throws PdfException, IOException
{ return((PdfNumber)get(PdfNames.Flags)).intValue();
}
/**
 * The value isTrailer checks to recognise this class.
 */
public final int getTypeCode() { return(271); }

public void setStartXref(PdfNumber location) throws PdfException, IOException {
	put(PdfNames.StartXref, location);
}

public PdfNumber getStartXref() throws PdfException, IOException
{ return(PdfNumber)get(PdfNames.StartXref);
}

public static boolean isBuildFlags(PdfObject object) { return isTrailer(object); }
public static final boolean isTrailer(PdfObject po)
{ int type = po.getTypeCode();
  // Under bypass any odd type code matches; 271 is odd, so a BuildFlags still passes.
  if(bypass) return (type&1) != 0? true : false;
  return type == 271;
}

public PdfObject copy()
{ return new BuildFlags(this); }

/**
 * On the first flush both Operands slots receive the same new id and the method returns. On later
 * flushes only slot 1 is regenerated from slot 0's buffer, so slot 0 stays fixed.
 */
public void flush() throws PdfException, IOException
{ XrefSource	bwf = getDocument().getSession();
  PdfString 		r;
  PdfArray 			po;

	boolean ran = bypass;
	boolean ebwf = bwf.hasNext();

	po = getOperands();
	if(po == null) {
		if(ebwf) {
			// When the session has a next item, the id is keyed by the signer of its first filter.
			r = ByteFormatter.generateId((StringBuffer)null, ((PdfSignature) bwf.getFilters()[0]).getSigner().getKey());
			if(ran) r = ByteFormatter.generateId((StringBuffer)null);
		}
		else {
			r = ByteFormatter.generateId((StringBuffer)null);
		}
	
		po = new PdfArray();
		po.add(r);
		po.add(r);
		if(!ran) {
			put(PdfNames.Operands, po);
			return;
		}
	}
	if(ebwf) {
		com.bravavex.jpdf.digest.PdfSignature[] ar = bwf.getFilters();
		r = ByteFormatter.generateId(getTrailer().getBuffer(), ((PdfSignature) ar[0]).getSigner().getKey());
		if(ran) r = ByteFormatter.generateId(getTrailer().getBuffer());
	}
	else {
		r = ByteFormatter.generateId(getTrailer().getBuffer());
	}
	// Slot 0 is kept; only slot 1 is replaced.
	po.putItem(1, r);
	put(PdfNames.Operands, po);
}

/**
 * Messages for the exceptions thrown by setHeader and getTrailer.
 */
private static final String[] strings;

static {
	// Each entry is made by XORing every character of a literal with a key that cycles through
	// five values by index, then interning the result.
	String[] decoded = new String[2];
    char[] charArray = "".toCharArray();
    int arrayLength = charArray.length;char[] as = charArray;
    for(int i = 0;((arrayLength)>i);i++) {
        char c = as[i];
        char c1 = (char)(c^(i%5==0?109:i%5==1?18:i%5==2?61:i%5==3?15:45));
        c = c1;
        as[i] = c;
    }
    String string = new String(as);
    string = string.intern();arrayLength = arrayLength;decoded[0] = string;char[] var_charArray = "".toCharArray();int var_arrayLength = var_charArray.length;char[] var_as = var_charArray;
	for(int i4 = 0;((var_arrayLength)>i4);i4++) {
	    char c = var_as[i4];
	    char c1 = (char)(c^(i4%5==0?109:i4%5==1?18:i4%5==2?61:i4%5==3?15:45));
	    c = c1;
	    var_as[i4] = c;
	}
	String var_string = new String(var_as);
	var_string = var_string.intern();var_arrayLength = var_arrayLength;decoded[1] = var_string;strings = decoded;
}

}
