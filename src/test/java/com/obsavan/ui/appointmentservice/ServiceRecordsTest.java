/*
 * Exercises the user's record screens under Robolectric against a shared stub server: reviews, own
 * orders, collection, order notices and the chat inbox. Each test seeds only the tables it needs
 * through small insert helpers. The four tables it seeds are wiped before and after every test, so
 * one test's rows never change another's counts. A test opens its screen, waits for the
 * asynchronous load to set an adapter, then checks row text and the intent a tap starts. The chat
 * test also signs in to the IM client and sends one message, so the inbox has a session to list.
 */
package com.obsavan.ui.appointmentservice;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.view.activity.AppServiceIMActivity_;
import com.obsavan.ui.appointmentservice.view.activity.MsgOrderListActivity_;
import com.obsavan.ui.appointmentservice.view.activity.MyServiceActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceEvaluateActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceMyCollectionActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.SureAppointmentActivity_;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's service records: reviews of a service, my orders, my collection, order notices, the chat inbox. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordsTest {
    /**
     * The server is class-scoped, so its store outlives each test; the clearing below keeps tests
     * independent.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
    }

    /**
     * Running both before and after clears leftovers from earlier classes and leaves the shared
     * store empty for later ones.
     */
    @Before
    @After
    public void forget() {
        for (String table : new String[]{"serviceOrders", "collections", "serviceComments", "groups"}) {
            SERVER.get().store.table(table).clear();
        }
    }

    /**
     * Every order belongs to user u1001 and service s1; status decides where it lists. Status 2
     * shows as 已预约 on the pending page, while status 6 shows only on the all page.
     */
    private void order(String orderNo, String name, int status) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", "u1001");
        order.addProperty("serviceId", "s1");
        order.addProperty("serviceName", name);
        order.addProperty("serviceDate", "2026-12-20");
        order.addProperty("serviceTime", "09:00");
        order.addProperty("status", status);
        SERVER.get().store.insert("serviceOrders", order);
    }

    /**
     * Adds one favourite for user u1001; duplicate service ids would give duplicate rows.
     */
    private void collect(String serviceId) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", "u1001");
        c.addProperty("serviceId", serviceId);
        SERVER.get().store.insert("collections", c);
    }

    @Test
    public void reviewsOfAServiceAreListedAndLeadToBooking() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("serviceId", "s1");
        comment.addProperty("userName", "张明");
        comment.addProperty("content", "检查很快");
        comment.addProperty("createTime", System.currentTimeMillis());
        SERVER.get().store.insert("serviceComments", comment);
        // The extra keys are matched exactly, including the mixed case of "service_NAME".
        Activity reviews = open(ServiceEvaluateActivity_.class, new Intent()
                .putExtra("service_id", "s1").putExtra("service_NAME", "心电图检查"));
        RecyclerView list = (RecyclerView) reviews.findViewById(R.id.rvs_service_evaluate);
        StubServerRule.await(() -> list.getAdapter() != null);
        assertEquals("检查很快", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        // The reviewer's name is masked: a two-character name keeps its first character and shows
        // two asterisks after it.
        assertEquals("张**", ((TextView) row(list, 0).findViewById(R.id.tv_user_name)).getText().toString());
        // Registers one handler for plain-text sends with the shadow package manager, so the share
        // action has a target to resolve.
        android.content.pm.ResolveInfo messenger = new android.content.pm.ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        reviews.findViewById(R.id.ll_right).performClick();
        // The started intent is a chooser, and the send intent with the shared text sits inside it
        // under EXTRA_INTENT.
        String shared = ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is also the failure message, so a wrong link is printed when the check
        // fails.
        assertTrue(shared, shared.startsWith("http://") && shared.endsWith("/reservationShare/index.html?id=s1")); // a link that opens
        reviews.findViewById(R.id.tv_appointment_immediately).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SureAppointmentActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("service_id"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myServicesSplitPendingFromAllOrders() throws Exception {
        order("R1", "心电图检查", 2);
        order("R2", "上门随访", 6);
        Navigator.openMyServices(app);
        Activity mine = open(MyServiceActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        ViewPager pager = (ViewPager) mine.findViewById(R.id.vp_content);
        // Both pager pages hold their own rv_content, and each fills from its own request, so the
        // wait covers both adapters.
        StubServerRule.await(() -> pager.getChildCount() == 2
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_content)).getAdapter() != null
                && ((RecyclerView) pager.getChildAt(1).findViewById(R.id.rv_content)).getAdapter() != null);
        RecyclerView pending = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_content);
        RecyclerView all = (RecyclerView) pager.getChildAt(1).findViewById(R.id.rv_content);
        // Of the two orders, only R1 (status 2) is pending; the all page holds both.
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("已预约", ((TextView) row(pending, 0).findViewById(R.id.tv_status)).getText().toString());
        for (int text : new int[] {R.id.tv_time, R.id.tv_status, R.id.tv_app_name, R.id.tv_hosp_name}) {
            assertEquals(1, ((TextView) row(pending, 0).findViewById(text)).getLineCount()); // each text whole on its line
        }
        assertEquals(2, all.getAdapter().getItemCount());
        mine.findViewById(R.id.tv_right).performClick();
        assertEquals(ServiceMyCollectionActivityMvp_.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectedServicesAreDeletedInEditMode() throws Exception {
        collect("s1");
        collect("s2");
        Navigator.openCollection(app);
        Activity collection = open(ServiceMyCollectionActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.rcv_collection);
        StubServerRule.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, collection.findViewById(R.id.ll_delete).getVisibility());
        assertFalse(row(list, 0).findViewById(R.id.cb_edit).isShown()); // the tick shows in edit mode only
        assertEquals(View.GONE, collection.findViewById(R.id.tv_edit).getVisibility()); // the title bar's 编辑 (tv_right) is the wired one
        collection.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.ll_delete).getVisibility());
        // Ticking the first row marks it for deletion; the delete tap then removes it on the
        // server. The success toast arrives before the list shrinks, and the store's row count
        // confirms the removal.
        row(list, 0).findViewById(R.id.cb_edit).performClick();
        collection.findViewById(R.id.tv_delete).performClick();
        StubServerRule.await(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        StubServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, SERVER.get().store.table("collections").size());
    }

    @Test
    public void orderNoticesTellWhatHappened() throws Exception {
        order("R1", "心电图检查", 2);
        Activity notices = open(MsgOrderListActivity_.class, new Intent());
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.rcv_order_list);
        StubServerRule.await(() -> list.getAdapter() != null);
        // The expected notice is built from the same format string filled with the service name,
        // so the check follows the resource's wording.
        assertEquals(notices.getString(R.string.order_msg_content_d, "心电图检查"),
                ((TextView) row(list, 0).findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void theChatInboxListsServiceChatsByTheirServiceAndCountsNoUnread() throws Exception {
        // a chat with the team of a booked service, where the user wrote last
        JsonObject group = new JsonObject();
        group.addProperty("tname", "心电图检查");
        // insert returns the stored object with its generated id, which serves as the team's
        // session id.
        String tid = SERVER.get().store.insert("groups", group).get("id").getAsString();
        // Signing in to the NIM client and sending one team message gives the inbox a session in
        // which the user wrote last.
        NIMClient.getService(AuthService.class).login(new LoginInfo("imu1001", "token-u1001"));
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "请问几点到？"), false);

        Navigator.startImActivity(app);
        Activity inbox = open(AppServiceIMActivity_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // The title is the count format filled with "0": the only message is the user's own, so
        // nothing is unread.
        assertEquals(inbox.getString(R.string.tv_app_service_count, "0"), ((TextView) inbox.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("心电图检查", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the name opens the chat, passing the team id as "account".
        LoggedIn.tap(row(list, 0), R.id.tv_name);
        assertEquals(tid, shadowOf(app).getNextStartedActivity().getStringExtra("account"));
        // The title bar's right control must leave the list on screen.
        inbox.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
