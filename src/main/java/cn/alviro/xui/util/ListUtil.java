/*
 * Joins, splits and builds lists of strings, and reads the first or last element without failing
 * on a null or empty list.
 */
package cn.alviro.xui.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ListUtil {
    /**
     * Appends token after every element and then cuts the last one off, so [a, b] with "," gives
     * "a,b". A null list gives an empty string.
     */
    public static <T> String join(List<T> list, String token) {
        String joinedStr = "";
        if (list != null) {
            for (T t : list) {
                joinedStr += t.toString();
                joinedStr += token;
            }

            if (!StringUtil.isEmpty(token) && joinedStr.length() > 0) {
                joinedStr = joinedStr.substring(0, joinedStr.lastIndexOf(token));
            }
        }
        return joinedStr;
    }

    /**
     * token is a regular expression for String.split, so "." has to be escaped. Trailing empty
     * strings are dropped, and empty input gives an empty list.
     */
    public static List<String> split(String origin, String token) {
        List<String> stringList = new ArrayList<>();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(origin)) {
            addAllArray(stringList, origin.split(token));
        }
        return stringList;
    }

    /**
     * Each object becomes String.valueOf of it, so a null element becomes "null".
     */
    public static List<String> toStringList(Object... objects) {
        List<String> objectList = new ArrayList<>();
        if (objects != null) {
            for (Object object : objects) {
                objectList.add(String.valueOf(object));
            }
        }
        return objectList;
    }

    public static <T> void addAllArray(List<T> destList, T[] array) {
        if (array != null && destList != null) {
            for (T item : array) {
                destList.add(item);
            }
        }

    }

    /**
     * @param list collect
     * @return list first element or null when it empty
     */
    public static <E> E getFirst(List<E> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <E> E getLast(List<E> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
