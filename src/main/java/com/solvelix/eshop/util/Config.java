/*
 * Static helpers: an MD5 hex digest used for request signing, and whole-string regex checks for
 * mobile numbers, landlines and ID card numbers.
 */
package com.solvelix.eshop.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Config
{
    //小写十六进制的MD5(UTF-8),请求签名key用
    public static String md5Encode(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the byte into 0–255 so each prints as exactly two digits, e.g.
                // byte -1 becomes "ff"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    //手机号: 11位, 1[3-9]开头
    public static boolean isMobile(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    //带区号的固定电话, 如 010-12345678
    public static boolean isPhone(String str) {
        // matches() needs the whole string to fit; the hyphen is optional, so 01012345678 passes
        // too.
        return str != null && str.matches("0\\d{2,3}-?\\d{7,8}");
    }

    //身份证号格式: 15位数字, 或17位数字加数字/X
    public static boolean cardCodeVerifySimple(String str) {
        return str != null && str.matches("\\d{15}|\\d{17}[\\dX]");
    }
}
