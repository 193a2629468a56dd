/*
 * Shows the medication plans of the signed-in user, or of a chosen linked family member, as a
 * paged list driven by CcmiListPresenter. initialize reads the signed-in user, requests the family
 * list and the first page of plans, and subscribes to AddMedicineEvent. The presenter answers
 * through showCcmiList, showConnFamilyList and dismissLoading. These methods and the listeners
 * share currentUserId, pageNum, hasNextPage, adapter and selectedId. Every reload sets pageNum
 * back to 1, so showCcmiList builds a new adapter, while scrolling to the bottom raises pageNum
 * and appends the next page.
 */
package com.obsavan.ui.ccmimvp.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.ccmimvp.adapter.CcmiAdapter;
import com.obsavan.ui.ccmimvp.entity.AddMedicineEvent;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.presenter.CcmiListPresenter;
import com.obsavan.ui.ccmimvp.view.callback.CcmiListView;
import com.obsavan.ui.connection_family_mvp.entity.AssociatedUser;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.widget.dialog.SelectUserDialog;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * 用药管理
 */
@EActivity(R.layout.ccmi_main_activity)
public class CCMIMainActivityMvp extends BaseFragmentActivity implements CcmiListView {

    @ViewById(R.id.app_bar_layout)View appBarLayout2;
    @ViewById(R.id.sw_refresh)
    SwipeRefreshLayout swipeRefresh;
    @ViewById(R.id.iv_add_btn)
    ImageView addButton;
    @ViewById(R.id.rv_content)
    RecyclerView recyclerView;
    @ViewById(R.id.tv_title)TextView titleText;
    @ViewById(R.id.rela_ccmimain)RelativeLayout ccmiMainLayout;
    @ViewById(R.id.tv_null) TextView emptyText;

    private CcmiListPresenter presenter;
    private CcmiAdapter adapter;
    /**
     * Filled by showConnFamilyList and handed to the user dialog, whose click handler rewrites
     * each entry's isSelect.
     */
    private List<AssociatedUser> familyUsers = new ArrayList<>();
    private List<CcmiData> ccmiList;
    /**
     * Passed to every loadPlanPage call; it starts as the signed-in user's id and changes only
     * when a member is picked in the dialog.
     */
    private String currentUserId = null; // 默认当前用户
    private String currentUserName = null; // 默认当前用户名称
    /**
     * initialize sets only the id and name, so this stays null until a family member is chosen.
     */
    private String currentPhone = null; // 默认当前用户电话
    /**
     * Id of the row whose delete was last clicked; dismissLoading removes the item with this id.
     */
    private String selectedId;
    public static boolean appBarLayout = false;

    @AfterViews
    void initialize(){
        setStatusBarPadding(appBarLayout2);
        presenter = new CcmiListPresenter(context,this);
        this.userInfo = SPUtils.getUserInfo(context);
        currentUserId = userInfo.userId;  currentUserName = userInfo.realName;
        // With no user info the title is the menu_4 string; otherwise it is current_select_user
        // formatted with the real name.
        titleText.setText(userInfo == null ? getString(R.string.menu_4) : String.format(getString(R.string.current_select_user), userInfo.realName));

        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.down_user), null);
        showUseMedicineIntro();
        setSwipeRefreshLayout(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pageNum 1 makes showCcmiList replace the adapter instead of appending to it.
                pageNum = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadPlanPage(currentUserId,pageNum,pageSize);
            }
        });
        setupRecyclerView();
        presenter.loadFamilyPage(pageNum,pageSize);
        // Plans are first requested for the signed-in user, because currentUserId was just set to
        // userInfo.userId.
        presenter.loadPlanPage(currentUserId,pageNum,pageSize);

        // Any AddMedicineEvent posted on the bus reloads page 1 for whichever user is currently
        // selected; the subscription is kept in the inherited subscription field.
        subscription = RxBus.getDefault().toObservable(AddMedicineEvent.class)
                .subscribe(new Action1<AddMedicineEvent>() {
                    @Override
                    public void call(AddMedicineEvent message) {
                        pageNum = 1;
                        presenter.loadPlanPage(currentUserId,pageNum,pageSize);
                    }
                });
    }

    /**
     * Requests the medication-module intro for the signed-in user. It opens HealthDataIntroDialog
     * only when the response carries an id, which is passed beside the H5 URL template. Errors go
     * to an empty listener. The static BaseSubscriber.needToast flag is cleared before the
     * request.
     */
    public void showUseMedicineIntro() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType", "type_user");
        params.put("moduleType", "type_medical");
        params.put("clientType", "type_user");
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<DialogEntity>>() {
            @Override
            public void onNext(BaseObjEntityV2<DialogEntity> response) {
                if ((response.getMessage()).id != null) {
                    HealthDataIntroDialog
                            .getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"), response.getMessage().id, getString(R.string.use_medicine_data))
                            .show(getSupportFragmentManager(),"");
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    @Click(R.id.rl_center)
    void onSelectUserClick(){
        // The dialog is built here if the family list has not yet arrived, and it is shown only
        // when it is not already visible.
        if (userDialog == null)
            createUserDialog();
        if (userDialog.isShowing() == false)
            userDialog.show();
    }

    @Click(R.id.iv_back)
    void onBackClick(){
        navigator.finishActivity(this);
    }

    @Click(R.id.iv_add_btn)
    void onAddClick(){
        // The add screen receives the selected user's id, name and phone under the keys userId,
        // userId_name and phone.
        bundle = new Bundle();
        bundle.putSerializable("userId",currentUserId);
        bundle.putSerializable("userId_name",currentUserName);
        bundle.putSerializable("phone",currentPhone);
        Navigator.openMedicineAdd(context,bundle);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断是否到达底部且有下一页
                if (RecyclerViewUtils.onBottom(recyclerView) && hasNextPage){
                    pageNum++;
                    hasNextPage = false;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadPlanPage(currentUserId,pageNum,pageSize);
                }
            }
        });
    }

    @Override
    public void showCcmiList(BasePagerListEntityV2<CcmiData> page) {
                // The empty text depends on the total row count (allRow), not on the size of this
                // page.
                swipeRefresh.setRefreshing(false);
                ccmiList = page.getMessage().getList();
                if (page.getMessage().getAllRow() == 0)
                    emptyText.setVisibility(View.VISIBLE);
                else
                    emptyText.setVisibility(View.GONE);
                // Example: after a refresh with pageNum 1, a new CcmiAdapter replaces the old
                // list; with pageNum 3 the rows are appended. In both branches hasNextPage is
                // assigned inside the argument.
                if (pageNum == 1){
                    adapter = new CcmiAdapter(context,ccmiList,hasNextPage = page.getMessage().isHasNextPage());
                    recyclerView.setAdapter(adapter);
                }
                else
                    adapter.appendItems(ccmiList,hasNextPage = page.getMessage().isHasNextPage());
                // The listener is set again on every response and reads the adapter's items when
                // the click happens.
                adapter.setListener(new CcmiAdapter.OnDeleteListener() {
                    @Override
                    public void onDeleteClick(int pos) {
                        // pos indexes adapter.items at click time, so rows removed or appended
                        // since then are already taken into account.
                        selectedId = adapter.items.get(pos).getId();
                        presenter.deletePlan(selectedId);
                    }
                });
                if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showConnFamilyList(BasePagerListEntityV2<ConnFamilyListData> familyList) {
            List<ConnFamilyListData> list = familyList.getMessage().getList();
            for (ConnFamilyListData lists : list) {
                // Only members with status 2 or 0 are converted with toAU and added.
                if (lists.getStatus() == 2 || lists.getStatus() == 0)
                    familyUsers.add(ConnFamilyListData.toAU(lists));
            }
            // If the signed-in user is current, only the first entry is checked: it is marked when
            // its clientUserId is null, and the loop stops. Otherwise the entry whose clientUserId
            // equals currentUserId is marked.
            for (AssociatedUser user : familyUsers) {
                if (currentUserId.equals(userInfo.userId)){ // 默认本人被选中
                    if (user.clientUserId == null){
                        user.isSelect = true;
                    }
                    break;
                }else{
                    if (user.clientUserId != null && user.clientUserId.equals(currentUserId)){
                        user.isSelect = true;
                        break;
                    }
                }
            }
        // Rebuilt on each family response so the dialog is created with the list as filled here.
        createUserDialog(); // 创建关联家庭成员选择框
    }

    @Override
    public void dismissLoading() {
        // Removes the first item whose id equals selectedId and refreshes the list. The success
        // toast is shown even when no item matched.
        if (adapter != null && adapter.items != null && adapter.items.size() > 0){
            Iterator<CcmiData> iterator = adapter.items.iterator();
            while (iterator.hasNext()){
                CcmiData data = iterator.next();
                if (data.getId().equals(selectedId)){
                    iterator.remove();
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        toast.shortToast(R.string.tv_delete_success);
    }


    private Dialog userDialog;
    /**
     * A picked entry's empty clientUserId, realName or linkphone falls back to the signed-in
     * user's value. The rows are then cleared and page 1 of that user's plans is requested.
     */
    private void createUserDialog(){
        userDialog = new SelectUserDialog.Builder()
                .setContext(context)
                .setTitle("\u8bf7\u9009\u62e9\u7528\u6237")
                .setLineCount(2)
                .setFamilys(familyUsers)
                .setAuClickableListener(new SelectUserDialog.Builder.OnItemClick() {
                    @Override
                    public void onClick(AssociatedUser user) {
                        for (AssociatedUser us : familyUsers) {
                            // Reference comparison, so exactly the clicked object is marked and
                            // every other entry is unmarked.
                            if (us == user)
                                us.isSelect = true;
                            else
                                us.isSelect = false;
                        }
                        titleText.setText(String.format(getString(R.string.current_select_user),user.remarkName));
                        // Example: the entry with an empty clientUserId maps back to
                        // userInfo.userId, which selects the signed-in user again.
                        currentUserId = (TextUtils.isEmpty(user.clientUserId)) ? userInfo.userId : user.clientUserId;
                        currentUserName = (TextUtils.isEmpty(user.realName)) ? userInfo.realName : user.realName;
                        currentPhone = (TextUtils.isEmpty(user.linkphone)) ? userInfo.linkphone : user.linkphone;

                        // 切换关联家庭成员，先清除已有数据，再加载新的数据
                        if (adapter != null){
                            // Clearing first keeps the previous user's rows from showing while the
                            // new page loads.
                            adapter.clearItems();
                            adapter.notifyDataSetChanged();
                        }
                        pageNum = 1;
                        presenter.loadPlanPage(currentUserId,pageNum,pageSize);
                    }
                })
                .create();
    }
}
