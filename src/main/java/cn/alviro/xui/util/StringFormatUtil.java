/*
 * Fills '{}' placeholders in a template from positional arguments, and tests URLs against a list
 * of intercept fragments read from resources.
 */
package cn.alviro.xui.util;

import android.text.TextUtils;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.resource.ResourceHelper;

import java.util.List;

public final class StringFormatUtil {
    /**
     * @param template  text containing '{}' placeholders
     * @param formatArr replace template '{}'
     * @return well formatted string or template when error
     */
    public static String formatTemplate(String template, Object... formatArr) {
        if (formatArr != null && !TextUtils.isEmpty(template)) {
            final char labelEnd = '}';
            final char labelStart = '{';

            List<String> dynamicList = ListUtil.toStringList(formatArr);
            StringBuffer labelBuffer = new StringBuffer();
            StringBuffer outPutBuffer = new StringBuffer();

            int labelStartIndex = -1;
            // Text between '{' and '}' is dropped and the brace pair takes the next argument, so
            // ("x={} y={}", 1) gives "x=1 y=". Extra arguments are ignored, and a lone '}' is kept
            // as text.
            for (int i = 0; i < template.length(); i++) {
                char indexChar = template.charAt(i);
                if (labelStart == indexChar) {
                    labelStartIndex = i;
                } else if (labelEnd == indexChar && labelStartIndex > -1) {
                    labelBuffer.setLength(0);
                    String dynamicVal = dynamicList.size() > 0 ? dynamicList.remove(0) : "";
                    outPutBuffer.append(dynamicVal);
                    labelStartIndex = -1;
                } else {
                    if (labelStartIndex > -1) {
                        labelBuffer.append(indexChar);
                    } else {
                        outPutBuffer.append(indexChar);
                    }
                }
            }
            // Flushes the text after a '{' that was never closed, without the brace itself, so
            // "a{b" gives "ab".
            outPutBuffer.append(labelBuffer);
            template = outPutBuffer.toString();
        }
        return template;
    }

    /**
     * Checks the URL for each string of the url_intercept array as a substring and returns true at
     * the first one it contains.
     */
    public static boolean isInterceptedUrl(String targetUrl) {
        boolean isIntercept = false;
        String[] intercepts = ResourceHelper.getStringArray(ResourceIds.ArrayRes.url_intercept);
        for (String intercept : intercepts) {
            if (targetUrl.contains(intercept)) {
                isIntercept = true;
                break;
            }
        }
        return isIntercept;
    }


}
