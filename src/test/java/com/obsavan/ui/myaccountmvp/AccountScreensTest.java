/*
 * Robolectric tests of the account screens around diamond recharges: the package list, the unpaid
 * deal a recharge creates, the deal list and detail, the WeChat callback for a cancelled payment,
 * and the deal filter. Most tests begin with recharge(), which signs in, picks the second package
 * and returns the pay screen's intent. They then read the resulting deal from the stub server
 * store or through the account screens. Screens are chained through next(), and lists are read
 * after filled() has waited for data and laid them out. Tests under native graphics mode draw
 * backgrounds into bitmaps to compare colours.
 */
package com.obsavan.ui.myaccountmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.myaccountmvp.view.activity.ChoiceCountActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.fragment.DealListFragment;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.obsavan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the last started activity from its own intent; if nothing was started, it throws a
     * NullPointerException.
     */
    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits for at least one adapter item, then forces a 480 by 1600 pixel layout so the rows
     * exist as children. Calling it again re-lays out a list whose rows changed after a selection.
     */
    private static RecyclerView filled(RecyclerView list) throws Exception {
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Buys the 10-diamond package on the recharge screen; returns the pay screen's intent. */
    private Intent recharge() throws Exception {
        SignedIn.login();
        Navigator.openRecharge(app);
        Activity screen = next();
        RecyclerView packages = filled(screen.findViewById(R.id.rv_content));
        // Child 1 is the second laid-out package; rechargeCreatesAnUnpaidDealAndOpensPayment
        // checks that it yields payMoney 10.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(packages.getChildAt(1), R.id.tv_num); // a package's number picks it
        screen.findViewById(R.id.btn_recharge).performClick();
        // The pay screen starts only after the stub server answers, so peek waits without
        // consuming the intent, and the following get takes it.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPackageNotChosenReadsOnItsBoxAndLooksUnlikeTheChosenOne() throws Exception {
        SignedIn.login();
        Navigator.openRecharge(app);
        RecyclerView packages = filled(next().findViewById(R.id.rv_content));
        com.obsavan.ui.appointmentservice.LoggedIn.tap(packages.getChildAt(1), R.id.tv_num);
        // Laid out again so the rows reflect the new choice before their backgrounds are drawn.
        filled(packages);
        // other is the box colour of the unchosen first package. It must differ from that
        // package's number colour, so the number can be read, and from the chosen second package's
        // box.
        int other = boxColour(packages.getChildAt(0).findViewById(R.id.rl_item));
        assertNotEquals(((TextView) packages.getChildAt(0).findViewById(R.id.tv_num)).getCurrentTextColor(), other);
        assertNotEquals(boxColour(packages.getChildAt(1).findViewById(R.id.rl_item)), other);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachAmountReadsOnOneLineBesideItsDiamond() throws Exception {
        SignedIn.login();
        Navigator.openRecharge(app);
        RecyclerView packages = next().findViewById(R.id.rv_content);
        // Six is the expected number of packages. Line counts are read only once the rows exist at
        // the 360 by 640 dp xhdpi size the Config sets.
        StubServerRule.await(() -> packages.getChildCount() == 6); // laid out on the phone's screen
        for (int i = 0; i < packages.getChildCount(); i++) {
            TextView amount = packages.getChildAt(i).findViewById(R.id.tv_num);
            // The amount text is the failure message, so a failure names the package whose amount
            // wrapped.
            assertEquals(amount.getText().toString(), 1, amount.getLineCount());
        }
    }

    /** The colour in the middle of the view's background. */
    private static int boxColour(View view) {
        // Needs the NATIVE graphics mode the calling tests declare, so the canvas holds real
        // pixels; pixel (24, 24) is the centre of the 48 by 48 bitmap.
        Bitmap box = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, 48, 48);
        view.getBackground().draw(new Canvas(box));
        return box.getPixel(24, 24);
    }

    @Test
    public void rechargeCreatesAnUnpaidDealAndOpensPayment() throws Exception {
        Intent pay = recharge();
        assertEquals(PayActivityMvp_.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the business type and the order id as serializable extras; the
        // order id is looked up as a string in the deals table.
        assertEquals("type_recharge", pay.getSerializableExtra("BUSNESS_TYPE"));
        JsonObject deal = SERVER.get().store.find("deals", "id", String.valueOf(pay.getSerializableExtra("order_id")));
        assertEquals("status_wait_pay", deal.get("status").getAsString());
        // 10 matches the package picked in recharge().
        assertEquals(10, deal.get("payMoney").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountListsTheDealAndItsDetailShowsTheRecharge() throws Exception {
        String orderId = String.valueOf(recharge().getSerializableExtra("order_id"));
        Navigator.openDetail(app);
        FragmentActivity account = (FragmentActivity) next();
        // Keeps the first DealListFragment among the attached fragments, and later matches leave
        // it unchanged. If none is attached, all stays null and the getView call below throws.
        DealListFragment all = null;
        for (Fragment f : account.getSupportFragmentManager().getFragments()) {
            all = all == null && f instanceof DealListFragment ? (DealListFragment) f : all;
        }
        RecyclerView deals = filled(all.getView().findViewById(R.id.rv_content));
        assertTrue(!all.getView().findViewById(R.id.tv_null).isShown()); // no "no data" above the rows
        TextView status = deals.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("交易中", status.getText().toString());
        // The ratio must reach 4.5, the WCAG minimum for normal text, with the status colour read
        // against its own background.
        assertTrue(com.obsavan.ui.appointmentservice.LoggedIn.contrast(status.getCurrentTextColor(), boxColour(status)) >= 4.5); // reads on its box
        // The balance equals the 10-diamond recharge, listed while the deal is still 交易中.
        assertEquals("余额：10", ((TextView) deals.getChildAt(0).findViewById(R.id.tv_yue)).getText().toString());
        deals.getChildAt(0).performClick();
        Activity detail = next();
        assertTrue(detail instanceof DealDetailActivityMvp_);
        // The detail receives the order id under DEAL_ID as a string extra.
        assertEquals(orderId, detail.getIntent().getStringExtra("DEAL_ID"));
        TextView count = detail.findViewById(R.id.tv_count);
        // The detail fills its fields from a server request, so the test waits for the count to
        // have text before reading any field.
        StubServerRule.await(() -> count.getText().length() > 0);
        assertEquals("+10", count.getText().toString());
        assertEquals("交易中", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("充值", ((TextView) detail.findViewById(R.id.tv_deal_type)).getText().toString());
        assertEquals("10", ((TextView) detail.findViewById(R.id.tv_diamond)).getText().toString());
    }

    @Test
    public void aWeChatRechargeLeftUnpaidShowsItsDeal() throws Exception {
        // The pay screen is built from the intent recharge() returns.
        Activity pay = Robolectric.buildActivity(PayActivityMvp_.class, recharge()).setup().get();
        StubServerRule.await(() -> ((TextView) pay.findViewById(R.id.tv_money)).getText().length() > 0);
        pay.findViewById(R.id.btn_commit_pay).performClick(); // WeChat is the preset way
        // The wait ends once the pay step has written type_from_account into the WXNEED entry of
        // the other_file preferences, before the callback is simulated.
        StubServerRule.await(() -> com.rentaria.util.sp.SPUtils.getDatas(app, "other_file", 0, "WXNEED").contains("type_from_account"));

        // WeChat returns to the app's callback screen without the payment done; it opens the deal
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)).setup().get();
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's user-cancelled error code; the callback must answer it with the
        // 支付取消 toast and the deal's detail.
        resp.errCode = -2;
        callback.onResp(resp);
        Activity detail = next();
        TextView count = detail.findViewById(R.id.tv_count);
        StubServerRule.await(() -> count.getText().length() > 0);
        // The deal records WeChat (微信) as its pay way.
        assertEquals("微信", ((TextView) detail.findViewById(R.id.tv_pay_way)).getText().toString());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterWithDefaultsListsAllDealsAndARangeInJanuary2025None() throws Exception {
        // recharge() leaves one deal, so the unfiltered search has a row to show.
        recharge();
        Navigator.openDetail(app);
        Activity account = next();
        account.findViewById(R.id.tv_right).performClick();
        Activity filter = next();
        assertTrue(filter instanceof ChoiceCountActivityMvp_);
        assertEquals(View.GONE, filter.findViewById(R.id.rl_none_data).getVisibility()); // nothing searched yet
        // A search with the default choices hides the choice panel and titles the result with the
        // all label.
        filter.findViewById(R.id.btn_choice).performClick();
        filled(filter.findViewById(R.id.rv_content));
        assertEquals(View.GONE, filter.findViewById(R.id.line_choice).getVisibility());
        assertEquals(String.format(app.getString(R.string.tv_the_answer_of_the_search), app.getString(R.string.tv_all)),
                ((TextView) filter.findViewById(R.id.tv_title)).getText().toString());

        // Back from the result returns to the choice panel rather than closing the screen.
        filter.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.line_choice).getVisibility());

        // Each picker opens a DatePickerDialog. updateDate takes zero-based months, so 0 is the
        // first month; the start picker gets day 1 and the end picker day 31.
        for (int picker : new int[] {R.id.rl_start_time, R.id.rl_end_time}) {
            filter.findViewById(picker).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(2025, 0, picker == R.id.rl_start_time ? 1 : 31);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waiting for the dialog to close keeps getLatestDialog from handing this dialog to
            // the next picker.
            StubServerRule.await(() -> !dialog.isShowing());
        }
        filter.findViewById(R.id.btn_choice).performClick();
        // No deal falls in the chosen range, so the empty-result view shows.
        StubServerRule.await(() -> filter.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
    }
}
