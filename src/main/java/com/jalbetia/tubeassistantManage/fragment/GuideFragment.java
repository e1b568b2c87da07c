/*
 * Shows one page of a three-page guide. The caller sets the page index before initData runs. That
 * step shows the page's image, shows the button view only on the last page and builds a row of
 * dots with the current page's dot selected. Tapping the button stores is_first as false and then
 * opens AdvActivity.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseFragment;
import com.selvenor.util.AppSharePreferenceMgr;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.AdvActivity;

public class GuideFragment extends BaseFragment {
    /**
     * Must be 0, 1 or 2; any other value makes img[pos] throw in initData.
     */
    private int pos;
    private ImageView iv;
    private TextView tv;
    private LinearLayout ll;
    private int[]img={R.mipmap.bg_guide1,R.mipmap.bg_guide2,R.mipmap.bg_guide3};
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    protected void initData() {
        iv.setImageResource(img[pos]);
        // Only the last index shows the button: pos 2 equals length 3 minus 1, so it becomes
        // visible, and 0 or 1 hide it.
        if (pos==img.length-1){
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.GONE);
        }
        initDot();
    }

    private void initDot() {
        // Adds one dot per image, so the row has three dots; each call appends more without
        // clearing ll.
        for (int i = 0; i < img.length; i++) {
            ImageView dot=new ImageView(baseActivity);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin values are in pixels, not dp.
            params.setMargins(15,0,0,0);
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.dot);
            // Only the dot at the current index is selected, so the drawable can show its selected
            // state.
            if (i==pos){
                dot.setSelected(true);
            }else
                dot.setSelected(false);
            ll.addView(dot);
        }
    }

    @Override
    protected void initEvent() {
        tv.setOnClickListener(this);
    }

    @Override
    protected void initView(View v) {
        iv = (ImageView) v.findViewById(R.id.iv);
        tv = (TextView) v.findViewById(R.id.tv);
        ll= (LinearLayout) v.findViewById(R.id.ll);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv:
                // Clears the first-run flag before leaving, so the stored value is false when
                // AdvActivity starts.
                AppSharePreferenceMgr.put(baseActivity,"is_first",false);
                gotoActivity(AdvActivity.class,true);
                break;
        }
    }
}
