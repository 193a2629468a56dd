/*
 * Invite step for a phone number that has no account. The screen shows the number and nickname
 * from the intent extras, and the invite button calls presenter.sendSms. When onSmsSent gets a
 * NORMAL code, it calls presenter.onAction. When onRelativeAdded gets a NORMAL code, it posts a
 * ConnectFamilyEvent on RxBus and shows a toast. Any other code closes the screen without a
 * message.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.contract.FamilyRelativeContract;
import com.obsavan.ui.connection_family_mvp.presenter.FamilyRelativePresenter;
import com.obsavan.ui.connection_family_mvp.entity.ConnectFamilyEvent;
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

@EActivity(R.layout.conn_family_add_noregise)
public class AddFamilyNoRegistActivityMvp extends BaseActivity implements FamilyRelativeContract.View2{
    /**
     * These fields get their layout ids in AddFamilyNoRegistActivityMvp_, for example phoneText
     * from tv_hone and nameText from tv_title_relative.
     */
    @ViewById
    TextView titleView;
    @ViewById
    ImageView backImage;
    @ViewById
    Button inviteButton;
    @ViewById
    TextView phoneText;
    @ViewById
    TextView nameText;
    @ViewById
    CircleImageView headImage;

    private FamilyRelativeContract.Presenter presenter;

    @AfterViews
    void initView() {
        new FamilyRelativePresenter(this);
        titleView.setText(R.string.conn_addfam_title);
        // getRequestParams reads userInfo.userId, so this must be loaded before the invite button
        // is used.
        userInfo = SPUtils.getUserInfo(Utils.context);
        phoneText.setText(getIntent().getStringExtra("family_number"));
        nameText.setText(getIntent().getStringExtra("family_name"));
    }

    @Click(R.id.iv_back)
    void onBackClicked(){
        appManager.finishActivity(this);
    }

    @Click(R.id.btn_invite_family)
    void onInviteClicked(){
        presenter.sendSms();
    }

    @Override
    public void setPresenter(@NonNull FamilyRelativeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Step 1 yields userId and phone, and step 2 also adds remarkName from nameText. Any other
     * step returns null, not an empty map. The phone and name are read back from the TextViews,
     * which initView fills from the intent extras.
     */
    @Override
    public HashMap<String, Object> getRequestParams(int step) {
        HashMap<String, Object> map = new HashMap<>();
        switch (step) {
            case 1:
                map.put("userId", userInfo.userId);
                map.put("phone", phoneText.getText().toString());
                break;
            case 2:
                map.put("userId", userInfo.userId);
                map.put("phone", phoneText.getText().toString());
                map.put("remarkName", nameText.getText().toString());
                break;
            default:
                map = null;
                break;
        }
        return map;
    }

    @Override
    public void onSmsSent(BaseEntityV2 response) {
        // A non-NORMAL code closes the screen without a toast, and onAction never runs.
        if (ServerCode.NORMAL.code == response.getCode()) {
            presenter.onAction();
        } else {
            appManager.finishActivity(this);
        }
    }

    @Override
    public void onRelativeAdded(BaseEntityV2 response) {
        if (ServerCode.NORMAL.code == response.getCode()) {
            RxBus.getDefault().post(new ConnectFamilyEvent());
            toastUtils.shortToast(R.string.add_family_has_send);
        }
        // Finishes whether or not the relative was added.
        appManager.finishActivity(this);
    }
}
