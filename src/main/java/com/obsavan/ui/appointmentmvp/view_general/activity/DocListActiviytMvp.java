/*
 * Shows a paged list of doctors, filtered by a hospital id and a medcare id, and talks to
 * GeneralAppointmentPresenter, which receives this activity as its DoctorListView. initViews reads
 * the intent extras, wires pull-to-refresh and the bottom-of-list scroll listener, then asks for
 * the first page. showDoctors either builds a new adapter (page 1) or appends rows to the existing
 * one. Tapping the hospital or medcare row asks the presenter for a list. The answer arrives in
 * showHospitals or showMedcares and opens a single-choice dialog, and a choice updates the
 * matching id and reloads from page 1. pageIndex, pageSize and hasMore are inherited fields shared
 * by the refresh listener, the scroll listener and showDoctors.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.DoctorListAdapter;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Hospital;
import com.obsavan.ui.appointmentmvp.presenter.GeneralAppointmentPresenter;
import com.obsavan.ui.appointmentmvp.view_general.callback.DoctorListView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.utils.FirstWord;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.choice_doctor_activity)
public class DocListActiviytMvp extends BaseActivity implements DoctorListView {
    @ViewById
    View appBar;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView doctorList;
    @ViewById
    TextView titleText;
    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    LinearLayout medcareLayout;
    @ViewById
    RelativeLayout emptyLayout;
    @ViewById
    TextView hospitalText;
    @ViewById
    TextView medcareText;
    @ViewById
    TextView rightText;
    @ViewById
    ImageView rightIcon;

    /**
     * Filter ids sent with every loadAppointmentPage call; initViews turns a missing or empty
     * extra into an empty string, and the picker dialog overwrites them with the chosen entry's
     * business id.
     */
    private String hospitalId;
    private String medcareId;

    private String hospitalName;
    private String medcareName;
    private GeneralAppointmentPresenter presenter;
    private String personName;
    private AlertDialogUtils alertDialog;
    private DoctorListAdapter doctorAdapter;
    /**
     * True from a scroll-triggered page request until showDoctors runs, so repeated onScrolled
     * calls at the bottom do not request the same page twice; pull-to-refresh also clears it.
     */
    private boolean isLoading;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBar);
        presenter = new GeneralAppointmentPresenter(context, this);
        alertDialog = new AlertDialogUtils(context);
        hospitalId = getIntent().getStringExtra("hospitalId");
        medcareId = getIntent().getStringExtra("medcareId");
        hospitalName = getIntent().getStringExtra("hospital_name");
        medcareName = getIntent().getStringExtra("medcare_name");

        personName = getIntent().getStringExtra("INTENT_APP_PERSON");

        // Names only replace the row texts when present; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(hospitalName))
            hospitalText.setText(hospitalName);
        if (!TextUtils.isEmpty(medcareName))
            medcareText.setText(medcareName);
        if (TextUtils.isEmpty(hospitalId))
            hospitalId = "";
        if (TextUtils.isEmpty(medcareId))
            medcareId = "";
        rightIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        userInfo = SPUtils.getUserInfo(context);
        titleText.setText(R.string.choice_doctor);
        // Refresh goes back to page 1, so showDoctors replaces the adapter instead of appending to
        // stale rows.
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = false;
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadAppointmentPage(pageIndex, pageSize, hospitalId, medcareId);
            }
        });
        setupRecycler();
        // The first load uses whatever pageIndex and pageSize the base activity holds at this
        // point.
        presenter.loadAppointmentPage(pageIndex, pageSize, hospitalId, medcareId);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @Click(R.id.line_hospital)
    void onHospitalClick() {
        presenter.loadAppointmentTypes();
    }

    @Click(R.id.iv_right)
    void onSearchClick() {
        // FROM_TYPE 1 is the value DocSearchListActivityMvp treats as its history mode, and the
        // person name is forwarded so its adapter gets the same value.
        bundle = new Bundle();
        bundle.putSerializable("FROM_TYPE", 1);
        bundle.putSerializable("INTENT_APP_PERSON", personName);
        Navigator.startDoctorSearch(this, bundle);
    }

    @Click(R.id.line_house)
    void onMedcareClick() {
        presenter.loadHospitalList();
    }

    /**
     * Maps each Hospital to an AlertEntityVo of (id, name) and shows them in a single-choice
     * dialog. isHospital decides whether the confirmed entry updates the hospital text and id or
     * the medcare text and id. Either way, paging restarts at page 1 with both current ids, so the
     * list is rebuilt for the new filter.
     */
    private void showSelectDialog(List<Hospital> list, String title, final boolean isHospital) {
        List<AlertEntityVo> list1 = new ArrayList<>();
        for (Hospital hospital : list) {
            list1.add(new AlertEntityVo(hospital.getId(), hospital.getName()));
        }
        alertDialog.setVos(list1);
        alertDialog.setTitle(title);
        alertDialog.setButtonText(R.string.confirm);

        alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                if (isHospital) {
                    hospitalText.setText(vo.getShowText());
                    hospitalId = vo.getBusinessId();
                } else {
                    medcareText.setText(vo.getShowText());
                    medcareId = vo.getBusinessId();
                }
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadAppointmentPage(pageIndex, pageSize, hospitalId, medcareId);

            }
        });
        alertDialog.createSingleDialog(isHospital ? "a" : "b");
    }

    private void setupRecycler() {
        doctorList.setLayoutManager(new LinearLayoutManager(this));
        doctorList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
        doctorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            // An onScrolled call at the bottom while hasMore is true and no page is loading
            // advances pageIndex and requests that page.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 判断是否到底部
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    // 判断是否还有更多数据
                    if (hasMore && !isLoading) {
                        // The flag is set before pageIndex moves: at page 1 this requests page 2,
                        // and no page 3 can be requested until showDoctors clears isLoading again.
                        isLoading = true;
                        pageIndex++;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        presenter.loadAppointmentPage(pageIndex, pageSize, hospitalId, medcareId);
                    }
                }
            }
        });
    }

    /**
     * Called with a result page. A count of 0 shows the empty layout, but any non-empty doctor
     * list hides it again. Each doctor gets a first-name key, and page 1 creates a fresh adapter
     * while later pages are appended. A null or empty list leaves the adapter's rows untouched.
     */
    @Override
    public void showDoctors(Integer count, List<DoctorInfo> doctors, boolean hasMore) {
        refreshLayout.setRefreshing(false);
        isLoading = false;
        // Stored for the scroll listener, which only requests another page while this is true.
        this.hasMore = hasMore;
        if (count == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        if (doctors != null && doctors.size() > 0) {

            if (emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }

            for (DoctorInfo doctor : doctors) {
                if (!TextUtils.isEmpty(doctor.getName())) {
                    // The key comes from FirstWord.cn2py applied to the name; doctors without a
                    // name get "#" instead.
                    doctor.setFirstName(FirstWord.cn2py(doctor.getName()));
                } else {
                    doctor.setFirstName("#");
                }
            }
            // 加入数据
            if (pageIndex == 1) {
                // Mode value 1 and personName are passed through to the adapter, matching what the
                // search screen passes in its history mode.
                doctorAdapter = new DoctorListAdapter(context, doctors, this.hasMore, null, 1, personName);
                doctorList.setAdapter(doctorAdapter);
            } else {
                doctorAdapter.appendItems(doctors, this.hasMore);
            }
        }
        // Notifies even when no rows arrived, as long as an adapter exists.
        if (doctorAdapter != null)
            doctorAdapter.notifyDataSetChanged();

    }

    @Override
    public void showHospitals(List<Hospital> hospitals) {
        showSelectDialog(hospitals, getString(R.string.choice_hosp), true);
    }

    @Override
    public void showMedcares(List<Hospital> medcares) {
        showSelectDialog(medcares, getString(R.string.choice_medcare), false);
    }
}
