/*
 * Checks FileUtils against inputs that catch easy mistakes: tag names that are prefixes of other
 * tags, an empty element, and lines ending in CRLF or LF.
 */
package com.evvarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class FileUtilsTest {

	@Test
	public void getTagContentMatchesOnlyTheExactTag() {
		String obj = "<eventid>3</eventid><events><eventobject>9</eventobject></events><event>5</event><texture></texture>";
		// "event" is a prefix of eventid, events and eventobject, which all come earlier in the
		// string, yet only the exact tag answers.
		assertEquals("5", FileUtils.getTagContent(obj, "event"));
		assertEquals("3", FileUtils.getTagContent(obj, "eventid"));
		assertEquals("<eventobject>9</eventobject>", FileUtils.getTagContent(obj, "events"));
		assertEquals("", FileUtils.getTagContent(obj, "texture"));
	}

	@Test
	public void getLineReadsLineByLineUntilEOF() {
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream("a;1\r\nb;2\n".getBytes()));
		assertFalse(FileUtils.EOF(in));
		// The CRLF terminator is dropped whole, so no stray \r is left on the line.
		assertEquals("a;1", FileUtils.getLine(in));
		assertEquals("b;2", FileUtils.getLine(in));
		assertTrue(FileUtils.EOF(in));
	}
}
