/*
 * Reads a small JPEG made by ImageIO into the segment lists of two JPEG classes, the one in this
 * package and the one in the blockmap package, and checks that they agree on frame size, segment
 * count, segment order, how a new segment's data grows and the rejection of input that is not a
 * JPEG. The class in this package is also written back out and compared byte for byte. A copy of
 * it, made into a fresh instance, must still decode with ImageIO.
 */
package com.bravavex.buffer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.bravavex.blockmap.BlockFormatException;

/** The segments of a JPEG file, in both copies of the image library. */
class JpegFileTest {

	/**
	 * Encodes a black 20 by 10 RGB image as JPEG with ImageIO, so each test gets a fresh,
	 * well-formed byte array.
	 */
	private static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	@Test
	void readsFrameSizeAndWritesTheSameBytes() throws Exception {
		byte[] jpg = jpeg();
		JpegFile f = new JpegFile();
		f.readSegments(new ByteArrayInputStream(jpg));
		DataBuffer sof = f.findSegment(JpegFile.SOF0);
		// In the SOF0 body, offset 0 holds the sample precision, so the 16-bit height 10 starts at
		// offset 1 and the width 20 at offset 3.
		assertEquals(10, sof.readShort(1));
		assertEquals(20, sof.readShort(3));
		assertEquals(1, f.findMatchingSegments(JpegFile.APP0, "JFIF").size());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.write(out);
		// Writing without edits must reproduce the input exactly, so any change in how segment
		// bytes are kept shows up here.
		assertArrayEquals(jpg, out.toByteArray());

		com.bravavex.blockmap.JpegFile g = new com.bravavex.blockmap.JpegFile();
		g.load(new ByteArrayInputStream(jpg));
		// The blockmap class reads the same bytes into the same number of segments, and its SOF0
		// carries the same width.
		assertEquals(f.getSegments().size(), g.getSegments().size());
		assertEquals(20, g.findSegment(JpegFile.SOF0).readShort(3));
	}

	@Test
	void copiedFileDecodesAgain() throws Exception {
		JpegFile f = new JpegFile();
		f.readSegments(new ByteArrayInputStream(jpeg()));
		JpegFile c = new JpegFile();
		c.copyFrom(f);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		c.write(out);
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(20, img.getWidth());
	}

	@Test
	void aFrameGoesRightBeforeTheScan() throws Exception {
		JpegFile f = new JpegFile();
		DataBuffer sos = new DataBuffer(JpegFile.SOS, f);
		DataBuffer sof = new DataBuffer(JpegFile.SOF0, f);
		// SOS goes in first, yet SOF0, inserted later, must land in front of it, so insertSegment
		// places a frame by its kind rather than appending it.
		f.insertSegment(sos);
		f.insertSegment(sof);
		assertEquals(java.util.List.of(sof, sos), f.getSegments());

		com.bravavex.blockmap.JpegFile g = new com.bravavex.blockmap.JpegFile();
		com.bravavex.blockmap.BlockBuffer scan = new com.bravavex.blockmap.BlockBuffer(JpegFile.SOS) { };
		com.bravavex.blockmap.BlockBuffer frame = new com.bravavex.blockmap.BlockBuffer(JpegFile.SOF0) { };
		g.insertSegment(scan);
		g.insertSegment(frame);
		assertEquals(java.util.List.of(frame, scan), g.getSegments());
	}

	@Test
	void aNewSegmentHoldsOnlyTheBytesWrittenToIt() throws Exception {
		DataBuffer frame = new DataBuffer(JpegFile.SOF0, new JpegFile());
		frame.writeShort(1, 10);
		// Writing a short at offset 1 grows the empty body to three bytes: the unwritten byte 0
		// stays zero, and 10 is stored as 0 then 10.
		assertArrayEquals(new byte[] { 0, 0, 10 }, frame.getData());

		com.bravavex.blockmap.BlockBuffer other = new com.bravavex.blockmap.BlockBuffer(JpegFile.SOF0) { };
		other.writeShort(1, 10);
		assertArrayEquals(new byte[] { 0, 0, 10 }, other.getData());
	}

	@Test
	void notAJpegIsRejected() {
		// Three bytes that lack the JPEG start marker are rejected, each class throwing its own
		// package's format exception.
		assertThrows(FormatException.class, () -> new JpegFile().readSegments(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		assertThrows(BlockFormatException.class,
				() -> new com.bravavex.blockmap.JpegFile().load(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}
}
