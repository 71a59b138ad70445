package cn.com.miroro.mobile.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes are returned as 32 upper-case hex characters, two per digest byte.
 */
public class Md5Utils {
  /**
   * generate md5
   * 
   * @param str text to hash, may be null
   * @return upper-case hex MD5 of the string's bytes, or null if str is null
   */
  public static String md5(String str) {
    if (str != null) {
      try {
        MessageDigest md5 = MessageDigest.getInstance("MD5");

        // getBytes() uses the platform default charset, so non-ASCII text yields a different
        // digest under a different charset.
        md5.update(str.getBytes());

        return toHex(md5.digest());
      } catch (NoSuchAlgorithmException e) {

      }
    }
    return null;

  }

  private static String toHex(byte[] bytes) {
    final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    StringBuilder ret = new StringBuilder(bytes.length * 2);

    for (int i = 0; i < bytes.length; i++) {
      // The mask drops sign-extension bits: (byte) 0xF0 is -16, -16 >>> 4 is 0x0FFFFFFF, and &
      // 0x0f leaves 0xF, giving 'F'.
      ret.append(HEX_DIGITS[(bytes[i] >>> 4) & 0x0f]);
      ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
    }

    return ret.toString();
  }

}
