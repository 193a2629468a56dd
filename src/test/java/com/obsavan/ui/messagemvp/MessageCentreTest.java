/*
 * Robolectric tests of the message centre. A signed-in user opens the message-type list through
 * Navigator.toMessageList, opens a type's detail list, and from a trade message reaches the deal
 * screen. Screens are chained by next(), which builds whichever activity the previous step
 * started. Lists are read only after filled() has waited for the stub server's data and laid the
 * RecyclerView out. The trade test inserts its own message row; the system-notice test reads a
 * welcome notice it does not insert.
 */
package com.obsavan.ui.messagemvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.messagemvp.view.activity.MsgDetailActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;
import com.rentaria.base.entityv1.User;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the most recently started intent from the application's shadow, loads its target class
     * by name, and builds and sets up that activity with the same intent so its extras reach it.
     * If nothing was started, the intent is null and the next line throws a NullPointerException.
     */
    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits until the adapter exists and holds at least one item, then measures and lays the list
     * out at 480 by 1600 pixels. Without a layout pass, RecyclerView creates no child views and
     * getChildAt finds nothing.
     */
    private static RecyclerView filled(RecyclerView list) throws Exception {
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Scans only the laid-out children, not every adapter item, for the first row whose textId
     * view shows exactly text. A missing row fails the test with an AssertionError naming the
     * text.
     */
    private static View rowOf(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void tradeMessageLeadsFromTheCentreToTheDeal() throws Exception {
        User user = SignedIn.login();
        // The extras carry the trade type and the deal id deal-7, which the detail row's next link
        // must forward as DEAL_ID.
        JsonObject message = JsonParser.parseString("{\"msgType\":\"type_trade\",\"msgTypeName\":\"交易消息\","
                + "\"content\":\"您的充值订单待支付\",\"timeStamp\":1796083200000,\"exras\":{\"type\":\"type_trade\",\"id\":\"deal-7\"}}").getAsJsonObject();
        // userId ties the inserted message to the signed-in user, so it appears in that user's
        // centre.
        message.addProperty("userId", user.userId);
        SERVER.get().store.insert("messages", message);

        Navigator.toMessageList(app);
        Activity centre = next();
        RecyclerView types = filled(centre.findViewById(R.id.rcv_msg));
        View trade = rowOf(types, R.id.tv_name, "交易消息");
        // The one new message makes the trade type's unread badge read 1.
        assertEquals("1", ((TextView) trade.findViewById(R.id.tv_unread)).getText().toString());
        trade.findViewById(R.id.rl_item).performClick();

        Activity detail = next();
        assertEquals(MsgDetailActivityMvp_.class, detail.getClass());
        assertEquals("交易消息", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView messages = filled(detail.findViewById(R.id.rcv_msg));
        View row = rowOf(messages, R.id.tv_msg, "您的充值订单待支付");
        // On a trade row, tv_next starts the deal detail screen; the test only inspects that
        // intent and does not build the screen.
        row.findViewById(R.id.tv_next).performClick();
        Intent deal = shadowOf(app).getNextStartedActivity();
        assertEquals(DealDetailActivityMvp_.class.getName(), deal.getComponent().getClassName());
        assertEquals("deal-7", deal.getSerializableExtra("DEAL_ID"));
    }

    @Test
    public void systemNoticesOpenNothingAndAreReadOnceShown() throws Exception {
        SignedIn.login();
        Navigator.toMessageList(app);
        Activity centre = next();
        // The system-notice type is opened by a tap on its name view, not by a click on the whole
        // row.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(rowOf(filled(centre.findViewById(R.id.rcv_msg)), R.id.tv_name, "系统消息"), R.id.tv_name);
        Activity detail = next();
        RecyclerView messages = filled(detail.findViewById(R.id.rcv_msg));
        // A system notice has nothing to open, so its next link is hidden.
        assertEquals(View.GONE, rowOf(messages, R.id.tv_msg, "欢迎使用健康管理服务").findViewById(R.id.tv_next).getVisibility());

        Navigator.toMessageList(app); // read once shown: no unread count left
        // The centre is built afresh, so the type list is fetched again and reflects the notices
        // having been shown.
        View notices = rowOf(filled(next().findViewById(R.id.rcv_msg)), R.id.tv_name, "系统消息");
        // The badge shows that nothing is unread by being GONE, not by reading 0.
        assertEquals(View.GONE, notices.findViewById(R.id.tv_unread).getVisibility());
    }
}
