/*
 * Lists the user's connected family members and pending requests, lets the user add, delete and
 * respond to them, and reloads whenever a ConnectFamilyEvent arrives. initViews binds a
 * ConnectionListPresenter and starts loadFamilyList, and onFamilyListLoaded then starts
 * loadAgreeList, so the two lists load in that order. Row actions first store their target fields
 * (updateSelected, updateStatus) and then call the presenter. The presenter fetches parameters
 * through getRequestParams with a request type and answers through the on...Loaded, Deleted and
 * Updated callbacks. familyList is a separate filtered copy used only to cap adding at four
 * members.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.adapter.ConnFamilyAdapter;
import com.obsavan.ui.connection_family_mvp.adapter.FamilyAgreeAdapter;
import com.obsavan.ui.connection_family_mvp.contract.ConnectionListContract;
import com.obsavan.ui.connection_family_mvp.presenter.ConnectionListPresenter;
import com.obsavan.ui.connection_family_mvp.entity.ConnAgreeFamData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.entity.ConnectFamilyEvent;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.connection_family_activity)
public class ConnectionFamilyActivityMvp extends BaseActivity implements ConnectionListContract.View2 {

    private FamilyAgreeAdapter agreeAdapter;
    private ConnFamilyAdapter familyAdapter;
    /**
     * This is not the adapter's data. It holds only entries whose status is not 3, and
     * onInsertClick compares its size with 4.
     */
    private List<ConnFamilyListData> familyList = new ArrayList<>();

    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.iv_back)
    ImageView backView;
    @ViewById(R.id.conn_fam_RecycleView)
    RecyclerView familyRecycler;
    @ViewById(R.id.relativelayout_insert_fam)
    RelativeLayout insertLayout;
    @ViewById(R.id.conn_fam_agree_recycleview)
    RecyclerView agreeRecycler;
    @ViewById(R.id.conn_swiperefresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * selectedId and position belong to the delete flow, while status, familyId and
     * operatePosition belong to the update flow. Each is written just before the matching
     * presenter call and read when the request and its response are handled.
     */
    private String selectedId;
    private int position;
    private int status;
    private String familyId;
    private int operatePosition;

    private ConnectionListContract.Presenter presenter;

    public static boolean refreshNeeded = false;

    @AfterViews
    void initViews() {

        new ConnectionListPresenter(this);
        userInfo = SPUtils.getUserInfo(context);

        titleView.setText(R.string.conn_fam_title);

        familyRecycler.setLayoutManager(new LinearLayoutManager(context));

        agreeRecycler.setLayoutManager(new LinearLayoutManager(context));
        presenter.loadFamilyList();

        familyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (RecyclerViewUtils.onBottom(recyclerView)) {
                }
            }
        });

        // Pull-to-refresh and the event subscription below do the same reset: clear both adapters,
        // return to page 1 and reload. This keeps old rows from mixing with the fresh first page.
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (familyAdapter != null) familyAdapter.clearItems();
                if (agreeAdapter != null) agreeAdapter.clearItems();
                pageNum = 1;
                presenter.loadFamilyList();
            }
        });

        // ConnectFamilyEvent is posted by AddFamilyRegistActivityMvp after a successful request.
        // The subscription is stored in the inherited subscription field.
        subscription = RxBus.getDefault().toObservable(ConnectFamilyEvent.class).subscribe(new Action1<ConnectFamilyEvent>() {
            @Override
            public void call(ConnectFamilyEvent event) {
                if (familyAdapter != null) {
                    familyAdapter.clearItems();
                }
                if (agreeAdapter != null) {
                    agreeAdapter.clearItems();
                }
                pageNum = 1;
                presenter.loadFamilyList();
            }
        });

    }

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @Click(R.id.relativelayout_insert_fam)
    void onInsertClick() {
        // Example: statuses 0, 2, 1, 3 give familyList a size of 3, so adding is allowed. A fourth
        // entry without status 3 makes the size 4 and shows the limit toast instead. A null list
        // also allows adding.
        if (familyList != null && familyList.size() >= 4)
            toastUtils.shortToast(R.string.your_family_have_got_up);
        else
            Navigator.toAddFamily(context);
    }


    /**
     * The target is stored before the presenter call because deleteRelative builds its request
     * from getRequestParams, and onRelativeDeleted later removes the row at this position.
     */
    public void updateSelected(String id, final int position) {
        this.selectedId = id;
        this.position = position;
        presenter.deleteRelative();
    }

    /**
     * Follows the same pattern as updateSelected, but for the status change. operatePosition is
     * the row that onRelativeUpdated later removes from the agree list.
     */
    public void updateStatus(int status, String id, int position) {
        this.status = status;
        this.familyId = id;
        this.operatePosition = position;
        presenter.updateRelative();
    }


    @Override
    public void setPresenter(@NonNull ConnectionListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public HashMap<String, Object> getRequestParams(int requestType) {

        // Types 1 and 2 send the user and paging fields, type 3 sends selectedId, and type 4 sends
        // status and familyId. Any other type returns null.
        HashMap<String, Object> map = null;
        switch (requestType) {
            case 1:
            case 2:
                map = new HashMap<String, Object>();
                map.put("userId", userInfo.userId);
                map.put("page", pageNum);
                map.put("pageSize", pageSize);
                break;
            case 3:
                map = new HashMap<String, Object>();
                map.put("userId", userInfo.userId);
                map.put("id", selectedId);
                break;
            case 4:
                map = new HashMap<String, Object>();
                map.put("userId", userInfo.userId);
                map.put("status", status);
                map.put("id", familyId);
                break;
        }

        return map;
    }

    @Override
    public void onFamilyListLoaded(BasePagerListEntityV2<ConnFamilyListData> familyListEntity) {
        familyList.clear();
        // The agree list request starts before the family rows are processed, so it is issued on
        // every family list load, refreshes included.
        presenter.loadAgreeList();
        // 状态为3的记录不计入家属数量
        for (ConnFamilyListData conn : familyListEntity.getMessage().getList()) {
            if (conn.getStatus() != 3) familyList.add(conn);
        }

        // Sorting happens after the count and works on the response list itself, which then goes
        // to the new adapter. familyList keeps the response order.
        sortFamilies(familyListEntity.getMessage().getList());
        // Each load replaces the old adapter with a new one, so the hasNextPage flag comes from
        // the latest page only.
        familyAdapter = new ConnFamilyAdapter(context, familyListEntity.getMessage().getList(), familyListEntity.getMessage().isHasNextPage());
        familyRecycler.setAdapter(familyAdapter);
        // Stops the spinner that pull-to-refresh started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onAgreeListLoaded(BasePagerListEntityV2<ConnAgreeFamData> agreeListEntity) {
        List<ConnAgreeFamData> list = new ArrayList<>();
        for (ConnAgreeFamData agree : agreeListEntity.getMessage().getList()) {
            // Only entries with status 1 appear in the agree list, and the rest of the page is
            // dropped.
            if (agree.getStatus() == 1) list.add(agree);
        }
        agreeAdapter = new FamilyAgreeAdapter(context, list, agreeListEntity.getMessage().isHasNextPage());
        agreeRecycler.setAdapter(agreeAdapter);
    }

    @Override
    public void onRelativeDeleted(BaseEntityV2 response) {
        // Only a NORMAL code removes the row. Any other code leaves both the adapter and
        // familyList unchanged.
        if (response.getCode() == ServerCode.NORMAL.code) {
            toastUtils.shortToast("删除成功");
            if (familyAdapter != null) {
                familyAdapter.removeItem(position);
                // Until the next load, familyList holds the adapter's rows other than status 3,
                // so onInsertClick counts the entries on screen.
                familyList.clear();
                for (ConnFamilyListData conn : familyAdapter.items) {
                    if (conn.getStatus() != 3) familyList.add(conn);
                }
            }
        } else toastUtils.shortToast("删除失败");
    }

    @Override
    public void onRelativeUpdated(BaseEntityV2 response) {
        if (response.getCode() == ServerCode.NORMAL.code) {
            // After a successful update, the family list reloads, and once onFamilyListLoaded runs
            // the agree list reloads too. Meanwhile the handled row is removed from the current
            // agree adapter straight away.
            presenter.loadFamilyList();
            toastUtils.shortToast("操作成功");
            agreeAdapter.removeItem(operatePosition);
        } else toastUtils.shortToast("操作失败");
    }


    /**
     * Against status-1 or status-3 entries, all other entries (the user's own status-0 row and
     * status-2 entries) sort first. A null or empty list is left untouched.
     */
    private void sortFamilies(List<ConnFamilyListData> familyList) {
        if (familyList != null && familyList.size() > 0) {
            // Collections.sort is stable, so entries keep their server order within each group.
            // For example, statuses 1, 2, 3, 0 become 2, 0, 1, 3.
            Collections.sort(familyList, new Comparator<ConnFamilyListData>() {
                @Override
                public int compare(ConnFamilyListData fl1, ConnFamilyListData fl2) {

                    boolean first1 = fl1.getStatus() != 1 && fl1.getStatus() != 3;
                    boolean first2 = fl2.getStatus() != 1 && fl2.getStatus() != 3;
                    if (first1 == first2) {
                        return 0;
                    }
                    return first1 ? -1 : 1;
                }
            });
        }
    }
}
