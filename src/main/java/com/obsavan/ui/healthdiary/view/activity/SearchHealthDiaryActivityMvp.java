/*
 * Lets the user search their health diary entries by free text or by tapping a type tag, and shows
 * the results in a list. After the views are bound, it asks the presenter for diary types, and
 * onDiaryTypesLoaded turns them into tags. Both the search button and a tag tap call
 * presenter.loadDiaryList with the map from buildParams(1). The field searchType picks text search
 * or type search: typing non-blank text clears it, and tapping a tag sets it and empties the
 * input. Results come back in onDiaryListLoaded, which rebuilds or extends the adapter depending
 * on the inherited page value.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.healthdiary.adapter.DiaryAdapter;
import com.obsavan.ui.healthdiary.presenter.DiaryListPresenter;
import com.obsavan.ui.healthdiary.entity.AddDiaryEvent;
import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.healthdiary.view.callback.DiaryListView;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.record.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索我的病历本
 */
@EActivity(R.layout.search_health_diary_activity)
public class SearchHealthDiaryActivityMvp extends BaseActivity implements DiaryListView {

    @ViewById
    RecyclerView recyclerView;
    private DiaryListPresenter presenter;
    private List<HealthDiaryEntity> diaryList;
    private DiaryAdapter diaryAdapter;
    @ViewById
    FixGridLayout typeLayout;
    private List<String> typeNames;
    @ViewById
    EditText searchInput;
    @ViewById
    RelativeLayout emptyView;
    @ViewById
    View appBarLayout;
    /**
     * An empty value means a text search. Otherwise it holds the text of the tapped tag, and
     * buildParams sends it as the type filter.
     */
    private String searchType = "";
    /**
     * Set together with pendingPosition by deleteDiary just before the delete request is sent.
     */
    private String pendingDiaryId;
    private int pendingPosition;
    /**
     * Set by onDeleteResult. While it is true, every non-empty list result posts an AddDiaryEvent.
     */
    private boolean refreshPending = false;//是否需要刷新列表

    /**
     * Both lists must exist before loadDiaryTypes is called, because onDiaryTypesLoaded appends to
     * typeNames. No adapter is set here; the first non-empty page-one result creates it.
     */
    @AfterViews
    void initView() {
        searchInput.setHint(getString(R.string.search));
        userInfo = SPUtils.getUserInfo(context);
        presenter = new DiaryListPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 30, getResources().getColor(R.color.tv_bg_gray_s2)));
        diaryList = new ArrayList<>();
        typeNames = new ArrayList<>();
        presenter.loadDiaryTypes(buildParams(2));

    }

    /**
     * Blank or whitespace-only input sends nothing. So with a tag selected and the input empty,
     * this button does nothing, and the tag's own listener runs that search instead.
     */
    @Click(R.id.tv_right)
    void search() {
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            presenter.loadDiaryList(buildParams(1));
        }
    }

    /**
     * Only non-blank text resets the type selection: it clears searchType and repaints every tag
     * grey, so the next search is a text search. Empty text, including the setText("") that a tag
     * tap does, leaves the selection alone.
     */
    @AfterTextChange(R.id.et_search_content)
    void onSearchTextChanged(Editable e) {
        if (!TextUtils.isEmpty(e.toString().trim())) {
            searchType = "";
            for (int i = 0; i < typeLayout.getChildCount(); i++) {
                typeLayout.getChildAt(i).setBackgroundResource(R.drawable.tv_gray_bg_3);
                typeLayout.getChildAt(i).setPadding(40, 10, 40, 10);
            }
        }
    }

    /**
     * The media player is released on both exits, the back arrow here and the hardware back key in
     * onKeyDown.
     */
    @Click(R.id.rl_left)
    void closePage() {
        MediaManager.release();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MediaManager.release();
        }
        // The key is still passed to the superclass, so back keeps its normal behaviour after the
        // release.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one TextView per entry in typeNames, with text and tag both set to the name. It only
     * appends to typeLayout and removes no existing children.
     */
    void addTypeTags() {
        for (int i = 0; i < typeNames.size(); i++) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 0);
            tv.setLayoutParams(params);
            tv.setBackgroundResource(R.drawable.tv_gray_bg_3);
            tv.setTextColor(getResources().getColor(R.color.gray_dark_v2));
            tv.setPadding(40, 10, 40, 10);
            tv.setText(typeNames.get(i));
            tv.setTextSize(16f);
            tv.setTag(typeNames.get(i));

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the input first leaves searchType untouched, because
                    // onSearchTextChanged ignores empty text. The next line then sets searchType
                    // from this tag.
                    searchInput.setText("");
                    for (int i = 0; i < typeLayout.getChildCount(); i++) {
                        typeLayout.getChildAt(i).setBackgroundResource(R.drawable.tv_gray_bg_3);
                        typeLayout.getChildAt(i).setPadding(40, 10, 40, 10);
                    }
                    // Padding is set again after each background change, because a new background
                    // drawable can replace the view's padding.
                    v.setBackgroundResource(R.drawable.blue_bg_btn_cr3);
                    v.setPadding(40, 10, 40, 10);
                    searchType = tv.getText().toString();
                    presenter.loadDiaryList(buildParams(1));
                }
            });
            typeLayout.addView(tv);
        }
    }

    /**
     * Mode 1 builds the diary search request, mode 2 the diary-type request, and any other value
     * returns null. page and pageSize are inherited fields.
     */
    HashMap<String, Object> buildParams(int i) {
        HashMap<String, Object> params;
        switch (i) {
            case 1: //搜索
                params = new HashMap<>();
                params.put("userId", userInfo.getUserId());
                params.put("userType", "type_user");
                params.put("page", page);
                params.put("pageSize", pageSize);
                // Example: with searchType empty and input " cough ", this sends searchText
                // "cough" and contextType "type_text".
                if (android.text.TextUtils.isEmpty(searchType)) {
                    params.put("searchText", searchInput.getText().toString().trim());
                    params.put("contextType", "type_text");
                } else {
                    // For any other tag, only "type" is added, with no searchText or contextType.
                    if ("语音".equals(searchType)) {
                        params.put("type", "");
                        params.put("searchText", "");
                        params.put("contextType", "type_voice");
                    } else {
                        params.put("type", searchType);
                    }
                }
                LogUtils.e(params);
                break;
            // Names the table and field whose values the presenter returns as diary types.
            case 2: //获取笔记类型
                params = new HashMap<>();
                params.put("tableName", "client_user_health_note");
                params.put("fieldName", "type");
                break;

            default:
                params = null;
                break;

        }
        return params;
    }
    
    @Override
    public void onDiaryListLoaded(BasePagerListEntityV2<HealthDiaryEntity> diaryListEntity) {
        // A null or empty list shows emptyView and posts no AddDiaryEvent; an empty first page
        // empties the list.
        if (diaryListEntity.getMessage().getList() == null || diaryListEntity.getMessage().getList().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            // Before the first non-empty result there is no adapter yet, so there is nothing to
            // clear or notify.
            if (page == 1 && diaryAdapter != null) {
                diaryList.clear();
                diaryAdapter.notifyDataSetChanged();
            }
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Page one replaces the contents and creates a new adapter that carries the hasNextPage
        // flag. Later pages append through appendItems, which relies on an adapter already created
        // by an earlier page-one result.
        if (page == 1) {
            diaryList.clear();
            diaryList.addAll(diaryListEntity.getMessage().getList());
            diaryAdapter = new DiaryAdapter(context, diaryList, diaryListEntity.getMessage().isHasNextPage(), true);
            recyclerView.setAdapter(diaryAdapter);
        } else {
            diaryAdapter.appendItems(diaryListEntity.getMessage().getList(), diaryListEntity.getMessage().isHasNextPage());
            diaryAdapter.notifyDataSetChanged();
        }
        if (refreshPending) {
            RxBus.getDefault().post(new AddDiaryEvent());
        }
    }

    @Override
    public void onDeleteResult(boolean isSuccessful) {
        // Reloads with the current search parameters whatever isSuccessful is. Because
        // refreshPending is now set, that reload posts the RxBus event.
        refreshPending = true;
        presenter.loadDiaryList(buildParams(1));
    }

    @Override
    public void onDiaryTypesLoaded(List<DiaryTypeEntity> diaryTypes) {
        for (DiaryTypeEntity any : diaryTypes) {
            typeNames.add(any.getDescName());
        }
        // The record string is added after the server's types, so it is always the last tag.
        typeNames.add(getString(R.string.record));
        addTypeTags();
    }

    /**
     * Sends the entry id with the user id and type. The outcome comes back through onDeleteResult.
     */
    public void deleteDiary(String id, int position) {
        pendingDiaryId = id;
        pendingPosition = position;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("userType", "type_user");
        params.put("id", id);
        presenter.deleteDiary(params);
    }
}
