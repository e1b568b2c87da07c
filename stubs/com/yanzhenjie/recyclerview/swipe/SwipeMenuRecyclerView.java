// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie, not served by the registry): a RecyclerView whose rows show
// their menu items beside the row (no swiping); clicking an item calls the SwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapterWrapper(adapter));
    }

    //包装用户的 Adapter：每行外包一个横向 LinearLayout，放入左菜单项、原行、右菜单项
    private class SwipeAdapterWrapper extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> mAdapter;

        @SuppressWarnings("unchecked")
        SwipeAdapterWrapper(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            if (mSwipeMenuCreator == null) {
                return holder;
            }
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (leftMenu.getMenuItems().isEmpty() && rightMenu.getMenuItems().isEmpty()) {
                return holder;
            }
            // The menu items sit beside the row all the time, unlike the library, which keeps them
            // hidden until the row is swiped.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addMenuViews(row, leftMenu, LEFT_DIRECTION, holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, height, 1));
            addMenuViews(row, rightMenu, RIGHT_DIRECTION, holder);
            //与原库相同：把 holder 的 itemView 换成包装后的行，holder 仍由 RecyclerView 管理
            try {
                Field itemView = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, row);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return holder;
        }

        private void addMenuViews(LinearLayout row, SwipeMenu menu, final int direction, final ViewHolder holder) {
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView view = new TextView(row.getContext());
                view.setGravity(Gravity.CENTER);
                view.setText(item.getText());
                view.setTextColor(item.getTextColor());
                view.setBackground(item.getBackground());
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSwipeMenuItemClickListener != null) {
                            mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(direction, position, holder.getAdapterPosition()));
                        }
                    }
                });
                row.addView(view, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        //用户 Adapter 的刷新通知直接传给 RecyclerView
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }
    }
}
