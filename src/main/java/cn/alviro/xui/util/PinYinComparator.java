package cn.alviro.xui.util;

import java.util.Comparator;

public class PinYinComparator implements Comparator<PinYinItem> {
    public int compareByPinYin(PinYinItem first, PinYinItem second) {
        // A key starting with "#" sorts after every other key. Other keys, and two keys that both
        // start with "#", use String.compareTo, which is case-sensitive.
        return second.getPingYin().startsWith("#") && !first.getPingYin().startsWith("#") ? -1
                : (first.getPingYin().startsWith("#") && !second.getPingYin().startsWith("#")) ? 1 : first
                .getPingYin().compareTo(second.getPingYin());
    }

    @Override
    public int compare(PinYinItem first, PinYinItem second) {
        return compareByPinYin(first, second);
    }
}
