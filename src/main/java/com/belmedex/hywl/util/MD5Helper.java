/*
 * Builds request signs: the parameters are sorted by key into a key=value string joined by &, the
 * key is appended, and the result is hashed with MD5 into 32 lower-case hex digits.
 */
package com.belmedex.hywl.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class MD5Helper {
    /**
     * "k1=v1&k2=v2..." over the keys in ascending order.
     */
    public static String makeSignStr(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts the keys and leaves the caller's map unchanged. Values are not
        // URL-encoded, a null value is written as "null", a null key makes the TreeMap throw, and
        // an empty map gives "".
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Lower-case hex MD5 of the sign string followed by the key.
     */
    public static String md5(Map<String, String> map, String key) {
        return md5(makeSignStr(map) + key);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros, which BigInteger's own toString would drop, so the result
            // is always 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Java always provides MD5 and UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
