/*
 * Shows the messages of one type as a list that grows as the user scrolls. initViews reads the
 * type from the intent, loads the user, and fires the first request. A scroll listener asks for
 * each further page, but only while hasMore is set. Every response updates hasMore and either
 * builds the adapter or appends to it. pageIndex, pageSize, hasMore, userInfo, context and
 * appManager are shared state taken from BaseActivity.
 */
package com.obsavan.ui.messagemvp.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.messagemvp.MessageModel;
import com.obsavan.ui.messagemvp.adapter.MsgDetailAdapter;
import com.obsavan.ui.messagemvp.entity.MsgDetailData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;

/**
 * The messages of one type (extras msg_type, msg_id, msg_name), page by page; each message's
 * button opens the screen it is about.
 */
@EActivity(R.layout.msg_detail_activity_mvp)
public class MsgDetailActivityMvp extends BaseActivity {
    @ViewById
    View appBarLayout;
    @ViewById
    TextView titleView;
    @ViewById
    RecyclerView msgListView;

    private MessageModel model;
    private MsgDetailAdapter adapter;
    /**
     * msgType and msgTypeId are read once from the launching intent and sent unchanged with every
     * page request.
     */
    private String msgType;
    private String msgTypeId;

    /**
     * Called by MsgDetailActivityMvp_ once it has assigned the view fields, so the views are
     * looked up before this runs.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        msgType = getIntent().getStringExtra("msg_type");
        msgTypeId = getIntent().getStringExtra("msg_id");
        titleView.setText(getIntent().getStringExtra("msg_name"));
        // This must be set before loadMessages below, which reads userInfo.userId.
        userInfo = SPUtils.getUserInfo(context);
        model = new MessageModel();
        msgListView.setLayoutManager(new LinearLayoutManager(context));
        addLoadMoreListener(msgListView, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Cleared until the page arrives, so one scroll asks for one page.
                    hasMore = false;
                    // For example, after page 1 reports hasNextPage true, a scroll clears hasMore,
                    // raises pageIndex to 2 and requests page 2. Page 2's own flag then decides
                    // whether a page 3 is requested.
                    pageIndex++;
                    loadMessages();
                }
            }
        });
        // The first page is requested with pageIndex as BaseActivity left it. Later pages come
        // only from the listener above.
        loadMessages();
    }

    /**
     * Builds the request from the intent values and the current paging state, so pageIndex must be
     * advanced before the call and not after it.
     */
    private void loadMessages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        params.put("userType", "type_user");
        params.put("msgType", msgType);
        params.put("msgTypeId", msgTypeId);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        model.fetchMessageDetails(new BaseSubscriber<>(context, new SubscriberOnNextListener<BasePagerListEntityV2<MsgDetailData>>() {
            @Override
            public void onNext(BasePagerListEntityV2<MsgDetailData> result) {
                // Set before the adapter is touched, so the adapter's footer flag and the scroll
                // listener agree on whether another page exists.
                hasMore = result.getMessage().isHasNextPage();
                // The first response creates the adapter. Later ones append to it, so earlier
                // pages stay on screen instead of being replaced.
                if (adapter == null) {
                    adapter = new MsgDetailAdapter(context, result.getMessage().getList(), hasMore);
                    msgListView.setAdapter(adapter);
                } else {
                    adapter.appendItems(result.getMessage().getList(), hasMore);
                    adapter.notifyDataSetChanged();
                }
            }
        }), params);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        // Closes the screen through appManager rather than calling finish directly.
        appManager.finishActivity(this);
    }
}
