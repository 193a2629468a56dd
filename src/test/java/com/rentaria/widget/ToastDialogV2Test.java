/*
 * Builds a ToastDialogV2 through its Builder with a title, a message and a single main button,
 * shows it in a Robolectric activity, and checks its views and its closing. It then checks that
 * ToastUtils shows a short toast with the given text.
 */
package com.rentaria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.rentaria.R;
import com.rentaria.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastDialogV2Test {

    @Test
    public void noticeDialogClosesByItsButtonAndToastShows() {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TOAST_CONTAIN_TITLE goes with a title shown in tv_title, and TOAST_SINGLE_BTN goes with
        // a hidden secondary button, as the assertions below check.
        final ToastDialogV2.Builder builder = new ToastDialogV2.Builder().setContext(activity)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE).setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN).setTitle("问题已超时").setMessage("本次问诊已结束")
                .setMainBtnText("我知道了");
        // The listener is set after the chain and closes the dialog through the builder, so the
        // builder must reach the dialog that create returns.
        builder.setMainClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.closeDialog();
            }
        });
        ToastDialogV2 dialog = builder.create();
        dialog.show();
        assertEquals("问题已超时", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本次问诊已结束", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_secondary).getVisibility());
        // Clicking the main button runs the listener above, after which the dialog must no longer
        // be showing.
        dialog.findViewById(R.id.btn_main).performClick();
        assertFalse(dialog.isShowing());

        // ShadowToast records the text of the latest toast, which lets the call be checked without
        // a screen.
        ToastUtils.getInstance(activity).shortToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
