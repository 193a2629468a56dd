/*
 * Hosts two tabs, a doctor list and a family list, under a title bar whose right-hand icon leads
 * to the QR code screen through Navigator.toMyCodeActivity. initViews builds the fragment list and
 * binds it to the ViewPager through the SlidingTabLayout, using titles from the my_doctor string
 * array. It then asks the server whether an intro dialog should be shown. When a doctor list
 * fragment reports a removal through the LoadingListener callback, the activity posts an
 * AddDoctorEvent on the RxBus.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.mydoctormvp.entity.AddDoctorEvent;
import com.obsavan.ui.mydoctormvp.view.fragment.FamilyFragmentViews;
import com.obsavan.ui.mydoctormvp.view.fragment.MyDoctorListFragment;
import com.obsavan.ui.mydoctormvp.view.fragment.MyDoctorListFragmentViews;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_doctor_activity_v2)
public class MyDoctorActivityMvp extends BaseFragmentActivity implements MyDoctorListFragment.LoadingListener {

    @ViewById
    TextView titleView;
    @ViewById
    TextView rightTextView;
    @ViewById
    SlidingTabLayout tabLayout;
    @ViewById
    ViewPager viewPager;
    @ViewById
    View appBarLayout;

    @ViewById
    ImageView rightIconView;

    private List<Fragment> fragments;
    public boolean dataLoaded = false;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.my_doctor);
        rightIconView.setVisibility(View.VISIBLE);
        rightIconView.setImageResource(R.mipmap.icon_ewm);
        fragments = new ArrayList<>();
        fragments.add(new MyDoctorListFragmentViews());
        fragments.add(new FamilyFragmentViews());
        // Titles are matched to fragments by position, so the array's first entry labels the
        // doctor list and its second the family list; the cast holds because fragments was created
        // as an ArrayList.
        tabLayout.setViewPager(viewPager, getResources().getStringArray(R.array.my_doctor), this, (ArrayList<Fragment>) fragments);
        //加载弹框
        loadIntroDialog();
    }

    public void loadIntroDialog() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Only the user id comes from stored user info; the other three values are fixed and name
        // the requester type and the doctor module.
        paramsMap.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        paramsMap.put("userType", "type_user");
        paramsMap.put("moduleType", "type_doc");
        paramsMap.put("clientType", "type_user");
        LogUtils.e(paramsMap);
        // The field is static, so the value stays set for every BaseSubscriber created afterwards,
        // not only for this request.
        BaseSubscriber.needToast = false;
        HomeRepository repository = new HomeRepository();
        repository.getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                // The response is cast to BaseObjEntityV2<DialogEntity>; a message without an id
                // shows no dialog.
                if (((BaseObjEntityV2<DialogEntity>) result).getMessage().id != null) {
                    // The URL keeps its %s placeholder and the id is passed to the dialog
                    // separately; the fragment tag is an empty string.
                    HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"), ((BaseObjEntityV2<DialogEntity>) result).getMessage().id, getString(R.string.my_doctor)).show(getSupportFragmentManager(), "");
                }
            }
        }, new SubscriberOnErrorListener() {
            // Errors are dropped: no dialog is shown and the request is not retried.
            @Override
            public void onError(Object result) {
            }
        }), ParamUtils.convertParam(paramsMap));
    }

    @Click({R.id.iv_back})
    void onBackClick() {
        ActivityManagerUtils.finishActivity(this);
    }

    /**
     * A delete that went through has the doctor list load again, so a list left empty shows its
     * empty view; a failed one leaves it as it is.
     */
    @Override
    public void onDoctorsRemoved(boolean succeeded) {
        if (succeeded) {
            RxBus.getDefault().post(new AddDoctorEvent());
        }
    }

    /**
     * Bound to the ll_right container rather than to rightIconView, which initViews makes visible
     * with the QR icon.
     */
    @Click(R.id.ll_right)
    void onQrCodeClick() {
        Navigator.toMyCodeActivity(context);
    }
}
