// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie, not served by the registry): called when a menu item of a row is clicked.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
