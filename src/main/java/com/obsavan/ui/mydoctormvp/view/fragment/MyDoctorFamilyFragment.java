/*
 * Shows the user's family doctors in a divided vertical list. initViews runs once the view fields
 * are bound. It hides the department selector, creates the presenter and starts a load, and
 * pull-to-refresh triggers the same load. The presenter reports back through onFamilyDocsLoaded,
 * which either installs a fresh adapter or reveals the no-data layout. context and userInfo are
 * inherited fields.
 */
package com.obsavan.ui.mydoctormvp.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.mydoctormvp.adapter.MyDoctorAdapter;
import com.obsavan.ui.mydoctormvp.entity.FamilyDocInfo;
import com.obsavan.ui.mydoctormvp.presenter.MyDoctorListPresenter;
import com.obsavan.ui.mydoctormvp.view.callback.FamilyDocListView;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_doctor_family_fragment)
public class MyDoctorFamilyFragment extends BaseFragment implements FamilyDocListView {
    @ViewById
    TextView tvSelectDepartment;
    @ViewById(R.id.srl_content)
    SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.rv_content)
    RecyclerView recyclerView;
    @ViewById(R.id.rl_none_data)
    RelativeLayout noDataLayout;

    private MyDoctorListPresenter presenter;
    private MyDoctorAdapter adapter;
    private AlertDialogUtils alertDialog;

    @AfterViews
    void initViews() {
        tvSelectDepartment.setVisibility(View.GONE);
        // Read again each time the view is built.
        userInfo = SPUtils.getUserInfo(context);
        presenter = new MyDoctorListPresenter(context, this);
        alertDialog = new AlertDialogUtils(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayout.VERTICAL));
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped before loading, so no refresh indicator stays visible
                // while the reload runs.
                refreshLayout.setRefreshing(false);
                presenter.loadMyDoctors();
            }
        });

        presenter.loadMyDoctors();
    }

    @Override
    public void onFamilyDocsLoaded(List<FamilyDocInfo> items) {
        // A non-empty result replaces the whole adapter each time. A null or empty result only
        // shows the no-data layout, and any adapter already set keeps its rows.
        if (items != null && items.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            adapter = new MyDoctorAdapter(context, items, false);
            recyclerView.setAdapter(adapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
