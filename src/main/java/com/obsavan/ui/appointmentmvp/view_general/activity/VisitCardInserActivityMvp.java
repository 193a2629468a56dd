/*
 * Lets the user bind a visit card to a family member: it shows the member's name, sex and masked
 * ID number, takes a card number and a chosen hospital, and submits them. init resolves the member
 * id, falling back to the logged-in user when the extra is empty, then asks the booking presenter
 * for the family list and that member's data, which return through showFamilyList and
 * showFamilyUser. Tapping the hospital header asks the general presenter for hospitals, and
 * showHospitals opens a single-choice dialog whose pick fills the fields that onSubmitClick sends
 * to the patient presenter. Callbacks this screen has no use for are left empty.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.adapter.FamilyListAdapter;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Hospital;
import com.obsavan.ui.appointmentmvp.presenter.GeneralAppointmentPresenter;
import com.obsavan.ui.appointmentmvp.presenter.OfflineBookingPresenter;
import com.obsavan.ui.appointmentmvp.presenter.PatientPresenter;
import com.obsavan.ui.appointmentmvp.view_general.callback.DoctorListView;
import com.obsavan.ui.appointmentmvp.view_general.callback.ReloadListener;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp;
import com.obsavan.ui.appointmentmvp.view_offline.contract.AppointmentView;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation binds the layout; every ViewById field is null until the view lookup has run, so
 * nothing may touch them before init.
 */
@EActivity(R.layout.visit_insert_activity)
public class VisitCardInserActivityMvp extends BaseActivity implements DoctorListView, ReloadListener,AppointmentView {
    private PatientPresenter presenter;
    private GeneralAppointmentPresenter hospitalPresenter;
    public OfflineBookingPresenter appointmentPresenter;
    /**
     * Id of the member whose card is added: it is passed to addPatient and decides which family
     * entry is shown as checked.
     */
    public String familyId;

    @ViewById
    TextView tv_hosp;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_sex;
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_right;
    @ViewById
    EditText et_insert_cardnumber;
    @ViewById
    EditText et_insert_name;
    @ViewById
    EditText et_insert_number;
    @ViewById
    EditText et_insert_sex;
    @ViewById
    RecyclerView rvs_appointment_user;
    @ViewById
    View app_bar_layout;
    @ViewById
    RelativeLayout rela_hosp_title;

    private FamilyListAdapter adapter;

    private AlertDialogUtils alertDialogUtils;

    /**
     * These three fields stay null until a hospital is chosen in the dialog; onSubmitClick passes
     * them on as they are.
     */
    private String hospitalId;
    private String businessType;
    private String lineType;
    /**
     * After showFamilyUser this holds the masked form of the ID number, not the raw value.
     */
    private String idCard = null;

    @AfterViews
    void init() {
        setStatusBarPadding(app_bar_layout);

        presenter = new PatientPresenter(context, this);
        hospitalPresenter = new GeneralAppointmentPresenter(context, this);
        appointmentPresenter=new OfflineBookingPresenter(context,this);
        alertDialogUtils = new AlertDialogUtils(context);

        familyId = getIntent().getStringExtra("family_id");

        // loginUser must be loaded before the fallback below reads its userId; showFamilyList also
        // compares familyId against it.
        loginUser = SPUtils.getUserInfo(context);
        if (TextUtils.isEmpty(familyId)) {
            familyId = loginUser.userId;
        }

        tv_right.setText(R.string.tv_visit_band);
        tv_title.setText(R.string.tv_insert_visitcard);
        // Four columns match showFamilyList, which pads a short family list to fill one row.
        rvs_appointment_user.setLayoutManager(new GridLayoutManager(this, 4));

        // The two requests are independent and may finish in either order; each fills its own part
        // of the screen.
        appointmentPresenter.loadFamilyList(pageIndex,pageSize);
        appointmentPresenter.loadFamilyUser(familyId);
    }


    @Click({R.id.iv_back})
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Click({R.id.tv_right})
    void onSubmitClick() {
        // Only the card number is checked, and text of spaces alone counts as empty.
        if (TextUtils.isEmpty(et_insert_cardnumber.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_input_card_num);
            return;
        }

        // The card number is sent untrimmed. Sex maps to 0 only when the trimmed text is exactly
        // 男; any other text, empty included, maps to 1.
        presenter.addPatient(businessType, familyId, hospitalId, tv_hosp.getText().toString(), et_insert_cardnumber.getText().toString(), et_insert_sex.getText().toString().trim().equals("男") ? 0 : 1, lineType);
    }

    @Click({R.id.rela_hosp_title})
    void onHospitalClick() {
        // The list arrives in showHospitals, which opens the choice dialog.
        hospitalPresenter.loadAppointmentTypes();
    }

    @Override
    public void showDoctors(Integer code, List<DoctorInfo> doctorInfos, boolean isLastPage) {

    }

    /**
     * Sets the static refresh flags of both appointment screens and the card list so they reload
     * when shown again, then closes this screen.
     */
    @Override
    public void onReload() {
        AppointMentOfflineActivityMvp.pendingRefresh = true;
        AppointMentOnlineActivityMvp.needRefresh = true;
        // VisitCardListActivityMvp reads this in onResume, reloads page 1 and clears the flag, so
        // each set causes one reload.
        VisitCardListActivityMvp.shouldRefresh = true;
        appManager.finishActivity(this);
    }

    @Override
    public void showHospitals(List<Hospital> hospitals) {
        showHospitalDialog(hospitals);
    }

    @Override
    public void showMedcares(List<Hospital> hospitals) {

    }

    /**
     * Each hospital becomes one dialog entry; the callback reads the pick back through
     * getShowText, getBusinessId, getType and getLineType.
     */
    private void showHospitalDialog(List<Hospital> hospitals) {

        List<AlertEntityVo> vos = new ArrayList<>();
        for (Hospital hospital : hospitals) {
            vos.add(new AlertEntityVo(hospital.getId(), hospital.getName(), hospital.getHospType(), hospital.getLineType()));
        }
        alertDialogUtils.setVos(vos);
        alertDialogUtils.setTitle(getString(R.string.choice_hosp));
        alertDialogUtils.setButtonText(R.string.confirm);
        alertDialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                tv_hosp.setText(vo.getShowText());
                hospitalId = vo.getBusinessId();
                businessType = vo.getType();
                lineType = vo.getLineType();
            }
        });
        // Choosing an entry replaces any earlier choice, so the last pick is what onSubmitClick
        // sends.
        alertDialogUtils.createSingleDialog(tag);

    }

    @Override
    public void showFamilyList(List<ConnFamilyListData> data) {

        // An entry with an empty assId is checked only when familyId is the logged-in user, and
        // the loop keeps going past it. The first entry whose assId equals familyId is checked and
        // ends the loop.
        for(ConnFamilyListData userInfo:data){
            if(TextUtils.isEmpty(userInfo.getAssId())){
                if(familyId.equals(loginUser.userId)){
                    userInfo.setChecked(true);
                }
            }else{
                if(userInfo.getAssId().equals(familyId)){
                    userInfo.setChecked(true);
                    break;
                }
            }
        }
        // The list is changed in place: with two members a blank third cell is added; with four or
        // more nothing is added.
        if (data.size() < 4) {
            data.add(new ConnFamilyListData());
        }

        // A new adapter is made on each call, replacing any earlier one.
        adapter = new FamilyListAdapter(context, data, false);
        rvs_appointment_user.setAdapter(adapter);
    }

    @Override
    public void showFamilyUser(FamilyUserBaseData userBaseData) {
        et_insert_name.setText(userBaseData.getName());
        et_insert_sex.setText(userBaseData.getSex());
        idCard = userBaseData.getIdCard();
        // Mask part of the ID card number before showing it
        if (idCard != null && idCard.length() == 15) {
            // Three characters become four, so the shown number grows by one. A 15-character
            // number has index 9 to 11 replaced and ends at 16. Any other length of at least 14
            // has index 11 to 13 replaced, so 18 becomes 19. Shorter numbers are shown as they are.
            idCard = idCard.substring(0, 9) + "****" + idCard.substring(12);
        } else if (idCard != null && idCard.length() >= 14) {
            idCard = idCard.substring(0, 11) + "****" + idCard.substring(14);
        }
        et_insert_number.setText(idCard);
    }

    /**
     * The empty callbacks here and above exist only to satisfy the implemented view interfaces.
     */
    @Override
    public void showTimers(List<AppointmentTimer> data, boolean isOrder, boolean isAfter) {

    }

    @Override
    public void showVisitCard(VisitCardInfo card) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showDoctorInfo(DoctorInfo doctorInfo) {

    }

    @Override
    public void showStatus(Integer code) {
    }

    @Override
    public void showBookingSuccess() {

    }
}
