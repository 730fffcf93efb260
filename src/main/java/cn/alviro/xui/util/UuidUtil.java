/*
 * Returns a random UUID in its 36-character hyphenated text form.
 */
package cn.alviro.xui.util;

import java.util.UUID;

public final class UuidUtil {

    /**
     * generate a UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
