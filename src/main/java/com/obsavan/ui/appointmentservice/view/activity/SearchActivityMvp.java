/*
 * Search screen for services. On start it shows two label grids: service types fetched by
 * ServiceListPresenter and past queries fetched by ServiceSearchPresenter. It switches to a result
 * panel once the box holds non-blank text. The presenters report back through the ServiceDataView
 * and ServiceSearchView callbacks on this activity, which rebuild the grids or attach result
 * adapters. Queries go into a most-recent-first history that is trimmed to 12 when full, saved
 * with SPUtils, then reloaded so the history grid follows it. Tapping a label or the bottom row
 * opens the service list with a type code and a ServiceTypeEntity.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.OrgSearchAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceSearchAdapter;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceSearchEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.presenter.ServiceListPresenter;
import com.obsavan.ui.appointmentservice.presenter.ServiceSearchPresenter;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDataView;
import com.obsavan.ui.appointmentservice.view.callback.ServiceSearchView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.FixGridLayout;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.search_activity)
public class SearchActivityMvp extends BaseActivity implements ServiceDataView, ServiceSearchView {
    @ViewById
    EditText searchContent;
    @ViewById
    View appBarLayout;
    @ViewById
    RecyclerView serviceRecycler;
    @ViewById
    RecyclerView orgRecycler;
    @ViewById
    LinearLayout recyclerLayout;
    @ViewById
    LinearLayout resultLayout;
    @ViewById
    TextView searchBottomText;
    @ViewById
    TextView emptyText;
    @ViewById
    FixGridLayout serviceTypeLayout;
    @ViewById
    FixGridLayout historyLayout;

    private ServiceListPresenter serviceTypePresenter;
    private ServiceSearchPresenter serviceSearchPresenter;
    /**
     * In-memory copy of the history shown in historyLayout; renderHistory replaces it with
     * whatever was loaded, and addToHistory edits it before saving.
     */
    private ArrayList<String> historyList;
    /**
     * Copy of the last service-type result, kept so onHistoryLoaded can check its size when
     * deciding whether the screen is empty.
     */
    private List<ServiceTypeEntity> serviceTypeList;

    /**
     * Runs once the view fields are bound; the presenters and both lists must exist here because
     * the load callbacks and the text listener use them.
     */
    @AfterViews
    void initView() {
        setStatusBarPadding(appBarLayout);
        recyclerLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        historyList = new ArrayList<>();
        serviceTypeList = new ArrayList<>();
        serviceSearchPresenter = new ServiceSearchPresenter(context, this);
        serviceTypePresenter = new ServiceListPresenter(context, this);
        // page is not declared in this class; it is set to 1 before the first service-type
        // request.
        page = 1;
        serviceTypePresenter.loadServiceTypes("", page, 100);
        // The two loads run independently, so either callback may arrive first, and each empty
        // check reads the other's list, which is still empty if its result has not come back.
        serviceSearchPresenter.loadSearchHistory();
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search key with non-blank text commits a query here; unlike plain
                // typing, this path also records the query in history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !searchContent.getText().toString().trim().equals("")) {
                    recyclerLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    addToHistory();
                    searchBottomText.setText(searchContent.getText().toString().trim());
                    serviceSearchPresenter.searchServices(searchContent.getText().toString().trim());

                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Moves the trimmed query to the front of the history. Example: with [a, b, c] and query b,
     * index 1 is removed and b reinserted, giving [b, a, c]. With exactly 12 entries and a new
     * query, index 11 is dropped first, so the size stays 12. If the query occurs twice, only its
     * last match is removed.
     */
    public void addToHistory() {
        int equalPosition = -1;
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).equals(searchContent.getText().toString().trim())) {
                equalPosition = i;
            }
        }
        if (equalPosition != -1) {
            historyList.remove(equalPosition);
        } else {
            if (historyList.size() == 12) {
                historyList.remove(11);
            }
        }
        historyList.add(0, searchContent.getText().toString().trim());
        // Saving before reloading makes loadSearchHistory return the new order, which comes back
        // through onHistoryLoaded and rebuilds the history grid.
        SPUtils.saveServiceHistory(context, historyList);
        serviceSearchPresenter.loadSearchHistory();
    }

    /**
     * Runs after every text change, so each keystroke with non-blank text starts a new search,
     * after closing the current loading dialog.
     */
    @AfterTextChange(R.id.et_search_content)
    void onSearchTextChanged(Editable s) {
        BaseSubscriber.closeCurrentLoadingDialog();
        if (!searchContent.getText().toString().trim().equals("")) {
            recyclerLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            searchBottomText.setText(searchContent.getText().toString().trim());

            serviceSearchPresenter.searchServices(searchContent.getText().toString().trim());
        } else {
            recyclerLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            // Clearing the box returns to the label grids and refreshes history, which
            // addToHistory may have changed.
            serviceSearchPresenter.loadSearchHistory();
        }
    }


    //0为服务类型标签，其他为搜索历史标签
    public void addLabel(String labelString,ServiceTypeEntity typeEntity, int type) {
        // Each label carries its text as its tag. A tap opens the service list with the given
        // entity and type code 0 for a service-type label or 2 for a history label.
        if (type == 0) {
            View labelView = LayoutInflater.from(context).inflate(R.layout.service_search_history_label, null);
            TextView labelText = (TextView) labelView.findViewById(R.id.tv_name);
            labelText.setText(labelString);
            labelView.setTag(labelString);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putSerializable("entity",typeEntity);
                    Navigator.goServiceList(context, bundle);
                }
            });
            serviceTypeLayout.addView(labelView);
        } else {
            View labelView = LayoutInflater.from(context).inflate(R.layout.service_search_history_label, null);
            TextView labelText = (TextView) labelView.findViewById(R.id.tv_name);
            labelText.setText(labelString);
            labelView.setTag(labelString);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putSerializable("entity",typeEntity);
                    Navigator.goServiceList(context, bundle);
                }
            });
            historyLayout.addView(labelView);
        }

    }

    @Override
    public void onServicesLoaded(List<ServiceEntity> result, boolean hasNextPage) {

    }

    @Override
    public void onEmpty() {

    }

    @Click(R.id.tv_cancel)
    void onBackClick() {
        appManager.finishActivity();
    }

    @Click(R.id.ll_search_bottom)
    void onSearchBottomClick() {
        addToHistory();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putSerializable("entity",new ServiceTypeEntity(null,searchBottomText.getText().toString().trim()));
        Navigator.goServiceList(context, bundle);
    }

    /**
     * 加载历史记录列表成功
     */
    @Override
    public void onHistoryLoaded(ArrayList<String> list) {
        // The empty message appears only when both history and service types are empty; if either
        // has entries, the history grid is rebuilt.
        if ((list == null || list.size() == 0) && serviceTypeList.size() == 0) {
            recyclerLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            renderHistory(list);
        }
    }

    public void renderHistory(ArrayList<String> list) {
        // Clearing both the list and the grid before refilling keeps the stored list, the
        // in-memory list and the labels in step, with no duplicate labels on reload.
        historyList.clear();
        historyList.addAll(list);
        historyLayout.removeAllViews();
        for (String listString : historyList) {
            addLabel(listString,new ServiceTypeEntity(null,listString),1);
        }
    }


    /**
     * 搜索服务
     */
    @Override
    public void onSearchResult(ServiceSearchEntity searchResult) {
        // Each result replaces both adapters with new ones built from the same searchResult, the
        // current trimmed text and the history list.
        serviceRecycler.setLayoutManager(new LinearLayoutManager(context));
        ServiceSearchAdapter serviceSearchAdapter = new ServiceSearchAdapter(context, searchResult.getServiceList(), false, searchContent.getText().toString().trim(), historyList);
        serviceRecycler.setAdapter(serviceSearchAdapter);
        orgRecycler.setLayoutManager(new LinearLayoutManager(context));
        OrgSearchAdapter orgSearchAdapter = new OrgSearchAdapter(context, searchResult.getHospList(), false, searchContent.getText().toString().trim(), historyList);
        orgRecycler.setAdapter(orgSearchAdapter);
    }

    @Override
    public void onServiceTypesLoaded(boolean isLastPage, List<ServiceTypeEntity> serviceType) {
        if ((serviceType == null || serviceType.size() == 0) && historyList.size() == 0) {
            recyclerLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            // The label area is shown only while the box is blank, so a late type result does not
            // cover search results already on screen.
            if (searchContent.getText().toString().trim().equals("")) {
                recyclerLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
            // serviceTypeList is refreshed for onHistoryLoaded's empty check; labels are appended
            // to serviceTypeLayout without clearing it first.
            serviceTypeList.clear();
            serviceTypeList.addAll(serviceType);
            for (ServiceTypeEntity serviceTypeTemp : serviceType) {
                addLabel(serviceTypeTemp.getName(),serviceTypeTemp, 0);
            }
        }
    }
}
