// Stand-in for XTabLayout (com.androidkun:XTabLayout): wraps design's TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class XTabLayout extends FrameLayout {

    public static final int MODE_SCROLLABLE = TabLayout.MODE_SCROLLABLE;

    private final TabLayout mTabLayout;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(mTabLayout.newTab());
    }

    public void addTab(Tab tab) {
        mTabLayout.addTab(tab.mTab);
    }

    public Tab getTabAt(int index) {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        // Wraps the tab anew on each call, so two calls return different Tab objects, whereas
        // XTabLayout returns the tab it keeps.
        return tab == null ? null : new Tab(tab);
    }

    public int getTabCount() {
        return mTabLayout.getTabCount();
    }

    public void setTabMode(int mode) {
        mTabLayout.setTabMode(mode);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
    }

    public static final class Tab {

        private final TabLayout.Tab mTab;

        private Tab(TabLayout.Tab tab) {
            mTab = tab;
        }

        public Tab setText(CharSequence text) {
            mTab.setText(text);
            return this;
        }

        public View getCustomView() {
            return mTab.getCustomView();
        }
    }
}
