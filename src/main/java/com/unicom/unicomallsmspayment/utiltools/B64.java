/*
 * Base64-style codec used by AES. encode packs each 3 bytes into four 6-bit symbols with '='
 * padding. decode reads 4-symbol groups back through charToValue into a byte stream. Both rely on
 * the alphabet order, whose last two symbols are '.' and '/'.
 */
package com.unicom.unicomallsmspayment.utiltools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class B64 {
	
	/**
	 * The array index is the 6-bit value; charToValue must map each symbol back to that same
	 * index.
	 */
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789./"
			.toCharArray();
	
	private B64() {
	}
	
	protected static String encode(byte[] data) {
		int start = 0;
		int len = data.length;
		StringBuffer buf = new StringBuffer(data.length * 3 / 2);
		int end = len - 3;
		int i = start;
		int n = 0;

		while (i <= end) {
			int d = ((((int) data[i]) & 0x0ff) << 16)
					| ((((int) data[i + 1]) & 0x0ff) << 8)
					| (((int) data[i + 2]) & 0x0ff);

			buf.append(alphabet[(d >> 18) & 63]);
			buf.append(alphabet[(d >> 12) & 63]);
			buf.append(alphabet[(d >> 6) & 63]);
			buf.append(alphabet[d & 63]);

			i += 3;

			if (n++ >= 14) {
				n = 0;
			}
		}

		// One or two leftover bytes are zero-filled and padded: the single byte 0x40 encodes as
		// QA==.
		if (i == start + len - 2) {
			int d = ((((int) data[i]) & 0x0ff) << 16)
					| ((((int) data[i + 1]) & 255) << 8);

			buf.append(alphabet[(d >> 18) & 63]);
			buf.append(alphabet[(d >> 12) & 63]);
			buf.append(alphabet[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == start + len - 1) {
			int d = (((int) data[i]) & 0x0ff) << 16;

			buf.append(alphabet[(d >> 18) & 63]);
			buf.append(alphabet[(d >> 12) & 63]);
			buf.append("==");
		}

		return buf.toString();
	}
	
	/**
	 * '=' maps to 0, so padding adds no bits; any character outside the alphabet throws.
	 */
	private static int charToValue(char c) {
		if (c >= 'A' && c <= 'Z') {
			return (c - 65);
		}

		if (c >= 'a' && c <= 'z') {
			return (c - 97) + 26;
		}

		if (c >= '0' && c <= '9') {
			return (c - 48) + 26 + 26;
		}

		switch (c) {
		case '=':
			return 0;
		case '.':
			return 62;
		case '/':
			return 63;
		default:
			throw new RuntimeException("unexpected code: " + c);
		}
	}
	
	protected static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			decodeTo(s, bos);
		}
		catch (IOException e) {
			throw new RuntimeException();
		}

		byte[] decodedBytes = bos.toByteArray();

		try {
			bos.close();
		}
		catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}

		return decodedBytes;
	}
	
	private static void decodeTo(String s, OutputStream out) throws IOException {
		int len = s.length();

		int i = 0;

		while (true) {
			// skip whitespace before each 4-character group
			while ((i < len) && (s.charAt(i) <= 32))
				i++;

			// Reaching the end between groups ends decoding; anything up to code 32 is skipped, so
			// control characters count as whitespace.
			if (i == len)
				break;

			int bits = (charToValue(s.charAt(i)) << 18)
					+ (charToValue(s.charAt(i + 1)) << 12)
					+ (charToValue(s.charAt(i + 2)) << 6)
					+ charToValue(s.charAt(i + 3));
			out.write((bits >> 16) & 255);

			// A '=' in the third or fourth slot stops after one or two bytes, so QA== yields only
			// 0x40. Input that ends mid-group throws StringIndexOutOfBoundsException.
			if (s.charAt(i + 2) == '=')
				break;
			out.write((bits >> 8) & 255);

			if (s.charAt(i + 3) == '=') 
				break;
			out.write(bits & 255);

			i += 4;
		}
	}
	
}
