package com.obsavan.ui.appointmentservice.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.adapter.RecentMsgAdapter;
import com.obsavan.ui.appointmentservice.entity.AppServiceMsgEvent;
import com.obsavan.ui.base.view.BaseFragment;
import com.rentaria.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The service teams' conversations, newest first, each with its unread badge. The unread total
 * goes out as an AppServiceMsgEvent for the hosting screen's title.
 */
@EFragment(R.layout.service_msg_fragment)
public class ServiceMsgFragment extends BaseFragment {
    @ViewById(R.id.rv_content)
    RecyclerView msgListView;

    /** Sum of the listed conversations' unread messages; each load adds to it. */
    public int unreadCount;

    @AfterViews
    void initViews() {
        msgListView.setLayoutManager(new LinearLayoutManager(context));
        loadRecentContacts(false);
    }

    /**
     * Lists the team conversations. With readAll every one is first marked read, then the list
     * loads again.
     */
    public void loadRecentContacts(final boolean readAll) {
        final MsgService msgService = NIMClient.getService(MsgService.class);
        msgService.queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                List<RecentContact> teams = new ArrayList<>();
                for (RecentContact recent : recents) {
                    if (recent.getSessionType() == SessionTypeEnum.Team) {
                        if (readAll) {
                            msgService.clearUnreadCount(recent.getContactId(), recent.getSessionType());
                        } else {
                            teams.add(recent);
                            unreadCount += recent.getUnreadCount();
                        }
                    }
                }
                if (readAll) {
                    loadRecentContacts(false);
                    return;
                }
                msgListView.setAdapter(new RecentMsgAdapter(context, teams, false));
                RxBus.getDefault().post(new AppServiceMsgEvent(String.valueOf(unreadCount)));
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}
