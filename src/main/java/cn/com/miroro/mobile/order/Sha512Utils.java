package cn.com.miroro.mobile.order;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-512 digest of a string, encoded with commons-codec.
 */
public final class Sha512Utils {

    /**
     * @param text  raw string to be encoded
     * @return	the encoded SHA-512 digest of the input string
     * @throws java.security.NoSuchAlgorithmException
     */
    public static String sha512Hex(String text) throws NoSuchAlgorithmException{
        MessageDigest messageDigest;
        // A new digest is made on every call, so concurrent calls share no state.
        messageDigest = MessageDigest.getInstance("SHA-512");
        // The bytes come from the platform default charset, so the digest depends on it. Null text
        // throws NullPointerException.
        messageDigest.update(text.getBytes());
        byte[] sha512Bytes = messageDigest.digest();
        return new String(org.apache.commons.codec.binary.Hex.encodeHex(sha512Bytes));
    }
}
