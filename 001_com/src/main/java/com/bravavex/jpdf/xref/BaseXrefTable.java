/*
 * Keeps a PDF document's cross-reference table as a list of ContentState entries indexed by object
 * number, and writes the document's changes out as a ChunkList. loadXref finds the START_XREF
 * offset near the end of the file, has the subclass build a DocumentWriter for that offset and
 * sets up a SecurityHandler from the encryption dictionary; close instead rebuilds the entries by
 * tokenizing the whole file for object headers. Objects join the table through findEntry and
 * addEntry, and removeEntry frees a number. build serializes every modified entry, then the table
 * and trailer, recording each entry's byte offset; when changed objects include signatures it also
 * computes byte ranges, feeds those bytes to each signer and patches the signature contents. Most
 * trailer accessors delegate to the DocumentWriter in source, so source must be set before they
 * run.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.ChunkInputStream;
import com.bravavex.io.ChunkList;
import com.bravavex.io.DebugLog;
import com.bravavex.io.IoUtils;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.PdfTokenizer;
import com.bravavex.jpdf.convert.ResourceCache;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.license.LicenseManager;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.crypto.DecryptorFactory;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.crypto.SecurityHandler;
import com.bravavex.jpdf.cos.fields.SignatureWidget;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.signature.SigningException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Abstract base for a cross-reference table that also acts as a DocumentSession; subclasses supply
 * createXref and may override the beforeWrite hook that build calls before collecting signatures.
 */
abstract class BaseXrefTable extends PdfConfig implements DocumentSession {
	/**
	 * Filled once by the static initializer; each index is used by fixed call sites for exception,
	 * log and keyword text.
	 */
	private static final String[] strings;
	/**
	 * Holds the trailer-level values (header, page list, content, revision, offset); the
	 * delegating getters and setters fail if it is still null.
	 */
	protected DocumentWriter source;
	/**
	 * Index i holds the entry for object number i. loadXref sets it to null, and the methods that
	 * index it need it non-null again.
	 */
	protected ArrayList<ContentState> entries;
	private PdfDocument2 document;
	/**
	 * Byte position of the written table, set by writeXrefTable from the base offset plus the
	 * chunk bytes written before it.
	 */
	protected int xrefOffset;
	/**
	 * Offset read by findStartXref; stays 0 for a new or rebuilt table, and writeEntryStream only
	 * includes entry 0 when it is 0.
	 */
	protected int startXrefOffset;
	/**
	 * Chooses in build whether the encoded document header or the XrefKeywords.HEADER bytes start
	 * the output.
	 */
	protected boolean fromScratch;
	protected boolean rebuilding;

	/**
	 * Non-null while an encryption dictionary is present; serialize then encrypts a copy of each
	 * object before writing it.
	 */
	private SecurityHandler decoder;
	/**
	 * Set by setStreaming and read back by isFinished; when false, build skips the page write
	 * modes and the page-tree pruning, and isCompressing reports false.
	 */
	private boolean enabled;
	private boolean compressStreams;
	private boolean linearised;
	private boolean encrypted;

	/**
	 * Reads the three license flags once, so a later license change does not affect this table.
	 */
	protected BaseXrefTable(PdfDocument2 document, boolean fromScratch) {
		setDocument(document);
		this.fromScratch = fromScratch;

		this.compressStreams = LicenseManager.getInstance().getLicense()
				.getCompressStreams();
		this.linearised = LicenseManager.getInstance().getLicense()
				.isLinearised();
		this.encrypted = LicenseManager.getInstance().getLicense()
				.isEncrypted();
		this.enabled = true;

		if (!BuildFlags.guard) {
			// A table for an existing file returns here with entries still null and
			// startXrefOffset at its default 0.
			if (!fromScratch) {
				return;
			}

			this.entries = new ArrayList(5);
			// Object 0 is reserved, as the PDF format requires, with generation 65535, offset 0
			// and mode 0.
			this.entries.add(new ContentState(0, 65535, 0));
		}

		this.startXrefOffset = 0;
	}

	/**
	 * Called by loadXref with the offset parsed by findStartXref; its result becomes source.
	 */
	protected abstract DocumentWriter createXref(PdfDocument2 document,
			int offset) throws IOException, PdfException;

	/**
	 * Delegates to the current writer's openChild, so each call reaches whichever writer source
	 * holds at that moment.
	 */
	public DocumentWriter getPrevious() throws PdfException, IOException {
		return this.source.openChild();
	}

	public final void setDocument(PdfDocument2 document) {
		this.document = document;
	}

	public final PdfDocument2 getDocument() {
		return this.document;
	}

	/**
	 * Gives fixed answers, since the table is never a child of another object and always counts as
	 * indirect.
	 */
	public final PdfObject getParent() {
		return null;
	}

	public final void setParentRef(PdfObject key) {
	}

	public final boolean isIndirect() {
		return true;
	}

	public void setHeader(PdfCatalog val) throws IOException, PdfException {
		this.source.setHeader(val);
	}

	public PdfCatalog getHeader() throws IOException, PdfException {
		return this.source.getHeader();
	}

	public boolean hasDecoder() {
		return this.decoder != null;
	}

	/**
	 * The decoder is rebuilt right after storing the dictionary, so objects serialized afterwards
	 * are encrypted with the new handler.
	 */
	public void setPageList(EncryptDictionary val) throws PdfException,
			IOException {
		this.source.setPageList(val);
		loadDecoder();
	}

	public EncryptDictionary getPageList() throws PdfException, IOException {
		return this.source.getPageList();
	}

	public PdfArray getOperands() throws PdfException, IOException {
		return this.source.getOperands();
	}

	public void setContent(ContentStream val) throws IOException, PdfException {
		this.source.setContent(val);
	}

	public ContentStream getContent() throws IOException, PdfException {
		return this.source.getContent();
	}

	public PdfString getCatalog() throws PdfException, IOException {
		return this.source.getCatalog();
	}

	public PdfString getTrailer() throws PdfException, IOException {
		return this.source.getTrailer();
	}

	/**
	 * Throws for a number at or past the end of the list and otherwise reports the entry's isIdle
	 * state; a negative number reaches ArrayList.get, which throws IndexOutOfBoundsException.
	 */
	public boolean hasObject(int n) throws PdfException {
		if (n >= this.entries.size()) {
			throw new PdfException(strings[17] + n);
		}

		ContentState e = (ContentState) this.entries.get(n);

		return e.isIdle();
	}

	/**
	 * With guard false, a number from 1 to size-1 yields a reference whose generation is 0 for a
	 * mode-2 entry and the entry's index otherwise; for example, entry 5 with index 3 gives (5, 0)
	 * in mode 2 and (5, 3) in mode 1. Zero, negative or too large numbers are logged and give
	 * null.
	 */
	public PdfReference getObjectRef(int n) {
		boolean _boolean = BuildFlags.guard;

		if ((_boolean) || (n > 0)) {
			if (n < this.entries.size()) {
				ContentState e = (ContentState) this.entries.get(n);
				int mode = e.getMode();

				if (_boolean) {
					return PdfReference.create(mode, 2);
				}

				if (mode == 2) {
					return PdfReference.create(n, 0);
				}

				return PdfReference.create(n, e.getIndex());
			}

		}

		DebugLog.error(strings[6], strings[7] + n + strings[8]);

		return null;
	}

	public void setOffset(long off) throws PdfException, IOException {
		this.source.setOffset(off);
	}

	public int getLength() throws PdfException, IOException {
		return this.source.getLength();
	}

	public SecurityHandler getXrefTable() {
		return this.decoder;
	}

	public void setXrefTable(SecurityHandler val) {
		this.decoder = val;
	}

	public void setRevision(int val) throws PdfException, IOException {
		this.source.setRevision(val);
	}

	public int getRevision() throws PdfException, IOException {
		return this.source.getRevision();
	}

	public DocumentWriter getWriter() {
		return this.source;
	}

	public void setWriter(DocumentWriter val) {
		this.source = val;
	}

	/**
	 * Scans from the highest object number down and returns true at the first modified entry, or
	 * false when no entry is modified.
	 */
	public boolean isEncrypted() {
		boolean _boolean = BuildFlags.guard;
		int n = this.entries.size();
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (--n < 0)) {
				return false;
			}

			checkBounds = true;

			boolean flag = ((ContentState) this.entries.get(n)).isModified();

			while (flag) {
				if (!_boolean) {
					return true;
				}
			}
		}
	}

	public final int getGeneration() {
		return 0;
	}

	/**
	 * Always throws, so an instance cannot be used as a key in a hash-based collection.
	 */
	public final int hashCode() {
		throw new RuntimeException(strings[0]);
	}

	/**
	 * Only the upper bound is checked here; a negative number makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public ContentState getState(PdfReference ref) throws PdfException {
		int i = ref.getNumber();

		if (i >= this.entries.size()) {
			throw new PdfException(strings[26] + i);
		}

		return (ContentState) this.entries.get(i);
	}

	/**
	 * Counts every entry, including the reserved entry 0.
	 */
	public int getPageCount() {
		return this.entries.size();
	}

	/**
	 * An idle entry is reported as an ErrorEvent and read as PdfNull; an unmodified entry gives
	 * null; a modified, non-idle entry returns the object it holds in memory.
	 */
	public PdfObject lookup(PdfReference ptr) throws PdfException {
		boolean _boolean = BuildFlags.guard;
		ContentState e = getState(ptr);
		boolean flag = e.isIdle();

		if (!_boolean) {
			if (flag) {
				getDocument().reportError(new ErrorEvent(strings[19], strings[20]));

				return new PdfNull();
			}

			if (!e.isModified()) {
				return null;
			}

			flag = e.isIdle();
		}

		if (flag) {
			return null;
		}

		return e.getSource();
	}

	/**
	 * With guard false, an object owned by another document or a bare reference is rejected, and
	 * the object is adopted by this document with its parent cleared. A direct object then gets a
	 * new number through addEntry and that reference is returned; an indirect one rebinds its
	 * existing entry and the method returns null.
	 */
	public PdfReference findEntry(PdfObject obj) throws PdfException,
			IOException {
		boolean _boolean = BuildFlags.guard;

		if (!_boolean) {
			if ((obj.getDocument() != null)
					&& (obj.getDocument() != getDocument())) {
				throw new PdfException(strings[15]);
			}
		}

		int n = PdfReference.isReference(obj) ? 1 : 0;

		if (!_boolean) {
			if (n != 0) {
				throw new PdfException(strings[16] + obj.toString());
			}

			obj.setDocument(getDocument());
			obj.setParentRef(null);

			if (!obj.isIndirect()) {
				return addEntry(obj);
			}

			n = obj.getReference().getNumber();
		}

		// The object's own reference number must already have an entry; findEntry never grows the
		// table for it.
		if (n >= this.entries.size()) {
			throw new PdfException(strings[14] + n);
		}

		ContentState e = (ContentState) this.entries.get(n);

		bindEntry(obj, e);

		return null;
	}

	/**
	 * Marks the entry as a modified mode-1 entry owned by obj and copies the generation from obj's
	 * reference, so obj must already have one.
	 */
	protected void bindEntry(PdfObject obj, ContentState state) {
		state.setMode(1);
		state.setModified(true);
		state.setSource(obj);
		state.setIndex(obj.getReference().getGeneration());
	}

	/**
	 * The new number is the current list size and its generation is 0; for example, with 12
	 * entries the object becomes 12 0 and the list grows to 13. The reference is set on obj before
	 * the entry holds it.
	 */
	protected PdfReference addEntry(PdfObject obj) {
		ContentState e = new ContentState();

		e.setMode(1);
		e.setModified(true);

		PdfReference ref = PdfReference.create(this.entries.size(), 0);
		this.entries.add(e);
		obj.setReference(ref);
		e.setSource(obj);

		return ref;
	}

	/**
	 * Frees the number by pausing the entry, dropping its object, zeroing its offset and raising
	 * its generation by one (0 becomes 1), and marks it modified.
	 */
	public void removeEntry(PdfReference ptr) throws PdfException {
		int n = ptr.getNumber();

		if (n >= this.entries.size()) {
			throw new PdfException(strings[28] + ptr);
		}

		ContentState e = (ContentState) this.entries.get(n);

		e.setModified(true);
		e.setPaused(true);
		e.setSource(null);
		e.setIndex(e.getIndex() + 1);
		e.setOffset(0);
	}

	/**
	 * The first line carries startXrefOffset, followed by one line per entry in object-number
	 * order.
	 */
	public String toString() {
		boolean _boolean = BuildFlags.guard;
		StringBuffer sb = new StringBuffer();

		sb.append(strings[13]).append(this.startXrefOffset).append('\n');

		int n = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			Object obj;

			if ((checkBounds) && (n >= this.entries.size())) {
				obj = sb.toString();

				if (!_boolean) {
					return (String) obj;
				}
			} else {
				obj = this.entries.get(n);
			}

			checkBounds = true;

			sb.append(((ContentState) obj).toString());

			sb.append('\n');
			n++;
		}
	}

	public void flush() throws PdfException, IOException {
		this.source.flush();
	}

	/**
	 * Reads the encryption dictionary through getPageList, so source must be set; no dictionary
	 * leaves decoder null and disables encryption in serialize.
	 */
	protected void loadDecoder() throws PdfException, IOException {
		boolean _boolean = BuildFlags.guard;
		EncryptDictionary enc = getPageList();

		if (!_boolean) {
			if (enc == null) {
				this.decoder = null;

				return;
			}

			this.decoder = DecryptorFactory.getInstance().createDecryptor(enc);

			return;
		}

		this.decoder = null;
	}

	/**
	 * Reads 40-byte windows moving toward the start of the file; with a keyword of length L each
	 * step goes back 40-L bytes, so consecutive windows share L bytes and a keyword split across a
	 * boundary is still seen whole. A file of 40 bytes or less throws at once, as does reaching
	 * offset 0 without a match.
	 */
	protected final int findStartXref(PdfDocument2 doc) throws IOException,
			PdfException {
		boolean _boolean = BuildFlags.guard;
		ByteReader p = doc.getReader();
		byte[] buffer = new byte[40];
		int offset = p.length() - buffer.length;
		boolean checkBounds = !_boolean;

		// scans the file backwards in overlapping windows of 40 bytes
		while (true) {
			if ((checkBounds) && (offset <= 0)) {
				throw new PdfException(strings[12]);
			}

			checkBounds = true;

			p.seek(offset);
			p.readUnsignedBytes(buffer, buffer.length);

			int n = indexOfBytes(buffer, XrefKeywords.START_XREF);

			if (_boolean) {
				offset = n - 1;

				continue;
			}

			if (n != -1) {
				// The text after the keyword up to EOF_MARKER, with the marker removed and
				// whitespace trimmed, must parse as an int, or Integer.parseInt throws
				// NumberFormatException.
				p.seek(offset + n + XrefKeywords.START_XREF.length);

				ByteArrayBuilder b = IoUtils.readUntil(p,
						XrefKeywords.EOF_MARKER);

				b.setLength(b.length() - XrefKeywords.EOF_MARKER.length);

				int i = Integer.parseInt(ByteFormatter.toText(b.toByteArray())
						.trim());

				return i;
			}

			offset -= buffer.length - XrefKeywords.START_XREF.length;
		}
	}

	/**
	 * index holds (first, count) pairs and the flat entry array is consumed in that order. For
	 * example, index [0 3 10 2] stores entries 0-2 at objects 0, 1 and 2 and entries 3-4 at
	 * objects 10 and 11. A number at or past the list's end is logged and its entry is appended at
	 * the end of the list.
	 */
	protected final void readXrefEntries(XrefStream stream)
			throws PdfException, IOException {
		boolean _boolean = BuildFlags.guard;
		ContentState[] entries = stream.readEntries();

		PdfArray index = stream.getIndex();
		int n2 = 0;
		int i = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (i >= index.size())) {
				return;
			}

			checkBounds = true;

			int n0 = ((PdfNumber) index.getItem(i)).intValue();
			int n = ((PdfNumber) index.getItem(i + 1)).intValue();
			boolean checkCount = !_boolean;

			while (true) {
				if ((checkCount) && (--n < 0)) {
					break;
				}

				checkCount = true;

				if (!_boolean) {
					if (n0 < this.entries.size()) {
						this.entries.set(n0, entries[n2]);

						if (_boolean) {
							DebugLog.error(strings[6], strings[27]);
							this.entries.add(entries[n2]);
						}
					} else {
						DebugLog.error(strings[6], strings[27]);
						this.entries.add(entries[n2]);
					}
				}

				n2++;
				n0++;
			}

			i += 2;
		}
	}

	/**
	 * Pads with empty (0, 0, 0) entries until the list holds n entries; with 3 entries and n = 6,
	 * three are added, and a list already long enough is left alone.
	 */
	protected final void ensureCapacity(int n) {
		boolean _boolean = BuildFlags.guard;
		n -= this.entries.size();
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (--n < 0)) {
				return;
			}

			checkBounds = true;

			this.entries.add(new ContentState(0, 0, 0));
		}
	}

	/**
	 * Keeps index as (start, count) pairs, extending the last pair when offset follows it
	 * directly. For example, [0 1 4 2] with 6 becomes [0 1 4 3], while 8 gives [0 1 4 2 8 1].
	 * Merging relies on numbers arriving in ascending order.
	 */
	private void appendEntryRange(PdfArray index, int offset)
			throws PdfException, IOException {
		boolean _boolean = BuildFlags.guard;
		int n = index.size();

		if (!_boolean) {
			if (n != 0) {
				int i = ((PdfNumber) index.getItem(n - 2)).intValue();
				int n2 = ((PdfNumber) index.getItem(n - 1)).intValue();

				if (_boolean) {
					return;
				}

				// extends the last (start, count) pair when the number follows it
				if (offset == i + n2) {
					index.putItem(n - 1, new PdfNumber(n2 + 1));

					return;
				}
			}

			index.add(new PdfNumber(offset));
			index.add(new PdfNumber(1));
		}
	}

	private int indexOfBytes(byte[] bytes, byte[] pattern) {
		boolean _boolean = BuildFlags.guard;
		int remainder = pattern.length - 1;
		int pos = bytes.length;
		boolean step = !_boolean;

		// matches the pattern backwards, starting at the end of the buffer
		while (true) {
			if (step) {
				pos--;

				if (pos < 0) {
					return -1;
				}
			}

			step = true;

			byte b = bytes[pos];

			if (b == pattern[remainder]) {
				remainder--;

				if (remainder == -1) {
					return pos;
				}

				continue;
			}

			remainder = pattern.length - 1;
		}
	}

	/**
	 * Chooses the write mode applied to every page: with stream compression, 1 if encrypted and 0
	 * otherwise; with linearisation alone, 3 if encrypted and 2 otherwise. It does nothing when
	 * disabled, when neither flag is set or when the document has no pages.
	 */
	private void applyPageFlags() throws IOException, PdfException {
		boolean _boolean = BuildFlags.guard;
		int mode = this.enabled ? 1 : 0;

		if (!_boolean) {
			if (!this.enabled) {
				return;
			}

			if ((!this.compressStreams) && (!this.linearised)) {
				return;
			}

			if (this.compressStreams) {
				mode = this.encrypted ? 1 : 0;
			} else {
				mode = this.encrypted ? 3 : 2;
			}

			if (this.document.getNumberOfPages() <= 0) {
				return;
			}
		}

		PdfPage page = this.document.getPages(true).getPage(1);
		boolean checkNull = !_boolean;

		while (true) {
			if ((checkNull) && (page == null)) {
				break;
			}

			checkNull = true;

			// Pages are walked from page 1 through getNext until it returns null.
			page.setWriteMode(mode);
			page = page.getNext();
		}
	}

	public boolean isCompressing() {
		boolean _boolean = BuildFlags.guard;

		if (_boolean) {
			return this.enabled;
		}

		return (this.enabled) && (this.compressStreams);
	}

	/**
	 * Order matters: entries is dropped first, the offset comes from the file's tail, createXref
	 * builds the writer for it, and only then can loadDecoder read the encryption dictionary
	 * through that writer.
	 */
	public final void loadXref() throws PdfException, IOException {
		this.fromScratch = false;
		this.rebuilding = false;

		this.entries = null;

		this.startXrefOffset = findStartXref(getDocument());

		if (BuildFlags.guard) {
			return;
		}
		if (DebugLog.enabled) {
			DebugLog.warn(strings[24], strings[25] + this.startXrefOffset);
		}

		this.source = createXref(getDocument(), this.startXrefOffset);

		loadDecoder();
	}

	// rebuilds the table by scanning the whole file for object headers
	public void close() throws IOException {
		// Entry 0 is reset to its reserved form, and every other entry comes only from headers
		// found in the file.
		boolean _boolean = BuildFlags.guard;
		this.rebuilding = true;

		resetEntries();

		this.entries = new ArrayList(5);
		this.entries.add(new ContentState(0, 65535, 0));

		this.startXrefOffset = 0;

		ByteReader p = this.document.getReader();
		InputStream in = p.getInputStream();
		ReadAheadInputStream shadow = new ReadAheadInputStream(in);
		// The available count at the start serves both as the file size in bytes and as the base
		// for computing each token's start offset.
		long init = shadow.available();
		PdfTokenizer ktk = new PdfTokenizer(shadow);
		PdfNumber key = null;
		PdfNumber val = null;
		ContentState state = null;
		int flag = 0;

		long off = 0L;

		while (ktk.hasToken()) {
			try {
				String syms = ktk.readToken();
				int digit = flag;
				boolean scanNumber = _boolean;
				boolean scanGeneration = _boolean;

				if (!_boolean) {
					switch (flag) {
					case 0:
						digit = Character.isDigit(syms.charAt(0)) ? 1 : 0;
						scanNumber = true;

						break;
					case 1:
						scanGeneration = true;

						break;
					case 2:
						break;
					default:
						continue;
					}
				}

				// state 0: object number
				if (scanNumber) {
					try {
						if (digit != 0) {
							// The start offset is the number of bytes consumed minus the token
							// length; for example, with 5000 bytes at the start and 4800 left
							// after reading "12", the header begins at 198.
							key = new PdfNumber(Integer.parseInt(syms));

							off = init - shadow.available() - syms.length();
							flag++;
						}
					} catch (NumberFormatException e) {
					}

					// A token equal to strings[2] makes the tokenizer read past
					// PdfNames.ENDSTREAM, so the bytes of a stream are never scanned for headers.
					if (!strings[2].equals(syms)) {
						continue;
					}

					ktk.readUntilBytes(new ByteArrayBuilder(), PdfNames.ENDSTREAM);

					if (!_boolean) {
						continue;
					}
				}

				// state 1: generation number
				if (scanGeneration) {
					// A digit token becomes the generation and moves to state 2; any other token
					// sends the scan back to state 0.
					digit = Character.isDigit(syms.charAt(0)) ? 1 : 0;

					if (!_boolean) {
						if (digit != 0) {
							val = new PdfNumber(syms);
							flag++;

							continue;
						}

						digit = 0;
					}

					flag = digit;

					if (!_boolean) {
						continue;
					}
				}

				// state 2: keyword closing the object header
				int equals = strings[5].equals(syms) ? 1 : 0;

				if (!_boolean) {
					if (equals != 0) {
						// A header closed by strings[5] records an entry with the saved offset,
						// the generation and mode 1, padding the list up to that number; every
						// token in state 2 returns the scan to state 0.
						int n = key.intValue();

						// an object number cannot exceed the number of bytes in the file
						if (n < init) {
							state = new ContentState((int) off, val.intValue(), 1);

							ensureCapacity(n + 1);
							this.entries.set(n, state);
						}
					}

					equals = 0;
				}

				flag = equals;
			} catch (PdfException w) {
			}

		}

		// A fresh BuildFlags instance becomes the writer, and the trailer values are recovered
		// from the objects found.
		BuildFlags source = new BuildFlags();

		try {
			source.setDocument(this.document);
		} catch (PdfException e) {
			throw new IOException(e.getMessage());
		}
		setWriter(source);

		// Walks from the highest number down to 1, loads each object and routes it: a catalog
		// becomes the header, a ContentStream the content, an encryption dictionary the page list,
		// and an xref stream sets the start offset from the entry's getCount value.
		int i = this.entries.size() - 1;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (i <= 0)) {
				// Reached when the walk ends, so every rebuild reports this ErrorEvent before
				// returning, even when the list holds only entry 0.
				this.document.reportError(new ErrorEvent(strings[4], strings[3]));

				if (!_boolean) {
					return;
				}
			} else {
				state = (ContentState) this.entries.get(i);
			}

			checkBounds = true;

			PdfReference ref0 = PdfReference.create(i, state.getIndex());

			try {
				PdfObject tb = this.document.getObject(ref0);
				boolean isPage = PdfCatalog.isPage(tb);

				if (!_boolean) {
					if (isPage) {
						source.setHeader((PdfCatalog) tb);
					} else if (ContentStream.isContentStream(tb)) {
						source.setContent((ContentStream) tb);
					} else if (EncryptDictionary.isEncryptDictionary(tb)) {
						source.setPageList((EncryptDictionary) tb);
					} else if (XrefStream.isXrefStream(tb)) {
						source.setStartXref(new PdfNumber(state.getCount()));
					}
				} else if (isPage) {
					source.setStartXref(new PdfNumber(state.getCount()));
				}
			} catch (Exception value) {
				// An object that fails to load keeps its number but has its mode set to 0.
				state.setMode(0);
			}

			i--;
		}
	}

	public void setStreaming(boolean flag) {
		this.enabled = flag;
	}

	public boolean isFinished() {
		return this.enabled;
	}

	/**
	 * Runs in a fixed order: page write modes, header chunk, info dictionary, page-tree pruning,
	 * beforeWrite, and then signature collection, so signatures see the final info dictionary.
	 */
	public final ChunkList build(boolean writeTrailer) throws PdfException,
			IOException {
		boolean _boolean = BuildFlags.guard;
		if (DebugLog.enabled) {
			DebugLog.warn(strings[24], strings[30]);
		}

		applyPageFlags();

		ChunkList chunks = new ChunkList();

		if (!_boolean) {
			if (this.fromScratch) {
				chunks.add(getDocument().getDocumentHeader().encode());

				if (_boolean) {
					chunks.add(new ByteArrayBuilder().appendBytes(XrefKeywords.HEADER));

					this.source.flush();
				}
			} else {
				chunks.add(new ByteArrayBuilder().appendBytes(XrefKeywords.HEADER));

				this.source.flush();
			}
		} else {
			flush();
		}

		writeInfo();
		finalizeStream();

		beforeWrite();

		PdfSignature[] signers = getFilters();
		// Without signatures to apply, doc.getRevisionCount() becomes the byte position at which
		// the new chunks start, and entry offsets are counted from there.
		int offset2 = writeTrailer ? 1 : 0;
		boolean sign = false;

		if (!_boolean) {
			if ((writeTrailer) && (signers.length != 0)) {
				sign = true;
			} else {
				offset2 = getDocument().getRevisionCount();
			}
		}

		if (!sign) {
			writeXrefEntries(chunks, offset2);
			writeXrefTable(chunks, offset2);

			if (!_boolean) {
				return chunks;
			}
		}

		PdfDocument2 doc = getDocument();

		// Signing needs the document's reader, because writeEntryBytes rereads the existing file
		// bytes for the signers.
		if (!_boolean) {
			if (doc.getReader() == null) {
				throw new SigningException(strings[29]);
			}

			// Placeholder ranges are set before the objects are written, and writeOffsets later
			// requires the real ranges to serialize at the same length.
			initOffsets(signers);

			doc = getDocument();
		}

		int offset = doc.getRevisionCount();

		writeXrefEntries(chunks, offset);
		writeXrefTable(chunks, offset);

		int[] pos = computeOffsets(signers, chunks, offset);

		writeOffsets(chunks, signers, new PdfArray(pos));
		int n = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (n >= signers.length)) {
				// After every signer is compacted, the signed bytes are fed to the signers and
				// then the signature contents are patched into their chunks.
				writeEntryBytes(chunks, signers, pos);

				if (!_boolean) {
					writeObjects(chunks, signers);

					break;
				}
			} else {
				signers[n].getSigner().compact();
			}

			checkBounds = true;
			n++;
		}

		return chunks;
	}

	/**
	 * Prunes the page tree only when enabled and the tree's boolean flag is set; a header without
	 * a page tree is skipped.
	 */
	private void finalizeStream() throws PdfException, IOException {
		boolean _boolean = BuildFlags.guard;
		if ((!_boolean) && (!this.enabled)) {
			return;
		}

		PdfPageTree tp0 = getHeader().getPageTree();

		if (!_boolean) {
			if (tp0 == null) {
				return;
			}

			if (!tp0.getBooleanFlag()) {
				return;
			}
		}

		tp0.pruneNodes();
	}

	/**
	 * Feeds to every signer each byte whose position falls in pos: first the existing file bytes
	 * from offset 0, then the new chunks with the count continuing. Step 1 checks whether the file
	 * is used up, step 0 reads one file byte, and step 2 streams the chunks; an empty file goes
	 * straight to step 2.
	 */
	private void writeEntryBytes(ChunkList chunks, PdfSignature[] signers,
			int[] pos) throws IOException, SigningException {
		boolean _boolean = BuildFlags.guard;
		int offset = 0;
		ByteReader p = getDocument().getReader();
		int len = p.length();
		int step;

		if ((!_boolean) && (len <= 0)) {
			step = 2;
		} else {
			if (!_boolean) {
				p.seek(0);
			}

			step = _boolean ? 0 : 1;
		}

		// feeds the signed byte ranges, first of the original file, then of the new chunks
		while (true) {
			int value;

			if (step == 1) {
				step = (offset >= len) ? 2 : 0;

				continue;
			}

			if (step == 0) {
				value = p.readUnsignedByte();
			} else {
				InputStream res = new ChunkInputStream(chunks);

				value = res.read();

				if (!_boolean) {
					int n0 = value;

					while (n0 != -1) {
						if (inRange(offset, pos)) {
							for (int i = 0; i < signers.length; i++) {
								signers[i].getSigner().appendByte((byte) n0);
							}
						}

						n0 = res.read();

						offset++;
					}

					res.close();

					return;
				}
			}

			int i = inRange(offset, pos) ? 1 : 0;

			if ((_boolean) || (i != 0)) {
				if (!_boolean) {
					i = 0;
				}

				boolean checkBounds = !_boolean;

				while (true) {
					if ((checkBounds) && (i >= signers.length)) {
						break;
					}

					checkBounds = true;

					signers[i].getSigner().appendByte((byte) value);
					i++;
				}
			}

			offset++;
			step = 1;
		}
	}

	/**
	 * For each signature the signer's output is copied to the front of the contents array in place
	 * and the signature's chunk is re-serialized. A missing or too short contents array throws a
	 * SigningException; the method returns normally once all signatures are done.
	 */
	private void writeObjects(ChunkList chunks, PdfSignature[] filters)
			throws IOException, PdfException, SigningException {
		boolean _boolean = BuildFlags.guard;
		int i = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (i >= filters.length)) {
				return;
			}

			checkBounds = true;

			PdfSignature filter = filters[i];
			byte[] encoded = filter.getSigner().copyBytes();
			byte[] signature = filter.getContents();
			byte[] data = signature;

			if (!_boolean) {
				if ((signature == null) || (signature.length < encoded.length)) {
					break;
				}

				data = encoded;
			}

			System.arraycopy(data, 0, signature, 0, encoded.length);
			chunks.set(filter.position, serialize(filter));

			filter.setSigned(false);
			i++;
		}

		throw new SigningException(strings[11]);
	}

	/**
	 * Creates the info ContentStream when absent and sets the producer. The modification date is
	 * the first signature's signing time when the session has signatures, or the current time
	 * otherwise.
	 */
	private void writeInfo() throws IOException, PdfException {
		boolean _boolean = BuildFlags.guard;
		ContentStream stream = getContent();

		if (!_boolean) {
			if (stream == null) {
				stream = new ContentStream();
			}
		}

		stream.setProducer(new PdfString(strings[31]));

		XrefSource session = getDocument().getSession();

		if ((_boolean) || (session.hasNextFilters())) {
			com.bravavex.jpdf.digest.PdfSignature filter = session.getFilters()[0];
			Calendar timestamp = ((PdfSignature) filter).getSigner().getSigningTime();

			stream.setModificationDate(new PdfDate(timestamp));

			if (!_boolean) {
				setContent(stream);

				return;
			}
		}

		stream.setModificationDate(new PdfDate());
		setContent(stream);
	}

	/**
	 * Ranges are half-open (start, length) pairs; with [0 100 150 50], offset 120 is outside, 160
	 * is inside and 200 is outside.
	 */
	private boolean inRange(int offset, int[] range) {
		boolean _boolean = BuildFlags.guard;
		int i = 0;
		boolean checkBounds = !_boolean;

		// the ranges are stored as (start, length) pairs
		while (true) {
			int base;

			if ((checkBounds) && (i >= range.length)) {
				base = 0;

				if (!_boolean) {
					return false;
				}
			} else {
				base = range[i];
			}

			checkBounds = true;

			if (_boolean) {
				i = base + offset;

				continue;
			}

			if (base <= offset) {
				if (offset < base + range[i + 1]) {
					return true;
				}
			}

			i += 2;
		}
	}

	/**
	 * Gives each signature its own copy of the ranges and re-serializes it in place. The chunk
	 * must keep its length, since every later offset was fixed when it was first written, and a
	 * change throws a PdfException.
	 */
	private void writeOffsets(ChunkList chunks, PdfSignature[] signers,
			PdfArray offsets) throws IOException, PdfException {
		boolean _boolean = BuildFlags.guard;
		int i = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (i >= signers.length)) {
				return;
			}

			checkBounds = true;

			PdfSignature s = signers[i];

			s.setReferences(new PdfArray(offsets));

			int n0 = ((ByteArrayBuilder) chunks.getChunks().get(
					s.position)).length();

			chunks.set(s.position, serialize(s));

			int n1 = ((ByteArrayBuilder) chunks.getChunks().get(
					s.position)).length();

			if (n1 != n0) {
				throw new PdfException(strings[21] + n1 + strings[23]
						+ n0 + strings[22]);
			}

			i++;
		}
	}

	/**
	 * Returns (signers+1)*2 numbers as (start, length) pairs covering everything except each
	 * signature's contents gap. For example, one signature whose entry getCount is 1000, with
	 * byteRangeStart 50, byteRangeEnd 8050 and output ending at 9500, gives [0 1050 9050 450].
	 */
	private int[] computeOffsets(PdfSignature[] signers, ChunkList chunks,
			int offset) throws IOException, PdfException {
		boolean _boolean = BuildFlags.guard;
		int[] pos = new int[signers.length + 1 << 1];
		int n0 = 0;
		int start = 0;
		int i = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (i >= signers.length)) {
				pos[n0] = start;
				n0++;

				pos[n0] = offset + chunks.totalLength() - start;

				if (!_boolean) {
					return pos;
				}
			}

			checkBounds = true;

			pos[n0] = start;
			n0++;

			PdfSignature s = signers[i];

			// When a range bound is not yet positive, writeEntry is run on the signature first and
			// its bytes are discarded.
			if (s.byteRangeStart <= 0) {
				writeEntry(s);
			} else if ((!_boolean) && (s.byteRangeEnd <= 0)) {
				writeEntry(s);
			}

			PdfReference ref = s.getReference();

			Object state = ref;

			if (!_boolean) {
				if (ref == null) {
					DebugLog.info(strings[9], strings[10]);
				}

				state = this.entries.get(ref.getNumber());
			}

			// The entry's getCount value is taken as the start of the signature object, and the
			// range bounds are added to it.
			int base = ((ContentState) state).getCount();

			pos[n0] = base + s.byteRangeStart - start;
			n0++;

			start = base + s.byteRangeEnd;
			i++;
		}
	}

	/**
	 * Builds a single array of (n+1)*2 zeros and sets it on every signature, so all signatures
	 * share one placeholder until writeOffsets replaces it.
	 */
	private void initOffsets(PdfSignature[] filters) throws PdfException,
			IOException {
		boolean _boolean = BuildFlags.guard;
		int n0 = filters.length + 1 << 1;
		PdfArray index = new PdfArray(n0);
		int n = n0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (--n < 0)) {
				break;
			}

			checkBounds = true;

			index.add(new PdfNumber(0));
		}

		n = filters.length;
		checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (--n < 0)) {
				return;
			}

			checkBounds = true;

			filters[n].setReferences(index);
		}
	}

	/**
	 * True when at least one signature is found among the modified mode-1 entries.
	 */
	public boolean hasNextFilters() throws IOException, PdfException {
		boolean _boolean = BuildFlags.guard;
		PdfSignature[] filters = getFilters();

		if ((!_boolean) && (filters == null)) {
			return false;
		}

		int n = filters.length;

		if (_boolean) {
			return (n & 1) != 0;
		}

		return n >= 1;
	}

	// collects the signatures of the changed objects
	public PdfSignature[] getFilters() throws IOException, PdfException {
		boolean _boolean = BuildFlags.guard;
		ArrayList tracked = new ArrayList(4);
		int i = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			Object obj;

			if ((checkBounds) && (i >= this.entries.size())) {
				PdfSignature[] sigs = new PdfSignature[tracked.size()];
				tracked.toArray(sigs);

				obj = sigs;

				if (!_boolean) {
					return sigs;
				}
			} else {
				obj = this.entries.get(i);
			}

			checkBounds = true;

			ContentState state = (ContentState) obj;
			int flag = state.isModified() ? 1 : 0;

			if ((!_boolean) && (flag != 0)) {
				flag = state.getMode();
			}

			if (flag == 1) {
				PdfObject target = state.getSource();
				boolean isField = SignatureWidget.isSignatureType(target);

				if (!_boolean) {
					if (isField) {
						SignatureWidget field = (SignatureWidget) target;

						if (!field.isUnsigned()) {
							PdfSignature sig = (PdfSignature) (PdfObject) field.getCropBox();

							if (!tracked.contains(sig)) {
								tracked.add(sig);
							}
						}
					} else if (PdfSignature.isSignature(target)) {
						PdfSignature sig = (PdfSignature) target;

						if (!tracked.contains(sig)) {
							tracked.add(sig);
						}
					}
				} else if (isField) {
					tracked.contains((PdfSignature) target);
				}
			}

			i++;
		}
	}

	/**
	 * Writes one chunk per modified mode-1 entry, skipping xref streams. Each entry's offset is
	 * the base plus the bytes already queued; with base 5000 and 300 bytes queued, the entry is
	 * recorded at 5300. A signature also records the index of its chunk for later in-place
	 * rewrites.
	 */
	private void writeXrefEntries(ChunkList chunks, int offset)
			throws PdfException, IOException {
		boolean _boolean = BuildFlags.guard;
		int i = 0;
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (i >= this.entries.size())) {
				return;
			}

			checkBounds = true;

			entry: {
				ContentState e = (ContentState) this.entries.get(i);
				PdfObject obj = e.getSource();
				int flag;

				if ((!_boolean) && (obj == null)) {
					flag = e.isModified() ? 1 : 0;
				} else {
					flag = XrefStream.isXrefStream(obj) ? 1 : 0;

					if (!_boolean) {
						if (flag != 0) {
							break entry;
						}

						flag = e.isModified() ? 1 : 0;
					}
				}

				if (!_boolean) {
					if (flag == 0) {
						break entry;
					}

					if (e.getMode() != 1) {
						break entry;
					}

					flag = PdfSignature.isSignature(obj) ? 1 : 0;
				}

				if (flag != 0) {
					((PdfSignature) obj).position = chunks.chunkCount();
				}

				ByteArrayBuilder pos = serialize(obj);

				e.setOffset(offset + chunks.totalLength());

				chunks.add(pos);
			}

			i++;
		}
	}

	private ByteArrayBuilder serialize(PdfObject obj) throws PdfException,
			IOException {
		if ((!BuildFlags.guard) && (hasDecoder())) {
			// the handler encrypts in place: encrypt a copy, the document keeps the plain object
			obj = obj.copy();
			getXrefTable().encryptObject(obj);
		}

		ByteArrayBuilder b = writeEntry(obj);

		return b;
	}

	/**
	 * Frames the object as its number, a space, its generation and the strings[1] text on one
	 * line, then the body and the ENDOBJ keyword, each followed by a newline; obj must have a
	 * reference.
	 */
	private ByteArrayBuilder writeEntry(PdfObject obj) throws PdfException,
			IOException {
		ByteArrayBuilder b = new ByteArrayBuilder(256);
		PdfReference ptr = obj.getReference();

		b.appendInt(ptr.getNumber()).appendChar(' ')
				.appendInt(ptr.getGeneration()).appendString(strings[1])
				.appendChar('\n');

		obj.writeTo(b);

		b.appendChar('\n').appendBytes(XrefKeywords.ENDOBJ).appendChar('\n');

		return b;
	}

	/**
	 * Empty hook that build calls after the info dictionary and pruning, before signatures are
	 * collected.
	 */
	protected void beforeWrite() throws PdfException, IOException {
	}

	private void writeXrefTable(ChunkList chunks, int offset)
			throws PdfException, IOException {
		// The table's position is taken before its chunk is added, and the writer's revision is
		// set to the entry count before the table is written.
		this.xrefOffset = (offset + chunks.totalLength());
		this.source.setRevision(this.entries.size());

		ByteArrayBuilder table = new ByteArrayBuilder(256);
		writeTo(table);
		chunks.add(table);

		ByteArrayBuilder buffer = new ByteArrayBuilder(256);
		// The trailer chunk gives the START_XREF keyword, the table offset and EOF_MARKER, each on
		// its own line.
		buffer.appendChar('\n').appendBytes(XrefKeywords.START_XREF)
				.appendChar('\n').appendInt(this.xrefOffset).appendChar('\n')
				.appendBytes(XrefKeywords.EOF_MARKER).appendChar('\n');

		chunks.add(buffer);
	}

	protected final ByteArrayBuilder writeEntryStream(XrefStream stream,
			int xrefOffset) throws PdfException, IOException {
		boolean _boolean = BuildFlags.guard;
		PdfArray index = new PdfArray(8);
		List entries = new ArrayList(8);
		Object ptr0 = this;

		if (!_boolean) {
			// A table read from a file has the stream point back to the previous startxref offset;
			// only a new table includes entry 0.
			if (this.startXrefOffset != 0) {
				stream.setOffset((long) this.startXrefOffset);

				if (_boolean) {
					PdfConfig.count += 1;

					appendEntryRange(index, 0);

					ptr0 = this.entries.get(0);

					entries.add((ContentState) ptr0);
				}
			} else {
				appendEntryRange(index, 0);

				ptr0 = this.entries.get(0);

				entries.add((ContentState) ptr0);
			}
		} else {
			entries.add((ContentState) ptr0);
		}

		PdfReference ref = stream.getReference();

		// The stream's own entry gets the given offset and is marked unmodified, so the scan below
		// does not add it a second time.
		ContentState e0 = (ContentState) this.entries.get(ref.getNumber());

		e0.setOffset(xrefOffset);
		entries.add(e0);

		appendEntryRange(index, ref.getNumber());

		e0.setModified(false);

		int n0 = 0;
		boolean checkBounds = !_boolean;

		// Every modified entry is then added in ascending order, and appendEntryRange merges runs
		// of consecutive numbers into single pairs.
		while (true) {
			Object value;

			if ((checkBounds) && (n0 >= this.entries.size())) {
				stream.setIndex(index);

				ContentState[] entryArray = new ContentState[entries.size()];
				entries.toArray(entryArray);
				stream.writeEntries(entryArray);

				ByteArrayBuilder b = new ByteArrayBuilder();
				stream.writeTo(b);

				// The stream is framed with the same number, generation, strings[1] and ENDOBJ
				// layout that writeEntry uses.
				ByteArrayBuilder s = new ByteArrayBuilder(b.length() + 30);

				s.appendInt(ref.getNumber()).appendChar(' ')
						.appendInt(ref.getGeneration())
						.appendString(strings[1]).appendChar('\n');

				s.appendBuilder(b).appendChar('\n').appendBytes(XrefKeywords.ENDOBJ)
						.appendChar('\n');

				value = s;

				if (!_boolean) {
					return s;
				}
			} else {
				value = this.entries.get(n0);
			}

			checkBounds = true;

			ContentState ex = (ContentState) value;
			boolean flag = ex.isModified();

			if (!_boolean) {
				if (flag) {
					entries.add(ex);
					appendEntryRange(index, n0);
				}
			} else {
				appendEntryRange(index, n0);
			}

			n0++;
		}
	}

	/**
	 * Walks from the highest number down; each modified non-idle mode-1 object is handed to the
	 * cache, then every modified entry drops its object and is marked unmodified.
	 */
	public final void releaseEntries(ResourceCache cache) {
		boolean _boolean = BuildFlags.guard;
		int i = getPageCount();
		boolean checkBounds = !_boolean;

		while (true) {
			if ((checkBounds) && (--i < 0)) {
				return;
			}

			checkBounds = true;

			ContentState e = (ContentState) this.entries.get(i);
			boolean flag = e.isModified();

			if (flag) {
				if (!_boolean) {
					if (!e.isIdle()) {
						if (e.getMode() == 1) {
							cache.add(e.getSource());
						}
						e.setSource(null);
					} else {
						e.setSource(null);
					}
				}

				e.setModified(false);
			}
		}
	}

	/**
	 * Empties the existing list in place and does nothing when no list exists.
	 */
	public final void resetEntries() {
		ArrayList temp = this.entries;
		if ((!BuildFlags.guard) && (temp == null)) {
			return;
		}

		temp.clear();
	}

	// DocumentSession names of the members above.

	public boolean hasPendingOutput() {
		return isCompressing();
	}

	public boolean isValid() {
		return hasDecoder();
	}

	/**
	 * Reloads the whole table from the file through loadXref.
	 */
	public void flush2() throws PdfException, IOException {
		loadXref();
	}

	/**
	 * Hands modified objects to the cache and clears them through releaseEntries.
	 */
	public void applyEncryption(ResourceCache cache) {
		releaseEntries(cache);
	}

	public ChunkList loadTrailer(boolean writeTrailer) throws PdfException, IOException {
		return build(writeTrailer);
	}

	public void reset() {
		resetEntries();
	}

	public boolean hasNext() throws IOException, PdfException {
		return hasNextFilters();
	}

	public DocumentWriter openChild() throws PdfException, IOException {
		return getPrevious();
	}

	/**
	 * Always throws, since the table cannot create a root object.
	 */
	public final PdfObject createRoot() {
		throw new RuntimeException(strings[18]);
	}

	// decodes the message strings
	static {
		String[] obj = new String[32];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };

		// Each character is XORed with one of five keys chosen by its position modulo 5, and each
		// result is interned; strings is assigned only after every entry is built.
		for (int n = 0; n < encoded.length; n++) {
			char[] arrayOfChar1 = encoded[n].toCharArray();

			for (int n0 = 0; n0 < arrayOfChar1.length; n0++) {
				int key;

				switch (n0 % 5) {
				case 0:
					key = 99;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 31;
					break;
				}

				arrayOfChar1[n0] = (char) (arrayOfChar1[n0] ^ key);
			}

			obj[n] = new String(arrayOfChar1).intern();
		}

		strings = obj;
	}
}
