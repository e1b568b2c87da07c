/*
 * Decodes percent escapes in one left-to-right pass.
 */
package com.selvenor.util;

public class EscapeUtils {

    //解码 JavaScript escape() 的结果（%uXXXX 和 %XX），其余字符原样保留
    public static String unescape(String src) {
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // %u needs four hex digits. The check i + 5 < length keeps substring(i + 2, i + 6) in
            // range, so "%u4E2D" gives char 0x4E2D.
            if (c == '%' && i + 5 < src.length() && src.charAt(i + 1) == 'u' && isHex(src.substring(i + 2, i + 6))) {
                sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && i + 2 < src.length() && isHex(src.substring(i + 1, i + 3))) {
                sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s) {
        return s.matches("[0-9a-fA-F]+");
    }
}
