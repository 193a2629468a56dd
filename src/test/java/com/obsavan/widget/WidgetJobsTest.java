/*
 * Checks several custom widgets inside a themed Robolectric activity: a confirm dialog's two
 * buttons, an edit text that rejects emoji, input filters on a plain EditText, and a rating bar
 * driven by synthetic touches. Each test builds its widget on the activity from setUp, acts on it
 * through the ordinary view API, and checks the resulting text, count or callbacks.
 */
package com.obsavan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obsavan.R;
import com.obsavan.widget.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetJobsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // Every widget below uses this activity as its context, so the widgets resolve their style
        // attributes against the app theme.
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void confirmDialogRunsTheCallOnConfirmAndClosesOnCancel() {
        // A one-element array lets the anonymous callback bump a counter the test can read,
        // because a captured local must be effectively final.
        final int[] calls = {0};
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMsg("确定删除吗？");
        builder.setCall(new ConfirmDialog.ConfirmBtnCall() {
            @Override
            public void onCall() {
                calls[0]++;
            }
        });
        ConfirmDialog dialog = builder.create();
        dialog.show();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, calls[0]);
        // The confirm button runs the callback once but leaves the dialog up; only the cancel
        // button dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emojiInputIsUndone() {
        ContainsEmojiEditText input = new ContainsEmojiEditText(activity);
        input.setText("心率");
        input.setSelection(2);
        // The surrogate pair inserted at the cursor is undone, so the text is unchanged, while
        // plain characters inserted the same way stay.
        input.getText().insert(2, "\uD83D\uDE00");
        assertEquals("心率", input.getText().toString());
        input.getText().insert(2, "正常");
        assertEquals("心率正常", input.getText().toString());
    }

    @Test
    public void nameInputDropsSpacesAndSpecialCharacters() {
        EditText name = new EditText(activity);
        EdittextUtil.setEditTextInhibitInputSpace(name);
        EdittextUtil.setEditTextInhibitInputSpeChat(name);
        // The filters also act on setText: the space and the '#' are dropped while letters and
        // digits remain, giving "张三1".
        name.setText("张 三#1");
        assertEquals("张三1", name.getText().toString());
    }

    @Test
    public void ratingTapSetsStarsAndReportsThemUnlessReadOnly() {
        RatingBarView bar = new RatingBarView(activity);
        // The view is measured and laid out at exactly 100 by 20 pixels, so the tap positions
        // below fall at known points across the bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 20);
        final List<Integer> ratings = new ArrayList<>();
        bar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object source, int rating) {
                ratings.add(rating);
            }
        });
        // A tap at x=70 of 100 gives four stars, and the listener is told 4 once.
        tap(bar, 70);
        assertEquals(4, bar.getStarCount());
        assertEquals("[4]", ratings.toString());

        // With clicking off, the tap at x=10 changes nothing: the count stays 4 and no second
        // rating is reported.
        bar.setClickable(false);
        tap(bar, 10);
        assertEquals(4, bar.getStarCount());
        assertEquals(1, ratings.size());
    }

    /**
     * Sends a down and then an up event at the given x, at y=10 in the middle of the 20-pixel bar,
     * both stamped with the current uptime.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }
}
