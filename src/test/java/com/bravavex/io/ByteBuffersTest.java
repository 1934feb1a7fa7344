/*
 * Exercises the byte helpers: substring search in ByteArrayBuilder, the text of a ChunkList, a
 * ReadAheadInputStream mark that survives a raised limit, and ArrayByteReader reading across
 * appended chunks, one of them empty.
 */
package com.bravavex.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.ArrayByteReader;

/** Part 001's byte buffers under the parser and the writer: search, chunk lists, read-ahead marks, segmented readers. */
class ByteBuffersTest {

	@Test
	void indexOfGivesTheStartOfTheMatch() {
		ByteArrayBuilder b = new ByteArrayBuilder("closefile".getBytes());
		assertEquals(0, b.indexOf("close"));
		assertEquals(5, b.indexOf("file"));
		// In "aab" the first "a" starts a partial match that fails at the second "a"; the search
		// must restart at index 1 instead of skipping past it.
		assertEquals(1, new ByteArrayBuilder("aab".getBytes()).indexOf("ab"));
		assertEquals(-1, b.indexOf("files"));
	}

	@Test
	void aChunkListPrintsItsChunks() {
		ChunkList chunks = new ChunkList();
		chunks.add(new ByteArrayBuilder("1 0 obj".getBytes())).add(new ByteArrayBuilder(" endobj".getBytes()));
		assertEquals("1 0 obj endobj", chunks.toString());
	}

	@Test
	void aNewMarkLimitKeepsTheMark() throws Exception {
		ReadAheadInputStream in = new ReadAheadInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }));
		in.read();
		in.mark(2);
		// Raising the limit after mark must keep the mark at the second byte, so after two reads,
		// reset returns there and the next read gives 2.
		in.setMarkLimit(100);
		in.read();
		in.read();
		in.reset();
		assertEquals(2, in.read());
	}

	@Test
	void anEmptySegmentIsReadPast() throws Exception {
		ArrayByteReader reader = new ArrayByteReader(new byte[0]);
		ArrayList chunks = new ArrayList();
		chunks.add(new ByteArrayBuilder(new byte[] { 7 }));
		chunks.add(new ByteArrayBuilder(new byte[0]));
		chunks.add(new ByteArrayBuilder(new byte[] { 8 }));
		reader.append(chunks);
		// The reader is opened only after the chunks are appended, and it reads from them in list
		// order.
		reader.open();
		assertEquals(7, reader.readUnsignedByte());
		assertEquals(8, reader.readUnsignedByte());
		// The empty middle chunk is skipped, and -1 after the last byte marks the end, as with
		// InputStream.
		assertEquals(-1, reader.readUnsignedByte());
	}
}
