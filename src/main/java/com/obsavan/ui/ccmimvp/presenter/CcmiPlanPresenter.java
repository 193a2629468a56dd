/*
 * Drives the add and edit medicine plan screen: it fills two wheel pickers, fetches selectable
 * field values, renders dose times as child views and saves the plan. The public lists rateDescs,
 * numberOptions and timeValues are shared state the screen can read. timeValues is rebuilt by
 * addTimeItems or refreshTimeItems and then serialised by savePlan as rateTime, so one of those
 * must run before saving. Network calls go through a CcmiPresenter service and report back to the
 * CcmiAddView only on ServerCode.NORMAL.
 */
package com.obsavan.ui.ccmimvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.ccmimvp.CcmiPresenter;
import com.obsavan.ui.ccmimvp.entity.CCMIParams;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.entity.RateData;
import com.obsavan.ui.ccmimvp.view.callback.CcmiAddView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CcmiPlanPresenter extends BasePresenterV2 {

    private CcmiAddView view;
    private CcmiPresenter service;
    private int index = 0;
    public List<String> rateDescs = new ArrayList<>();
    public List<String> timeValues = new ArrayList<>();
    public List<String> numberOptions = new ArrayList<>();

    public CcmiPlanPresenter(Context context, CcmiAddView ccmiAddView) {
        super(context);
        view = ccmiAddView;
        service = new CcmiPresenter();
    }

    /**
     * Rebuilds both wheel lists from scratch on each call. rateDescs keeps the order of
     * rateDataList, so a selected wheel index maps back to the same index in that list.
     * numberOptions gets the strings "1" to "100", because i runs from 1 while it stays below 101.
     */
    public void bindRateWheels(WheelView wheelRate, WheelView wheelNumber,
                               List<RateData> rateDataList) {
        rateDescs.clear();
        for (RateData rateData : rateDataList) {
            rateDescs.add(rateData.getDescName());
        }
        wheelRate.setWheelData(rateDescs);

        numberOptions.clear();
        for (int i = 1; i < 101; i++) {
            numberOptions.add(i + "");
        }
        wheelNumber.setWheelData(numberOptions);
    }

    /**
     * Asks for the allowed values of one field of the client_user_medicine_plan table and passes
     * them to showRates. The map goes to fetchRates as it is, without the ParamUtils conversion
     * used by the other requests.
     */
    public void loadFieldValues(String fieldName) {
        Map<String, Object> paramsData = new HashMap<>();
        paramsData.put("tableName", "client_user_medicine_plan");
        paramsData.put("fieldName", fieldName);
        BaseSubscriber<BaseListEntityV2<RateData>> baseSubscriber = new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseListEntityV2<RateData> rateDatumList = (BaseListEntityV2) obj;
                if (ServerCode.NORMAL.code == rateDatumList.getCode()) {
                    view.showRates(rateDatumList);
                }
            }
        });
        service.fetchRates(baseSubscriber, paramsData);
    }

    /**
     * Appends one inflated item per time to myView and records each time in timeValues. A null or
     * empty string leaves timeValues empty and adds no views.
     */
    public void addTimeItems(LinearLayout myView, String timesStr) {
        timeValues.clear();
        if (!TextUtils.isEmpty(timesStr)) {
            // strip the JSON array syntax, leaving a comma separated list of times
            timesStr = timesStr.replace("[", "").replace("]", "");
            // Removing backslashes and quotes as well turns input such as ["08:00","12:00"], or
            // its escaped form, into 08:00,12:00, which splits into two entries.
            timesStr = timesStr.replace("\\", "");
            timesStr = timesStr.replace("\"", "");
            String[] times = timesStr.split(",");
            for (int i = 0; i < times.length; i++) {
                View child = LayoutInflater.from(Utils.context).inflate(R.layout.ccmi_addtime_item, null);
                TextView textView = (TextView) child.findViewById(R.id.tv_time);
                textView.setText(times[i]);
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each item is centred vertically and given a 5 pixel left margin so adjacent
                // times do not touch.
                childParams.gravity = Gravity.CENTER_VERTICAL;
                childParams.setMargins(5, 0, 0, 0);
                child.setLayoutParams(childParams);
                myView.addView(child);
                timeValues.add(times[i]);
            }
        }
    }

    /**
     * Creates a plan when ccmiData is null and otherwise updates that plan, keeping its id,
     * medicine, number, creator and patient fields. For a new plan the creator is the current
     * user, and each blank patient argument falls back to the current user's id, real name or
     * account. For example, a null ccmiData with patientId "" sends mUser.userId as patientId. The
     * values entered on screen come from ccmiParams, which must be non-null.
     */
    public void savePlan(final CcmiData ccmiData,final String patientId,final String patientName,String patientPhone, CCMIParams ccmiParams) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", null == ccmiData ? "" : ccmiData.getId());
        param.put("userId", mUser.userId);
        param.put("userType", "type_user");
        param.put("medId", null == ccmiData ? "" : ccmiData.getMedId());
        param.put("medName", ccmiParams.getMedName());
        param.put("specifications", "");
        param.put("number", null == ccmiData ? "" : ccmiData.getNumber());
        param.put("dose", ccmiParams.getDose());
        param.put("unit", ccmiParams.getUnit());
        param.put("frequency", ccmiParams.getFrequency());
        param.put("method", ccmiParams.getMethod());
        param.put("status", 1);
        param.put("remark", ccmiParams.getRemark());
        // The inherited gson writes timeValues as a JSON array, the same bracketed and quoted form
        // that addTimeItems and refreshTimeItems parse back.
        param.put("rateTime", gson.toJson(timeValues));
        param.put("isRemain", ccmiParams.getIsRemain());
        param.put("cycleTimeUnit", ccmiParams.getCycleUnit());
        param.put("cycleTimeNum", ccmiParams.getCycleNum());
        param.put("createUserType", null == ccmiData ? "type_user" : ccmiData.getCreateUserType());
        param.put("createUserId", null == ccmiData ? mUser.userId : ccmiData.getCreateUserId());
        param.put("createUserName", null == ccmiData ? mUser.realName : ccmiData.getCreateUserName());
        param.put("patientId", null == ccmiData ?
                (TextUtils.isEmpty(patientId) ? mUser.userId : patientId) : ccmiData.getPatientId());
        param.put("patientName", null == ccmiData ?
                (TextUtils.isEmpty(patientName) ? mUser.realName : patientName) : ccmiData.getPatientName());
        param.put("patientPhone", null == ccmiData ?
                (TextUtils.isEmpty(patientPhone) ? mUser.account : patientPhone) : ccmiData.getPatientPhone());
        BaseSubscriber<BaseEntityV2> baseSubscriber = new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntityV2 baseEntityV2 = (BaseEntityV2) o;
                if (ServerCode.NORMAL.code == baseEntityV2.getCode()) {
                    view.showSaveSuccess();
                }
            }
        });
        service.saveCcmi(baseSubscriber, ParamUtils.getInstance().convertParam(param));
    }

    /**
     * Replaces the time row: it clears timeValues, makes llTime visible and removes its old
     * children, then parses timesStr the same way as addTimeItems. timesStr must be non-null,
     * because replace is called on it without a check.
     */
    public void refreshTimeItems(int position, LinearLayout llTime, String timesStr) {
        timeValues.clear();
        if (llTime.getVisibility() == View.GONE) {
            llTime.setVisibility(View.VISIBLE);
        }
        if (0 != llTime.getChildCount()) {
            llTime.removeAllViews();
        }
        timesStr = timesStr.replace("[", "").replace("]", "");
        timesStr = timesStr.replace("\\", "");
        timesStr = timesStr.replace("\"", "");
        String[] times = timesStr.split(",");
        for (int i = 0; i < times.length; i++) {
            View child = LayoutInflater.from(Utils.context).inflate(R.layout.ccmi_addtime_item, null);
            TextView textView = (TextView) child.findViewById(R.id.tv_time);
            textView.setText(times[i]);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childParams.gravity = Gravity.CENTER_VERTICAL;
            childParams.setMargins(5, 0, 0, 0);
            child.setLayoutParams(childParams);
            llTime.addView(child);
            timeValues.add(times[i]);
        }
    }
}
