/*
 * Shows single- or multi-choice list dialogs built from plain strings or AlertEntityVo objects,
 * and remembers each choice under a caller-supplied tag so a later dialog with the same tag opens
 * with it re-checked. One AlertDialog.Builder is shared by every call, and most setters return it.
 * Set the items through a constructor, setVos or setItems, optionally set the button text and
 * callbacks, then call createSingleDialog or createMultiDialog. Pressing the positive button
 * passes the selection stored for that tag to every registered callback.
 */
package com.rentaria.widget.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AlertDialogUtils {
    private static final int TYPE_CREATE_STR = 0x01;
    private static final int TYPE_CHOOSE_SINGLE = 0x02;
    private static final int TYPE_CREATE_VO = 0x03;
    private static final int TYPE_CHOOSE_MULTI = 0x04;
    private String[] items;
    private String positiveButtonText;
    private Context context;
    private AlertDialog.Builder builder;
    /**
     * After filtering, items[i] is the show text of vos.get(i), so a clicked position indexes
     * both.
     */
    private List<AlertEntityVo> vos;

    /**
     * Multi-choice state keyed by tag, with positions stored as decimal strings such as "2".
     */
    private Map<String, List<AlertEntityVo>> selectedVos = new HashMap<>();
    private Map<String, List<String>> selectedStrs = new HashMap<>();
    private Map<String, List<String>> lastSelectPositons = new HashMap<>();

    /**
     * Single-choice state keyed by tag.
     */
    private Map<String, String> selectText = new HashMap<>();
    private Map<String, AlertEntityVo> selectVo = new HashMap<>();
    private Map<String, Integer> lastSelectPosition = new HashMap<>();

    private int createType;
    private AlertDialog alertDialog;
    private int chooseType;

    public AlertDialogUtils(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public AlertDialogUtils(Context context, List<AlertEntityVo> vos) {
        this(context);
        this.vos = vos;
        // Entries with empty show text are removed from the caller's own list, so positions in
        // items and vos stay aligned.
        if (vos != null) {
            ListIterator<AlertEntityVo> iterator = vos.listIterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getShowText())) {
                    iterator.remove();
                }
            }
            this.items = new String[vos.size()];
            for (int i = 0; i < vos.size(); i++) {
                items[i] = vos.get(i).getShowText();
            }
        }
        this.createType = TYPE_CREATE_VO;
    }

    public AlertDialogUtils(Context context, String[] items) {
        this(context);
        this.items = items;
        this.createType = TYPE_CREATE_STR;
    }

    /**
     * The returned builder is the shared one, so changes made to it take effect only in dialogs
     * created afterwards.
     */
    public AlertDialog.Builder setTitle(String title) {
        builder.setTitle(title);
        return builder;
    }

    public AlertDialog.Builder setTitle(@StringRes int titleRes) {
        builder.setTitle(titleRes);
        return builder;
    }

    /**
     * If vos is null, items keeps whatever value it held before.
     */
    public AlertDialog.Builder setVos(List<AlertEntityVo> vos) {
        this.vos = vos;
        this.createType = TYPE_CREATE_VO;
        if (vos != null) {
            ListIterator<AlertEntityVo> iterator = vos.listIterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getShowText())) {
                    iterator.remove();
                }
            }
            this.items = new String[vos.size()];
            for (int i = 0; i < vos.size(); i++) {
                items[i] = vos.get(i).getShowText();
            }
        }
        return builder;
    }

    public AlertDialog.Builder setItems(String[] items) {
        this.items = items;
        this.createType = TYPE_CREATE_STR;
        return builder;
    }

    public AlertDialog.Builder setButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return builder;
    }

    public AlertDialog.Builder setButtonText(@StringRes int textRes) {
        this.positiveButtonText = context.getString(textRes);
        return builder;
    }

    /**
     * Each registered callback gets its own map's value for the tag, so a callback for a kind of
     * selection the dialog did not make receives whatever that map holds, possibly null.
     */
    private AlertDialog.Builder initPositiveButton(final String tag) {
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                if (strCall != null)
                    strCall.pbBtnCall(selectText.get(tag));
                if (strsCall != null)
                    strsCall.pbBtnCall(selectedStrs.get(tag));
                if (voCall != null)
                    voCall.pbBtnCall(selectVo.get(tag));
                if (vosCall != null)
                    vosCall.pbBtnCall(selectedVos.get(tag));
            }
        });
        return builder;
    }

    public AlertDialog.Builder setStrCall(ADClickCall call) {
        this.strCall = call;
        return builder;
    }

    public AlertDialog.Builder setStrsCall(ADStrsClickCall call) {
        this.strsCall = call;
        return builder;
    }

    public AlertDialog.Builder setVoCall(ADVoClickCall call) {
        this.voCall = call;
        return builder;
    }

    public AlertDialog.Builder setVosCall(ADVosClickCall call) {
        this.vosCall = call;
        return builder;
    }

    public interface ADClickCall {
        void pbBtnCall(String selectedInfo);
    }

    public interface ADVoClickCall {
        void pbBtnCall(AlertEntityVo vo);
    }

    public interface ADStrsClickCall {
        void pbBtnCall(List<String> selectedStrs);
    }

    public interface ADVosClickCall {
        void pbBtnCall(List<AlertEntityVo> selectedVos);
    }

    private ADClickCall strCall;
    private ADVoClickCall voCall;
    private ADStrsClickCall strsCall;
    private ADVosClickCall vosCall;

    /**
     * With nothing stored for the tag, the first item is pre-checked and also seeded as the
     * selection, so pressing the button without clicking reports item 0. Reopening shows the last
     * clicked position.
     */
    public void createSingleDialog(final String tag) {
        chooseType = TYPE_CHOOSE_SINGLE;
        // For example, items {"a","b"} with no stored text stores "a". After the user clicks "b",
        // the stored "b" is kept on the next open.
        String selectedText = TextUtils.isEmpty(selectText.get(tag)) ? (items != null && items.length > 0 ? items[0] : null) : selectText.get(tag);
        AlertEntityVo vo = (selectVo.get(tag) == null) ? (vos != null && vos.size() > 0 ? vos.get(0) : null) : selectVo.get(tag);
        selectText.put(tag, selectedText);
        selectVo.put(tag, vo);

        Integer lastPosition = lastSelectPosition.get(tag);
        builder.setSingleChoiceItems(items, lastPosition == null ? 0 : lastPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // The position is stored before the switch, so it is remembered even when
                // createType matches neither case.
                lastSelectPosition.put(tag, which);
                switch (createType) {
                    case TYPE_CREATE_STR:
                        selectText.put(tag, items[which]);
                        break;
                    case TYPE_CREATE_VO:
                        selectVo.put(tag, vos.get(which));
                        break;
                }
            }
        });
        initPositiveButton(tag);
        // Each call creates a new dialog from the accumulated builder settings and replaces the
        // previously held dialog reference.
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void createMultiDialog(final String tag) {
        // items must be non-null here, or this throws NullPointerException.
        boolean[] checkedItems = new boolean[items.length];
        // The list taken from the map is the one the listener mutates, so checks persist for later
        // dialogs with the same tag.
        final List<String> selectPositions = lastSelectPositons.get(tag) == null ? new ArrayList<String>() : lastSelectPositons.get(tag);
        if (selectPositions != null && selectPositions.size() > 0)
            for (String selectId : selectPositions) {
                // Stored position strings are parsed back to indices, and one beyond items.length
                // would throw ArrayIndexOutOfBoundsException.
                checkedItems[Integer.valueOf(selectId)] = true;
            }
        chooseType = TYPE_CHOOSE_MULTI;
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface di, int which, boolean isChecked) {
                if (isChecked) {
                    selectPositions.add(String.valueOf(which));
                    switch (createType) {
                        case TYPE_CREATE_STR:
                            List<String> list = selectedStrs.get(tag);
                            list = list == null ? new ArrayList<String>() : list;
                            list.add(items[which]);
                            selectedStrs.put(tag, list);
                            break;
                        case TYPE_CREATE_VO:
                            List<AlertEntityVo> selected = selectedVos.get(tag);
                            selected = selected == null ? new ArrayList<AlertEntityVo>() : selected;
                            selected.add(vos.get(which));
                            selectedVos.put(tag, selected);
                            break;
                    }
                } else {//不包括,当前的which
                    // String mode removes the first equal string. VO mode removes every selected
                    // VO whose business id equals the unchecked entry's id.
                    selectPositions.remove(String.valueOf(which));
                    switch (createType) {
                        case TYPE_CREATE_STR:
                            List<String> strings = selectedStrs.get(tag);
                            strings = strings == null ? new ArrayList<String>() : strings;
                            strings.remove(items[which]);
                            selectedStrs.put(tag, strings);
                            break;
                        case TYPE_CREATE_VO:
                            List<AlertEntityVo> entityVos = selectedVos.get(tag);
                            entityVos = entityVos == null ? new ArrayList<AlertEntityVo>() : entityVos;
                            Iterator<AlertEntityVo> iterator = entityVos.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getBusinessId().equals(vos.get(which).getBusinessId())) {
                                    iterator.remove();
                                }
                            }
                            selectedVos.put(tag, entityVos);
                            break;
                    }
                }
                lastSelectPositons.put(tag, selectPositions);
            }
        });
        initPositiveButton(tag);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns null until a multi-choice item has been clicked for this tag.
     */
    public List<String> getLastSelectPositons(String tag) {
        return lastSelectPositons.get(tag);
    }

    /**
     * False before any dialog has been created.
     */
    public boolean isShowing() {
        return (alertDialog == null ? false : alertDialog.isShowing());
    }
}
