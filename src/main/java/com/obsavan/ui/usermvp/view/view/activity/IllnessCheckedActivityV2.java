/*
 * Lets a user pick illnesses from grouped illness types and save the changes for a user id.
 * Loading runs as a chain: initViews asks the presenter for the user's saved illnesses,
 * showHaveIllness stores them and requests the type groups, and showIllnessTypes marks the saved
 * ones and builds the adapter. Typing a name asks the presenter for matches, and showIllnessList
 * feeds them into the same adapter; clearing the text restores the full groups. The next button
 * compares the adapter's selection with the saved records, and a successful save, the back arrow
 * or the back key ends the screen with the selection as its result.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.connection_family_mvp.entity.IllnessType;
import com.obsavan.ui.connection_family_mvp.entity.IllnessTypeBase;
import com.obsavan.ui.usermvp.adapter.IllnessTypeAdapter;
import com.obsavan.ui.usermvp.presenter.IllnessPresenter;
import com.obsavan.ui.usermvp.view.view.interfaces.IllnessView;
import com.obsavan.widget.FixGridLayout;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选择疾病
 */
@EActivity(R.layout.my_center_select_illness)
public class IllnessCheckedActivityV2 extends BaseActivity implements IllnessView {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    public FixGridLayout gridLayout;
    @ViewById
    public TextView titleView;

    @ViewById
    public TextView rightView;
    @ViewById
    public TextView checkedNumView;
    @ViewById
    public TextView searchView;
    @ViewById
    public TextView searchNoneView;
    @ViewById
    Button nextButton;
    @ViewById
    EditText searchInput;
    @ViewById
    View appBarLayout;

    private IllnessPresenter presenter;
    private List<IllnessType> checkedIllnessTypes = new ArrayList<>();
    private List<HaveIllness> haveIllnesses = new ArrayList<>();
    /**
     * Read from the intent in initViews; false hides the next button, and the value is passed to
     * the adapter on every data change.
     */
    private boolean canUpdate = true;

    private IllnessTypeAdapter adapter;
    /**
     * Full grouped list from showIllnessTypes, kept so an emptied search box can put it back.
     */
    private List<IllnessTypeBase> illnessTypes;
    public String userId;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);

        presenter = new IllnessPresenter(context, this);
        titleView.setText(R.string.tv_have_illness);

        userInfo = SPUtils.getUserInfo(context);

        // An explicit user id in the intent wins; the logged-in user's id is only the fallback.
        userId = getIntent().getStringExtra("intent_user_id");

        if (TextUtils.isEmpty(userId)) {
            userId = userInfo.userId;
        }

        canUpdate = getIntent().getBooleanExtra("intent_can_update", true);

        if (!canUpdate) {
            nextButton.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts the load chain. The adapter stays null until showIllnessTypes runs, which is why
        // the next and result paths check for it.
        presenter.loadSelectedIllnesses(userId);

        // Splits the stored comma-separated names into name-only entries in checkedIllnessTypes;
        // for example "a,b" gives two entries and "a" gives one.
        if (!TextUtils.isEmpty(userInfo.haveIllness)) {
            String[] illnessNames;
            if (userInfo.haveIllness.contains(",")) {
                illnessNames = userInfo.haveIllness.split(",");
            } else {
                illnessNames = new String[]{userInfo.haveIllness};
            }
            if (illnessNames != null) {
                for (int i = 0; i < illnessNames.length; i++) {
                    checkedIllnessTypes.add(new IllnessType(illnessNames[i]));
                }
            }
        }

    }

    @AfterTextChange(R.id.et_search_content)
    void onSearchTextChanged(Editable editable) {
        // Non-empty text triggers a search on every edit. Empty text skips the presenter and puts
        // the full list back, passing null where search results would go.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            Map<String, Object> param = new HashMap<>();
            param.put("name", searchInput.getText().toString());
            presenter.searchIllnesses(param);
        } else {
            searchNoneView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setData(illnessTypes, false, canUpdate, null);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Click(R.id.tv_search)
    void onSearchClick() {
            // Unlike the text watcher, this sends the query even when the box is empty.
            Map<String, Object> param = new HashMap<>();
            param.put("name", searchInput.getText().toString());
            presenter.searchIllnesses(param);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        finishWithResult();
    }

    @Click(R.id.btn_next)
    void onNextClick() {
        // Blocks saving when the types have not loaded yet or nothing is selected.
        if(adapter == null || adapter.getSelectedItems().size() == 0) {
            toastHelper.shortToast(R.string.tv_not_select_zero);
            return;
        }

        submitIllnessChanges();
    }

    /**
     * Compares the selection with the saved records by illness id. Example: with saved ids {1,2}
     * and selected {2,3}, 3 goes to the add list, and the saved record for 1 goes to the delete
     * list under its record id, not its illness id. With no saved records, everything selected is
     * added.
     */
    private void submitIllnessChanges() {
        List<HaveIllness> deleteIllnesses = new ArrayList<>();
        List<HaveIllness> addIllnesses = new ArrayList<>();

        if(haveIllnesses == null || haveIllnesses.size() == 0) {
            for (IllnessType item : adapter.getSelectedItems()) {
                addIllnesses.add(new HaveIllness(item.id, item.name));
            }
        } else {

            for (IllnessType item : adapter.getSelectedItems()) {
                boolean flag = true;
                for (HaveIllness haveIllness : haveIllnesses) {
                    if (item.id.equals(haveIllness.illnessId)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    addIllnesses.add(new HaveIllness(item.id, item.name));
                }
            }


            for (HaveIllness haveIllness : haveIllnesses) {
                boolean flag = true;
                for (IllnessType item : adapter.getSelectedItems()) {

                    if (item.id.equals(haveIllness.illnessId)) {
                        flag = false;
                        break;
                    }

                }
                if (flag) {

                    deleteIllnesses.add(new HaveIllness(haveIllness.id));
                }
            }
        }


        // Both lists are sent as JSON strings; userId is left out when it is empty.
        Map<String, Object> param = new HashMap<>();
        param.put("deleteId", gson.toJson(deleteIllnesses));
        param.put("addIllness", gson.toJson(addIllnesses));

        if (!TextUtils.isEmpty(userId)) {
            param.put("userId", userId);
        }

        LogUtils.e(param);
        presenter.saveIllnesses(param);


    }

    /**
     * Reuses the starting intent, so its incoming extras are returned too. With no adapter, the
     * result is RESULT_OK without any illness extras.
     */
    private void finishWithResult() {
        Intent intent = getIntent();

        if (adapter != null) {
            bundle = new Bundle();
            bundle.putString("intent_illness", adapter.getSelectedNames());
            bundle.putSerializable("intent_illness_list", (Serializable) adapter.getSelectedItems());
            intent.putExtras(bundle);
        }

        setResult(RESULT_OK, intent);
        activityHelper.finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the selection in the same way as the back arrow; super is not reached, so
        // the default back handling does not run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showHaveIllness(List<HaveIllness> haveIllnessList) {
        // Second step of the load chain. Types are requested only after the saved illnesses
        // arrive, so showIllnessTypes can mark them.
        this.haveIllnesses = haveIllnessList;
        presenter.loadIllnessTypes();
    }

    @Override
    public void showIllnessTypes(List<IllnessTypeBase> illnessTypeList) {
        this.illnessTypes = illnessTypeList;

        // Flags each type whose id matches a saved illnessId. The break leaves only the innermost
        // loop, so every group is still scanned.
        if (haveIllnesses != null && haveIllnesses.size() > 0) {
            for (HaveIllness illness : haveIllnesses) {

                for (IllnessTypeBase typeBase : illnessTypes) {

                    for (IllnessType type : typeBase.data) {

                        if (type.id.equals(illness.illnessId)) {
                            type.isChecked = true;
                            break;
                        }
                    }
                }
            }
        }

        adapter = new IllnessTypeAdapter(context, this.illnessTypes,
                false, canUpdate, null);
        // Hands the saved records to the adapter as its starting selection.
        adapter.restoreSelected(haveIllnesses);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showIllnessList(List<IllnessType> illnessList) {

        // Null or empty results replace the list with the no-results text.
        if (illnessList == null || illnessList.size() < 1) {

            searchNoneView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {

            searchNoneView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (adapter != null) {
                // Reuses the same adapter, passing the search hits as the last argument alongside
                // the full groups.
                adapter.setData(illnessTypes, false, canUpdate, illnessList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onIllnessSaved(boolean isSuccess, String message) {
        // Only success closes the screen; on failure it stays open and message is not used.
        if (isSuccess) {
            finishWithResult();
        }
    }
}
