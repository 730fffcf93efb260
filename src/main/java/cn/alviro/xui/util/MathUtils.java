/*
 * ratio uses plain double division, so a b of 0 gives infinity or NaN. subtract uses BigDecimal
 * for exact decimal results and throws NumberFormatException on non-numeric input.
 */
package cn.alviro.xui.util;

import java.math.BigDecimal;

/**
 * 数值计算
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * a/b的浮点结果
     */
    public static double ratio(double a, double b) {
        return a / b;
    }

    /**
     * 十进制字符串相减，如 ("30.00", "19.90") 得 "10.10"
     */
    public static String subtract(String a, String b) {
        return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).toPlainString();
    }
}
