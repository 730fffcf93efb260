// Stand-in for CircularFloatingActionMenu's menu (the published 1.0.2 names it FloatingActionMenu): the items
// an animator moves.
package com.oguzdev.circularfloatingactionmenu.library.menu;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    private final List<MenuItem> items = new ArrayList<>();

    public List<MenuItem> getItems() {
        return items;
    }
}
