package com.daltaria.orangeparent.itemclick;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付辅助
 */
public final class PayHelper {

    /**
     * A new trade key on each call: the time to the second and four random digits, e.g.
     * "201703151230051234".
     */
    public static String getTradeKey(Context context) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        return time + (1000 + new Random().nextInt(9000));
    }
}
