/*
 * String helpers: one turns a relative image path into a full URL on a fixed image host, and one
 * fills brace placeholders in a template, in order, from a list of arguments.
 */
package com.daltaria.orangeshare.util;

import android.text.TextUtils;

import cn.alviro.xui.util.ListUtil;

import java.util.List;

public final class StringUtils {

    public static String toFullImageUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }else if (imgUrl.startsWith("http://images.example/")) {

        }else if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {

        }else{
            imgUrl = "http://images.example/" + imgUrl;
        }
        return imgUrl;
    }

    /**
     * Placeholder names are ignored; each {...} is filled with the next argument in order. For
     * example, "Hi {name}, {n}!" with "Ann" and 3 gives "Hi Ann, 3!". Placeholders beyond the
     * argument list become "", and extra arguments are dropped. A null argument array or an empty
     * template is returned as it is.
     */
    public static String formatTemplate(String template, Object... param){
        if(param == null || TextUtils.isEmpty(template)){
            return template;
        }
        List<String> paramList = ListUtil.toStringList(param);
        StringBuffer tag = new StringBuffer();
        StringBuffer result = new StringBuffer();
        int startPos = -1;
        for(int i=0;i < template.length(); i++){
            char c = template.charAt(i);
            // A second '{' before any '}' just moves the start. The characters already gathered
            // stay in the tag and are discarded when the '}' comes.
            if('{' == c){
                startPos = i;
            }else if('}' == c && startPos > -1){
                tag.setLength(0);
                String s = "";
                if(paramList.size() > 0){
                    s = paramList.remove(0);
                }
                result.append(s);
                startPos = -1;
            }else if(startPos > -1){
                tag.append(c);
            }else{
                result.append(c);
            }
        }

        // Handles an unclosed placeholder: the '{' is lost but the text after it is kept. For
        // example, "a{b" yields "ab". After a closed placeholder the tag is empty, so this appends
        // nothing.
        result.append(tag);

        return result.toString();
    }
}
