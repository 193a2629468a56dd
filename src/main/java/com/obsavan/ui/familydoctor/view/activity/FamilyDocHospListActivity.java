/*
 * Lists every hospital of one family-doctor team, with the team's members grouped by hospital.
 * initViews takes the team id from the intent extra INTENT_DOC_ITEM, reads the current location
 * from LocationUtils, and asks TeamHospPresenter to load the team. The presenter is given this
 * activity, whose showTeamHosp sets the title to the team name and builds the list. The location
 * and team id are handed to TeamHospAdapter along with the hospital groups.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.familydoctor.adapter.TeamHospAdapter;
import com.obsavan.ui.familydoctor.entity.TeamHospInfo;
import com.obsavan.ui.familydoctor.presenter.TeamHospPresenter;
import com.obsavan.ui.familydoctor.view.callback.TeamHospListener;
import com.utils.ChineseUtils;
import com.utils.LocationUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 根据队伍id查看队伍所有医院
 */
@EActivity(R.layout.family_doc_hosp_list)
public class FamilyDocHospListActivity extends BaseActivity implements TeamHospListener {
    @ViewById
    RecyclerView listView;
    @ViewById
    TextView titleView;
    @ViewById
    View appBarLayout;
    private String teamId;
    private Location location;
    private TeamHospPresenter presenter;
    private TeamHospAdapter adapter;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        // A missing extra leaves teamId null, and that null is still used for the load and
        // given to the adapter.
        teamId = getIntent().getStringExtra("INTENT_DOC_ITEM");
        // The location is read once here, before the load starts, and this same value is later
        // given to the adapter; this class never refreshes it.
        location = LocationUtils.getInstance(context).showLocation();
        presenter = new TeamHospPresenter(context, this);
        listView.setLayoutManager(new LinearLayoutManager(context));
        presenter.loadTeamHosp(teamId);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Override
    public void showTeamHosp(TeamHospInfo info) {
        // A null result changes nothing. With a null or empty hospital list, only the title is set
        // and no adapter is attached.
        if (info != null) {
            titleView.setText(info.getTeamName());
            if (info.getDetailGroupByHospital() != null && info.getDetailGroupByHospital().size() > 0) {
                fillFirstNames(info.getDetailGroupByHospital());
                adapter = new TeamHospAdapter(context, info.getDetailGroupByHospital(), false, location,teamId);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Gives each member in every hospital group a firstName from ChineseUtils.getPinYinHeadChar of
     * their name, changing the list in place. Groups whose member list is null or empty are
     * skipped.
     */
    private void fillFirstNames(List<TeamHospInfo.TeamHospMemberInfo> infos){
        if (infos != null && infos.size() > 0){
            for (TeamHospInfo.TeamHospMemberInfo info : infos){
                if (info.getTeamMembers() != null && info.getTeamMembers().size() > 0){
                    for (TeamHospInfo.TeamHospMemberInfo.TeamMembersBean memberInfo : info.getTeamMembers()){
                        memberInfo.setFirstName(ChineseUtils.getPinYinHeadChar(memberInfo.getName()));
                    }
                }
            }
        }
    }
}
