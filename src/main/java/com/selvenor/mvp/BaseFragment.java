/*
 * Base fragment that inflates the layout id a subclass returns, then calls initView, initData and
 * initEvent in that order before handing back the view. It also offers gotoActivity shortcuts to
 * start an activity with optional extras or a request code, or to finish the host afterwards.
 */
package com.selvenor.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity baseActivity;
    //视图已初始化
    protected boolean isfirst;
    protected View view;

    protected abstract int getLayoutbyId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutbyId(), container, false);
        // The host activity must extend BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        initView(view);
        initData();
        initEvent();
        // Set only after all three init steps, so it is still false while they run.
        isfirst = true;
        return view;
    }

    public void gotoActivity(Class<?> clz) {
        startActivity(new Intent(getActivity(), clz));
    }

    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity) {
        gotoActivity(clz, isCloseCurrentActivity, null);
    }

    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity, Bundle ex) {
        Intent intent = new Intent(getActivity(), clz);
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivity(intent);
        if (isCloseCurrentActivity) {
            getActivity().finish();
        }
    }

    public void gotoActivity(Class<?> clz, Bundle ex, int requestCode) {
        Intent intent = new Intent(getActivity(), clz);
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivityForResult(intent, requestCode);
    }
}
