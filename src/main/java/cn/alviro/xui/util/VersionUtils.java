/*
 * Compares dotted version strings part by part, treating missing or non-numeric parts as 0, so
 * "1.2" and "1.2.0" compare equal.
 */
package cn.alviro.xui.util;

/**
 * 版本号比较
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * 按点分段逐段比较数字，缺少或不是数字的段按0计："1.2.10" 比 "1.2.9" 新
     *
     * @return 大于0表示version1较新，0表示相同，小于0表示version2较新
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = part(a, i);
            int y = part(b, i);
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        // At most nine digits are accepted, so parseInt cannot overflow. In "1.2-beta", the part
        // "2-beta" counts as 0.
        return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
    }
}
