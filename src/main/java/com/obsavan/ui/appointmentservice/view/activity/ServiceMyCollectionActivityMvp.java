/*
 * Screen listing the user's collected services, with an edit mode for deleting several at once.
 * initViews loads collections through CollectionPresenter and subscribes to
 * ServiceCollectionRxPost events on RxBus. onServicesLoaded installs a new ServiceListAdapter each
 * time it runs. The edit button switches mode based on its own label text, and type-2100 events
 * from the list raise or lower deleteCount shown in tv_count. Deleting joins the selected ids into
 * one comma-separated string for the presenter; onCollectionsDeleted then leaves edit mode and
 * reloads.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.adapter.ServiceListAdapter;
import com.obsavan.ui.appointmentservice.presenter.CollectionPresenter;
import com.obsavan.ui.appointmentservice.entity.ServiceCollectionRxPost;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceListView;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * 我的收藏
 */

@EActivity(R.layout.ser_my_collection_activity)
public class ServiceMyCollectionActivityMvp extends BaseActivity implements ServiceListView {

    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_edit;
    @ViewById
    TextView tv_count;
    @ViewById
    TextView tv_none_data;

    @ViewById
    RecyclerView rvs_collection;

    @ViewById
    View toolbar;
    @ViewById
    LinearLayout ll_bottom;

    /**
     * Reset to 0 each time edit mode is entered, then moved by one for each type-2100 event. For
     * example, checking two items and unchecking one shows 1.
     */
    private int deleteCount = 0;
    private CollectionPresenter presenter;
    private ServiceListAdapter adapter;
    /**
     * Rebuilt on every delete click: cleared, then filled with the items that were not selected.
     */
    private List<ServiceEntity> remainingEntities;

    @AfterViews
    void initViews() {
        setStatusBarPadding(toolbar);
        tv_edit.setText("编辑");
        tv_title.setText("我的收藏");

        presenter = new CollectionPresenter(context, this);
        remainingEntities = new ArrayList<>();

        // The first load always starts at page 1; the reload after deletion reuses the same page
        // value.
        page = 1;
        presenter.loadCollections(page, pageSize);
        //事件推送 接收用户是选择还是未选择
        subscribeEvents();
    }

    private void subscribeEvents() {
        // The subscription is kept in the inherited subscription field. Only post type 2100 is
        // acted on; events of any other type are ignored.
        subscription = RxBus.getDefault().toObservable(ServiceCollectionRxPost.class)
                .subscribe(new Action1<ServiceCollectionRxPost>() {
                    @Override
                    public void call(ServiceCollectionRxPost post) {
                        switch (post.getPostType()) {
                            case 2100:
                                if (post.isChecked()) {
                                    deleteCount++;
                                    tv_count.setText(String.format(getString(R.string.delete_num), deleteCount));
                                } else {
                                    deleteCount--;
                                    tv_count.setText(String.format(getString(R.string.delete_num), deleteCount));
                                }
                                break;
                        }
                    }
                });
    }

    @Click(R.id.tv_edit)
    void onEditClick() {
        // Does nothing while the no-data view is visible or before any list has been loaded, since
        // there is no adapter to switch.
        if (tv_none_data.getVisibility() != View.VISIBLE && adapter != null) {
            // The mode is read from the label itself: the edit label "编辑" means not yet editing,
            // so this branch enters edit mode, and any other label exits it. Changing the label
            // text elsewhere changes which branch runs.
            if (TextUtils.equals(tv_edit.getText().toString().trim(), "编辑")) {
                tv_title.setText("编辑我的收藏");
                tv_edit.setText("取消");
                ll_bottom.setVisibility(View.VISIBLE);
                deleteCount = 0;
                tv_count.setText(String.format(getString(R.string.delete_num), deleteCount));
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
            } else {
                tv_edit.setText("编辑");
                tv_title.setText("我的收藏");
                ll_bottom.setVisibility(View.GONE);
                // Leaving edit mode clears every item's selection, so the next session starts with
                // none selected, matching deleteCount being reset to 0.
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.items.get(i).setSelect(false);
                }
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Click(R.id.ll_delete)
    void onDeleteClick() {
        remainingEntities.clear();
        List<ServiceEntity> selectedEntities = new ArrayList<>();// 选中的收藏
        for (ServiceEntity entity : adapter.items) {
            if (entity.isSelect()) {
                selectedEntities.add(entity);
            } else {
                remainingEntities.add(entity);
            }
        }

        // The ids are joined with commas and no trailing separator: ids 12, 15 and 20 give
        // "12,15,20". With nothing selected the string stays empty and is still passed to the
        // presenter.
        String selectedIds = "";
        for (int i = 0; i < selectedEntities.size(); i++) {
            if (i == 0) {
                selectedIds = selectedEntities.get(i).getId();
            } else {
                selectedIds = selectedIds + "," + selectedEntities.get(i).getId();
            }
        }
        this.presenter.deleteCollection(selectedIds);
    }

    @Override
    public void onServicesLoaded(List<ServiceEntity> entities) {
        // An empty list shows the no-data view and still installs an empty adapter. A non-empty
        // list has every select flag cleared first, so no item starts out selected.
        if (entities.size() == 0) {
            tv_none_data.setVisibility(View.VISIBLE);
        } else {
            for (ServiceEntity entity : entities) {
                entity.setSelect(false);
            }
        }

        // Both the layout manager and the adapter are replaced on every load, so the reload after
        // a deletion rebuilds the whole list.
        rvs_collection.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ServiceListAdapter(context, entities, false, "service_collection");
        rvs_collection.setAdapter(adapter);
    }

    @Override
    public void onCollectionsDeleted() {
        toastUtils.shortToast("删除成功");
        tv_edit.setText("编辑");
        tv_title.setText("我的收藏");
        ll_bottom.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();

        // After leaving edit mode, the list is requested again with the current page and page
        // size.
        presenter.loadCollections(page, pageSize);
    }


    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity();
    }
}
