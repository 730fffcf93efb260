package cn.alviro.xui.c;

/**
 * Supplies the key that PinYinComparator sorts on.
 */
public interface PinYinItem {
    String getPingYin();
}
