/*
 * Shows a full-screen popup with a title, a single-select list of reasons and a free-text box, and
 * hands the chosen reason to a SignSelect callback on confirm. Picking a list item sets the reason
 * and empties the text box. Typing non-blank text replaces the reason and unselects all items.
 * Confirm with no reason shows a toast and leaves the popup open. Cancel or a tap on the backdrop
 * closes it without calling the callback.
 */
package com.obsavan.widget;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.adapter.SingleSelectAdapter;
import com.obsavan.ui.appointmentservice.entity.SingleEntity;
import com.rentaria.widget.ToastUtils;

import java.util.List;

/**
 * Keeps one popup and the chosen reason in static fields; each show starts without a reason.
 */
public class AppServiceRefuseOrCanclePupwindow {
    private static PopupWindow popupWindow;
    private static String reason;
    /**
     * True when reason came from the text box, so that emptying the box discards only a typed
     * reason.
     */
    private static boolean reasonTyped;

    public static void showPupWindow(final Context context, String title, List<SingleEntity> data, View parent, SignSelect listener) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.app_service_pupwindow, null);
        // The fields are static, so they are reset here to drop a reason left over from an earlier
        // showing.
        reason = null;
        reasonTyped = false;
        RecyclerView rv_data = (RecyclerView) popView.findViewById(R.id.rv_data);
        TextView tv_title = (TextView) popView.findViewById(R.id.tv_title);
        final EditText et_reason = (EditText) popView.findViewById(R.id.et_reason);
        final Button btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);
        final Button btn_config = (Button) popView.findViewById(R.id.btn_config);
        // With null or empty data nothing is inflated into a window and no popup is shown.
        if (data != null && data.size() > 0) {
            tv_title.setText(title);
            rv_data.setLayoutManager(new LinearLayoutManager(context));
            final SingleSelectAdapter adapter = new SingleSelectAdapter(context, data, false, new SingleSelectAdapter.SelectListener() {
                @Override
                public void itmSelected(SingleEntity entity) {
                    // Null entities are ignored. Clearing the box fires afterTextChanged with
                    // blank text, but reasonTyped is already false, so the picked title survives:
                    // pick "A", then reason stays "A".
                    if (entity != null) {
                        reason = entity.getTitle();
                        reasonTyped = false;
                        et_reason.setText("");
                    }
                }
            });
            rv_data.setAdapter(adapter);
            et_reason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank or whitespace-only text clears only a typed reason, never a picked
                    // one. Non-blank text is stored untrimmed and unselects every list item.
                    if (s.toString().trim().length() > 0) {
                        reason=s.toString();
                        reasonTyped = true;
                        if (adapter != null) {
                            for (SingleEntity entity : adapter.items) {
                                entity.setSelected(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if (reasonTyped) {
                        reason = null;
                        reasonTyped = false;
                    }
                }
            });
            btn_config.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEmpty is true for both null and "", so confirming before any pick or
                    // typing shows the toast.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.getInstance(context).shortToast("请选择原因");
                    } else {
                        listener.signSelected(reason);
                        popupWindow.dismiss();
                    }
                }
            });

            // Clicks on the root that no child consumes act as a backdrop tap and dismiss without
            // a callback.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // MATCH_PARENT on both sides makes the root cover the window, which is what lets a
            // root click serve as the backdrop tap.
            popupWindow = new PopupWindow(popView,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            initDismiss(popupWindow);
            popupWindow.setAnimationStyle(R.style.style_pupwindow_anim);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public interface SignSelect {
        public void signSelected(String reason);
    }

    /**
     * Focusable lets the text box take keyboard input; a background drawable together with
     * outside-touchable lets the popup react to touches beyond its bounds.
     */
    private static void initDismiss(final PopupWindow mPopupWindow){
        popupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed only when the popup is not focusable; otherwise
                // returning false leaves them to PopupWindow's default handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!mPopupWindow.isFocusable()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
