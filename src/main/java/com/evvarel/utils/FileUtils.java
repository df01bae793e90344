package com.evvarel.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for the map and unit text formats. Read errors count as end of file, so callers need
 * not catch IOException.
 */
public class FileUtils {

	/**
	 * The text between the first exact &lt;tag&gt; and the &lt;/tag&gt; after it, so "event" does not
	 * match &lt;events&gt; or &lt;eventid&gt;. Returns "" when the tag is missing or empty.
	 */
	public static String getTagContent(String content, String tag) {
		int start = content.indexOf("<" + tag + ">");
		if (start < 0)
			return "";
		start += tag.length() + 2;
		int end = content.indexOf("</" + tag + ">", start);
		if (end < 0)
			return "";
		return content.substring(start, end);
	}

	public static boolean EOF(BufferedInputStream in) {
		try {
			in.mark(1);
			int b = in.read();
			in.reset();
			return b < 0;
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Reads up to the next line feed and returns the line without its line break.
	 */
	public static String getLine(BufferedInputStream in) {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = in.read()) >= 0 && b != '\n') {
				if (b != '\r')
					line.write(b);
			}
		} catch (IOException e) {
			// End of input: the line read so far is returned.
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}
}
