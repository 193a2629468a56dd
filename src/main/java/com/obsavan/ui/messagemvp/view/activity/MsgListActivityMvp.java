/*
 * Shows the message centre: one row for each message type, built from a single list request.
 * initViews only prepares the views and the model, and onResume does the loading. Because the
 * platform calls onResume after onCreate, the first load also happens there. Each load replaces
 * the adapter with a new one built from the full result.
 */
package com.obsavan.ui.messagemvp.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.messagemvp.MessageModel;
import com.obsavan.ui.messagemvp.adapter.MsgListAdapter;
import com.obsavan.ui.messagemvp.entity.MsgData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;

/**
 * Message centre: one row per message type with its latest message and unread count. A row opens
 * that type's messages.
 */
@EActivity(R.layout.msg_list_activity_mvp)
public class MsgListActivityMvp extends BaseActivity {
    @ViewById
    View appBarLayout;
    @ViewById
    TextView titleView;
    @ViewById
    RecyclerView msgListView;

    private MessageModel model;

    /**
     * Called by MsgListActivityMvp_ once the views are assigned. It sets up the list but does not
     * load data.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.msg_center);
        // This must be set here, because onResume reads userInfo.userId on the first resume as
        // well.
        userInfo = SPUtils.getUserInfo(context);
        model = new MessageModel();
        msgListView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Reloads on every return, so the unread counts of a type just read are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        params.put("userType", "type_user");
        model.fetchMessages(new BaseSubscriber<>(context, new SubscriberOnNextListener<BaseListEntityV2<MsgData>>() {
            @Override
            public void onNext(BaseListEntityV2<MsgData> result) {
                // A new adapter replaces the old one on each load. The list is not paged, so the
                // whole result is shown at once.
                msgListView.setAdapter(new MsgListAdapter(context, result.getMessage(), false));
            }
        }), params);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        // Closes the screen through appManager rather than calling finish directly.
        appManager.finishActivity(this);
    }
}
