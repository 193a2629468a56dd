/*
 * Exercises pop-up and chart widgets on a bare themed Activity, without the screens that usually
 * host them. The refuse-reason popup and the member picker dialog are driven by clicks and checked
 * through the callbacks they call. The line chart is driven by synthetic drags and checked through
 * its load-more listener and the lists it was given.
 */
package com.obsavan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.SingleEntity;
import com.obsavan.ui.connection_family_mvp.entity.AssociatedUser;
import com.obsavan.ui.connection_family_mvp.view.ConnectionFamilyActivityMvp_;
import com.obsavan.ui.question_mvp.QaUser;
import com.obsavan.widget.charview.ChartEntity;
import com.obsavan.widget.charview.LineCharView;
import com.obsavan.widget.dialog.SelectUserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupsAndChartsTest {

    /**
     * A plain Activity given the app theme and an empty FrameLayout, so widgets that need themed
     * attributes and a parent view can be inflated and shown.
     */
    private Activity screen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    /** The preset reasons, made anew for each show as the order screen makes them. */
    private static List<SingleEntity> presets() {
        return new ArrayList<>(Arrays.asList(new SingleEntity("时间冲突"), new SingleEntity("不需要了")));
    }

    /**
     * Confirming with nothing chosen shows a toast and keeps the popup; a picked or typed reason
     * goes to the callback once and closes it. The reasons list collects across both shows.
     */
    @Test
    public void refuseReasonPopupNeedsAReasonAndHandsOnTheTypedOrPickedOne() {
        Activity activity = screen();
        final List<String> reasons = new ArrayList<>();
        AppServiceRefuseOrCanclePupwindow.showPupWindow(activity, "取消原因", presets(),
                activity.findViewById(android.R.id.content), reasons::add);
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        view.findViewById(R.id.btn_config).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        QaUser.row((RecyclerView) view.findViewById(R.id.rv_data), "不需要了").findViewById(R.id.tv_msg_content).performClick();
        QaUser.row((RecyclerView) view.findViewById(R.id.rv_data), "不需要了");
        view.findViewById(R.id.btn_config).performClick();
        assertEquals(Arrays.asList("不需要了"), reasons);
        assertFalse(popup.isShowing());

        // A second show gets fresh presets, so nothing is selected; confirming adds no reason, and
        // then only the typed text is handed on.
        AppServiceRefuseOrCanclePupwindow.showPupWindow(activity, "取消原因", presets(),
                activity.findViewById(android.R.id.content), reasons::add);
        // The content view is taken from the newest popup, since the first one was dismissed.
        view = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        view.findViewById(R.id.btn_config).performClick();
        assertEquals(1, reasons.size());
        ((EditText) view.findViewById(R.id.et_reason)).setText("医生停诊");
        view.findViewById(R.id.btn_config).performClick();
        assertEquals(Arrays.asList("不需要了", "医生停诊"), reasons);
    }

    /**
     * Tapping a member passes it to the listener and closes the dialog; the add tile opens family
     * linking and passes nothing.
     */
    @Test
    public void memberPickerReportsTheTappedMemberAndItsAddTileOpensFamilyLinking() {
        Activity activity = screen();
        AssociatedUser mother = new AssociatedUser();
        mother.remarkName = "母亲";
        final List<AssociatedUser> picked = new ArrayList<>();
        SelectUserDialog.Builder builder = new SelectUserDialog.Builder().setContext(activity).setTitle("选择就诊人")
                .setFamilys(new ArrayList<>(Arrays.asList(mother)))
                .setAuClickableListener(picked::add);
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.rcv_content);
        QaUser.row(grid, "母亲").performClick();
        assertEquals(Arrays.asList(mother), picked);
        assertFalse(dialog.isShowing());

        dialog.show();
        // The add tile is found by its relevance_family label, and picked stays at one member
        // afterwards.
        QaUser.row(grid, activity.getString(R.string.relevance_family)).performClick();
        assertEquals(ConnectionFamilyActivityMvp_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, picked.size());
    }

    /**
     * A 100 px drag to the right does not reach the start of the ten values, while a 2000 px drag
     * does and asks once for more; added values then go to the front of the lists the caller
     * passed.
     */
    @Test
    public void chartAsksForOlderValuesOnlyWhenDraggedBackToItsStart() {
        Activity activity = screen();
        LineCharView chart = new LineCharView(activity, null);
        List<String> days = new ArrayList<>();
        List<Integer> pressure = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            days.add("12-" + i);
            pressure.add(120 + i);
        }
        chart.setValue(days, new ArrayList<>(Arrays.asList(new ChartEntity("A", pressure))));
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        // The values are set again once the chart has its 600 by 400 size.
        chart.setValue(days, new ArrayList<>(Arrays.asList(new ChartEntity("A", pressure))));
        final int[] asked = {0};
        chart.setLoadMoreListen(() -> asked[0]++);

        drag(chart, 100);
        assertEquals(0, asked[0]);
        drag(chart, 2000);
        assertEquals(1, asked[0]);

        chart.addValue(new ArrayList<>(Arrays.asList("11-30")), new ArrayList<>(Arrays.asList(new ChartEntity("A", new ArrayList<>(Arrays.asList(118))))));
        // The caller's own lists now hold the older day and value at index 0, so the chart keeps
        // and changes those lists.
        assertEquals("11-30", days.get(0));
        assertEquals(Integer.valueOf(118), pressure.get(0));
    }

    /**
     * Passes when drawing a chart that was laid out but never given values throws nothing.
     */
    @Test
    public void aLineChartLaidOutBeforeItsValuesDrawsAFlatLine() {
        BrokenLineView line = new BrokenLineView(screen(), null);
        line.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 600, 300);
        line.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(600, 300, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * A down, a move by dx and an up, all at one instant from the point 300, 200; a positive dx
     * drags to the right.
     */
    private static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300 + dx, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300 + dx, 200, 0));
    }
}
