/*
 * Collects the signer's details for a family-doctor signing and hands them to the sign screen. On
 * view setup it reads the doctor, team, order and service ids from the launching intent. It
 * prefills the form from the stored user's profile through UserProfilePresenter and asks
 * DocTeamPresenter for the doctor's services, which arrive in showServices and become the
 * ServiceAdapter. An RxBus subscription to FamilyDocServiceEvent moves the adapter's selection
 * when such an event is posted. onNextClick validates the form, packs an FDSignParam from its
 * SignUser and SelectDoc parts, and forwards it with the order type and number.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.familydoctor.adapter.ServiceAdapter;
import com.obsavan.ui.familydoctor.entity.FDSignParam;
import com.obsavan.ui.familydoctor.entity.FamilyDocServiceEvent;
import com.obsavan.ui.familydoctor.presenter.DocTeamPresenter;
import com.obsavan.ui.familydoctor.view.callback.ServiceListView;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.obsavan.ui.usermvp.presenter.UserProfilePresenter;
import com.obsavan.ui.usermvp.view.view.interfaces.UserDoctorView;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.utils.IdcardValidator;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.fill_message_activity)
public class FamilyDocInputInfoActivityMvp extends BaseActivity implements ServiceListView, UserDoctorView {
    @ViewById
    View appBarLayout;
    @ViewById
    TextView peopleKindText;
    @ViewById
    TextView familyDocText;
    @ViewById
    TextView titleText;
    @ViewById TextView emptyText;
    @ViewById EditText realNameEdit;
    @ViewById EditText phoneEdit;
    @ViewById EditText idCardEdit;
    @ViewById EditText addressEdit;
    @ViewById
    RecycleViewScroll familyDocRecycler;
    /**
     * One dialog helper, created in initViews and reused each time the people-kind picker opens.
     */
    private AlertDialogUtils alertDialog;
    private ServiceAdapter serviceAdapter;
    private UserProfilePresenter userPresenter;
    private DocTeamPresenter familyDocPresenter;
    /**
     * Service to preselect, taken from the intent; when it is empty, showServices selects the
     * first service instead.
     */
    private String serviceId;
    private String docId;
    /**
     * Used to load the services and to match selections in showServices and in the event handler,
     * so a service with the same id in another team is never selected.
     */
    private String teamId;
    private String docName;
    /**
     * Both order fields are replaced by the intent values in initViews and are passed on unchanged
     * by onNextClick.
     */
    private String orderType = "";
    private String orderNo = "";


    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        titleText.setText(R.string.tv_fill_message);
        realNameEdit.requestFocus();

        // The intent values are read before any presenter call, because loadRecommendServices
        // needs docId and teamId.
        docId = getIntent().getStringExtra("INTENT_DOC_ID");
        docName = getIntent().getStringExtra("INTENT_DOC_NAME");
        teamId = getIntent().getStringExtra("INTENT_TEAM_ID");
        orderType = getIntent().getStringExtra("INTENT_ORDER_TYPE");
        orderNo = getIntent().getStringExtra("INTENT_ORDER_NO");
        serviceId = getIntent().getStringExtra("INTENT_SERVICE_ID");


        // userInfo must be set before buildParams runs, because buildParams reads its userId and
        // account.
        userInfo = SPUtils.getUserInfo(context);
        alertDialog = new AlertDialogUtils(context);
        familyDocPresenter = new DocTeamPresenter(context, this);
        userPresenter = new UserProfilePresenter(this);
        familyDocRecycler.setLayoutManager(new LinearLayoutManager(context));

        // Opens the shared loading dialog before the profile request; the service request that
        // follows runs alongside it, and its result arrives in showServices.
        BaseSubscriber.openCurrentLoadingDialog();
        userPresenter.loadUserInfo(buildParams());

        familyDocPresenter.loadRecommendServices(docId,teamId);

        // The subscription goes into the subscription field; events posted before the service list
        // has loaded are dropped by the guard in handleDocEvent.
        subscribeDocEvent();

        // The name from the intent fills the doctor row, which onNextClick requires to be
        // non-empty.
        familyDocText.setText(docName);

    }


    /**
     * Shows a single-choice list from the people_kinds array; the chosen text fills
     * peopleKindText, which onNextClick requires before moving on.
     */
    @Click(R.id.rl_kind)
    void onPeopleKindClick() {
        alertDialog.setItems(getResources().getStringArray(R.array.people_kinds));
        alertDialog.setTitle(getString(R.string.tv_people_kind));
        alertDialog.setButtonText(R.string.confirm);
        alertDialog.setStrCall(new AlertDialogUtils.ADClickCall() {
            @Override
            public void pbBtnCall(String msg) {
                peopleKindText.setText(msg);
            }
        });
        alertDialog.createSingleDialog("peopleKinds");
    }
    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    /**
     * Opens the family doctor list and passes the current teamId under the INTENT_DOC_ITEM key.
     */
    @Click(R.id.rl_doc)
    void onFamilyDocClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_DOC_ITEM", teamId);
        Navigator.toFamilyDocList(context, bundle);
    }


    /**
     * Builds the profile request from the stored user, sending its account as the phone parameter.
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        params.put("phone", userInfo.account);
        return params;
    }

    /**
     * The checks run in order and stop at the first failure with its own toast; for example, a
     * blank name and a blank phone only report the name.
     */
    @Click(R.id.btn_next)
    void onNextClick() {
        if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.please_input_the_name_of_sign_person);
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.please_input_the_phone_of_sign_person);
            return;
        }
        // After trimming, the phone must be exactly 11 characters, so a 10-digit entry such as
        // 1380013800 is rejected here.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.getText().toString().trim().length() != 11) {
            toastUtils.shortToast(R.string.tv_please_input_right_phonenumber);
            return;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.please_input_the_id_card_of_the_sign_person);
            return;
        }
        // The ID card text is checked without trimming, as an 18-character ID number, by
        // IdcardValidator.
        if (!IdcardValidator.isValidate18Idcard(idCardEdit.getText().toString())) {
            toastUtils.shortToast(R.string.tv_please_input_right_id_card);
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.please_input_the_address_of_the_sign_person);
            return;
        }
        if (TextUtils.isEmpty(peopleKindText.getText().toString().trim())) {
            toastUtils.shortToast(R.string.please_choice_the_kind_of_sign_person);
            return;
        }
        if (TextUtils.isEmpty(familyDocText.getText().toString().trim())) {
            toastUtils.shortToast(R.string.please_choice_the_family_doc_of_the_sign_person);
            return;
        }
        // The adapter stays null when showServices got no services, so this check also stops
        // signing for a doctor with no services.
        if (serviceAdapter == null || serviceAdapter.getSelectedService() == null) {
            toastUtils.shortToast(R.string.please_choice_the_service);
            return;
        }
        // SelectDoc and SignUser are inner classes, so each needs an enclosing FDSignParam; those
        // enclosing objects are not the one that is sent.
        FDSignParam.SelectDoc selectDoc = new FDSignParam().new SelectDoc();
        FDSignParam.SignUser signUser = new FDSignParam().new SignUser();
        signUser.setUserName(realNameEdit.getText().toString());
        signUser.setFamilyAddress(addressEdit.getText().toString());
        signUser.setUserLinkphone(phoneEdit.getText().toString());
        signUser.setUserIdcard(idCardEdit.getText().toString());
        signUser.setUserClassify(peopleKindText.getText().toString());
        // The user id comes from the stored user, not from the form, while the other fields take
        // the edited text untrimmed.
        signUser.setUserId(userInfo.userId);
        selectDoc.setDocId(docId);//医生Id
        selectDoc.setSignDoctorName(familyDocText.getText().toString());
        // The team id, team name, service and hospital all come from the selected service, not
        // from the teamId field.
        if (serviceAdapter != null) {
            ServiceEntity selectService = serviceAdapter.getSelectedService();
            if (selectService != null) {
                selectDoc.setTeamName(selectService.getTeamName());
                selectDoc.setFamilyDoctorTeamId(selectService.getTeamId());
                selectDoc.setServiceId(selectService.getServiceId());
                selectDoc.setServiceName(selectService.getServiceName());
                selectDoc.setHospitalId(selectService.getHospitalId());
            }
        }

        FDSignParam fdParams = new FDSignParam();
        fdParams.setSignUser(signUser);
        fdParams.setSelectDoc(selectDoc);

        //跳转到下一页面
        signBundle = new Bundle();
        // The next screen receives the filled FDSignParam together with the order type and number
        // taken from the intent.
        signBundle.putSerializable("INTENT_FD_PARAM", fdParams);
        signBundle.putSerializable("INTENT_ORDER_TYPE", orderType);
        signBundle.putSerializable("INTENT_ORDER_NO", orderNo);
        Navigator.toFamilyDocSign(context, signBundle);
    }


    /**
     * Marks one service as selected before building the adapter. With serviceId "s2" and teamId
     * "t1", only the first entry that matches both ids is marked. If nothing matches, none is
     * marked, and onNextClick blocks until the user picks one. With no serviceId, the first entry
     * is marked.
     */
    @Override
    public void showServices(List<ServiceEntity> serviceEntities) {
        if (serviceEntities != null && serviceEntities.size() > 0) {
            if (!TextUtils.isEmpty(serviceId)) {
                for (ServiceEntity serviceEntity : serviceEntities) {
                    if (serviceEntity.getServiceId().equals(serviceId) && serviceEntity.getTeamId().equals(teamId)) {
                        serviceEntity.setSelected(true);
                        break;
                    }
                }
            } else {
                serviceEntities.get(0).setSelected(true);
            }
            serviceAdapter = new ServiceAdapter(context, serviceEntities, false);
            familyDocRecycler.setAdapter(serviceAdapter);

        } else {
            // A null or empty list leaves serviceAdapter null and only shows a toast.
            toastUtils.shortToast(R.string.tv_this_doc_hove_no_service_in_this_team);
        }
    }


    /**
     * 更新用户信息
     */
    @Override
    public void onUserInfoUpdated(BaseObjEntityV2<UserInfo> userInfoObj) {

    }

    /**
     * Fills the name, phone, ID card and address fields from the loaded profile, replacing any
     * text already typed; a null wrapper or a null message leaves the form as it is.
     */
    @Override
    public void onUserInfoLoaded(BaseObjEntityV2<UserInfo> userInfoObj) {
        if(userInfoObj != null){
            UserInfo user = userInfoObj.getMessage();
            if(user != null){
                realNameEdit.setText(user.getRealName());
                phoneEdit.setText(user.getAccount());
                idCardEdit.setText(user.getIdCard());
                addressEdit.setText(user.getAddress());
            }
        }
    }

    /**
     * No-op; doctor details for this screen come from the intent instead.
     */
    @Override
    public void showDoctorInfo(BaseObjEntityV2<DoctorInfo> doctorInfoObj) {

    }

    /**
     * Listens for service choices posted on the app-wide RxBus and mirrors them in the list.
     */
    private void subscribeDocEvent() {
        subscription = RxBus.getDefault()
                .toObservable(FamilyDocServiceEvent.class)
                .subscribe(new Action1<FamilyDocServiceEvent>() {
                    @Override
                    public void call(FamilyDocServiceEvent docEvent) {
                        handleDocEvent(docEvent);
                    }

                    public void handleDocEvent(FamilyDocServiceEvent docEvent) {
                        // Does nothing until the service list has loaded and holds at least one
                        // entry.
                        if (docEvent != null && serviceAdapter != null && serviceAdapter.items != null && serviceAdapter.items.size() > 0) {
                            for (ServiceEntity service : serviceAdapter.items) {
                                // Selects each entry whose service id matches the event and whose
                                // team matches teamId, and clears every other entry, then redraws
                                // the whole list.
                                if (service.getServiceId().equals(docEvent.getServiceId()) && service.getTeamId().equals(teamId)) {
                                    service.setSelected(true);
                                } else {
                                    service.setSelected(false);
                                }
                            }
                            serviceAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
