/*
 * Shows the details of one person passed in the launching Intent and sends a request to link that
 * person as a family member. initViews loads the current user from shared preferences, reads the
 * "family_info" and "family_name" extras, and fills the name, relation, phone and avatar views.
 * Tapping the relevance button hands control to the presenter, which reads the request fields back
 * through getRequestParams and reports the outcome to onRelativeSaved.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.contract.FamilyAddContract;
import com.obsavan.ui.connection_family_mvp.presenter.FamilyAddPresenter;
import com.obsavan.ui.connection_family_mvp.entity.ConnectFamilyEvent;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.conn_family_add_regise)
public class AddFamilyRegistActivityMvp extends BaseActivity implements FamilyAddContract.View2 {

    private FamilyAddContract.Presenter presenter;

    private FamilyInfo.UserInfo familyInfo;
    private String familyName;

    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.tv_name)
    TextView nameView;
    @ViewById(R.id.tv_relative)
    TextView relativeView;
    @ViewById(R.id.tv_phone)
    TextView phoneView;
    @ViewById(R.id.ci_header)
    CircleImageView headerView;
    @ViewById(R.id.iv_back)
    ImageView backView;
    @ViewById(R.id.btn_relevance)
    Button relevanceButton;

    @AfterViews
    void initViews() {
        // The new presenter is not kept here. The presenter field is assigned only through
        // setPresenter, and onRelevanceClick depends on it having been set.
        new FamilyAddPresenter(this);
        titleView.setText(R.string.conn_addfam_title);
        userInfo = SPUtils.getUserInfo(Utils.context);

        // The launching Intent must carry a FamilyInfo.UserInfo under family_info, because its
        // fields fill the views below.
        familyInfo = (FamilyInfo.UserInfo) getIntent().getSerializableExtra("family_info");
        familyName = getIntent().getStringExtra("family_name");
        relativeView.setText(familyName);
        nameView.setText(familyInfo.getName());
        phoneView.setText(familyInfo.getAccount());
        // The stored avatar path is turned into a full address by
        // ApiConstants.getStaticResourceUrl before Glide loads it, and the default header image
        // shows while the load runs.
        Glide.with(context)
                .load(ApiConstants.getStaticResourceUrl(familyInfo.getHeadImgUrl()))
                .placeholder(R.mipmap.default_header_unsex)
                .into(headerView);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @Click(R.id.btn_relevance)
    void onRelevanceClick() {
        presenter.onAction();
    }

    @Override
    public void setPresenter(@NonNull FamilyAddContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        // The phone number is read back from the view that initViews filled, so it is the account
        // of the passed-in family entry.
        params.put("phone", phoneView.getText().toString());
        params.put("remarkName", familyName);//备注名
        return params;
    }

    @Override
    public void onRelativeSaved(BaseEntityV2 response) {
        // Only a NORMAL code counts as success. In that case a ConnectFamilyEvent makes
        // subscribers such as ConnectionFamilyActivityMvp reload, and the screen closes. Any other
        // code leaves the screen open and shows no message.
        if (ServerCode.NORMAL.code == response.getCode()) {
            RxBus.getDefault().post(new ConnectFamilyEvent());
            toastUtils.shortToast(R.string.add_family_has_send);
            activityUtils.finishActivity(this);
        }
    }
}
