/*
 * Shows a paged list of doctors that can be narrowed by hospital and by section, and hands the
 * chosen doctor back to the caller as result code 1 with the extras message and doctorId. Every
 * reload sets pageNum first and then calls presenter.showEmpty(), and buildParams(1) reads
 * pageNum, pageSize, hospitalId and sectionId, so these must be set before that call.
 * onDoctorsLoaded builds a new adapter for page 1 or appends to the existing one, and sets
 * hasMore, which the scroll listener checks before moving to the next page. A doctor picked on the
 * search screen is forwarded through onActivityResult.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.question_im_mvp.adapter.DoctorAdapter;
import com.obsavan.ui.question_im_mvp.contract.DoctorListContract;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.obsavan.ui.question_im_mvp.presenter.QuestionListPresenter;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The interface methods below (setPresenter, the three load callbacks and buildParams) connect
 * this screen to the DoctorListContract.View2 held in presenter.
 */
@EActivity(R.layout.choice_doctor_activity)
public class PointDoctorActivity extends BaseActivity implements DoctorListContract.Presenter{
    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView titleView;
    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    LinearLayout houseLayout;
    @ViewById
    RelativeLayout emptyLayout;

    @ViewById
    TextView hospitalText;
    @ViewById
    TextView houseText;
    @ViewById
    TextView rightText;
    @ViewById
    ImageView rightIcon;

    /**
     * Sent as hospId and sectionId by buildParams(1); both stay empty until a picker choice, and
     * the all-section entry sets sectionId back to empty.
     */
    private String hospitalId = "";
    private String sectionId = "";


    /**
     * Filled only through setPresenter; every reload and both picker taps call through it.
     */
    private DoctorListContract.View2 presenter;

    /**
     * Stays null until the first non-empty page 1 arrives; later pages append to it.
     */
    private DoctorAdapter adapter;

    /**
     * One dialog helper serves both pickers; showPicker replaces its items, title and callback
     * each time it runs.
     */
    private AlertDialogUtils dialogUtils;

    /**
     * The last lists shown in each picker; sections always starts with the all-section entry added
     * in onHospitalNamesLoaded.
     */
    private List<HospitalV3> hospitals;
    private List<HospitalV3> sections;

    @Click(R.id.iv_back)
    void onBackClick(){
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void initViews(){
        // The new presenter is not stored here; the presenter field is set only by setPresenter,
        // and it is used a few lines below.
        new QuestionListPresenter(this);
        rightIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);

        // Must be loaded before the first request, since buildParams reads userInfo.useStatus and
        // userInfo.userId.
        userInfo = SPUtils.getUserInfo(Utils.context);
        dialogUtils = new AlertDialogUtils(context);
        titleView.setText(R.string.point_doctor);
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page, so onDoctorsLoaded builds a fresh
                // adapter instead of appending.
                pageNum = 1;
                presenter.showEmpty();
            }
        });
        setupList();
        presenter.showEmpty();
    }

    @Click(R.id.line_hospital)
    void pickHospital(){
        // Tapping the hospital row only calls presenter.showProgress(); the hospital picker itself
        // is opened from onHospitalsLoaded.
        presenter.showProgress();
    }
    @Click(R.id.line_house)
    void pickSection(){
        // The section row maps to presenter.hideProgress(); its picker is opened from
        // onHospitalNamesLoaded.
        presenter.hideProgress();
    }

    @Click(R.id.iv_right)
    void openSearch(){
        Intent intent = new Intent(context,PointDoctorSearchActivity_.class);
        // Request code 2 is the one onActivityResult checks, together with result code 3 set by
        // the search screen.
        startActivityForResult(intent,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a doctor was picked on the search screen: pass it back to the caller
        if(requestCode == 2 && resultCode == 3) {
            // The search screen returns msg and doc; they are renamed to message and doctorId, the
            // same keys used when a doctor is tapped in this list.
            Intent intent = new Intent(context,QuestionAddNewActivity_.class);
            intent.putExtra("message",data.getStringExtra("msg"));
            intent.putExtra("doctorId",data.getStringExtra("doc"));
            setResult(1,intent);
            finish();
        }
    }

    /**
     * Turns each HospitalV3 into an AlertEntityVo of its id and name; on confirm the chosen id
     * goes into hospitalId or sectionId, depending on isHospital, and the list reloads from page
     * 1.
     */
    private void showPicker(List<HospitalV3> list,String title,final boolean isHospital){
        List<AlertEntityVo> vos = new ArrayList<>();
        for(HospitalV3 hospital:list) {
            vos.add(new AlertEntityVo(hospital.getId(),hospital.getName()));
        }
        dialogUtils.setVos(vos);
        dialogUtils.setTitle(title);
        dialogUtils.setButtonText(R.string.confirm);
        dialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo aet) {
                if(isHospital){
                    hospitalText.setText(aet.getShowText());
                    hospitalId = aet.getBusinessId();
                }else{
                    houseText.setText(aet.getShowText());
                    sectionId = aet.getBusinessId();
                }
                pageNum = 1;
                // Closes any open loading dialog before the reload starts.
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.showEmpty();
            }
        });
        // The dialog is created with a different tag string for the hospital and the section
        // picker.
        dialogUtils.createSingleDialog(isHospital?"a":"b");
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // hasMore is cleared before the page number grows, so further scroll events at the
                // bottom do not request the same page again until onDoctorsLoaded sets hasMore
                // anew.
                if ((RecyclerViewUtils.onBottom(recyclerView)) && hasMore) {
                    hasMore = false;
                    pageNum = pageNum + 1;
                    presenter.showEmpty();
                }
            }
        });
    }

    @Override
    public void setPresenter(@NonNull DoctorListContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHospitalsLoaded(BaseListEntityV2 ee) {
        // A null or empty hospital list opens no picker and leaves hospitals unchanged.
        if (ee.getMessage() != null && ee.getMessage().size() > 0) {
            hospitals = ee.getMessage();
            showPicker(hospitals,getString(R.string.choice_hosp),true);
        }
    }

    @Override
    public void onHospitalNamesLoaded(BaseListEntityV2 ee) {
        if (ee.getMessage() != null && ee.getMessage().size() > 0) {
            sections = new ArrayList<>();
            // The leading entry has an empty id, so choosing it clears the section filter.
            sections.add(new HospitalV3("",getString(R.string.all_section)));
            sections.addAll(ee.getMessage());
            showPicker(sections,getString(R.string.choice_medcare),false);
        }
    }

    @Override
    public void onDoctorsLoaded(BasePagerListEntityV2 ee) {
        // The refresh spinner stops for every response, including a null one.
        refreshLayout.setRefreshing(false);
        // The empty view depends on the total row count, not on the size of the current page.
        if(ee == null || ee.getMessage() == null || ee.getMessage().getAllRow() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }

        // A later page with no items leaves the adapter, its rows and hasMore as they were; an
        // empty first page empties the list.
        if (ee != null && ee.getMessage() != null && ee.getMessage().getList() != null && ee.getMessage().getList().size() > 0) {
            if(emptyLayout.getVisibility() == View.VISIBLE){
                emptyLayout.setVisibility(View.GONE);
            }
            // no more pages once all rows have been loaded
            if ((pageNum * pageSize) >= ee.getMessage().getAllRow()) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            if (pageNum == 1) {
                // A new adapter replaces all earlier rows whenever page 1 is loaded.
                adapter = new DoctorAdapter(context, ee.getMessage().getList(), hasMore, null, activityUtils);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // Pages after the first need the adapter created by an earlier page 1.
                adapter.appendItems(ee.getMessage().getList(), hasMore);
                adapter.notifyDataSetChanged();
            }
            // The click listener is set again after every non-empty page.
            adapter.setListener(new DoctorAdapter.OnDoctorClickListener() {
                @Override
                public void onDoctorSelected(DoctorInfo doctorInfo) {
                    Intent intent = new Intent(context, QuestionAddNewActivity_.class);
                    intent.putExtra("message",doctorInfo.getName());
                    intent.putExtra("doctorId",doctorInfo.getUserId());
                    setResult(1,intent);
                    finish();
                }
            });
        } else if (pageNum == 1 && adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Map<String, Object> buildParams(int type) {
        Map<String, Object> map = null;
        switch (type){
            case 1:
                map = new HashMap<>();
                map.put("page",pageNum);
                map.put("pageSize",pageSize);
                map.put("hospId",hospitalId);
                map.put("sectionId",sectionId);
                map.put("city","");
                // userInfo must already be loaded, as set in initViews.
                map.put("common_status",userInfo.useStatus);
                map.put("userId",userInfo.userId);
                LogUtils.e(map);
                break;
            case 2:
                map = new HashMap<>();
                map.put("common_status",userInfo.useStatus);
                break;
        }
        return map;
    }
}
