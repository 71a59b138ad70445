package cn.com.miroro.mobile.common.util;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class StringUtil {
	
	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * Pattern for picture URL
	 */
	private static final Pattern IMAGE_PATTERN = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");

	/**
	 * Pattern for URL
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");

	/**
	 * Per-thread date format
	 */
	private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new DateFormatThreadLocal();

	/**
	 * Per-thread date time format
	 */
	private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new DateTimeFormatThreadLocal();

	public static boolean isBlank(String str) {
		// The literal text "null", in any case, counts as blank, just like null and "".
		if (str == null || "".equals(str) || "null".equalsIgnoreCase(str))
			return true;
		// Only space, tab, CR and LF count as whitespace. Other characters, such as the full-width
		// space, are not blank.
		for (int i = 0; i < str.length(); i++)
			if (str.charAt(i) != ' ' && str.charAt(i) != '\t' && str.charAt(i) != '\r' && str.charAt(i) != '\n')
				return false;

		return true;
	}

	/**
	 * @param location
	 *          begin index
	 * @param length
	 *          length to be replaced
	 * @param replacedChar
	 *          replacement char
	 * @param str
	 * @return
	 */
	public static String replaceChars(int location, int length, char replacedChar, String str) {
		if (str != null && str.length() > 0) {
			int strLength = str.length();
			// location is clamped to [0, length]. A negative length replaces one character.
			location = location < 0 ? 0 : location;
			location = location > strLength ? strLength : location;
			int range = length < 0 ? 1 : length;
			int end = location + range;
			// Example: replaceChars(3, 4, '*', "13812345678") gives "138****5678". A range that
			// runs past the end throws instead of being trimmed.
			if (end > strLength)
				throw new ArrayIndexOutOfBoundsException("Can not replace the char out of the array!");
			StringBuffer strBuffer = new StringBuffer(str);
			for (int i = location; i < end; i++) {
				strBuffer.deleteCharAt(i);
				strBuffer.insert(i, replacedChar);
			}

			return strBuffer.toString();
		} else {
			return "";
		}
	}

	/**
	 * convert full-width characters to half-width
	 *
	 * @param text
	 * @return
	 */
	public static String toDbc(String text) {
		if (text == null) {
			return "";
		}
		char[] charArray = text.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			// U+3000 ideographic space becomes an ASCII space.
			if (charArray[i] == 12288) {
				charArray[i] = (char) 32;
				continue;
			}
			// U+FF01 to U+FF5E shift down by 0xFEE0 onto ASCII 33 to 126. For example, full-width
			// '１' (65297) becomes '1' (49).
			if (charArray[i] > 65280 && charArray[i] < 65375) {
				charArray[i] = (char) (charArray[i] - 65248);
			}
		}
		return new String(charArray);
	}

	/**
	 * get the length of string in bytes
	 *
	 * @param str
	 * @param charName
	 *            charset name e.g: utf-8/gbk
	 * @return the length of string with appointed charset
	 */
	public static int getByteLength(String str, String charName) {
		int length = 0;
		// Blank input, including "null" and whitespace-only strings, counts as 0 bytes. An
		// unsupported charset is logged and also gives 0.
		if (!isBlank(str)) {
			try {
				length = str.getBytes(charName).length;
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e);
			}
		}
		return length;
	}

	/**
	 * truncate a string by bytes
	 * 
	 * @param str
	 * @param charName
	 * @param maxByteLength
	 * @return
	 */
	public static String truncateByBytes(String str, String charName, int maxByteLength) {
		// A null str throws NullPointerException.
		int maxLength = str.length();
		int middle = maxLength;
		int min = 0;
		// Binary search for the longest prefix whose encoded length fits within maxByteLength.
		while (min <= maxLength) {
			middle = (min + maxLength) >> 1;
			if (getByteLength(str.substring(0, middle), charName) > maxByteLength) {
				maxLength = middle - 1;
			} else {
				min = middle + 1;
			}
		}

		str = str.substring(0, middle);

		// middle is the last probe, which may be one character too long. Example: "ab中" in UTF-8
		// with a limit of 4 ends with middle 3 (5 bytes), so it is cut to "ab".
		if (getByteLength(str, charName) > maxByteLength) {
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}
}
