package com.obsavan.ui.question_mvp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** Screen helpers for the consultation tests (the login itself is homemvp.SignedIn). */
public final class QaUser {
    private QaUser() {
    }


    /** A paid question the demo user asked doctor docId and that is still open, as the backend holds it. */
    public static String openQuestion(com.obsavan.stubserver.Store store, String docId, String docName, String content) {
        com.google.gson.JsonObject q = new com.google.gson.JsonObject();
        q.addProperty("questionType", "private_question");
        q.addProperty("submitUserId", "u1001");
        q.addProperty("submitUserType", "type_user");
        q.addProperty("docId", docId);
        q.addProperty("docName", docName);
        q.addProperty("content", content);
        q.addProperty("status", "status_ing");
        return store.insert("questions", q).get("id").getAsString();
    }

    /** Takes the choice at index of the single-choice dialog that a touch on opener opens, and confirms it. */
    public static void chooseInDialog(View opener, int index) throws Exception {
        Object before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        opener.performClick();
        com.obsavan.devtools.StubServerRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Starts the screen of the app's next started intent. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent + " and not " + cls.getName());
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lays a bound list out as on a phone screen and returns its row that shows text, or null. */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
