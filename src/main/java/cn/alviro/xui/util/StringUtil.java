/*
 * Provides string helpers that tolerate null and treat whitespace-only text as empty, UTF-8
 * conversion between bytes and text, hex and phone-number formatting, whitespace removal, and
 * handling of characters outside the Basic Multilingual Plane.
 */
package cn.alviro.xui.util;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    /**
     * @param orgStr    input source
     * @param searchStr findLabel
     * @return index of substring position or -1 for none
     */
    public static int indexOf(String orgStr, String searchStr) {
        // Blank text counts as empty here, so indexOf("a b", " ") returns -1 because the search
        // string is only whitespace.
        return isEmpty(orgStr) || isEmpty(searchStr) ? -1 : orgStr.indexOf(searchStr);
    }

    /**
     * UTF-8 charset shared by bytesToString and toBytes.
     */
    private static Charset defaultCharset = Charset.forName("UTF-8");

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        if (bytes != null) {
            for (byte aByte : bytes) {
                // Masking with 0xFF turns the signed byte into 0..255, and padding keeps two
                // digits per byte, so {10, -1} gives "0aff".
                int digital = aByte & 0xFF;
                String hexStr = Integer.toHexString(digital);
                if (hexStr.length() < 2) {
                    hexStr = "0" + hexStr;
                }
                md5str.append(hexStr);
            }
        }
        return md5str.toString();
    }

    public static Charset getDefaultCharset() {
        return defaultCharset;
    }

    /**
     * True for null and for text made only of whitespace, such as "  ".
     */
    public static boolean isEmpty(String content) {
        return content == null || content.trim().length() < 1;
    }

    public static int length(String content) {
        return isEmpty(content) ? 0 : content.length();
    }

    /**
     * Removes at most one token from each end, so ("--a--", "-") gives "-a-". Blank values give an
     * empty string.
     */
    public static String stripEdges(String value, String token) {
        String tmp = value;
        if (isEmpty(value)) {
            tmp = "";
        } else {
            if (tmp.startsWith(token)) {
                tmp = tmp.substring(token.length());
            }
            if (tmp.endsWith(token)) {
                tmp = tmp.substring(0, tmp.length() - token.length());
            }
        }
        return tmp;
    }

    /**
     * Gives null for null or zero-length input.
     */
    public static String bytesToString(byte[] bytes) {
        return bytes != null && bytes.length > 0 ? new String(bytes
                , getDefaultCharset()) : null;
    }

    public static byte[] toBytes(String value) {
        return !isEmpty(value) ? value.getBytes(getDefaultCharset()) : new byte[0];
    }

    /**
     * 格式电话号码3-4-4
     *
     * @param phoneNumber phone number
     * @return formatted phone record
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Splits into groups of 3, 4 and the rest only when CardValidator accepts the number, so
        // an accepted "12345678901" becomes "123-4567-8901". Anything else is returned as given.
        String output = phoneNumber;
        if (CardValidator.isValidPhoneNumber(phoneNumber)) {
            StringBuilder buffer = new StringBuilder();
            output = buffer.append(phoneNumber, 0, 3)
                    .append("-")
                    .append(phoneNumber, 3, 7)
                    .append("-")
                    .append(phoneNumber, 7, phoneNumber.length()).toString();
        }
        return output;
    }

    /**
     * removeAllComplexLine、lineFeed、whiteSpace
     */
    public static String removeWhitespace(String input) {
        if (isEmpty(input)) {
            return "";
        } else {
            // \s matches spaces, tabs and line breaks anywhere in the text, so " a\tb " gives
            // "ab".
            return Pattern.compile("\\s*|\t|\r|\n").matcher(input).replaceAll("");
        }
    }

    public static String trimWhitespace(String input) {
        if (isEmpty(input)) {
            return "";
        } else {
            // Removes whitespace runs at the start and end only, keeping the whitespace inside.
            Pattern pattern = Pattern.compile("^\\s*|\\s*$");
            Matcher m = pattern.matcher(input);
            return m.replaceAll("");
        }
    }

    /**
     * 把emoji等BMP以外的字符（UTF-8中占4字节）转成十进制字符引用，其余字符不变：
     * "好😀" 转成 "好&#128512;"，用decodeEmoji还原
     */
    public static String encodeEmoji(String input) {
        StringBuilder output = new StringBuilder();
        // Steps by Character.charCount, so a surrogate pair is read as one code point and advances
        // i by 2.
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                output.append("&#").append(codePoint).append(';');
            } else {
                output.append((char) codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return output.toString();
    }

    /**
     * encodeEmoji的还原：BMP以外字符的十进制引用转回字符，"好&#128512;" 得 "好😀"
     */
    public static String decodeEmoji(String input) {
        // Only references with 5 to 7 digits are matched. A value that is not a supplementary code
        // point, such as &#12345;, is put back unchanged through "$0".
        Matcher m = Pattern.compile("&#(\\d{5,7});").matcher(input);
        StringBuffer output = new StringBuffer();
        while (m.find()) {
            int codePoint = Integer.parseInt(m.group(1));
            m.appendReplacement(output, Character.isSupplementaryCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : "$0");
        }
        m.appendTail(output);
        return output.toString();
    }

    /**
     * 去掉emoji等BMP以外的字符："好😀" 得 "好"
     */
    public static String removeEmoji(String input) {
        return input.replaceAll("[\\x{10000}-\\x{10FFFF}]", "");
    }
}
