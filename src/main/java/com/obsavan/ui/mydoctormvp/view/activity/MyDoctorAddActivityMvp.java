/*
 * Shows a paged, searchable list of doctors that the user can add, filtered by a hospital and a
 * section picked from single-choice dialogs. Every list request is built by buildParams(2) from
 * the shared page, searchText, hospitalId and sectionId fields, so each UI path first updates
 * those fields and then calls presenter.loadDoctorPage. Results come back through the
 * DoctorHospitalView methods implemented here: hospital and section lists open a picker, doctor
 * pages replace or extend the adapter, and a successful add result broadcasts AddDoctorEvent and
 * closes the screen. Entering search mode clears the filter ids, and cancelling it recovers them
 * from the names still shown.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.mydoctormvp.adapter.DoctorAddAdapter;
import com.obsavan.ui.mydoctormvp.presenter.AddDoctorPresenter;
import com.obsavan.ui.mydoctormvp.entity.AddDoctorEvent;
import com.obsavan.ui.mydoctormvp.view.fragment.MyDoctorListFragment;
import com.obsavan.ui.mydoctormvp.view.callback.DoctorHospitalView;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_doctor_add_activity)
public class MyDoctorAddActivityMvp extends BaseActivity implements
        DoctorHospitalView {

    @ViewById
    TextView titleView;

    @ViewById
    TextView hospitalView;

    @ViewById
    TextView houseView;

    @ViewById
    LinearLayout searchLayout;

    @ViewById
    LinearLayout defaultLayout;

    @ViewById
    RelativeLayout emptyLayout;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    EditText searchEdit;

    @ViewById
    ImageView rightIcon;

    private DoctorAddAdapter adapter;
    private AddDoctorPresenter presenter;
    /**
     * Last hospital list received, kept so the search-cancel path can map the name shown in
     * hospitalView back to its id.
     */
    private List<HospitalV3> hospitals;
    /**
     * Last section list received; its first entry is the "all sections" item with an empty id,
     * added in onSectionsLoaded.
     */
    private List<HospitalV3> sections;
    private AlertDialogUtils alertDialog;
    private DoctorInfo doctorInfo;
    private DoctorSelectCallback callback;

    /**
     * Nothing here adds to this list; buildParams(2) serializes it with gson into the ids
     * parameter, which gives "[]" while it is empty.
     */
    private List<String> selectedIds = new ArrayList<>();
    private String searchText = "";
    private String hospitalId = "";
    /**
     * Filter values sent with every doctor-page request; the reset paths store an empty string
     * here rather than null.
     */
    private String sectionId = "";

    /**
     * The order matters: presenter and userInfo must be set before buildParams(2) runs, because it
     * reads userInfo.userId and the first page is requested at the end.
     */
    @AfterViews
    void initView() {
        this.presenter = new AddDoctorPresenter(this);
        titleView.setText(R.string.add_doctor);
        rightIcon.setVisibility(View.VISIBLE);
        userInfo = SPUtils.getUserInfo(context);
        alertDialog = new AlertDialogUtils(context);
        initRecycler();
        presenter.loadDoctorPage(buildParams(2));
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @Click({R.id.iv_right, R.id.tv_search_cancel, R.id.line_hospital, R.id.line_house})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Entering search mode restarts paging and drops both filter ids so the search is
                // not narrowed by them; the labels keep their text, which is what the cancel
                // branch later reads.
                page = 1;
                hospitalId = "";
                sectionId = "";
                defaultLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.setHint(R.string.doctor_search_hint);
                break;
            case R.id.tv_search_cancel:
                searchText = "";
                defaultLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                // restore the ids matching the currently shown hospital and section names
                if (hospitals != null) {
                    for (HospitalV3 hospital : hospitals) {
                        if (hospitalView.getText().toString().equals(hospital.getName())) {
                            hospitalId = hospital.getId();
                            break;
                        }
                    }
                }
                if (sections != null) {
                    for (HospitalV3 hospital : sections) {
                        if (houseView.getText().toString().equals(hospital.getName())) {
                            sectionId = hospital.getId();
                            break;
                        }
                    }
                }
                // A label still showing its placeholder text matches no list entry, so its id is
                // forced back to empty here even if an earlier pick had set it.
                if (hospitalView.getText().equals(getString(R.string.tv_select_hosptail))) {
                    hospitalId = "";

                }
                if (houseView.getText().equals(getString(R.string.tv_choice_section))) {
                    sectionId = "";
                }
                // clearing the text reloads the first page with the restored ids
                searchEdit.setText("");
                break;
            case R.id.line_hospital:
                // Type 5 sends only common_status; the hospital list then arrives in
                // onHospitalsResult.
                presenter.loadHospitalNames(buildParams(5));
                break;
            case R.id.line_house:
                presenter.loadSections();
                break;
        }
    }

    /**
     * Runs after every edit, so each keystroke restarts at page 1 and reloads; any loading dialog
     * already shown by BaseSubscriber is closed first so requests do not stack dialogs.
     */
    @AfterTextChange(R.id.et_search_new)
    void onSearchTextChanged(Editable s) {
        page = 1;
        searchText = s.toString();
        BaseSubscriber.closeCurrentLoadingDialog();
        presenter.loadDoctorPage(buildParams(2));
    }

    @Click(R.id.rl_add)
    void onScanClick() {
        Navigator.openScanner(context);
    }

    /**
     * doctorInfo must be stored before buildParams(3) runs, since that case reads the doctor's id,
     * section and hospital from it.
     */
    public void bindDoctor(DoctorInfo doctorInfo, DoctorSelectCallback callback) {
        this.doctorInfo = doctorInfo;
        this.callback = callback;
        presenter.submitDoctorAdd(buildParams(3));
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // hasNextPage is cleared before the request so further scroll events at the bottom
                // cannot send the same page again; onDoctorsResult sets it back from the response.
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        page++;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        presenter.loadDoctorPage(buildParams(2));
                    }
                }
            }
        });
    }

    /**
     * Turns each HospitalV3 into an AlertEntityVo of (id, name); isHospital is final so the
     * anonymous callback can read it and decide which label and id the confirmed choice updates.
     */
    private void showChoiceDialog(List<HospitalV3> hospitals, String title, final boolean isHospital) {
        List<AlertEntityVo> alertEntities = new ArrayList<>();
        for (HospitalV3 hospital : hospitals) {
            alertEntities.add(new AlertEntityVo(hospital.getId(), hospital.getName()));
        }
        alertDialog.setVos(alertEntities);
        alertDialog.setTitle(title);
        alertDialog.setButtonText(R.string.confirm);
        alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                if (isHospital) {
                    hospitalView.setText(vo.getShowText());
                    hospitalId = vo.getBusinessId();
                } else {
                    houseView.setText(vo.getShowText());
                    sectionId = vo.getBusinessId();
                }
                // A new filter changes the whole result set, so paging restarts at 1 before the
                // reload.
                page = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadDoctorPage(buildParams(2));
            }
        });
        alertDialog.createSingleDialog(title);
    }

    /**
     * Builds the request map for one call type: 2 is the filtered doctor page, 3 the add-doctor
     * submission, 5 the hospital list; any type outside 1 to 5 returns null.
     */
    public HashMap<String, Object> buildParams(int type) {
        HashMap<String, Object> map = null;
        switch (type) {
            case 1:
                map = new HashMap<>();
                map.put("userId", userInfo.userId);
                break;
            case 2:
                map = new HashMap<>();
                map.put("userId", userInfo.userId);
                map.put("pageSize", pageSize);
                map.put("page", page);
                map.put("searchText", searchText);
                map.put("ids", selectedIds == null ? "" : gson.toJson(selectedIds));
                map.put("common_status",userInfo.useStatus);
                map.put("hospId", hospitalId);
                map.put("sectionId", sectionId);
                LogUtils.e("------------------", map);
                break;
            case 3:
                map = new HashMap<>();
                map.put("docId", doctorInfo.getUserId());
                map.put("userId", userInfo.userId);

                // Keeps at most the first four characters of a random int: 1234567 gives "1234",
                // -98765 gives "-987", and 7 gives "7" because Math.min stops the substring at the
                // string's length.
                String seq = String.valueOf(new Random().nextInt());
                map.put("seq", seq.substring(0, Math.min(4, seq.length())));
                map.put("sectionId", doctorInfo.getSectionId());
                map.put("content", doctorInfo.getSection());
                map.put("hospId", doctorInfo.getHospitalId());
                map.put("hospName", doctorInfo.getHospital());
                break;
            case 4:
                map = new HashMap<>();
                map.put("page", page);
                map.put("pageSize", pageSize);
                map.put("hospId", hospitalId);
                map.put("sectionId", sectionId);
                map.put("city", "");
                map.put("common_status", userInfo.useStatus);
                map.put("userId", userInfo.userId);
                LogUtils.e(map);
                break;
            case 5:
                map = new HashMap<>();
                map.put("common_status",userInfo.useStatus);
                LogUtils.e(map);
                break;
        }
        return map;
    }

    public interface DoctorSelectCallback {

    }

    @Override
    public void onHospitalsResult(BaseListEntityV2 result) {
        // A null or empty list opens no dialog and leaves the cached hospitals unchanged.
        if (result.getMessage() != null && result.getMessage().size() > 0) {
            hospitals = result.getMessage();
            showChoiceDialog(hospitals, getString(R.string.choice_hosp), true);
        }
    }

    @Override
    public void onSectionsLoaded(BaseListEntityV2 result) {
        if (result.getMessage() != null && result.getMessage().size() > 0) {
            // A fresh list is built so the empty-id "all sections" entry comes first; three
            // sections from the server give four choices, and picking the first clears sectionId.
            sections = new ArrayList<>();
            sections.add(new HospitalV3("", getString(R.string.all_section)));
            sections.addAll(result.getMessage());
            showChoiceDialog(sections, getString(R.string.choice_medcare), false);
        }
    }

    /**
     * Page 1 replaces the adapter, later pages append, and hasNextPage is taken from each response
     * inline. Example: page 1 returns 20 items with more pending, a new adapter is set; scrolling
     * to the bottom loads page 2 and appends; an empty page 3 sets hasNextPage false and keeps the
     * rows shown.
     */
    @Override
    public void onDoctorsResult(BasePagerListEntityV2<DoctorInfo> result) {
        if (result.getMessage() == null || result.getMessage().getList().size() < 1) {
            hasNextPage = false;
            // The empty layout and the cleared adapter apply only to the first page; an empty
            // later page just stops paging.
            if (page == 1) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (page == 1 && adapter != null) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (emptyLayout.isShown()) {
                emptyLayout.setVisibility(View.GONE);
            }

            if (page == 1) {
                adapter = new DoctorAddAdapter(context, result.getMessage().getList(), hasNextPage = result.getMessage().isHasNextPage());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.appendItems(result.getMessage().getList(),hasNextPage=result.getMessage().isHasNextPage());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEntityResult(BaseEntityV2 result) {
        // Only the normal server code closes the screen; for any other code the activity stays
        // open and nothing is posted.
        if (result.getCode().intValue() == ServerCode.NORMAL.code) {
            RxBus.getDefault().post(new AddDoctorEvent());
            // Set in addition to the RxBus event, so the doctor list can refresh when it is shown
            // again even if it did not receive the event.
            MyDoctorListFragment.needRefresh = true;
            finish();
        }
    }

}
