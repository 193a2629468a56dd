/*
 * Lets the user search doctors by name and pick one to return to the calling screen. Each
 * non-empty change to the search text resets to page 1 and asks DoctorSearchPresenter for results,
 * and scrolling to the bottom requests the next page while more remain. onDoctorListLoaded either
 * replaces the adapter for page 1 or appends to it, and updates hasNextPage from the response.
 * returnDoctor ends the screen with the chosen doctor as its result.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.adapter.DoctorListAdapter;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.loginmvp.presenter.DoctorSearchPresenter;
import com.obsavan.ui.loginmvp.view.callback.DoctorListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选择推荐医生
 */
@EActivity(R.layout.register_select_recommend_doctor_activity)
public class SelectRecommendDoctorActivityMvp extends BaseActivity implements DoctorListView {
    @ViewById
    TextView tvTitle;
    @ViewById
    LinearLayout searchLayout;
    @ViewById
    EditText searchEdit;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Latest search text. buildQueryParams reuses it for later pages, so paging continues the same
     * search.
     */
    private String searchKeyword;
    private DoctorSearchPresenter doctorPresenter;

    @AfterViews
    void initViews() {
        user = SPUtils.getUserInfo(context);
        doctorPresenter = new DoctorSearchPresenter(this);
        tvTitle.setText(R.string.select_recommend_doctor);

        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setEnabled(true);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setHint(R.string.tv_p_input_doc_name);


        initRecyclerView();
    }

    @AfterTextChange(R.id.et_search)
    void onSearchTextChanged(Editable editable) {
        searchKeyword = editable.toString();

        // Clearing the box sends no request, so the list keeps its last results.
        if (!TextUtils.isEmpty(searchKeyword)) {
            // Closes any loading dialog still open before the new search starts, so each keystroke
            // does not stack dialogs.
            BaseSubscriber.closeCurrentLoadingDialog();
            currentPage = 1;
            doctorPresenter.searchDoctors(buildQueryParams());
        }
    }


    @Click(R.id.iv_back)
    void onBackClicked() {
        ActivityUtils.finishActivity(this);
    }


    private DoctorListAdapter adapter;

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // hasNextPage is cleared before the request so further scroll events at the bottom
                // do not fire duplicate page loads. The response sets it again.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasNextPage) {
                    hasNextPage = false;
                    currentPage++;
                    doctorPresenter.searchDoctors(buildQueryParams());
                }
            }
        });
    }

    /**
     * Puts the doctor under result_doctor with RESULT_OK, then closes the screen.
     */
    public void returnDoctor(DoctorInfo doctor) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_doctor", doctor);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        ActivityUtils.finishActivity(SelectRecommendDoctorActivityMvp.this);
    }


    private HashMap<String, Object> buildQueryParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search", searchKeyword);
        params.put("page_size", pageSize);
        params.put("current_page", currentPage);
        // common_status is sent only when a saved user exists.
        if (user != null) {
            params.put("common_status", user.useStatus);
        }
        return params;
    }


    @Override
    public void onDoctorListLoaded(BasePagerListEntityV2<DoctorInfo> pagerEntity) {
        // An empty response is ignored. After a scroll request, hasNextPage then stays false, so
        // paging stops until a new search.
        if (pagerEntity == null || pagerEntity.getMessage() == null) {
            return;
        }
        if (currentPage == 1) {
            // The assignment inside the call stores hasNextPage and passes it to the adapter in
            // one step. Page 1 always builds a new adapter, which drops the previous results.
            adapter = new DoctorListAdapter(context, pagerEntity.getMessage().getList(), hasNextPage = pagerEntity.getMessage().isHasNextPage());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.appendItems(pagerEntity.getMessage().getList(), hasNextPage = pagerEntity.getMessage().isHasNextPage());
        }
        adapter.notifyDataSetChanged();
    }
}
