/*
 * Items report their view type, which the item-type adapter returns for each position.
 */
package cn.alviro.xui.adapter;

public interface ItemTypeProvider {
    public int getItemType();
}
