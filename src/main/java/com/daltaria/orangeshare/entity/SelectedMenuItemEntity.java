/*
 * Holds one filter menu entry: an id, a title and whether it is currently selected.
 */
package com.daltaria.orangeshare.entity;

/**
 * 功能:筛选view item 实体
 */
public class SelectedMenuItemEntity {

    private String menuId;
    private String menuTitle;
    /**
     * The two-argument constructor leaves this at false; the three-argument one takes it from the
     * caller, and setSelected can flip it afterwards.
     */
    private boolean isSelected = false;

    public SelectedMenuItemEntity(String menuId, String menuTitle) {
        this.menuId = menuId;
        this.menuTitle = menuTitle;
    }

    public SelectedMenuItemEntity(boolean isSelected, String menuId, String menuTitle) {
        this.isSelected = isSelected;
        this.menuId = menuId;
        this.menuTitle = menuTitle;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
