/*
 * Collects a generator inspection record with six checks: water tank, engine oil, fuel, battery,
 * appearance and start-up run. Each check is normal (1) or not (0), with an optional cause text
 * and up to three photos, and the record is posted as JSON. Picking a check's second radio button
 * sets the shared type field to that check's number 1–6 and opens a popup where the user confirms
 * the state, types a cause and manages photos. From then on, type decides which status, cause,
 * display list and uploaded-path list every callback touches. Photos returned under request code
 * 10086 go into the display list and are uploaded one by one, and the server paths fill the
 * matching net list. Save runs addAlternato, which needs a run time, sends everything with each
 * photo tagged by imgType 1–6, and finishes with RESULT_OK on success.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommonPopupWindow.ViewInterface so that getChildView can wire the buttons of the
 * photo-source popup, and this activity is the click listener for those buttons.
 */
public class AddAlternatoActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    /**
     * One group per check on the main screen. In each, the first button means normal and the
     * second means not normal, and initEvent turns these into the status fields.
     */
    private RadioGroup rg_water, rg_oil, rg_fuel, rg_battery, rg_appearance, rg_operation;
    private TextView tv_content;
    private LinearLayout activity_add_alternato;
    /**
     * Photo-source popup, replaced by initPhotoPopuwindows and dismissed by each of its buttons in
     * onClick.
     */
    private CommonPopupWindow photoPopupWindow;

    //水箱  1：正常，0：不足
    private int waterTank = 1;
    //    机油
    private int oilTank = 1;
    //    燃油
    private int fuelTank = 1;
    //    蓄电池
    private int batteryTank = 1;
    //    外观检查
    private int appearanceTank = 1;
    //    启动运行检查
    private int operationTank = 1;

    /**
     * Display lists for the popup photo grid, one per check. Entries are local file paths plus an
     * empty string that renders as the add tile. The placeholder is appended only while a list has
     * fewer than three entries, and the main-screen listener clears the list each time its group
     * changes.
     */
    private ArrayList<String> waterList = new ArrayList<>();
    private ArrayList<String> oilList = new ArrayList<>();
    private ArrayList<String> fuelList = new ArrayList<>();
    private ArrayList<String> batteryList = new ArrayList<>();
    private ArrayList<String> appearanceList = new ArrayList<>();
    private ArrayList<String> operationList = new ArrayList<>();

    //水箱
    private ArrayList<String> waterNetList = new ArrayList<>();
    //    机油
    private ArrayList<String> oilNetList = new ArrayList<>();
    //    燃油
    private ArrayList<String> fuelNetList = new ArrayList<>();
    //    蓄电池
    private ArrayList<String> batteryNetList = new ArrayList<>();
    //    外观检查
    private ArrayList<String> appearanceNetList = new ArrayList<>();
    //    启动运行检查
    private ArrayList<String> operationNetList = new ArrayList<>();

    /**
     * Built once in initPhoto and passed to both PhotoUtil starts in onClick, so initPhoto must
     * run before any photo source button is tapped.
     */
    private PhotoCallback callback;
    /**
     * Adapter of the most recently opened popup grid. The photo callbacks and onActivityResult
     * notify it, so they expect initPopu to have run at least once.
     */
    private CommonAdapter<String> pwImgAdapter;
    /**
     * Current check number: 1 water, 2 oil, 3 fuel, 4 battery, 5 appearance, 6 start-up. It is set
     * only when a main group's second button is picked, and every later popup, photo and upload
     * step reads it to pick its target fields.
     */
    private int type;
    // 由弹窗设置单选按钮时为 true，避免监听器再次弹出弹窗
    private boolean isCheak;
    //    水箱不足原因
    private String waterCause;
    //    机油不足原因
    private String oilCause;
    //    燃油不足原因
    private String fuelCause;
    //    蓄电池不正常原因
    private String batteryCause;
    //    外观不正常原因
    private String appearanceCause;
    //    启动运行不正常原因
    private String operationCause;
    /**
     * psId comes from the launching intent and is sent unchanged. runTime is set by the picker but
     * overwritten from et_time when saving.
     */
    private String psId, runTime;
    /**
     * Never reassigned in this class, so the body always carries an empty alternatorId.
     */
    private String alternatorId = "";
    /**
     * tv_time shows the picker's choice, while et_time is the field addAlternato validates and
     * sends.
     */
    private LinearLayout ll_time;
    private TextView tv_time;
    private EditText et_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_alternato;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The activity expects a "ps_id" string extra. If the intent has no extras at all,
        // getExtras() returns null and this line throws.
        psId = getIntent().getExtras().getString("ps_id");

        activity_add_alternato = (LinearLayout) findViewById(R.id.activity_add_alternato);
        // initPhoto runs here so the photo callback exists before any photo source can be started.
        initTitle();
        initPhoto();
        rg_water = (RadioGroup) findViewById(R.id.rg_water);
        rg_oil = (RadioGroup) findViewById(R.id.rg_oil);
        rg_fuel = (RadioGroup) findViewById(R.id.rg_fuel);
        rg_battery = (RadioGroup) findViewById(R.id.rg_battery);
        rg_appearance = (RadioGroup) findViewById(R.id.rg_appearance);
        rg_operation = (RadioGroup) findViewById(R.id.rg_operation);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_time = (EditText) findViewById(R.id.et_time);
    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The right title text doubles as the save button.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.save));
        tv_title.setText(getString(R.string.the_generator));
        // Back closes the screen without setting a result, so nothing is saved.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlternato();
            }
        });

    }

    /**
     * 新增发电机检查记录
     */
    private void addAlternato() {
        // Only the run time is required. The six statuses default to normal (1), so an untouched
        // form still produces a complete record.
        if (TextUtils.isEmpty(et_time.getText().toString())) {
            AppToastMgr.show(activity, "请选择开机时间");
            return;
        }
        // runTime takes the raw field text at this point, replacing whatever numeric string the
        // picker stored.
        runTime = et_time.getText().toString();
        // The progress indicator opened here is hidden in both request callbacks.
        showProgress();
        try {
            JSONObject object = new JSONObject();
            // imgData holds one object per uploaded server path, with imgType using the same
            // numbering as type. For example, two water photos and one battery photo give three
            // entries with imgType 1, 1 and 4. The display lists are not sent; only paths the
            // server returned are.
            JSONArray highArray = new JSONArray();
            for (int i = 0; i < waterNetList.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("imgId", "");
                jobj.put("imgPath", waterNetList.get(i));
                jobj.put("imgType", 1);
                highArray.put(jobj);
            }
            for (int i = 0; i < oilNetList.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("imgId", "");
                jobj.put("imgPath", oilNetList.get(i));
                jobj.put("imgType", 2);
                highArray.put(jobj);
            }
            for (int i = 0; i < fuelNetList.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("imgId", "");
                jobj.put("imgPath", fuelNetList.get(i));
                jobj.put("imgType", 3);
                highArray.put(jobj);
            }
            for (int i = 0; i < batteryNetList.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("imgId", "");
                jobj.put("imgPath", batteryNetList.get(i));
                jobj.put("imgType", 4);
                highArray.put(jobj);
            }
            for (int i = 0; i < appearanceNetList.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("imgId", "");
                jobj.put("imgPath", appearanceNetList.get(i));
                jobj.put("imgType", 5);
                highArray.put(jobj);
            }
            for (int i = 0; i < operationNetList.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("imgId", "");
                jobj.put("imgPath", operationNetList.get(i));
                jobj.put("imgType", 6);
                highArray.put(jobj);
            }
            object.put("imgData", highArray);
            // Each check sends its 1/0 status and cause text. Causes never typed in the popup are
            // still null, and org.json's put with a null value removes the key, so such causes are
            // left out of the body. Every *ImgId field is an empty string.
            object.put("alternatorId", alternatorId);
            object.put("waterTank", waterTank);
            object.put("waterTankCause", waterCause);
            object.put("waterTankImgId", "");
            object.put("engineOil", oilTank);
            object.put("engineOilCause", oilCause);
            object.put("engineOilImgId", "");
            object.put("fuel", fuelTank);
            object.put("fuelCause", fuelCause);
            object.put("fuelImgId", "");
            object.put("battery", batteryTank);
            object.put("batteryCause", batteryCause);
            object.put("batteryImgId", "");
            object.put("exterior", appearanceTank);
            object.put("exteriorCause", appearanceCause);
            object.put("exteriorImgId", "");
            object.put("startsUp", operationTank);
            object.put("startsUpCause", operationCause);
            object.put("startsUpImgId", "");
            // createDate is the device clock from AppSysDateMgr. User fields come from shared
            // preferences, with "" when a key is missing.
            object.put("createDate", AppSysDateMgr.getSysDateByFull());
            object.put("psId", psId);
            object.put("runTime", runTime);
            object.put("userName", (String) AppSharePreferenceMgr.get(activity, "user_name", ""));
            object.put("userTell", (String) AppSharePreferenceMgr.get(activity, "user_tel", ""));
            object.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
            object.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));

            // The four signing values are copied from the object setJsonUtil.getJson() returns
            // into the body under the same key names.
            JSONObject jsonObject = setJsonUtil.getJson();
            object.put("timeStamp", jsonObject.get("timeStamp"));
            object.put("nonce", jsonObject.get("nonce"));
            object.put("sign", jsonObject.get("sign"));
            object.put("appId", jsonObject.get("appId"));
            // Posts the JSON body tagged with this activity, and JsonCallback parses the reply
            // into FlagBean.
            OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddAlternato").tag(this).upJson(object).execute(new JsonCallback<FlagBean>() {
                @Override
                public void onSuccess(Response<FlagBean> response) {
                    hideProgress();
                    FlagBean flagBean = response.body();
                    // Success needs codeState 1 and then data flag 1. Only then does it set
                    // RESULT_OK with an empty intent and finish; any other outcome shows a toast
                    // and keeps the form open.
                    if (flagBean.getCodeState() == 1) {
                        if (flagBean.getData().getFlag() == 1) {
                            AppToastMgr.show(activity, getString(R.string.add_a_success));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AppToastMgr.show(activity, getString(R.string.add_failure));
                        }
                    } else {
                        // Prefixing with "" means a missing message is shown as the text "null"
                        // instead of throwing.
                        AppToastMgr.show(activity, "" + flagBean.getMessage());
                    }
                }

                @Override
                public void onError(Response<FlagBean> response) {
                    // Apart from the superclass handling, only the progress is hidden, so the
                    // filled form stays and the user can tap save again.
                    super.onError(response);
                    hideProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing is loaded up front; all data comes from user input.
     */
    @Override
    protected void initData() {

    }

    /**
     * Uses the six groups found in initViews, so it must run after them. Each listener repeats the
     * same steps for its own check.
     */
    @Override
    protected void initEvent() {

        // Every change clears the water display list first, so reopening the popup starts with an
        // empty grid. The uploaded paths in waterNetList are not touched here.
        rg_water.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (waterList.size() > 0) {
                    waterList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_water_1:
                        waterTank = 1;
                        break;
                    case R.id.rbtn_water_2:
                        // type must be set before initPopu, because the popup reads it for its
                        // title, cause and buttons.
                        type = 1;
                        waterTank = 0;
                        // The single empty entry becomes the add tile in the popup grid.
                        waterList.add("");
                        // isCheak is true only when the popup's own buttons changed this group,
                        // which stops a second popup from opening over the first.
                        if (!isCheak) {
                            initPopu(waterList);
                        }
                        break;
                    default:
                        break;
                }
                // The flag is always cleared after handling, so the next user tap opens the popup
                // again.
                isCheak = false;

            }
        });
        // Same steps as the water group, with type 2 and the oil status, list and popup.
        rg_oil.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (oilList.size() > 0) {
                    oilList.clear();
                }

                switch (checkedId) {
                    case R.id.rbtn_oil_1:
                        oilTank = 1;
                        break;
                    case R.id.rbtn_oil_2:
                        type = 2;
                        oilTank = 0;
                        oilList.add("");
                        if (!isCheak) {
                            initPopu(oilList);
                        }
                        break;
                    default:
                        break;
                }
                isCheak = false;
            }
        });
        // Same steps as the water group, with type 3 for fuel.
        rg_fuel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (fuelList.size() > 0) {
                    fuelList.clear();
                }

                switch (checkedId) {
                    case R.id.rbtn_fuel_1:
                        fuelTank = 1;
                        break;
                    case R.id.rbtn_fuel_2:
                        type = 3;
                        fuelTank = 0;
                        fuelList.add("");
                        if (!isCheak) {
                            initPopu(fuelList);
                        }
                        break;
                    default:
                        break;
                }
                isCheak = false;
            }
        });
        // Same steps as the water group, with type 4 for the battery.
        rg_battery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (batteryList.size() > 0) {
                    batteryList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_battery_1:
                        batteryTank = 1;
                        break;
                    case R.id.rbtn_battery_2:
                        type = 4;
                        batteryTank = 0;
                        batteryList.add("");
                        if (!isCheak) {
                            initPopu(batteryList);
                        }
                        break;
                    default:
                        break;
                }
                isCheak = false;
            }
        });
        // Same steps as the water group, with type 5 for appearance. Here the status is set before
        // type, which makes no difference.
        rg_appearance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (appearanceList.size() > 0) {
                    appearanceList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_appearance_1:
                        appearanceTank = 1;
                        break;
                    case R.id.rbtn_appearance_2:
                        appearanceTank = 0;
                        type = 5;
                        appearanceList.add("");
                        if (!isCheak) {
                            initPopu(appearanceList);
                        }
                        break;
                    default:
                        break;
                }
                isCheak = false;
            }
        });
        // Same steps as the water group, with type 6 for the start-up run.
        rg_operation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (operationList.size() > 0) {
                    operationList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_operation_1:
                        operationTank = 1;
                        break;
                    case R.id.rbtn_operation_2:
                        operationTank = 0;
                        type = 6;
                        operationList.add("");
                        if (!isCheak) {
                            initPopu(operationList);
                        }
                        break;
                    default:
                        break;
                }
                isCheak = false;
            }
        });
    }

    /**
     * Handles the photo-source popup buttons wired in getChildView, and also ll_time, which opens
     * the run-time picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                // tv_open starts PhotoUtil.cropAvatar with cropping and compression off under
                // request code 23. Results arrive through callback, because onActivityResult here
                // acts only on 10086.
                PhotoUtil.cropAvatar(true).setNeedCropWhenOne(false).setNeedCompress(false)
                        .start(activity, 23, callback);
                // The popup is closed right after starting the picker, so it is gone when the
                // picker returns.
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_select:
                // tv_select allows up to three images, GIFs included, under request code 33, with
                // results also delivered to callback.
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(3)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
            // Tapping the rl view, like tv_dismiss, only closes the popup.
            case R.id.rl:
                photoPopupWindow.dismiss();
                break;
            case R.id.ll_time:
                onRunTimePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-screen popup on every call for the check in type, with a grid bound to
     * that check's display list. Title, cause, state buttons and delete actions all switch on
     * type, so type must be set before the call and stay unchanged while the popup is open.
     */
    private void initPopu(final ArrayList<String> imgList) {
        final CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(activity).setView(R.layout.pw_add_susseccion)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create();
        View view = popupWindow.getContentView();
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // type 6, and any value outside 1–5, falls to the last branch and shows the start-up text.
        if (type == 1) {
            tv_name.setText(getString(R.string.water_tank_is_enough));
        } else if (type == 2) {
            tv_name.setText(getString(R.string.oil_is_enough));
        } else if (type == 3) {
            tv_name.setText(getString(R.string.fuel_is_sufficient));
        } else if (type == 4) {
            tv_name.setText(getString(R.string.the_battery_is_normal));
        } else if (type == 5) {
            tv_name.setText(getString(R.string.the_appearance_is_normal));
        } else {
            tv_name.setText(getString(R.string.boot_operation_is_normal));
        }
        // This local tv_content hides the field of the same name. It is the popup's own view that
        // mirrors the typed cause.
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the whole text into the cause for the current type.
                // Clearing the box stores "" rather than null, so an emptied cause is still sent,
                // as an empty string.
                if (et_content.getText().length() != 0) {
                    tv_content.setText(et_content.getText().toString());
                    if (type == 1) {
                        //                    水箱不足原因
                        waterCause = et_content.getText().toString();
                    } else if (type == 2) {
                        //                    机油不足原因
                        oilCause = et_content.getText().toString();
                    } else if (type == 3) {
                        //                    燃油不足原因
                        fuelCause = et_content.getText().toString();
                    } else if (type == 4) {
                        //                    蓄电池不正常原因
                        batteryCause = et_content.getText().toString();
                    } else if (type == 5) {
                        //                    外观不正常原因
                        appearanceCause = et_content.getText().toString();
                    } else {
                        //                    启动运行不正常原因
                        operationCause = et_content.getText().toString();
                    }

                } else {
                    tv_content.setText("");
                    if (type == 1) {
                        //                    水箱不足原因
                        waterCause = "";
                    } else if (type == 2) {
                        //                    机油不足原因
                        oilCause = "";
                    } else if (type == 3) {
                        //                    燃油不足原因
                        fuelCause = "";
                    } else if (type == 4) {
                        //                    蓄电池不正常原因
                        batteryCause = "";
                    } else if (type == 5) {
                        //                    外观不正常原因
                        appearanceCause = "";
                    } else {
                        //                    启动运行不正常原因
                        operationCause = "";
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The popup's state buttons push their choice back onto the main group for the current
        // type.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn1:
                        // Setting isCheak before check() matters: the main listener then fires
                        // because the group moves from its second to its first button. That
                        // listener clears the display list, skips reopening the popup and resets
                        // isCheak itself.
                        isCheak = true;
                        if (type == 1) {
                            rg_water.check(R.id.rbtn_water_1);
                            waterTank = 1;
                        } else if (type == 2) {
                            rg_oil.check(R.id.rbtn_oil_1);
                            oilTank = 1;
                        } else if (type == 3) {
                            rg_fuel.check(R.id.rbtn_fuel_1);
                            fuelTank = 1;
                        } else if (type == 4) {
                            rg_battery.check(R.id.rbtn_battery_1);
                            batteryTank = 1;
                        } else if (type == 5) {
                            rg_appearance.check(R.id.rbtn_appearance_1);
                            appearanceTank = 1;
                        } else {
                            rg_operation.check(R.id.rbtn_operation_1);
                            operationTank = 1;
                        }
                        popupWindow.dismiss();

                        break;
                    case R.id.rbtn2:
                        // The flag is set for the case where the main group is not yet on its
                        // second button and check() fires the listener.
                        isCheak = true;
                        if (type == 1) {
                            rg_water.check(R.id.rbtn_water_2);
                            waterTank = 0;
                        } else if (type == 2) {
                            rg_oil.check(R.id.rbtn_oil_2);
                            oilTank = 0;
                        } else if (type == 3) {
                            rg_fuel.check(R.id.rbtn_fuel_2);
                            fuelTank = 0;
                        } else if (type == 4) {
                            rg_battery.check(R.id.rbtn_battery_2);
                            batteryTank = 0;
                        } else if (type == 5) {
                            rg_appearance.check(R.id.rbtn_appearance_2);
                            appearanceTank = 0;
                        } else {
                            rg_operation.check(R.id.rbtn_operation_2);
                            operationTank = 0;
                        }
                        // The popup is opened from the second button, so the group is normally
                        // already there and check() fires no listener. isCheak is therefore
                        // cleared here directly.
                        isCheak = false;
                        popupWindow.dismiss();
                        break;

                    default:
                        break;

                }

            }
        });
        // The ov_take_photo view only closes the popup; photos are added through the grid's add
        // tile.
        View dismiss = view.findViewById(R.id.ov_take_photo);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        GridView gv = (GridView) view.findViewById(R.id.gv);
        // The adapter uses imgList itself, so changes made by the photo callbacks show as soon as
        // they notify it.
        pwImgAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {
                ImageView iv_image = viewHolder.getView(R.id.iv_image);
                // An empty string renders as the add tile, whose click calls selectPhoto(3).
                if (TextUtils.isEmpty(item)) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPhoto(3);
                        }
                    });
                } else {
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_image, true);
                    // Non-empty entries are local file paths loaded with Glide.
                    Glide.with(activity).load(new File(item)).into(iv_image);
                    viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the display entry and, when one exists, the uploaded path at
                            // the same index for the current type. For example, [a, b, c] with b
                            // deleted becomes [a, c]; that is under three entries with no
                            // placeholder, so it becomes [a, c, ""].
                            imgList.remove(position);
                            if (type == 1) {
                                if (waterNetList.size() > position) waterNetList.remove(position);
                            } else if (type == 2) {
                                if (oilNetList.size() > position) oilNetList.remove(position);
                            } else if (type == 3) {
                                if (fuelNetList.size() > position) fuelNetList.remove(position);
                            } else if (type == 4) {
                                if (batteryNetList.size() > position) batteryNetList.remove(position);
                            } else if (type == 5) {
                                if (appearanceNetList.size() > position) appearanceNetList.remove(position);
                            } else {
                                if (operationNetList.size() > position) operationNetList.remove(position);
                            }
                            if (imgList.size() < 3 && !imgList.contains("")) {
                                imgList.add("");
                            }
                            // Called inside the anonymous adapter, so it refreshes this grid.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        gv.setAdapter(pwImgAdapter);
        // Anchored to the root layout at the bottom. Because the window is built at full-screen
        // size, it covers the main form.
        popupWindow.showAtLocation(activity_add_alternato, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates and shows the photo-source popup only when none exists or the last one is hidden, so
     * repeated taps while it is visible do not stack popups. Passing this as view listener leads
     * to getChildView.
     */
    private void initPhotoPopuwindows() {
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity).setView(R.layout.pw_select_photo_center)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(this).setOutsideTouchable(true).create();
            photoPopupWindow.showAtLocation(activity_add_alternato, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called for the photo-source layout, and wires its four clickable views to onClick.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_select_photo_center:
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                view.findViewById(R.id.rl).setOnClickListener(this);
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * The photo callback is wrapped by ProxyTools.getShowMethodInfoProxy. Its handlers only change
     * the display list for the current type and never upload, so no server path comes from this
     * route.
     */
    private void initPhoto() {
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {

            @Override
            public void onFail(String msg, Throwable r, int requestCode) {
            }

            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                // Drops the placeholder, appends the new path, and adds a placeholder back while
                // there are fewer than three entries. For example, [""] becomes [p, ""], while [a,
                // b, ""] becomes [a, b, p] with no add tile.
                if (type == 1) {
                    for (int i = 0; i < waterList.size(); i++) {
                        if (TextUtils.isEmpty(waterList.get(i))) {
                            waterList.remove(i);
                        }
                    }
                    waterList.add(compressedPath);
                    if (waterList.size() < 3) {
                        waterList.add("");
                    }
                } else if (type == 2) {
                    for (int i = 0; i < oilList.size(); i++) {
                        if (TextUtils.isEmpty(oilList.get(i))) {
                            oilList.remove(i);
                        }
                    }
                    oilList.add(compressedPath);
                    if (oilList.size() < 3) {
                        oilList.add("");
                    }
                } else if (type == 3) {
                    for (int i = 0; i < fuelList.size(); i++) {
                        if (TextUtils.isEmpty(fuelList.get(i))) {
                            fuelList.remove(i);
                        }
                    }
                    fuelList.add(compressedPath);
                    if (fuelList.size() < 3) {
                        fuelList.add("");
                    }
                } else if (type == 4) {
                    for (int i = 0; i < batteryList.size(); i++) {
                        if (TextUtils.isEmpty(batteryList.get(i))) {
                            batteryList.remove(i);
                        }
                    }
                    batteryList.add(compressedPath);
                    if (batteryList.size() < 3) {
                        batteryList.add("");
                    }
                } else if (type == 5) {
                    for (int i = 0; i < appearanceList.size(); i++) {
                        if (TextUtils.isEmpty(appearanceList.get(i))) {
                            appearanceList.remove(i);
                        }
                    }
                    appearanceList.add(compressedPath);
                    if (appearanceList.size() < 3) {
                        appearanceList.add("");
                    }
                } else if (type == 6) {
                    for (int i = 0; i < operationList.size(); i++) {
                        if (TextUtils.isEmpty(operationList.get(i))) {
                            operationList.remove(i);
                        }
                    }
                    operationList.add(compressedPath);
                    if (operationList.size() < 3) {
                        operationList.add("");
                    }
                }
                // pwImgAdapter must already exist, which holds once initPopu has opened a popup.
                pwImgAdapter.notifyDataSetChanged();
                List<String> strings = new ArrayList<>();
                strings.add(compressedPath);
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                // Same as onSuccessSingle, except that every returned path is appended. For
                // example, [a, ""] with two paths gives [a, p1, p2] and no add tile.
                if (type == 1) {
                    for (int i = 0; i < waterList.size(); i++) {
                        if (TextUtils.isEmpty(waterList.get(i))) {
                            waterList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        waterList.add(compressedPaths.get(i));
                    }
                    if (waterList.size() < 3) {
                        waterList.add("");
                    }
                } else if (type == 2) {
                    for (int i = 0; i < oilList.size(); i++) {
                        if (TextUtils.isEmpty(oilList.get(i))) {
                            oilList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        oilList.add(compressedPaths.get(i));
                    }
                    if (oilList.size() < 3) {
                        oilList.add("");
                    }
                } else if (type == 3) {
                    for (int i = 0; i < fuelList.size(); i++) {
                        if (TextUtils.isEmpty(fuelList.get(i))) {
                            fuelList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        fuelList.add(compressedPaths.get(i));
                    }
                    if (fuelList.size() < 3) {
                        fuelList.add("");
                    }
                } else if (type == 4) {
                    for (int i = 0; i < batteryList.size(); i++) {
                        if (TextUtils.isEmpty(batteryList.get(i))) {
                            batteryList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        batteryList.add(compressedPaths.get(i));
                    }
                    if (batteryList.size() < 3) {
                        batteryList.add("");
                    }
                } else if (type == 5) {
                    for (int i = 0; i < appearanceList.size(); i++) {
                        if (TextUtils.isEmpty(appearanceList.get(i))) {
                            appearanceList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        appearanceList.add(compressedPaths.get(i));
                    }
                    if (appearanceList.size() < 3) {
                        appearanceList.add("");
                    }
                } else if (type == 6) {
                    for (int i = 0; i < operationList.size(); i++) {
                        if (TextUtils.isEmpty(operationList.get(i))) {
                            operationList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        operationList.add(compressedPaths.get(i));
                    }
                    if (operationList.size() < 3) {
                        operationList.add("");
                    }
                }
                pwImgAdapter.notifyDataSetChanged();
            }

            // Cancelling leaves the lists as they were.
            @Override
            public void onCancel(int requestCode) {

            }
        });
    }

    /**
     * Index of the next file in the batch being uploaded. It is shared across the recursive calls
     * and reset to 0 when a batch ends or fails, so the next batch starts at its first path.
     */
    private int upPosition = 0;

    /**
     * 上传图片
     *
     * @param imgPath
     */
    private void fileUpload(final List<String> imgPath) {
        // Uploads one file per call and calls itself from the success callback, so uploads run
        // strictly in order. With two paths: 0 is uploaded, then 1, then upPosition is 2, which is
        // not below the size, so the else branch hides progress and resets.
        if (upPosition < imgPath.size()) {
            // The shown number is one-based, so the first file reads as image 1.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            // Sends the file as the multipart param "filePath", and the reply's data imgPath is
            // the server path that gets stored.
            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload").params("filePath", file).execute(new JsonCallback<StringTwoBean>() {
                @Override
                public void onSuccess(Response<StringTwoBean> response) {
                    StringTwoBean stringTwoBean = response.body();
                    if (stringTwoBean.getCodeState() == 1) {
                        // type is read when each reply arrives, not when the batch starts, so the
                        // paths go to whichever check is current at that moment.
                        if (type == 1) {
                            waterNetList.add(stringTwoBean.getData().getImgPath());
                        } else if (type == 2) {
                            oilNetList.add(stringTwoBean.getData().getImgPath());
                        } else if (type == 3) {
                            fuelNetList.add(stringTwoBean.getData().getImgPath());
                        } else if (type == 4) {
                            batteryNetList.add(stringTwoBean.getData().getImgPath());
                        } else if (type == 5) {
                            appearanceNetList.add(stringTwoBean.getData().getImgPath());
                        } else if (type == 6) {
                            operationNetList.add(stringTwoBean.getData().getImgPath());
                        }
                        // The counter moves on only after a successful reply, so the order of the
                        // net list follows the order of the paths.
                        upPosition++;
                        fileUpload(imgPath);
                    } else {
                        hideProgress();
                        upPosition = 0;
                    }
                }

                @Override
                public void onError(Response<StringTwoBean> response) {
                    super.onError(response);
                    hideProgress();
                    // A network or parse error ends the batch the same way as a rejection.
                    upPosition = 0;
                }
            });
        } else {
            hideProgress();
            upPosition = 0;
        }
    }

    /**
     * Only request code 10086 is handled, and only when result data is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                if (data != null) {
                    // Unchecked cast: the "photos" extra must hold a List of local path strings.
                    List<String> paths = (List<String>) data.getExtras().getSerializable("photos");
                    // Same placeholder handling as onSuccessMulti for the current type: drop the
                    // add tile, append every path, and restore the tile while there are fewer than
                    // three entries.
                    if (type == 1) {
                        for (int i = 0; i < waterList.size(); i++) {
                            if (TextUtils.isEmpty(waterList.get(i))) {
                                waterList.remove(i);
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            waterList.add(paths.get(i));
                        }
                        if (waterList.size() < 3) {
                            waterList.add("");
                        }
                    } else if (type == 2) {
                        for (int i = 0; i < oilList.size(); i++) {
                            if (TextUtils.isEmpty(oilList.get(i))) {
                                oilList.remove(i);
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            oilList.add(paths.get(i));
                        }
                        if (oilList.size() < 3) {
                            oilList.add("");
                        }
                    } else if (type == 3) {
                        for (int i = 0; i < fuelList.size(); i++) {
                            if (TextUtils.isEmpty(fuelList.get(i))) {
                                fuelList.remove(i);
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            fuelList.add(paths.get(i));
                        }
                        if (fuelList.size() < 3) {
                            fuelList.add("");
                        }
                    } else if (type == 4) {
                        for (int i = 0; i < batteryList.size(); i++) {
                            if (TextUtils.isEmpty(batteryList.get(i))) {
                                batteryList.remove(i);
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            batteryList.add(paths.get(i));
                        }
                        if (batteryList.size() < 3) {
                            batteryList.add("");
                        }
                    } else if (type == 5) {
                        for (int i = 0; i < appearanceList.size(); i++) {
                            if (TextUtils.isEmpty(appearanceList.get(i))) {
                                appearanceList.remove(i);
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            appearanceList.add(paths.get(i));
                        }
                        if (appearanceList.size() < 3) {
                            appearanceList.add("");
                        }
                    } else if (type == 6) {
                        for (int i = 0; i < operationList.size(); i++) {
                            if (TextUtils.isEmpty(operationList.get(i))) {
                                operationList.remove(i);
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            operationList.add(paths.get(i));
                        }
                        if (operationList.size() < 3) {
                            operationList.add("");
                        }
                    }
                    // The same local paths shown in the grid are now uploaded, so the net list
                    // fills in the background while the popup shows the images.
                    fileUpload(paths);
                    pwImgAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 选择时间
     */
    public void onRunTimePicker() {
        // Order matters because onItemPicked maps by index, not by the text of the item.
        List<String> data = new ArrayList<String>();
        data.add("10分钟");
        data.add("15分钟");
        data.add("30分钟");
        SinglePicker<String> picker = new SinglePicker<String>(this, data);
        picker.setCanceledOnTouchOutside(false);
        // Index 1 preselects the 15-minute entry.
        picker.setSelectedIndex(1);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio((float) (1.0));
        picker.setDividerConfig(dividerConfig);
        // With cycling off, the wheel stops at the first and last entries.
        picker.setCycleDisable(true);
        picker.setDividerColor(ContextCompat.getColor(activity,R.color.c3));
        picker.setTextColor(ContextCompat.getColor(activity,R.color.c3));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Maps index 0 to "10", 1 to "15" and anything else to "30". Only tv_time shows
                // the item text, and addAlternato later replaces runTime with the et_time text.
                if (index == 0) {
                    runTime = "10";
                } else if (index == 1) {
                    runTime = "15";
                } else {
                    runTime = "30";
                }
                tv_time.setText(item);
            }
        });
        picker.show();
        // The cancel and submit buttons are fetched and recolored after show().
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(activity,R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(activity,R.color.c3));
    }
}
