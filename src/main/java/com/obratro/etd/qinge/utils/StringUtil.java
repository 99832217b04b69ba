/*
 * Small text helpers: an emptiness test, number and date formatting, random ids, URL-safe Base64,
 * and HMAC-SHA1 and MD5 digests as lowercase hex. The encoding helpers read text as UTF-8 and
 * return "" on any exception, including a null argument.
 */
package com.obratro.etd.qinge.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringUtil {

    private static final String UTF8 = "UTF-8";

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; " " has length 1 and does not.
        return str == null || str.length() == 0;
    }

    /**
     * At most one decimal: 33.333f gives "33.3", 2f gives "2".
     */
    public static String formatFloat(float value) {
        return new DecimalFormat("0.#").format(value);
    }

    /**
     * yyyy-MM-dd from a date picker's year, 0-based month and day.
     */
    public static String formateDate(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear + 1 turns the 0-based month into a calendar one: (2016, 2, 8) gives
        // "2016-03-08".
        return String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
    }

    public static String getUUID() {
        // Dropping the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String encodeUrlBase64(String str) {
        try {
            return Base64.encodeToString(str.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA1"));
            return toHex(mac.doFinal(data.getBytes(UTF8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMD5(String str) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes(UTF8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff gives an int from 0 to 255, so byte -1 prints as "ff" and each byte as
            // exactly two digits: 40 characters for SHA-1, 32 for MD5.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
