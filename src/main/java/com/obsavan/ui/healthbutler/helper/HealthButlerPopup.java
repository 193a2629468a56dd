/*
 * Shows a bottom popup with the user's health-butler service count, service days and up to two
 * call buttons, and saves those numbers as a device contact. The constructor inflates the popup
 * and asks HealthButlerPresenter for services and the call list, and the presenter answers through
 * showServices and showCallRecords. showCallRecords sorts the numbers, stores them, binds the
 * buttons and, once phone permission is granted, passes them to saveContact. saveContact updates
 * the raw contact found by the first number or inserts a new one. showPopup displays the window
 * only after a successful call list; before that it records the anchor, sets pendingShow and
 * reloads, and bindCallButtons replays the show.
 */
package com.obsavan.ui.healthbutler.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.healthbutler.presenter.HealthButlerPresenter;
import com.obsavan.ui.healthbutler.callback.HealthButlerCallback;
import com.obsavan.ui.healthbutler.entity.HBCallInfo;
import com.obsavan.ui.healthbutler.entity.HBServices;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastDialogV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HealthButlerPopup implements HealthButlerCallback {
    private HealthButlerPresenter presenter;
    private PopupWindow popupWindow;
    private View contentView, anchorView;
    private Context context;

    private TextView serviceDaysView, callCountsView;
    private Button faxButton, phoneButton;
    private ImageButton closeButton;
    /**
     * Sorted list from the last successful call-list response; index 0 feeds the fax button and
     * index 1 the phone button.
     */
    private List<HBCallInfo> callInfos;
    /**
     * loaded mirrors the success flag of the latest call-list response; pendingShow marks a
     * showPopup request still waiting for that response.
     */
    private boolean loaded = false, pendingShow = false;
    /**
     * One builder is shared by both failure dialogs; each click sets context, buttons and message
     * again before create().
     */
    ToastDialogV2.Builder dialogBuilder = new ToastDialogV2.Builder();

    /**
     * createPopup must run before the loads, because the callbacks write into the views it finds.
     */
    public HealthButlerPopup(Context context) {
        this.context = context;
        presenter = new HealthButlerPresenter(context, this);
        createPopup();
        presenter.loadServices();
        presenter.loadCallList();
    }

    /**
     * The anchor is stored even when the show is deferred, so bindCallButtons can replay the show
     * on the same view.
     */
    public void showPopup(View v) {
        anchorView = v;
        if (!loaded) {
            pendingShow = true;
            presenter.loadServices();
            presenter.loadCallList();
        } else {
            // 设置背景颜色变暗
            ColorDrawable dw = new ColorDrawable(0x80000000);
            popupWindow.setBackgroundDrawable(dw);
            // The window is match-parent in both directions, so the dimmed background covers the
            // whole window of the anchor and the content sits at the bottom.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void createPopup() {
        // Cleared before any data arrives, so a showPopup before the first response is deferred.
        loaded = false;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.bulter_pupwindow_layout_v2, null, false);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);

        serviceDaysView = (TextView) contentView.findViewById(R.id.tv_service_days);
        callCountsView = (TextView) contentView.findViewById(R.id.tv_call_counts);

        faxButton = (Button) contentView.findViewById(R.id.btn_call_fax);
        phoneButton = (Button) contentView.findViewById(R.id.btn_call_phone);
        closeButton = (ImageButton) contentView.findViewById(R.id.ib_close);
    }

    /**
     * With one entry the phone button is hidden and only the fax button works. With an empty or
     * null list nothing is bound, including the close button, and a pending show is not replayed.
     */
    private void bindCallButtons() {
        HBCallInfo fax = null, phone = null;
        if (callInfos != null && callInfos.size() > 0) {
            fax = callInfos.get(0);
        }
        if (callInfos != null && callInfos.size() > 1) {
            phone = callInfos.get(1);
        }
        if (fax != null) {
            faxButton.setText(fax.getLabel());
            final HBCallInfo firstCall = fax;
            faxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured when the button is clicked.
                    final Date now = new Date(System.currentTimeMillis());
                    // The first number is dialed only when checkOfficeHours returns 1 on a
                    // working day. Otherwise the popup closes and call_failed_1 is shown.
                    if (DateUtils.checkOfficeHours(now) == 1 && DateUtils.isWorkingDay(now)) {
                        dialPhone(firstCall.getLinkphone());
                    } else {
                        popupWindow.dismiss();
                        dialogBuilder.setContext(context)
                                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                                .setContainsTitle(ToastDialogV2.TOAST_NOT_CONTAIN_TITLE)
                                .setMessage(context.getString(R.string.call_failed_1))
                                .create().show();
                    }
                }
            });

            if (phone == null) {
                phoneButton.setVisibility(View.GONE);
            } else {
                phoneButton.setText(phone.getLabel());
                final HBCallInfo secondCall = phone;
                phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Date now = new Date(System.currentTimeMillis());
                        // The second number checks only checkServiceHours, with no working-day
                        // condition.
                        if (DateUtils.checkServiceHours(now) == 1) {
                            dialPhone(secondCall.getLinkphone());
                        } else {
                            popupWindow.dismiss();
                            dialogBuilder.setContext(context)
                                    .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                                    .setContainsTitle(ToastDialogV2.TOAST_NOT_CONTAIN_TITLE)
                                    .setMessage(context.getString(R.string.call_failed_2))
                                    .create().show();
                        }
                    }
                });
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            // showCallRecords has already set loaded to true, so this replay takes the display
            // branch of showPopup and does not reload again.
            if (pendingShow) {
                pendingShow = false;
                showPopup(anchorView);
            }
        }
    }

    @Override
    public void showServices(HBServices info, boolean success) {
        if (success) {
            int count = 0, days = 0;
            if (success) {
                count = info.getServiceCount();
                days = info.getServiceDate();
            }
            callCountsView.setText(count + "");
            serviceDaysView.setText(days + "");
        }
    }

    @Override
    public void showCallRecords(final List<HBCallInfo> infos, boolean success) {
        // Set from the success flag before binding, so the replay in bindCallButtons finds loaded
        // true.
        loaded = success;
        if (success) {
            // numbers containing "-" are sorted after the others
            Collections.sort(infos, new Comparator<HBCallInfo>() {
                @Override
                public int compare(HBCallInfo info1, HBCallInfo info2) {
                    int flag = 0;
                    boolean dash1 = info1.getLinkphone().contains("-");
                    boolean dash2 = info2.getLinkphone().contains("-");
                    if (dash1 && !dash2) {
                        flag = 1;
                    } else if (dash2 && !dash1) {
                        flag = -1;
                    }
                    return flag;
                }
            });
            this.callInfos = infos;
            bindCallButtons();//绑定按钮状态
            // The contact is written only after the phone permission is granted; with a single
            // entry the second number stays an empty string.
            TedPermissionUtils.checkRWPhone(context, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    String first = "", second = "";
                    if (infos != null && infos.size() > 0) {
                        first = infos.get(0).getLinkphone();
                    }
                    if (infos != null && infos.size() > 1) {
                        second = infos.get(1).getLinkphone();
                    }
                    saveContact(context.getString(R.string.hb_name), first, second);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                }
            });
        }
    }

    @Override
    public void showLoading(boolean loaded) {

    }

    /**
     * The server request goes out first and does not depend on the outcome of the permission check
     * in checkCall.
     */
    private void dialPhone(String phone) {
        presenter.requestCall(phone);
        TedPermissionUtils.checkCall(context, phone);
    }

    public void saveContact(String name, String phone1, String phone2) {
        // Looks up existing contacts whose number matches phone1 and reads their display name and
        // raw contact id.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phone1);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME, Phone.RAW_CONTACT_ID}, null, null, null);
        // If the query returns null, neither update nor insert runs and no contact is written.
        if (cursor != null && !cursor.isClosed()) {
            // The cursor is closed on both branches before any write. Column 1 is Phone.RAW_CONTACT_ID
            // from the projection.
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                updateContact(cursor.getLong(1), name, phone1, phone2);
                cursor.close();
            } else {
                cursor.close();
                insertContact(name, phone1, phone2);
            }
        }
    }

    public void insertContact(String name, String phone1, String phone2) {
        // Inserting empty values creates a bare raw contact; parseId reads its id from the
        // returned Uri, and the name and number rows below are attached to that id.
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        Uri newUri = contentResolver.insert(uri, contentValues);
        long rawContactId = ContentUris.parseId(newUri);
        contentValues.clear();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        contentValues.put(StructuredName.GIVEN_NAME, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);

        contentValues.clear();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        contentValues.put(Phone.NUMBER, phone1);
        contentValues.put(Phone.TYPE, Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);

        // The second number row is added only when phone2 is non-empty, so a one-number list gives
        // a contact with just the mobile row.
        if (!TextUtils.isEmpty(phone2)) {
            contentValues.clear();
            contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            contentValues.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            contentValues.put(Phone.NUMBER, phone2);
            contentValues.put(Phone.TYPE, Phone.TYPE_OTHER);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);
        }
    }

    private void updateContact(long rawContactId, String name, String phone1, String phone2) {
        // Only existing data rows are changed and no row is inserted. Example: a contact first
        // saved with one number has no TYPE_OTHER row, so after the list grows to two, the last
        // update matches zero rows.
        Uri uri = Uri.parse("content://com.android.contacts/data");
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        contentValues.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        contentValues.put(StructuredName.GIVEN_NAME, name);
        // The selection is raw_contact_id with the mimetype, and the phone type for numbers, so
        // each update applies only to its own data row of that raw contact.
        contentResolver.update(uri, contentValues, "raw_contact_id=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId), StructuredName.CONTENT_ITEM_TYPE});

        contentValues.clear();
        contentValues.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        contentValues.put(Phone.NUMBER, phone1);
        contentValues.put(Phone.TYPE, Phone.TYPE_MOBILE);
        contentResolver.update(uri, contentValues, "raw_contact_id=? AND " + ContactsContract.Data.MIMETYPE + "=? AND " + Phone.TYPE + "=?", new String[]{String.valueOf(rawContactId), Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_MOBILE)});

        contentValues.clear();
        contentValues.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        // phone2 is written as passed, so an empty string clears the number of an existing
        // TYPE_OTHER row.
        contentValues.put(Phone.NUMBER, phone2);
        contentValues.put(Phone.TYPE, Phone.TYPE_OTHER);
        contentResolver.update(uri, contentValues, "raw_contact_id=? AND " + ContactsContract.Data.MIMETYPE + "=? AND " + Phone.TYPE + "=?", new String[]{String.valueOf(rawContactId), Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_OTHER)});
    }


}
