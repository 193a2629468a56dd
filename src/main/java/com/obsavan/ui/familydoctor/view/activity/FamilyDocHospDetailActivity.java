/*
 * Shows one hospital's detail page: its name, address, description, banner image and a list of its
 * family-doctor teams. The hospital id arrives in the intent extra INTENT_HOSP_ID. initViews reads
 * that id and asks FamilyDoctorPresenter for both the team list and the hospital info. The
 * presenter is given this activity, which as a HospTeamView exposes showTeams and showHospInfo to
 * fill the screen. Before the teams are shown, each member gets a first-name initial computed from
 * their name.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.familydoctor.adapter.FamilyDocTeamAdapter;
import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.obsavan.ui.familydoctor.entity.HospInfo;
import com.obsavan.ui.familydoctor.presenter.FamilyDoctorPresenter;
import com.obsavan.ui.familydoctor.view.callback.HospTeamView;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ChineseUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 关于医院详情
 */
@EActivity(R.layout.family_doc_hosp_activity)
public class FamilyDocHospDetailActivity extends BaseActivity implements HospTeamView {
    @ViewById
    TextView titleView;
    @ViewById
    TextView introduceView;
    @ViewById
    TextView addressView;
    @ViewById
    TextView hospNameView;
    @ViewById
    ImageView bannerView;
    @ViewById
    RecycleViewScroll contentView;
    @ViewById
    View appBarLayout;

    private FamilyDoctorPresenter presenter;
    private String hospId;
    private FamilyDocTeamAdapter adapter;

    @AfterViews
    void initViews() {
        titleView.setTextSize(16);
        setStatusBarPadding(appBarLayout);
        // A missing extra leaves hospId null, and that null is still passed to both loads below.
        hospId = getIntent().getStringExtra("INTENT_HOSP_ID");
        presenter = new FamilyDoctorPresenter(context, this);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        // The layout manager is set before the loads start, so the RecyclerView is ready whenever
        // showTeams attaches an adapter.
        presenter.loadTeamList(hospId);
        presenter.loadHospInfo(hospId);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Override
    public void showTeams(List<FamilyDocTeamInfo> infos) {
        // A null or empty list leaves the screen unchanged and keeps any earlier adapter;
        // otherwise each call builds and attaches a new adapter.
        if (infos != null && infos.size() > 0) {
            fillFirstNames(infos);
            adapter = new FamilyDocTeamAdapter(context, infos, false);
            contentView.setAdapter(adapter);
        }
    }

    @Override
    public void showHospInfo(HospInfo info) {
        if (info != null) {
            titleView.setText(info.getName());
            hospNameView.setText(info.getName());
            addressView.setText(info.getAddress());
            introduceView.setText(info.getInformDesc());
            // The image path is resolved through ApiConstants, R.mipmap.banner shows until the
            // image loads, and DiskCacheStrategy.ALL caches it on disk.
            Glide.with(context)
                    .load(ApiConstants.getStaticResourceUrl(info.getHospitalImage())).dontAnimate()
                    .placeholder(R.mipmap.banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerView);
        }
    }

    /**
     * Sets each team member's firstName to ChineseUtils.getPinYinHeadChar of their name. It
     * changes the list in place before the list reaches the adapter, and it skips teams whose
     * member list is null or empty.
     */
    private void fillFirstNames(List<FamilyDocTeamInfo> infos){
        if (infos != null && infos.size() > 0){
            for (FamilyDocTeamInfo info : infos){
                if (info.getTeamMembers() != null && info.getTeamMembers().size() > 0){
                    for (FamilyDocTeamInfo.TeamInfo teamInfo : info.getTeamMembers()){
                        teamInfo.setFirstName(ChineseUtils.getPinYinHeadChar(teamInfo.getName()));
                    }
                }
            }
        }
    }
}
