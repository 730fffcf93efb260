/*
 * Immutable pair of an id and a display title. getKey and getPhoneNumber return the id, and
 * getText and getName return the title, so lists can read either value under the name that suits
 * them.
 */
package cn.alviro.xui.fragment.menu;

import java.io.Serializable;

/**
 * 菜单项：一个标识和一个显示文字。选择联系人时标识是电话号码，文字是联系人名字
 */
public class MenuItemEntity implements Serializable {
    private final String id;
    private final String title;

    public MenuItemEntity(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public String getPhoneNumber() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return title;
    }

    public String getName() {
        return title;
    }

    /**
     * 0表示未设置，列表使用布局中的颜色
     */
    public int getTextColor() {
        return 0;
    }
}
