/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, plus a
 * 16-character variant cut from the middle.
 */
package com.qk.unity.tools;

import java.security.MessageDigest;

/**
 * @Description MD5摘要工具类
 */
public abstract class MD5Util {

    private final static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public MD5Util() {
    }

    public static String MD5(String s) {
        try {
            byte[] btInput = s.getBytes("UTF-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;

            for(int i = 0; i < j; ++i) {
                byte byte0 = md[i];
                // Each byte becomes two hex digits, high nibble first, and the mask drops the
                // sign-extended bits. For example, byte 0xA3 becomes int 0xFFFFFFA3, then shifts
                // to 0x0FFFFFFA, masks to 10 and gives 'A', then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 15];
                str[k++] = hexDigits[byte0 & 15];
            }

            return (new String(str)).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }


    public static String MD5_16(String s) {
        // Keeps characters 8 to 23 of the 32-character hex string, which are the middle 16.
        return (MD5(s)).substring(8, 24);
    }

}
