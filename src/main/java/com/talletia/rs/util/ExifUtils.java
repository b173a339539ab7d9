/*
 * Reads and writes the EXIF make tag of an image file: setMake writes a fixed value, writeMake
 * saves any value and logs rather than throws on failure, and readMake lets its IOException reach
 * the caller.
 */
package com.talletia.rs.util;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {

	public static void setMake(String path) {
		writeMake(path, "acme");
	}
	public static void writeMake(String path, String value) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_MAKE, value);
			exif.saveAttributes();
		} catch (Exception e) {
			CrashHandler.saveErrorLog("photo add attribute ="+ e.toString());
		}
	}

	public static String readMake(String path) throws IOException {
		ExifInterface exif = new ExifInterface(path);
		return exif.getAttribute(ExifInterface.TAG_MAKE);
	}
}
