// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie, not served by the registry): creates the left and right menus of a row.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
