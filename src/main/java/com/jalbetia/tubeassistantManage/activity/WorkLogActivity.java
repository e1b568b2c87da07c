/*
 * Shows one staff member's work logs for a chosen date, with the list itself held by a
 * WorkLogFragment in fl_content. The ps_id extra, the current date and the title bar are set up in
 * initViews before initContent adds the title-bar actions and the fragment, since both copy psId
 * and the date into their bundles. Picking a date reloads the fragment through setData, and the
 * keyboard search action stores keyWord and calls setSearch. The write action opens
 * AddWorkLogActivity with flag 0. The modify action is a two-press mode: the first press turns on
 * selection and the second opens the editor with flag 1 and the selected log id.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.WorkLogFragment;
import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppKeyBoardMgr;

import java.util.Calendar;

/**
 * 工作日志（员工）：按日期和关键字查看日志，写日志，修改未读的日志
 */
public class WorkLogActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TextView.OnEditorActionListener {

    protected TitleBar title_bar;
    private TextView tv_data;
    private EditText et_search;
    private TextView tv_change;
    private WorkLogFragment fragment;
    /**
     * True while the modify selection mode is on; it is mirrored to the fragment and to the
     * tv_change label.
     */
    private boolean isChange;
    protected String psId;
    /**
     * Starts empty, so date loads made before any search pass "" as the keyword.
     */
    protected String keyWord = "";
    /**
     * mMonth is 1-based here (January is 1); it is converted to and from the 0-based Calendar and
     * DatePicker month.
     */
    protected int mYear, mMonth, mDay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_log;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Throws if the launching intent carries no extras; a missing ps_id leaves psId null,
        // which is then copied into every bundle below.
        psId = getIntent().getExtras().getString("ps_id");
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so for March this stores 2 + 1 = 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.work_log));
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_data = (TextView) findViewById(R.id.tv_data);
        et_search = (EditText) findViewById(R.id.et_search);
        initContent();
    }

    protected void initContent() {
        title_bar.addAction(new TitleBar.TextAction(getString(R.string.write_log)) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("ps_id", psId);
                bundle.putInt("work_log_is_change", 0);
                gotoActivity(AddWorkLogActivity.class, false, bundle);
            }
        });
        // The cast holds because a TextAction with non-null text makes addAction build a TextView;
        // tv_change is kept so modify() can relabel it.
        tv_change = (TextView) title_bar.addAction(new TitleBar.TextAction(getString(R.string.modify)) {
            @Override
            public void performAction(View view) {
                modify();
            }
        });
        // 重建时（如旋转屏幕）沿用恢复的日志列表，不再叠加一个
        fragment = (WorkLogFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment == null) {
            fragment = new WorkLogFragment();
            // Arguments are only set on a newly created fragment; a restored fragment keeps the
            // arguments it was saved with.
            fragment.setArguments(args(0));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }

    /**
     * Packs psId, the 1-based date and the given readState; this activity only ever passes 0.
     */
    protected Bundle args(int readState) {
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putInt("mYear", mYear);
        bundle.putInt("mMonth", mMonth);
        bundle.putInt("mDay", mDay);
        bundle.putInt("readState", readState);
        return bundle;
    }

    /**
     * Trace: the first press has isChange false, so it skips the block and flips into selection
     * mode with the label confirm. On the second press, if no log is selected, it shows a toast
     * and returns before the toggle, so the mode stays on. If a log is selected, it opens the
     * editor with that dlId and then falls through to turn the mode off.
     */
    private void modify() {
        if (isChange) {
            String dlId = fragment.getSelectedDlId();
            if (dlId == null) {
                AppToastMgr.show(activity, getString(R.string.please_select_the_log_to_modify));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ps_id", psId);
            bundle.putInt("work_log_is_change", 1);
            bundle.putString("work_log_is_dlid", dlId);
            gotoActivity(AddWorkLogActivity.class, false, bundle);
        }
        // The toggle runs after the editor is started, so the screen is back in normal mode when
        // the user returns.
        isChange = !isChange;
        fragment.setChange(isChange);
        tv_change.setText(isChange ? R.string.confirm : R.string.modify);
    }

    @Override
    protected void initData() {
        // No zero padding is applied, so month 3 and day 5 show as 3月5日.
        tv_data.setText(mYear + "年" + mMonth + "月" + mDay + "日");
    }

    @Override
    protected void initEvent() {
        // onClick below handles the date view, and onEditorAction handles the search box.
        tv_data.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_data) {
            // The dialog wants a 0-based month, so 1 is subtracted from the stored 1-based value.
            new DatePickerDialog(activity, this, mYear, mMonth - 1, mDay).show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        mYear = year;
        mMonth = month + 1;
        mDay = dayOfMonth;
        // The label is updated first, then the list is reloaded for the new date with the current
        // keyWord kept.
        initData();
        load();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Returning false for any other IME action leaves it to the default handling.
            return false;
        }
        AppKeyBoardMgr.closeKeybord(et_search, activity);
        // An empty box gives an empty keyword, which is passed on unchanged.
        keyWord = et_search.getText().toString();
        search();
        return true;
    }

    protected void load() {
        // load and search pass identical arguments and differ only in which fragment method
        // receives them.
        fragment.setData(mYear, mMonth, mDay, 0, psId, keyWord);
    }

    protected void search() {
        fragment.setSearch(mYear, mMonth, mDay, 0, psId, keyWord);
    }
}
