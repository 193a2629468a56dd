/*
 * Shows the visit cards of one family member as a paged list and lets the user switch member, add
 * a card or pull to refresh. init resolves the member from the FAMILY_ID and FAMILY_NAME extras,
 * falling back to the logged-in user, then requests the family list and page 1 of cards.
 * showFamilyList filters the members, marks the current one and builds the member dialog; a pick
 * there resets to page 1 for the new id. showVisitCards builds the adapter on page 1 and appends
 * on later pages, and the hasMore flag it sets gates scroll paging. The static shouldRefresh flag,
 * set by other screens, triggers one reload on resume.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.VisitCardListAdapter;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.presenter.OfflineBookingPresenter;
import com.obsavan.ui.appointmentmvp.presenter.VisitCardPresenter;
import com.obsavan.ui.appointmentmvp.view_general.callback.VisitCardView;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp;
import com.obsavan.ui.appointmentmvp.view_offline.contract.AppointmentView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.entity.AssociatedUser;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.widget.dialog.SelectUserDialog;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.visitcard_activity)
public class VisitCardListActivityMvp extends BaseActivity implements VisitCardView, AppointmentView {

    public VisitCardPresenter cardPresenter;

    private OfflineBookingPresenter appointmentPresenter;

    /**
     * Whose cards are loaded; the member dialog changes it, and onAddCardClick passes it to the
     * add screen.
     */
    public String familyId;
    private String familyName;

    private VisitCardListAdapter cardAdapter;

    /**
     * Static, so any screen can set it; onResume clears it after one reload.
     */
    public static boolean shouldRefresh = false;

    @ViewById
    View app_bar_layout;
    @ViewById
    RecyclerView rv_visit_card;
    @ViewById
    TextView tv_title;
    @ViewById
    SwipeRefreshLayout srl_card;


    private Dialog selectUserDialog;

    /**
     * The member dialog gets this same list, and its click handler finds the tapped entry in it by
     * reference.
     */
    private List<AssociatedUser> familys = new ArrayList<>();

    @AfterViews
    void init() {
        setStatusBarPadding(app_bar_layout);

        cardPresenter = new VisitCardPresenter(context, this);

        appointmentPresenter = new OfflineBookingPresenter(context, this);

        loginUser = SPUtils.getUserInfo(context);

        // The extra here is read as FAMILY_ID, while this screen sends its id to the add screen
        // under family_id.
        familyId = getIntent().getStringExtra("FAMILY_ID");

        if (TextUtils.isEmpty(familyId)) {
            familyId = loginUser.userId;
        }

        familyName = getIntent().getStringExtra("FAMILY_NAME");

        // The title shows the passed name, or the logged-in user's real name when the extra is
        // empty.
        tv_title.setText(String.format(getString(R.string.current_select_user), TextUtils.isEmpty(familyName) ? loginUser.realName : familyName));

        Drawable downUser = getResources().getDrawable(R.mipmap.down_user);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, downUser, null);


        setSwipeRefreshLayout(srl_card, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes showVisitCards build a fresh adapter instead of
                // appending.
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                cardPresenter.loadVisitCards(pageIndex, pageSize, familyId);
            }
        });

        initRecycler();

        // Both requests run independently; the member dialog can only list members once
        // showFamilyList has run.
        appointmentPresenter.loadFamilyList(pageIndex, pageSize);
        cardPresenter.loadVisitCards(pageIndex, pageSize, familyId);
    }

    @Click({R.id.rl_center})
    void onRefreshClick() {
        // If the family list has not arrived yet, the dialog is built now from the current,
        // possibly empty, member list.
        if (selectUserDialog == null) {
            initSelectDialog();
        }

        if (!selectUserDialog.isShowing()) {
            selectUserDialog.show();
        }
    }

    @Click({R.id.iv_back})
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Click({R.id.rl_add_card})
    void onAddCardClick() {
        // The key matches what VisitCardInserActivityMvp reads as its member id.
        bundle = new Bundle();
        bundle.putSerializable("family_id", familyId);
        Navigator.toAddVisitCard(context, bundle);
    }

    private void initRecycler() {
        rv_visit_card.setLayoutManager(new LinearLayoutManager(this));
        rv_visit_card.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is requested only at the bottom of the list, and only while the
                // last non-empty page reported more data and no page request is pending.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore) {
                    // For example, with page 1 loaded and more reported, the first bottom scroll
                    // asks for page 2. Further scroll events do nothing until showVisitCards sets
                    // hasMore again, and an empty page never sets it.
                    hasMore = false;
                    pageIndex++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    cardPresenter.loadVisitCards(pageIndex, pageSize, familyId);
                }
            }
        });
    }

    private void initSelectDialog() {
        selectUserDialog = new SelectUserDialog.Builder()
                .setContext(context)
                .setTitle("请选择用户")
                .setLineCount(2)
                .setFamilys(familys)
                .setAuClickableListener(new SelectUserDialog.Builder.OnItemClick() {
                    @Override
                    public void onClick(AssociatedUser user) {
                        // Exactly the tapped entry ends up selected; all others are cleared.
                        for (AssociatedUser au : familys) {
                            if (au == user) {
                                au.isSelect = true;
                            } else {
                                au.isSelect = false;
                            }
                        }
                        tv_title.setText(String.format(getString(R.string.current_select_user), user.remarkName));

                        // An entry with no clientUserId stands for the logged-in user.
                        if (TextUtils.isEmpty(user.clientUserId)) {
                            familyId = loginUser.userId;
                        } else {
                            familyId = user.clientUserId;
                        }

                        // Clearing first keeps the previous member's cards from showing while page
                        // 1 for the new member loads.
                        if (cardAdapter != null) {
                            cardAdapter.clearItems();
                            cardAdapter.notifyDataSetChanged();
                        }
                        pageIndex = 1;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        cardPresenter.loadVisitCards(pageIndex, pageSize, familyId);

                    }
                }).create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, after a card is added, the add screen sets the flag and returning here
        // reloads page 1 once.
        if (shouldRefresh) {
            pageIndex = 1;
            cardPresenter.loadVisitCards(pageIndex, pageSize, familyId);
            shouldRefresh = false;
        }
    }

    @Override
    public void showVisitCards(List<VisitCardInfo> datas, boolean isNext) {
        // A null or empty page changes neither hasMore nor the adapter; the adapter is still
        // refreshed if one exists.
        if (datas != null && datas.size() > 0) {
            hasMore = isNext;
            for (VisitCardInfo info : datas) {
                // Cards with status 2 start out checked.
                if (info.getStatus() == 2) {
                    info.setIschecked(true);
                }
            }
            // Page 1 replaces the adapter and its data; any later page is appended to the existing
            // one.
            if (pageIndex == 1) {
                cardAdapter = new VisitCardListAdapter(context, datas, hasMore);
                rv_visit_card.setAdapter(cardAdapter);
            } else {
                cardAdapter.appendItems(datas, hasMore);
            }
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCount(int count) {
        // Both outcomes flag the offline appointment screen to reload. A count of 3 shows the
        // delete message and keeps this screen open; any other count shows the default-card
        // message and closes it.
        AppointMentOfflineActivityMvp.pendingRefresh = true;
        if (count == 3) {
            toastUtils.shortToast(R.string.tv_delete_success);
        } else {
            toastUtils.shortToast(R.string.tv_set_default_card_success);
            appManager.finishActivity(this);
        }
    }

    @Override
    public void showFamilyUser(FamilyUserBaseData userBaseData) {

    }

    @Override
    public void showTimers(List<AppointmentTimer> data, boolean isOrder, boolean isAfter) {

    }

    @Override
    public void showVisitCard(VisitCardInfo card) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showDoctorInfo(DoctorInfo doctorInfo) {

    }

    @Override
    public void showStatus(Integer code) {

    }

    @Override
    public void showBookingSuccess() {

    }

    @Override
    public void showFamilyList(List<ConnFamilyListData> data) {
        familys.clear();
        for (ConnFamilyListData connFamily : data) {
            // Only members with status 0 or 2 are kept; all others are left out of the dialog.
            if (connFamily.getStatus() != 2 && connFamily.getStatus() != 0) {
                continue;
            }
            familys.add(ConnFamilyListData.toAU(connFamily));
        }

        // When the current member is the logged-in user, only the first entry is examined and it
        // is selected only if its clientUserId is null. Otherwise the first entry whose
        // clientUserId equals familyId is selected.
        for (AssociatedUser user : familys) {
            if (familyId.equals(loginUser.userId)) {
                if (user.clientUserId == null) {
                    user.isSelect = true;
                }
                break;
            } else {
                if (user.clientUserId != null && user.clientUserId.equals(familyId)) {
                    user.isSelect = true;
                    break;
                }
            }
        }

        // The dialog is rebuilt on every family list so it shows the new members and selection.
        initSelectDialog();
    }

}
