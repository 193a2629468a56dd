/*
 * Shows the user's linked doctors in a paged list that can be filtered by section, and removes
 * doctors from it. initViews creates the presenter, requests the section names and the first page,
 * and subscribes to AddDoctorEvent. Pull-to-refresh, a section choice, an add event or needRefresh
 * each reload from page 1, while scrolling to the bottom asks for the next page. The presenter
 * answers through onSectionListResult, onRelationDoctorsResult and onObjectResult. page, pageSize,
 * hasNextPage, userInfo, gson and subscription are inherited state, and the host
 * MyDoctorActivityMvp's dataLoaded flag decides whether the footer shows and whether filtering and
 * adding are allowed.
 */
package com.obsavan.ui.mydoctormvp.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.mydoctormvp.adapter.DoctorListAdapter;
import com.obsavan.ui.mydoctormvp.entity.AddDoctorEvent;
import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;
import com.obsavan.ui.mydoctormvp.presenter.DoctorSearchPresenter;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorActivityMvp;
import com.obsavan.ui.mydoctormvp.view.callback.RelationDoctorView;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EFragment(R.layout.my_doctor_list_fragment)
public class MyDoctorListFragment extends BaseFragment implements
        DoctorListAdapter.OnDoctorSelectListener, RelationDoctorView {
    /**
     * Static, so it is shared by all instances; the first onResume that sees it true clears it.
     */
    public static boolean needRefresh = false;
    @ViewById
    TextView tvSelectDepartment;
    @ViewById(R.id.srl_content)
    SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.rv_content)
    RecyclerView recyclerView;
    @ViewById(R.id.btn_add_new)
    ImageView addButton;
    @ViewById(R.id.rl_none_data)
    RelativeLayout noDataLayout;
    /**
     * Join ids sent in a removal request; onDoctorRemoved replaces it with a one-element list each
     * time.
     */
    List<String> selectedJoinIds;
    private DoctorSearchPresenter presenter;
    private DoctorListAdapter adapter;
    /**
     * Stays null until a non-empty section list arrives, and until then the department click does
     * nothing.
     */
    private List<HospitalV3> hospitals;
    private String sectionId;
    private String departmentName;
    private AlertDialogUtils alertDialog;
    /**
     * The host activity, which is told the outcome of each removal.
     */
    private MyDoctorListFragment.LoadingListener loadingListener;

    @AfterViews
    void initViews() {
        presenter = new DoctorSearchPresenter(this);
        // The host must be MyDoctorActivityMvp, or this cast throws ClassCastException.
        loadingListener = (MyDoctorActivityMvp) getContext();
        userInfo = SPUtils.getUserInfo(context);
        departmentName = getString(R.string.tv_all_department);
        // An empty sectionId means all departments. It matches the "" id of the entry that
        // onSectionListResult puts first.
        sectionId = "";
        alertDialog = new AlertDialogUtils(context);
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the result replace the adapter instead of appending to it;
                // onRelationDoctorsResult stops the spinner.
                page = 1;
                presenter.loadDoctorPage(buildParams(1));
            }
        });

        setupRecyclerView();
        presenter.loadSectionNames();
        presenter.loadDoctorPage(buildParams(1));
        // Kept so that onDestroyView can cancel it.
        subscription = RxBus.getDefault().toObservable(AddDoctorEvent.class).subscribe(new Action1<AddDoctorEvent>() {
            @Override
            public void call(AddDoctorEvent listEntity) {
                onDoctorAdded(listEntity);
            }

            public void onDoctorAdded(AddDoctorEvent listEntity) {
                page = 1;
                presenter.loadDoctorPage(buildParams(1));
            }
        });
    }

    @Click(R.id.tv_select_department)
    void onDepartmentClick() {
        if (hospitals != null && hospitals.size() > 0) {
            showHospitalDialog(hospitals, getString(R.string.choice_medcare));
        }
    }

    //弹出科室列表
    private void showHospitalDialog(List<HospitalV3> list, String title) {
        // Each section becomes a choice of id and name; the first is the "" all-sections entry.
        List<AlertEntityVo> hospitalEntityVos = new ArrayList<>();
        for (HospitalV3 vo : list) {
            hospitalEntityVos.add(new AlertEntityVo(vo.getId(), vo.getName()));
        }
        alertDialog.setVos(hospitalEntityVos);
        alertDialog.setTitle(title);
        alertDialog.setButtonText(R.string.confirm);
        // On confirm, the chosen id becomes the filter, page goes back to 1 and the first page is
        // requested again.
        alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                departmentName = vo.getShowText();
                sectionId = vo.getBusinessId();
                tvSelectDepartment.setText(departmentName);
                page = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadDoctorPage(buildParams(1));
            }
        });
        alertDialog.createSingleDialog(title);
    }

    @Click(R.id.btn_add_new)
    void onAddClick() {
        Navigator.openAddDoctorPage(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the host's dataLoaded is true, the footer shows and the filter and add controls
        // are locked. onObjectResult reverses this after a successful removal.
        if (adapter != null && ((MyDoctorActivityMvp) getContext()).dataLoaded) {
            adapter.setFooterShown(true);
            tvSelectDepartment.setEnabled(false);
            addButton.setVisibility(View.GONE);
        }
        // Set by screens that added a doctor; the list is reloaded from its first page once.
        if (needRefresh) {
            needRefresh = false;
            page = 1;
            presenter.loadDoctorPage(buildParams(1));
        }
    }

    @Override
    public void onDestroyView() {
        // The subscription is created again in initViews when the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayout.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // hasNextPage is cleared before the request, so more scroll events at the bottom
                // send nothing until the result sets it again. page is raised first because
                // buildParams reads it: from page 1, one bottom scroll requests page 2.
                if (RecyclerViewUtils.onBottom(recyclerView)
                        && hasNextPage) {
                    hasNextPage = false;
                    page++;
                    presenter.loadDoctorPage(buildParams(1));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void onSectionListResult(BaseListEntityV2<HospitalV3> result) {
        // Puts the "" entry first to mean all sections. A null or empty result leaves the earlier
        // list as it was.
        if (result.getMessage() != null && result.getMessage().size() > 0) {
            hospitals = new ArrayList<>();
            hospitals.add(new HospitalV3("", getString(R.string.all_section)));
            hospitals.addAll(result.getMessage());
        }
    }

    @Override
    public void onRelationDoctorsResult(BasePagerListEntityV2<RelationDoctor> result) {
        refreshLayout.setRefreshing(false);
        // Emptiness is judged by the total row count allRow, and a null message counts as empty.
        if (result.getMessage() == null || result.getMessage().getAllRow() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        if (result.getMessage() != null && result.getMessage().getList() != null && result.getMessage().getList().size() > 0) {
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Page 1 rebuilds the adapter and replaces any earlier rows. Later pages append, and
            // both paths take hasNextPage from the server.
            if (page == 1) {
                hasNextPage = result.getMessage().isHasNextPage();
                adapter = new DoctorListAdapter(context, result.getMessage().getList(), hasNextPage, this);
                // Footer visibility follows the host's dataLoaded flag at load time.
                adapter.setFooterShown(((MyDoctorActivityMvp) getContext()).dataLoaded);
                recyclerView.setAdapter(adapter);
            } else {
                hasNextPage = result.getMessage().isHasNextPage();
                adapter.appendItems(result.getMessage().getList(), hasNextPage);
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        } else if (page == 1 && adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onObjectResult(BaseObjEntityV2 result) {
        // A successful delete clears the host's dataLoaded flag, hides the footer and re-enables
        // the filter and add controls. The host is told either way.
        if (result.getCode() == ServerCode.NORMAL.code) {
            ((MyDoctorActivityMvp) getContext()).dataLoaded = false;
            if (adapter != null) {
                adapter.setFooterShown(false);
            }
            loadingListener.onDoctorsRemoved(true);
            tvSelectDepartment.setEnabled(true);
            addButton.setVisibility(View.VISIBLE);
        } else {
            loadingListener.onDoctorsRemoved(false);
        }
    }

    @Override
    public void onDoctorRemoved(RelationDoctor doctor) {
        if (doctor != null) {
            selectedJoinIds = new ArrayList<>();
            selectedJoinIds.add(doctor.getJoinId());
            presenter.removeDoctors(buildParams(2));
        }
    }

    /**
     * Type 1 builds the list query from the current page, pageSize, sectionId and user. Type 2
     * builds the removal request, and any other type returns null. For example, after two bottom
     * scrolls from page 1, type 1 carries page 3.
     */
    public HashMap<String, Object> buildParams(int type) {
        HashMap<String, Object> options = null;
        switch (type) {
            case 1://请求医生列表
                options = new HashMap<>();
                options.put("pageSize", pageSize);
                options.put("page", page);
                options.put("status", 1);//以下参数status - 1正常医生列表数据 -2 为删除医生
                options.put("sectionId", sectionId);
                options.put("userId", userInfo.userId);
                options.put("common_status", userInfo.useStatus);
                break;
            case 2://删除医生
                options = new HashMap<>();
                options.put("status", 2);
                List<String> id = new ArrayList<>();
                if (adapter != null && adapter.getSelectedDoctors() != null) {
                    for (RelationDoctor doctor : adapter.getSelectedDoctors()) {
                        id.add(doctor.getJoinId());
                    }
                }
                // Serialized as a JSON array, so a join id "42" is sent as ["42"].
                options.put("ids", gson.toJson(selectedJoinIds));
                LogUtils.e(options);
                break;
        }
        return options;
    }

    /**
     * Implemented by the host activity; succeeded is true only for a NORMAL server code.
     */
    public interface LoadingListener {
        public void onDoctorsRemoved(boolean succeeded);
    }
}
