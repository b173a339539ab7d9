/*
 * Supplies a tab's popup menu items and the listener that handles a chosen item.
 */
package com.talletia.rs.ui.base;

import com.talletia.rs.view.ListPopupMenu;

import java.util.List;

/*
tab点击数据提供
 */
public interface TabDataProvider {

    List<ListPopupMenu.MenuItem2> getTabItems();

    ListPopupMenu.OnMenuItemSelectedListener getTabConfig();
}
