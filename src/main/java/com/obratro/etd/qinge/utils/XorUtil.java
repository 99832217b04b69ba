package com.obratro.etd.qinge.utils;

public class XorUtil {

    /**
     * XOR加密
     *
     * @param info 文本信息
     * @param key  加密密钥
     */
    public static final String encode(String info, String key) {
        // Applying it twice with the same key restores the input, so decode just calls encode. An
        // empty key throws at charAt(0); empty info returns "".
        int infoLength = info.length();
        int keyLength = key.length();
        int[] bases = new int[infoLength];
        for (int i = 0, j = 0; i < infoLength; i++, j++) {
            // Wraps the key index so a short key repeats across longer text.
            j = (j == keyLength) ? 0 : j;
            bases[i] = info.charAt(i) ^ key.charAt(j);
        }
        return new String(bases, 0, bases.length);
    }

    /**
     * XOR解密
     *
     * @param ciphertext 加密后的文本信息
     * @param key        加密密钥
     */
    public static final String decode(String ciphertext, String key) {
        return encode(ciphertext, key);
    }

}
