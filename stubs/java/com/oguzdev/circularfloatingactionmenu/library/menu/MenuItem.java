// Stand-in for CircularFloatingActionMenu's menu item (the published 1.0.2 names it FloatingActionMenu.Item):
// the item's view and its open position and size inside the menu's parent.
package com.oguzdev.circularfloatingactionmenu.library.menu;

import android.view.View;

public class MenuItem {
    public View view;
    public int x;
    public int y;
    public int width;
    public int height;
}
