/*
 * Supplies the sort key PinYinComparator orders items by.
 */
package cn.alviro.xui.util;

public interface PinYinItem {
    String getPingYin();
}
