package cn.com.talletia.crypto.codec;

import java.nio.charset.StandardCharsets;

/**
 * Base64 with the flags of the SDK's callers: DEFAULT wraps lines at 76 characters and ends with a
 * newline, NO_WRAP writes one line; decoding skips line breaks and whitespace.
 */
public final class Base64 {

	public static final int DEFAULT = 0;
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;

	private Base64() {
	}

	public static byte[] encode(byte[] input, int flags) {
		return encodeToString(input, flags).getBytes(StandardCharsets.US_ASCII);
	}

	public static String encodeToString(byte[] input, int flags) {
		java.util.Base64.Encoder enc = java.util.Base64.getEncoder();
		if ((flags & NO_PADDING) != 0) enc = enc.withoutPadding();
		String s = enc.encodeToString(input);
		if ((flags & NO_WRAP) != 0) return s;
		StringBuilder sb = new StringBuilder(s.length() + s.length() / 76 + 1);
		for (int i = 0; i < s.length(); i += 76) {
			sb.append(s, i, Math.min(s.length(), i + 76)).append('\n');
		}
		return sb.toString();
	}

	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(StandardCharsets.US_ASCII), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		StringBuilder sb = new StringBuilder(input.length);
		for (byte b : input) {
			if (!Character.isWhitespace((char) b)) sb.append((char) b);
		}
		return java.util.Base64.getDecoder().decode(sb.toString());
	}
}
