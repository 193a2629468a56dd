/*
 * Searches doctors by keyword through SearchPresenter, which gets this activity as its
 * DoctorSearchView and answers in showSearchResults. The keyword follows text changes in the
 * search box. A search click validates it, records it in a history list saved through SPUtils,
 * switches from the history panel to the results list, and requests page 1. The FROM_TYPE extra
 * picks the start state: 1 shows stored history entries, 2 searches at once. Paging shares the
 * inherited pageIndex, pageSize and hasMore across refresh, scroll and results. Confirming a
 * doctor in showConfirmDialog returns it to the caller as a result.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.adapter.DoctorListAdapter;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.presenter.SearchPresenter;
import com.obsavan.ui.appointmentmvp.view_general.callback.DoctorSearchView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_search_activity)
public class DocSearchListActivityMvp extends BaseActivity implements DoctorSearchView {
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView resultRecycler;
    @ViewById
    EditText searchInput;
    @ViewById
    RelativeLayout historyLayout;
    @ViewById
    FixGridLayout historyGrid;
    LayoutInflater inflater;
    @ViewById
    TextView tipText;
    @ViewById
    TextView noticeText;
    @ViewById
    TextView emptyText;

    /**
     * Null until the first text change, then updated on every change, so search, refresh and
     * paging all use the latest typed text.
     */
    private String keyword = null;
    private boolean historyExists = false;

    private String personName;
    /**
     * 1 for the history start state, 2 for the immediate-results state; also decides the list
     * divider and is passed to the adapter.
     */
    private int fromType;
    private SearchPresenter searchPresenter;
    private DoctorListAdapter searchAdapter;
    /**
     * Loaded from SPUtils in initViews; onSearchClick creates it if that returned null.
     */
    private ArrayList<String> historyList;
    public ToastDialogV2 dialog;

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @AfterTextChange(R.id.et_search)
    void onKeywordChanged(Editable editable) {
        keyword = editable.toString();
    }

    @Click(R.id.iv_search)
    void onSearchClick() {
        // Whitespace-only input is rejected: "  " trims to empty, shows a toast and sends no
        // request. Accepted keywords are stored and searched untrimmed.
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            toastUtils.shortToast(R.string.please_input_medcare_or_doctor_name);
            return;
        }
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyExists = false;
        // An exact string match counts as a duplicate, so "abc" and "abc " are saved as two
        // entries.
        for (String history : historyList) {
            if (history.equals(keyword)) {
                historyExists = true;
                break;
            } else {
                historyExists = false;
            }
        }
        if (!historyExists) {
            historyList.add(keyword);
            SPUtils.saveHistory(context, historyList);

        }

        refreshLayout.setVisibility(View.VISIBLE);
        resultRecycler.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        historyGrid.setVisibility(View.GONE);
        // Old rows are cleared before the page-1 request so they are not shown under the new
        // keyword while it loads.
        if (searchAdapter != null) {
            searchAdapter.clearItems();
            searchAdapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        searchPresenter.searchHospitals(pageIndex, pageSize, keyword);
    }

    @Click(R.id.tv_clear)
    void onClearHistoryClick() {
        if (historyList != null) {
            // Removing the list from itself empties it; the empty list is saved and the history
            // entries are removed from the grid.
            historyList.removeAll(historyList);
            SPUtils.saveHistory(context, historyList);
            historyGrid.removeAllViews();
        }
    }

    @AfterViews
    void initViews() {

        searchPresenter = new SearchPresenter(context, this);

        historyList = SPUtils.getDataHistory(context);

        inflater = LayoutInflater.from(context);

        // A missing extra defaults to the history state.
        fromType = getIntent().getIntExtra("FROM_TYPE", 1);// 1 搜索界面 2 搜索结果界面
        personName = getIntent().getStringExtra("INTENT_APP_PERSON");

        userInfo = SPUtils.getUserInfo(context);
        searchInput.setHint(R.string.tv_search_doc_name_or_section);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                searchPresenter.searchHospitals(pageIndex, pageSize, keyword);
            }
        });

        // Any other fromType value takes neither branch, leaving visibility as the layout defines
        // it and issuing no request.
        switch (fromType) {
            case 1:// 搜索界面
                refreshLayout.setVisibility(View.INVISIBLE);
                resultRecycler.setVisibility(View.INVISIBLE);
                showHistory();
                break;
            case 2:// 搜索结果界面
                refreshLayout.setVisibility(View.VISIBLE);
                resultRecycler.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                historyGrid.setVisibility(View.GONE);
                searchPresenter.searchHospitals(pageIndex, pageSize, keyword);
                break;
        }

        initRecycler();
    }

    private void initRecycler() {

        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added only in the history start state.
        if (fromType == 1) {
            resultRecycler.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
        }
        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 判断是否到底部
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    // 判断是否还有更多数据
                    if (hasMore) {
                        // Clearing hasMore before the request serves as the in-flight guard: after
                        // requesting page 2, no page 3 is asked for until showSearchResults stores
                        // a new hasMore.
                        hasMore = false;
                        pageIndex++;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        searchPresenter.searchHospitals(pageIndex, pageSize, keyword);
                    }
                }
            }
        });
    }

    /**
     * Inflates one entry view per saved keyword into the grid. view is a one-element holder reused
     * for each iteration. Clicking an entry searches with its own text, puts that text in the
     * search box and switches from history to results.
     */
    private void showHistory() {
        final View[] view = {null};
        if (historyList != null && historyList.size() > 0) {
            for (final String history : historyList) {
                view[0] = inflater.inflate(R.layout.search_history, null);
                TextView historyTxt = view[0].findViewById(R.id.tv_history);
                historyTxt.setText(history);
                view[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchPresenter.searchHospitals(pageIndex, pageSize, history);
                        searchInput.setText(history);
                        historyGrid.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        resultRecycler.setVisibility(View.VISIBLE);
                    }
                });
                historyGrid.addView(view[0]);
            }
        }
    }

    /**
     * A count of 0 shows the empty text and hides the list, but a non-empty doctor list forces the
     * list back on. Page 1 builds a new adapter with the searched key; later pages are appended
     * and notified. A null or empty list changes no rows.
     */
    @Override
    public void showSearchResults(Integer count, List<DoctorInfo> doctors, boolean hasmore, String key) {
        refreshLayout.setRefreshing(false);
        // Reopens paging for the scroll listener only when the presenter reports more data.
        hasMore = hasmore;

        if (count == 0) {
            emptyText.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
        } else {
            resultRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        if (doctors != null && doctors.size() > 0) {
            emptyText.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                searchAdapter = new DoctorListAdapter(context, doctors, this.hasMore, key, fromType, personName);
                resultRecycler.setAdapter(searchAdapter);
            } else {
                searchAdapter.appendItems(doctors, this.hasMore);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null doctor is ignored. Otherwise the doctor goes under "DOC_INFO" with RESULT_OK to
     * whoever started this activity, and the activity finishes.
     */
    public void onDoctorSelected(DoctorInfo doctor) {
        if (doctor != null) {
            Intent intent = new Intent();
            bundle = new Bundle();
            bundle.putSerializable("DOC_INFO", doctor);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            activityUtils.finishActivity();
        }
    }

    /**
     * 功能描述： 提问弹框
     */
    public void showConfirmDialog(Spanned message, final DoctorInfo doctor) {
        // Kept in a field so the cancel listener can dismiss this same dialog; the send button
        // passes the doctor to onDoctorSelected, which returns it and finishes.
        dialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                .setTitle(getString(R.string.ask_question_sure))
                .setMainBtnText(getString(R.string.tv_send_question))
                .setSecondaryBtnText(getString(R.string.cancel))
                .setMessage_sp(message)
                .setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDoctorSelected(doctor);
                    }
                })
                .create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


}
