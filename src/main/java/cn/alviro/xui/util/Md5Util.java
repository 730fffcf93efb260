/*
 * Computes MD5 digests of a file's bytes or of a string's UTF-8 bytes, and returns them as
 * lowercase hexadecimal text.
 */
package cn.alviro.xui.util;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * Returns null when the file is null, missing or unreadable. The file is read in 1024-byte
     * chunks, and the stream is closed in the finally block.
     */
    public static String fileMd5(File file) {
        if (file != null && file.exists() && file.canRead()) {
            MessageDigest digester = null;
            try {
                digester = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            InputStream is = null;
            try {
                is = FileUtil.openInputStream(file.getPath());
                byte[] temp = new byte[1024];
                int len;
                while ((len = is.read(temp)) != -1) {
                    digester.update(temp, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(is);
            }
            byte[] md5 = digester.digest();
            StringBuffer sb = new StringBuffer("");
            // Each signed byte is shifted into 0..255 and padded to two digits, so -1 gives "ff"
            // and 10 gives "0a". The 16-byte digest becomes 32 characters.
            for (int i = 0; i < md5.length; i++) {
                int temp = md5[i];
                if (temp < 0) {
                    temp += 256;
                }
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }

            return sb.toString();
        }
        return null;
    }

    /**
     * Hashes the UTF-8 bytes of content, so the result does not depend on the platform charset.
     * The hex conversion matches fileMd5.
     */
    public static String stringMd5(String content) {
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            digester.update(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] md5 = digester.digest();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < md5.length; i++) {
            int temp = md5[i];
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString();
    }
}
