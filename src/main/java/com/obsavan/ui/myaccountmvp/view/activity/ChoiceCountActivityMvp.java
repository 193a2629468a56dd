/*
 * Lets the user choose a deal type and a start and end date, then loads the matching account
 * records page by page into a list. A search click, a pull-to-refresh and a scroll to the bottom
 * each build the same request map from the current page, filter and date texts and pass it to the
 * presenter, which answers through showDealList. The filter panel and the result list take turns
 * on screen: a result hides the panel and retitles the page, and back first restores the panel and
 * empties the list, with a second back closing the activity. The page counter, hasNextPage and
 * loadMoreEnabled together decide when a further page may be requested.
 */
package com.obsavan.ui.myaccountmvp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.myaccountmvp.adapter.DealListAdapter;
import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.obsavan.ui.myaccountmvp.presenter.DealListPresenter;
import com.obsavan.ui.myaccountmvp.view.interfaces.DealListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.date.DateTimePickerUtil;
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

/*
 * 账户资金明细筛选Activity，根据条件查询资金明细
 * 未选择收支方式时，默认查询全部资金明细
 * 可根据收支方式和起止时间查询
 */
@EActivity(R.layout.choice_account_activity_mvp)
public class ChoiceCountActivityMvp extends BaseActivity implements DealListView {

    @ViewById RelativeLayout balanceOfPaymentsLayout;      //收支方式选择区
    @ViewById RelativeLayout startTimeLayout;              //开始时间选择区
    @ViewById RelativeLayout endTimeLayout;                //结束时间选择区
    @ViewById RelativeLayout noDataLayout;                 //无数据显示
    @ViewById RelativeLayout choiceLayout;                 //筛选项目
    @ViewById TextView inAndOutText;                       //收支方式
    @ViewById TextView startTimeText;                      //开始时间
    @ViewById TextView endTimeText;                        //结束时间
    @ViewById TextView titleText;                          //标题
    @ViewById TextView emptyText;                          //无数据显示
    @ViewById Button confirmButton;                        //确认按钮

    @ViewById View appBarLayout;                           //标题区
    @ViewById RecyclerView contentRecyclerView;            //数据展示区
    @ViewById SwipeRefreshLayout refreshLayout;            //刷新区
    private List<String> typeLabels;            //收支方式选择内容
    private int selectedIndex;                  //选择的收支方式
    private AlertDialogUtils alertDialog;       //收支方式选择对话框
    private DealListPresenter presenter;
    private DealListAdapter adapter;
    private List<DealListInfo> dealList;
    /**
     * Holds type_all, type_in or type_out; the dialog sets it, and a search with no chosen type
     * sets it to type_all; it is sent as the request's type and also picks the result title.
     */
    private String dealTypeFilter;              //收支方式过滤器
    /**
     * Turned off when back returns to the filter panel so a scroll cannot fetch more pages of the
     * old search; each new search turns it on again.
     */
    private boolean loadMoreEnabled = true;     //是否允许加载更多

    public ChoiceCountActivityMvp(){
        typeLabels = new ArrayList<>();
        typeLabels.add("全部");
        typeLabels.add("收入");
        typeLabels.add("支出");
        selectedIndex = 0;
    }

    @AfterViews
    void initViews(){
        setStatusBarPadding(appBarLayout);
        // The presenter gets this activity as its view, so loaded pages come back through
        // showDealList.
        presenter = new DealListPresenter(context, this);
        alertDialog = new AlertDialogUtils(context);
        titleText.setText(R.string.tv_choice_my_account);
        // Must be set before any load, because buildRequestParams reads userInfo.userId for every
        // request.
        userInfo = SPUtils.getUserInfo(context);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so showDealList builds a new adapter instead of
                // appending to the old one.
                page = 1;
                // Closes any loading dialog already open before the new request starts.
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadDeals(buildRequestParams(0));
            }
        });
        emptyText.setText(R.string.tv_there_are_no_data_record);
        setupRecyclerView();
    }

    @Click(R.id.iv_back)
    void onBackClicked(){
        // A hidden filter panel means results are showing, so back returns to the panel instead of
        // closing the screen.
        if (choiceLayout.getVisibility() == View.GONE) {
            loadMoreEnabled = false;
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
            titleText.setText(R.string.tv_choice_my_account);
            choiceLayout.setVisibility(View.VISIBLE);
        } else {
            activityUtils.finishActivity(this);
        }
    }
    @Click(R.id.btn_choice)
    void onSearchClicked(){
        // Empty type text means the dialog was never confirmed, so the filter falls back to all; a
        // confirmed choice keeps the id the dialog stored.
        if (TextUtils.isEmpty(inAndOutText.getText().toString().trim())) {
            //默认为全部
            dealTypeFilter = "type_all";
        }
        // A new search starts at page 1 and may page again even after back had disabled loading
        // more.
        page = 1;
        loadMoreEnabled = true;
        presenter.loadDeals(buildRequestParams(0));
    }
    @Click({R.id.rl_start_time, R.id.rl_balance_of_payments, R.id.rl_end_time})
    void onPickerClicked(View view){
        // One handler serves three clickable areas and branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.rl_balance_of_payments:
                //收入方式
                showDealTypeDialog();
                break;
            case R.id.rl_start_time:
                //选择开始时间
                DateTimePickerUtil.showDateTimeYMDPicker(context, startTimeText);
                break;
            case R.id.rl_end_time:
                //选择结束时间
                DateTimePickerUtil.showDateTimeYMDPicker(context, endTimeText);
                break;
        }
    }

    /**
     * 展示收支方式选择对话框
     */
    private void showDealTypeDialog(){
        // Each option pairs the id sent as the request type with its display text; confirming
        // copies the text into inAndOutText and the id into dealTypeFilter.
        List<AlertEntityVo> list = new ArrayList<>();
        list.add(new AlertEntityVo("type_all", getString(R.string.tv_all)));
        list.add(new AlertEntityVo("type_in", getString(R.string.tv_getin)));
        list.add(new AlertEntityVo("type_out",getString(R.string.tv_getout)));
        alertDialog.setVos(list);
        alertDialog.setTitle(getString(R.string.tv_deal_type));
        alertDialog.setButtonText(R.string.confirm);
        alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                inAndOutText.setText(vo.getShowText());
                dealTypeFilter = vo.getBusinessId();
            }
        });
        alertDialog.createSingleDialog(tag);
    }

    /**
     * Only requestType 0 is handled; any other value returns null. Page and pageSize are read when
     * it is called, so callers set page first.
     */
    public Map<String, Object> buildRequestParams(int requestType) {
        Map<String, Object> params = null;

        switch (requestType) {
            case 0:
                params = new HashMap<>();
                params.put("pageSize", pageSize);
                params.put("page", page);
                params.put("userId", userInfo.userId);
                params.put("userType", "type_user");
                params.put("chargeType", "type_voucher");
                params.put("type", dealTypeFilter);
                params.put("startDate", startTimeText.getText().toString());
                params.put("endDate", endTimeText.getText().toString());
                break;
        }
        return params;
    }

    @Override
    public void showDealList(BasePagerListEntityV2<DealListInfo> dealPage) {
         // Stops the refresh spinner whichever of search, refresh or scroll started the load.
         refreshLayout.setRefreshing(false);
        // 根据message对象判断显示数据
        choiceLayout.setVisibility(View.GONE);
        // The title names the filter: type_all gives the all label, type_in the income label, and
        // any other value the expense label.
        titleText.setText(String.format(getString(R.string.tv_the_answer_of_the_search),
                dealTypeFilter.equals("type_all")?getString(R.string.tv_all):(dealTypeFilter.equals("type_in")?getString(R.string.tv_getin):getString(R.string.tv_getout))));
        dealList = dealPage.getMessage().getList();
        // allRow counts all matching records; when it is zero the empty view shows the no-result
        // text.
        if (dealPage.getMessage().getAllRow()==0) {
            emptyText.setText(R.string.tv_do_not_search_data);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // An empty page leaves the current adapter untouched; on page 1 it clears the earlier rows.
        if (dealList != null && dealList.size() > 0) {
            // A page that does hold rows hides the empty view even if allRow was zero.
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Page 1 replaces the adapter with a new one over this list; later pages append to the
            // existing adapter, which an earlier page 1 must have created.
            if (page == 1) {
                // The scroll listener reads this value to decide whether another page may be
                // loaded.
                hasNextPage = dealPage.getMessage().isHasNextPage();
                adapter = new DealListAdapter(context, dealList, hasNextPage);
                contentRecyclerView.setAdapter(adapter);
            } else {
                hasNextPage = dealPage.getMessage().isHasNextPage();
                adapter.appendItems(dealList, hasNextPage);
            }
            adapter.notifyDataSetChanged();
        } else if (page == 1 && adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView(){
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: page 1 arrives with hasNextPage true; scrolling to the bottom sets page
                // to 2 and sends one request, and further scroll events fail this check until the
                // reply sets hasNextPage again, so page 2 is not requested twice.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasNextPage && loadMoreEnabled) {
                    // Cleared until the response for this page sets it again.
                    hasNextPage = false;
                    page++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadDeals(buildRequestParams(0));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same two-step rule as the back icon and always
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (choiceLayout.getVisibility() == View.GONE) {
                loadMoreEnabled = false;
                if (adapter != null) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                titleText.setText(R.string.tv_choice_my_account);
                choiceLayout.setVisibility(View.VISIBLE);
            } else {
                activityUtils.finishActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
