/*
 * Checks which screen the app starts when the user taps a push notification. Each test builds the
 * notification-opened broadcast with a JSON payload whose inner extra field is itself a JSON
 * string carrying a type and, for some types, an id or a nested params string. tap sends that
 * broadcast, drains the main looper so the receiver runs, and returns the next activity the
 * application started. The expected screens are the deal screen for a trade type, messages for a
 * system type, the treatment screen for an acs type, and Home when there is no payload.
 */
package com.obsavan.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obsavan.ui.acs.view.activity.TreatDeviceActivity_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.messagemvp.view.activity.MsgListActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiverV3Test {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push service broadcasts when the user taps a notification; extra is the JSON it carries. */
    private Intent tap(String extra) {
        // Both the category and the package name this app, so only this app's receivers can match
        // the broadcast.
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        tap.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(tap);
        // Broadcasts are delivered on the main looper, and idling it runs the receiver so its
        // started activity is queued before it is read. getNextStartedActivity returns null when
        // nothing was started, and each call consumes one entry.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedTradeNotificationOpensTheDeal() {
        // The payload nests JSON twice: the outer extra field is a string that itself parses to
        // type type_trade and id deal-9. That id must come out as the DEAL_ID extra.
        Intent opened = tap("{\"extra\":\"{\\\"type\\\":\\\"type_trade\\\",\\\"id\\\":\\\"deal-9\\\"}\"}");
        assertEquals(DealDetailActivityMvp_.class.getName(), opened.getComponent().getClassName());
        assertEquals("deal-9", opened.getSerializableExtra("DEAL_ID"));
        // The activity is started from a receiver rather than from an activity, so the intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherNotificationsFallBackToHomeMessagesOrTheirScreen() {
        // A null extra means no payload at all, and the expected fallback is Home.
        assertEquals(HomeActivityMvp_.class.getName(), tap(null).getComponent().getClassName());
        assertEquals(MsgListActivityMvp_.class.getName(),
                tap("{\"extra\":\"{\\\"type\\\":\\\"type_system\\\"}\"}").getComponent().getClassName());
        // For the acs type, params is a third level of string-encoded JSON whose own type selects
        // the doctor-advice screen, hence the deep escaping.
        assertEquals(TreatDeviceActivity_.class.getName(),
                tap("{\"extra\":\"{\\\"type\\\":\\\"type_acs\\\",\\\"params\\\":\\\"{\\\\\\\"type\\\\\\\":\\\\\\\"acs_drug_therapy_doctor_advice\\\\\\\"}\\\"}\"}").getComponent().getClassName());
    }
}
