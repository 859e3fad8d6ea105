/*
 * Static helpers for strings, grouped into hex and bit-string conversion, bit-string editing (get,
 * set, rotate, xor, pad, group), byte and hex conversion, emptiness checks, URL encoding, link
 * text extraction, size formatting and full-width/half-width conversion. Bit strings are ordinary
 * Strings of '0' and '1' characters, leftmost character first, and most bit helpers check their
 * input with isBitString before working. Many of them print to standard error and end the process
 * with System.exit(0) on bad input rather than throwing. No state is shared between calls.
 */
package com.xd.common.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作包含替换，匹配
 * 
 */
public class StringUtils {
	/**
	 * Throwing here keeps the class from being instantiated, even through reflection.
	 */
	private StringUtils() {
		throw new AssertionError();
	}

	/**
	 * 判断 String是否是十六进制的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isHexString(String str) {
		// Input is upper-cased first so lower-case a to f are accepted; the first character
		// outside the range breaks out with false.
		boolean flag = false;
		if (str == null || str.equals(""))
			return false;

		// Hex Char legal [0-9A-F]
		str = str.toUpperCase();
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == 0x30 || str.charAt(i) == 0x31
					|| str.charAt(i) == 0x32 || str.charAt(i) == 0x33
					|| str.charAt(i) == 0x34 || str.charAt(i) == 0x35
					|| str.charAt(i) == 0x36 || str.charAt(i) == 0x37
					|| str.charAt(i) == 0x38 || str.charAt(i) == 0x39
					|| str.charAt(i) == 0x41 || str.charAt(i) == 0x42
					|| str.charAt(i) == 0x43 || str.charAt(i) == 0x44
					|| str.charAt(i) == 0x45 || str.charAt(i) == 0x46) {
				flag = true;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 十六进制的字符串转化成二进制
	 * 
	 * @param str
	 * @return
	 */
	public static String hexStringToBitString(String str) {
		if (!isHexString(str)) {
			return null;
		}
		// Leading zeros are lost in the result: "0F" gives "1111", not "00001111".
		BigInteger hex = new BigInteger(str, 16);
		String bin = hex.toString(2);
		return bin;
	}

	/**
	 * 二进制的字符串转化为十六进制
	 * 
	 * @param str
	 * @return
	 */
	public static String bitStringToHexString(String str) {
		if (!isBitString(str)) {
			return null;
		}
		// The result is upper case without leading zeros: "00011111" gives "1F" and "0000" gives
		// "0".
		BigInteger bin = new BigInteger(str, 2);
		String hex = bin.toString(16).toUpperCase();
		return hex;
	}

	/**
	 * 判断 String是否是二进制的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBitString(String str) {
		boolean flag = false;
		if (str == null || str.equals(""))
			return false;
		for (int i = 0; i < str.length(); i++) {
			// Where is 0 or 1
			if (str.charAt(i) == 0x30 || str.charAt(i) == 0x31)
				flag = true;
			else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 字符串转换成二进制
	 * 
	 * @param str      字符串，已是二进制字符串时原样返回
	 * @param encoding 编码，为 null 时使用 US-ASCII
	 * @return
	 */
	public static String toBitString(String str, String encoding) {
		// A string that already consists of 0 and 1 is returned as is, so "01" is not turned into
		// the bits of its two characters.
		if (isBitString(str)) {
			return str;
		}
		byte[] strBytes = null;
		try {
			if (encoding == null) {
				strBytes = str.getBytes("US-ASCII");
			} else {
				strBytes = str.getBytes(encoding);
			}
		} catch (Exception e) {
			// An unknown encoding ends the process, so strBytes is never used while null.
			System.err.println(e.getMessage());
			System.exit(0);
		}
		String bitLine = "";
		for (int i = 0; i < strBytes.length; i++) {
			for (int j = 0; j < 8; j++) {
				// Precedence makes this (byte >> (7 - j)) & 1, most significant bit first; 'A'
				// (65) gives "01000001", and the & 1 hides sign extension of negative bytes.
				bitLine += (strBytes[i] >> (7 - j) & 1);
			}
		}
		str = bitLine;
		return str;
	}

	/**
	 * toBitString
	 * 
	 * @param str
	 * @return
	 */
	public static String toBitString(byte[] str) {
		String bitLine = "";
		for (int i = 0; i < str.length; i++) {
			byte b = str[i];
			for (int j = 0; j < 8; j++) {
				// Mask for bit 7 - j, so each byte yields 8 characters, most significant first;
				// byte -1 gives "11111111".
				int test = 1 << (7 - j);
				if ((b & test) == 0) {
					bitLine += "0";
				} else {
					bitLine += "1";
				}
			}
		}

		return bitLine;
	}

	/**
	 * 二进制转换成bit类型字符
	 * 
	 * @param bits     Bit字符串
	 * @param encoding encode
	 * @return
	 */
	public static String toString(String bits, String encoding) {
		// Non-bit input is handed back unchanged rather than decoded.
		if (!isBitString(bits)) {
			return bits;
		}

		if ((bits.length() % 8) != 0) {
			System.err.println("toString: ERROR: impossible to parse a bit string of length " + bits.length());
			System.exit(0);
		}

		// Each 8 characters fill one byte, so "0100000101000010" gives two bytes that decode to
		// "AB" with the default US-ASCII.
		byte[] result = new byte[bits.length() / 8];
		for (int i = 0; i < bits.length(); i++) {
			// (0xFF7F >> k) clears bit 7-k of the target byte, and the |= below then sets that bit
			// from the character. For example, "01000001" builds byte 65.
			int x = result[i / 8] & (0xFF7F >> i % 8);
			result[i / 8] = (byte) (x & 0xFF);
			x = Integer.parseInt(bits.substring(i, i + 1));
			result[i / 8] |= (byte) ((x << (8 - ((i % 8) + 1))) & 0xFF);
		}
		try {
			if (encoding == null) {
				bits = new String(result, "US-ASCII");
			} else {
				bits = new String(result, encoding);
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(0);
			return null;
		}
		return bits;
	}

	// ====================== 上面是Hex相关 ====================

	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * null转为空字符串
	 *
	 * @param obj
	 * @return
	 */
	public static String nullStrToEmpty(Object obj) {
		// Strings are returned as they are; other objects go through toString.
		return (obj == null ? "" : obj instanceof String ? (String) obj : obj.toString());
	}

	/**
	 * capitalize first letter
	 *
	 * @param str
	 * @return
	 */
	public static String capitalizeFirstLetter(String str) {
		if (isEmpty(str)) {
			return str;
		}
		char c = str.charAt(0);
		// The same instance is returned when the first character is not a letter or is already
		// upper case: "abc" gives "Abc", "1ab" stays "1ab".
		return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str : new StringBuilder(str.length()).append(Character.toUpperCase(c)).append(str.substring(1)).toString();
	}

	/**
	 * utf-8 转码
	 *
	 * @param str
	 * @return
	 */
	public static String utf8Encode(String str) {
		// getBytes uses the platform default charset, so the lengths match only when every
		// character encodes to one byte; such strings are returned unencoded, e.g. "a b" stays "a
		// b", while any other string is URL-encoded as a whole, spaces becoming "+".
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}

	/**
	 * utf-8 转码
	 *
	 * @param str
	 * @param defultReturn 转码出错时的默认返回值
	 * @return
	 */
	public static String utf8Encode(String str, String defultReturn) {
		// Same test as the one-argument version; defultReturn is used only when UTF-8 is reported
		// unsupported.
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return defultReturn;
			}
		}
		return str;
	}

	/**
	 * get innerHtml from href
	 * 
	 * <p>
	 * 例如：<a href="http://www.google.com" target="_blank">Google</a> 输出 Google
	 * </p>
	 * 
	 * @param href
	 * @return <ul>
	 *         <li>if href is null return ""</li>
	 *         <li>if not match return source</li>
	 *         <li>return inner html from href</li>
	 *         </ul>
	 */
	public static String getHrefInnerHtml(String href) {
		if (isEmpty(href)) {
			return "";
		}

		// The greedy leading .* makes the last link win, so "<a>A</a><a>B</a>" gives "B"; since .
		// does not match line breaks, input spanning lines does not match and is returned
		// unchanged.
		String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
		Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
		Matcher hrefMatcher = hrefPattern.matcher(href);
		if (hrefMatcher.matches()) {
			return hrefMatcher.group(1);
		}
		return href;
	}

	/**
	 * 转换文件大小
	 *
	 * @param fileS
	 * @return
	 */
	public static String convertFileSize(long fileS) {// 转换文件大小
		long mb = 1024L * 1024L;
		long gb = mb * 1024L;
		String fileSizeString;
		// Units step by 1024: 1536 gives "1.5 KB", 150 MiB gives "150 MB" because values above 100
		// drop the decimal, and 500 gives "500 B".
		if (fileS >= gb) {
			fileSizeString = String.format("%.1f GB", (float) fileS / gb);
		} else if (fileS >= mb) {
			float f = (float) fileS / mb;
			fileSizeString = String.format(f > 100.0F ? "%.0f MB" : "%.1f MB", f);
		} else if (fileS >= 1024L) {
			float f = (float) fileS / 1024L;
			fileSizeString = String.format(f > 100.0F ? "%.0f KB" : "%.1f KB", f);
		} else {
			fileSizeString = String.format("%d B", fileS);
		}
		return fileSizeString;
	}

	// ======ADD======

	/**
	 * htmlEscapeCharsToString
	 * <p>
	 * 描述：功能：将 &amp;lt;,&amp;gt;,&amp;amp;,&amp;quot; 转换为 &lt;,&gt;,&amp;,&quot; 。
	 * </p>
	 *
	 * @param source
	 * @return
	 */
	public static String htmlEscapeCharsToString(String source) {
		// &amp; is replaced last, so "&amp;lt;" and "&amp;quot;" become "&lt;" and "&quot;".
		return StringUtils.isEmpty(source) ? source : source.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
	}

	// ====Hex ANother====

	public static String getBit(String myByte, int location) {
		if (!isBitString(myByte)) {
			System.err.println("getBit: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		// Index 0 is the leftmost character, which toBitString writes as the most significant bit.
		if ((location >= myByte.length()) || (location < 0)) {
			System.err.println("getBit: ERROR: index out of bound: " + location);
			System.exit(0);
		}

		return myByte.substring(location, location + 1);
	}

	public static String getBits(String myByte, int start, int end) {
		if (!isBitString(myByte)) {
			System.err.println("getBits: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		if ((start >= myByte.length()) || (start < 0) || (end >= myByte.length()) || (end < 0)) {
			System.err.println("getBits: ERROR: index out of bound: " + start + " " + end);
			System.exit(0);
		}
		// end is inclusive: "10110" with 1 and 3 gives "011".
		return myByte.substring(start, end + 1);
	}

	public static String setBit(String myByte, int location, int bit) {
		if (!isBitString(myByte)) {
			System.err.println("setBit: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		if ((location >= myByte.length()) || (location < 0)) {
			System.err.println("setBit: ERROR: index out of bound: " + location);
			System.exit(0);
		}

		if ((bit != 0) && (bit != 1)) {
			System.err.println("setBit: ERROR: value not admitted: " + bit);
			System.exit(0);
		}

		String result = "";
		// Rebuilds the string with one character replaced: "0000", 2, 1 gives "0010".
		for (int i = 0; i < myByte.length(); i++) {
			if (location != i) {
				result += myByte.substring(i, i + 1);
			} else {
				result += Integer.toString(bit);
			}
		}
		return result;
	}

	public static String setBits(String myByte, int start, int end, int[] bit) {
		if (!isBitString(myByte)) {
			System.err.println("setBits: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		if ((start >= myByte.length()) || (start < 0) || (end >= myByte.length()) || (end < 0)) {
			System.err.println("getBits: ERROR: index out of bound: " + start + " " + end);
			System.exit(0);
		}

		if ((end - start + 1) != bit.length) {
			System.err.println("setBit: ERROR: interval doesn't match number of values.");
			System.exit(0);
		}

		for (int i = 0; i < bit.length; i++) {
			if ((bit[i] != 0) && (bit[i] != 1)) {
				System.err.println("setBit: ERROR: value not admitted: " + bit[i]);
				System.exit(0);
			}
		}

		String result = "";

		for (int i = 0; i < myByte.length(); i++) {
			if ((i < start) || (i > end)) {
				result += myByte.substring(i, i + 1);
			} else {
				// bit[0] lands at start: "00000", 1, 3, {1, 0, 1} gives "01010".
				result += Integer.toString(bit[i - start]);
			}
		}
		return result;
	}

	public static String shiftL(String myByte, int byteNum) {
		if (!isBitString(myByte)) {
			System.err.println("shiftL: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		if (myByte.length() < 2) {
			System.err.println("shiftL: ERROR: cannot shift string of length " + myByte.length());
			System.exit(0);
		}

		String result = "";
		for (int i = 0; i < myByte.length(); i++) {
			// Rotates left, position i taking the character at i + byteNum: "1000" by 1 gives
			// "0001", and 5 on length 4 acts as 1.
			result += getBit(myByte, (i + byteNum) % myByte.length());

		}
		return result;
	}

	public static String shiftR(String myByte, int byteNum) {
		if (!isBitString(myByte)) {
			System.err.println("shiftR: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		if (myByte.length() < 2) {
			System.err.println("shiftR: ERROR: cannot shift string of length " + myByte.length());
			System.exit(0);
		}

		String result = "";
		// Rotates right: for "1000" by 1, i = 0 reads ((0 - 1) % 4 + 4) % 4 = 3, giving "0100".
		for (int i = 0; i < myByte.length(); i++) {
			// keep the index non-negative when wrapping around
			result += getBit(myByte, ((i - byteNum) % myByte.length() + myByte.length()) % myByte.length());

		}
		return result;
	}

	public static String xor(String myByte1, String myByte2) {
		if (!isBitString(myByte1) || !isBitString(myByte2)) {
			System.err.println("xor: ERROR: given string is not a bit string.");
			System.exit(0);
		}

		if (myByte1.length() != myByte2.length()) {
			System.err.println(
					"xor: ERROR: bit strings have not the same length: " + myByte1.length() + " " + myByte2.length());
			System.exit(0);
		}

		String result = "";
		// Compares position by position after the length check: "1100" with "1010" gives "0110".
		for (int i = 0; i < myByte1.length(); i++) {
			int temp1 = Integer.parseInt(getBit(myByte1, i));
			int temp2 = Integer.parseInt(getBit(myByte2, i));

			result += Integer.toString(temp1 ^ temp2);
		}

		return result;
	}

	public static String pad(String myByte, int pad) {
		if (!isBitString(myByte)) {
			System.err.println("pad: ERROR: given string is not a bit string.");
			System.exit(0);
		}
		// Left-pads with zeros up to the next multiple of pad: "101" with 4 gives "0101", and
		// "10110" gives "00010110"; a pad of 0 throws ArithmeticException from %.
		if ((myByte.length() % pad) != 0) {
			int padNum = pad - (myByte.length() % pad);

			for (int i = padNum; i > 0; i--) {
				myByte = "0" + myByte;
			}
		}
		return myByte;
	}

	public static String split(String myByte, int splitLen) {
		String answer = "";
		for (int i = 0; i < myByte.length(); i += splitLen) {
			for (int j = 0; (i + j < myByte.length()) && (j < splitLen); j++) {
				answer += myByte.charAt(i + j);
			}
			// A space is added only when more characters follow, so "10110" with 2 gives "10 11 0"
			// with no trailing space.
			if (i + splitLen < myByte.length()) {
				answer += " ";
			}
		}
		return answer;
	}

	/**
	 * 字节数组转换为大写十六进制字符串
	 *
	 * @param buf
	 * @return
	 */
	public static String parseByte2HexStr(byte[] buf) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF stops sign extension: byte -1 gives "ff", then "FF", and 10 gives
			// "a", padded to "0A".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转换为字节数组
	 *
	 * @param hexStr
	 * @return 空字符串时返回 null
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		// A null input throws NullPointerException here instead of returning null.
		if (hexStr.length() < 1) {
			return null;
		}
		// An odd trailing character is ignored: "ABC" gives one byte 0xAB; a non-hex character
		// throws NumberFormatException.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			// "FF" gives 15 * 16 + 15 = 255, which the cast stores as -1.
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * 判断字符串是否为空.
	 * <p>
	 * 一下几种情况返回true
	 *
	 * <li>null</li>
	 * <li>""</li>
	 * <li>"\r\n"</li>
	 *
	 * @param strValue
	 * @return 如果为空, 则返回true
	 */
	public static boolean isBlank(String strValue) {
		// trim removes every character up to ' ', so "\r\n" and "  " count as blank.
		return (strValue == null || strValue.trim().length() == 0);
	}

	/**
	 * 判空比较
	 * @param string1
	 * @param string2
	 * @return
	 */
	public static boolean isEquals(String string1, String string2) {
		return ObjectUtils.isEquals(string1, string2);
	}

	/**
	 * 计算字符串长度
	 * @param cs
	 * @return
	 */
	public static int length(CharSequence cs) {
		// null counts as length 0 instead of throwing.
		return cs == null ? 0 : cs.length();
	}

	/**
	 * 半角转全角
	 *
	 * @param input String.
	 * @return 全角字符串.
	 */
	public static String halfWidthToFullWidth(String input) {
		String str = input;
		if (!isEmpty(input)) {
			char c[] = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				// The ASCII space becomes the ideographic space U+3000.
				if (c[i] == ' ') {
					c[i] = '\u3000';
				} else if (c[i] >= '!' && c[i] <= '~') {
					// 65248 is 0xFEE0, the offset from '!'..'~' to U+FF01..U+FF5E, so 'A' (0x41)
					// becomes U+FF21.
					c[i] = (char) (c[i] + 65248);
				}
			}
			str = new String(c);
		}
		return str;
	}

	/**
	 * 全角转半角
	 *
	 * @param input String.
	 * @return 半角字符串
	 */
	public static String fullWidthToHalfWidth(String input) {
		String str = input;
		if (!isEmpty(input)) {
			char c[] = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == '\u3000') {
					c[i] = ' ';
				} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
					c[i] = (char) (c[i] - 65248);
				}
			}
			str = new String(c);
		}
		return str;
	}
}
