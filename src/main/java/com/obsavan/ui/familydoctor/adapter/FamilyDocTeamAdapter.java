/*
 * Lists family-doctor teams, with each row showing the team name and either a nested five-column
 * grid of its members or an empty-state label. Before the grid is built, the team's own member
 * list is sorted in place by patient count and then by first name, so the model order is rewritten
 * on every bind. A tap on the row, its content button or any member cell leads to the same
 * navigation: a one-member team opens that doctor's detail screen, a larger team opens its member
 * list, and a row tap on a team with no members shows a toast.
 */
package com.obsavan.ui.familydoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.rentaria.widget.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyDocTeamAdapter extends BaseListAdapter<FamilyDocTeamInfo>{

    public FamilyDocTeamAdapter(Context context, List<FamilyDocTeamInfo> items, boolean isLoading) {
        super(context, items, isLoading);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_doctor_hosp_team_item, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FamilyDocTeamViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof FamilyDocTeamViewHolder) {
            final FamilyDocTeamInfo team = items.get(position);
            if (team != null) {
                ((FamilyDocTeamViewHolder)holder).teamNameView.setText(team.getTeamName());
                // Null and empty member lists both take the else branch, which hides the grid and
                // shows the empty label.
                if(team.getTeamMembers() != null && team.getTeamMembers().size() > 0){
                    // Sorting runs before the nested adapter is created, so the grid shows the
                    // list already ordered. The list object itself is reordered, not copied.
                    sortMembers(team.getTeamMembers());
                    ((FamilyDocTeamViewHolder)holder).emptyView.setVisibility(View.GONE);
                    ((FamilyDocTeamViewHolder)holder).membersList.setVisibility(View.VISIBLE);
                    ((FamilyDocTeamViewHolder)holder).membersList.setLayoutManager(new GridLayoutManager(context, 5));
                    ((FamilyDocTeamViewHolder)holder).membersList.setAdapter(new DoctorTeamAdapter(context, team.getTeamMembers(), false, new DoctorTeamAdapter.OnTeamClickListener() {
                        @Override
                        public void onTeamClick() {
                            // Reached only while the grid is visible, so the list is non-empty
                            // here; this repeats bindTeamClick's two branches for taps on member
                            // cells.
                            if(team.getTeamMembers().size() == 1){
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("INTENT_DOC_ID", team.getTeamMembers().get(0).getUserId());
                                bundle.putSerializable("INTENT_DOC_NAME", team.getTeamMembers().get(0).getName());
                                bundle.putSerializable("INTENT_TEAM_ID", team.getId());
                                Navigator.openDoctorDetail(context, bundle);
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("INTENT_DOC_ITEM", team.getId());
                                Navigator.openTeamMembers(context, bundle);
                            }
                        }
                    }));
                }else{
                    ((FamilyDocTeamViewHolder)holder).membersList.setVisibility(View.GONE);
                    ((FamilyDocTeamViewHolder)holder).emptyView.setVisibility(View.VISIBLE);
                }

                // The content button and the whole row get the same listener, so taps outside the
                // grid navigate exactly like taps on a member.
                bindTeamClick(((FamilyDocTeamViewHolder)holder).contentButton, team);
                bindTeamClick(holder.itemView, team);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FamilyDocTeamViewHolder extends RecyclerView.ViewHolder{
        private TextView teamNameView;
        private Button contentButton;
        private TextView emptyView;
        private RecyclerView membersList;

        public FamilyDocTeamViewHolder(View itemView) {
            super(itemView);
            teamNameView = (TextView)itemView.findViewById(R.id.tv_team_name);
            contentButton = (Button)itemView.findViewById(R.id.tv_content);
            emptyView = (TextView)itemView.findViewById(R.id.tv_null);
            membersList = (RecyclerView)itemView.findViewById(R.id.rv_content);
        }
    }

    /**
     * Orders members by patientNum descending, and on equal counts by first name. For example,
     * counts 12 and 5 give -1, so the member with 12 comes first.
     */
    private void sortMembers(List<FamilyDocTeamInfo.TeamInfo> members){
        if(null != members && members.size() > 0){
            Collections.sort(members, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareMembers((FamilyDocTeamInfo.TeamInfo)o1, (FamilyDocTeamInfo.TeamInfo)o2);
                }
                public int compareMembers(FamilyDocTeamInfo.TeamInfo member1, FamilyDocTeamInfo.TeamInfo member2) {
                    int ret = 0;
                    if(member1.getPatientNum() > member2.getPatientNum()){
                        ret = -1;
                    }else if(member1.getPatientNum() < member2.getPatientNum()){
                        ret = 1;
                    }else {
                        if(!TextUtils.isEmpty(member1.getFirstName()) && !TextUtils.isEmpty(member2.getFirstName())){
                            char[] st1 = member1.getFirstName().toCharArray();
                            char[] st2 = member2.getFirstName().toCharArray();
                            // Characters are compared only up to the shorter name's length, and
                            // the first differing char decides by char code. For "AB" against
                            // "ABC" no compared pair differs, the loop ends and ret stays 0.
                            for (int i = 0; i < st1.length; i++) {
                                if ((i < st1.length) && (i < st2.length)) {
                                    if (st1[i] > st2[i]) {
                                        return 1;
                                    } else if (st1[i] < st2[i]) {
                                        return -1;
                                    }
                                }
                            }
                        }else if(TextUtils.isEmpty(member1.getFirstName()) != TextUtils.isEmpty(member2.getFirstName())){
                            ret = TextUtils.isEmpty(member1.getFirstName()) ? -1 : 1;
                        }
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * A listener is set only for a non-null team. The team is captured, so a click reads its
     * members as they are at tap time.
     */
    private void bindTeamClick(View itemView, final FamilyDocTeamInfo team){
        if(null != team){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check happens at tap time because this listener is also attached to the
                    // row and button of teams with no members, which get a toast instead.
                    if (team.getTeamMembers() != null && team.getTeamMembers().size() > 0) {
                        // With one member, the bundle carries that doctor's user id and name plus
                        // the team id under INTENT_TEAM_ID. With more members, only the team id is
                        // sent, under the key INTENT_DOC_ITEM.
                        if(team.getTeamMembers().size() == 1){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("INTENT_DOC_ID", team.getTeamMembers().get(0).getUserId());
                            bundle.putSerializable("INTENT_DOC_NAME", team.getTeamMembers().get(0).getName());
                            bundle.putSerializable("INTENT_TEAM_ID", team.getId());
                            Navigator.openDoctorDetail(context, bundle);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("INTENT_DOC_ITEM", team.getId());
                            Navigator.openTeamMembers(context, bundle);
                        }
                    }else {
                        ToastUtils.getInstance(context).shortToast(R.string.tv_there_are_not_team_member_info);
                    }
                }
            });
        }
    }
}
