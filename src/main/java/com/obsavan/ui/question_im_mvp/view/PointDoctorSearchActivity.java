/*
 * Lets the user search doctors by text and returns the chosen one to the caller as result code 3
 * with the extras msg and doc. The typed text is kept in searchText; a search stores new terms in
 * the saved history, shows the list, resets to page 1 and calls presenter.onLoadComplete(), with
 * parameters from buildParams. onDoctorsLoaded fills or extends the adapter and sets hasMore for
 * the scroll listener. Saved search terms appear as tappable chips that rerun a search.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.question_im_mvp.adapter.DoctorSearchAdapter;
import com.obsavan.ui.question_im_mvp.contract.DoctorPageContract;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.presenter.QuestionPagePresenter;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_search_activity)
public class PointDoctorSearchActivity extends BaseActivity implements DoctorPageContract.Presenter {

    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    EditText searchEdit;
    @ViewById
    RelativeLayout historyLayout;
    @ViewById
    FixGridLayout historyGrid;

    LayoutInflater inflater;

    @ViewById
    TextView clearText;
    @ViewById
    TextView searchHistoryText;
    @ViewById
    TextView emptyText;

    /**
     * Null until the first text change or chip tap; buildParams sends it as it is.
     */
    private String searchText = null;

    /**
     * The saved search terms, read once in initViews and written back after each change.
     */
    private ArrayList<String> historyList;

    private DoctorPageContract.View2 presenter = null;

    private DoctorSearchAdapter adapter;

    /**
     * Reset before each duplicate check, so one earlier match cannot carry over to the next
     * search.
     */
    private boolean exists = false;

    @Click(R.id.iv_back)
    void onBackClick(){
        activityUtils.finishActivity(this);
    }

    @AfterTextChange(R.id.et_search_content)
    void onSearchTextChanged(Editable editable){
        // Runs after every edit, so searchText always holds the current field text.
        searchText = editable.toString();
    }

    @Click(R.id.tv_right)
    void onSearchClick(){
        // Blank or spaces-only text is rejected with a toast, but accepted text is kept and stored
        // untrimmed.
        if(searchText == null || "".equals(searchText.trim())){
            toastUtils.shortToast(R.string.please_input_medcare_or_doctor_name);
            return;
        }
        if(historyList == null){
            historyList = new ArrayList<>();
        }
        // only remember search terms that are not in the history yet
        exists = false;
        // Matching is exact, so "abc" and "abc " are kept as two history entries.
        for(String str:historyList){
            if(str.equals(searchText)){
                exists = true;
                break;
            }else{
                exists = false;
            }
        }
        if(!exists){
            historyList.add(searchText);
            SPUtils.saveHistory(context,historyList);
        }

        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);


        historyLayout.setVisibility(View.GONE);
        historyGrid.setVisibility(View.GONE);
        // Old rows are cleared at once, so results of the previous search do not stay on screen
        // while the new ones load.
        if(adapter != null){
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
        pageNum = 1;
        // Page 1 makes onDoctorsLoaded build a new adapter for the new text.
        presenter.onLoadComplete();
    }

    @Click(R.id.tv_clear)
    void onClearClick(){
        if(historyList != null){
            // Empties the list itself, so the saved history becomes empty and every chip is
            // removed.
            historyList.removeAll(historyList);
            SPUtils.saveHistory(context,historyList);
            historyGrid.removeAllViews();
        }

    }

    @AfterViews
    void initViews(){
        new QuestionPagePresenter(this);
        // Chips are built only from this list, in setupHistory; terms added later appear as chips
        // only when this screen is opened again.
        historyList = SPUtils.getDataHistory(context);
        inflater = LayoutInflater.from(context);

        // Results stay hidden until the first search or chip tap.
        refreshLayout.setVisibility(View.INVISIBLE);
        userInfo = SPUtils.getUserInfo(context);
        recyclerView.setVisibility(View.INVISIBLE);
        searchEdit.setHint(R.string.search_by_hospital_name);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the current search from the first page.
                pageNum = 1;
                presenter.onLoadComplete();
            }
        });
        setupHistory();
        setupList();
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
                if ((RecyclerViewUtils.onBottom(recyclerView)) && hasMore) {
                    // hasMore is cleared before the page number grows, so repeated scroll events
                    // at the bottom do not skip a page before onDoctorsLoaded sets it again.
                    hasMore = false;
                    pageNum = pageNum + 1;
                    presenter.onLoadComplete();
                }
            }
        });
    }

    private void setupHistory() {
        if(historyList != null && historyList.size() > 0) {
            for (final String history :historyList) {
                View v = inflater.inflate(R.layout.search_history,null);
                TextView textView = (TextView) v.findViewById(R.id.tv_history);
                textView.setText(history);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // searchText is set before the presenter call, so buildParams already sees
                        // the chip's text; the setText below sets the same value again through
                        // onSearchTextChanged.
                        searchText = history;
                        pageNum = 1;
                        presenter.onLoadComplete();
                        searchEdit.setText(searchText);
                        historyGrid.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
                historyGrid.addView(v);
            }
        }

    }

    @Override
    public void setPresenter(@NonNull DoctorPageContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String,Object> map = new HashMap<>();
        map.put("page",pageNum);
        map.put("pageSize",pageSize);
        map.put("searchText",searchText);
        map.put("common_status",userInfo.useStatus);
        LogUtils.e(map);
        return map;
    }

    @Override
    public void onDoctorsLoaded(BasePagerListEntityV2 ee) {
        refreshLayout.setRefreshing(false);
        // The rows are copied into a new list, so a null response or list becomes an empty list.
        List<DoctorInfo> list = new ArrayList<>();
        if (ee != null && ee.getMessage() != null && ee.getMessage().getList() != null) {
            list.addAll(ee.getMessage().getList());
        }
        if (list != null && list.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // no more pages once all rows have been loaded
            if ((pageNum * pageSize) >= ee.getMessage().getAllRow()) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            if (pageNum == 1) {
                // The current search text is handed to the new adapter along with the rows.
                adapter = new DoctorSearchAdapter(context, list, hasMore, searchText, activityUtils);
                recyclerView.setAdapter(adapter);
            } else {
                // Later pages need the adapter built for page 1 of the same search.
                adapter.appendItems(list, hasMore);
                adapter.notifyDataSetChanged();
            }
            adapter.setListener(new DoctorSearchAdapter.OnDoctorSearchClickListener() {
                @Override
                public void onDoctorSelected(DoctorInfo doctorInfo) {
                    // The extras msg and doc with result code 3 are what PointDoctorActivity reads
                    // for request code 2.
                    Intent intent = new Intent(context, PointDoctorActivity_.class);
                    intent.putExtra("msg",doctorInfo.getName());
                    intent.putExtra("doc",doctorInfo.getUserId());
                    setResult(3,intent);
                    finish();
                }
            });
        } else {
            // Any empty result, on any page, hides the list and shows the empty text.
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

}
