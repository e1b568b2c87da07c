// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie, not served by the registry): which menu item of which row was clicked.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(int direction, int position, int adapterPosition) {
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public int getDirection() {
        return mDirection;
    }

    //菜单项在菜单中的位置
    public int getPosition() {
        return mPosition;
    }

    //所在行在 Adapter 中的位置
    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    //菜单一直显示，没有滑开的状态需要关闭
    public void closeMenu() {
    }
}
