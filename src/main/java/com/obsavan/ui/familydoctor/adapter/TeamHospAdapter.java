/*
 * Lists the hospitals where a family-doctor team works; each row shows the hospital name, its
 * distance from the given device location, and a nested vertical list of that hospital's team
 * members. The location and team id are fixed at construction: the location feeds the distance on
 * every bind, and the team id is handed to every nested TeamMemberAdapter. Before the nested list
 * is built, members are sorted in place by patient count and then by first name, and the divider
 * is hidden only on the last row.
 */
package com.obsavan.ui.familydoctor.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.familydoctor.entity.TeamHospInfo;
import com.obsavan.widget.RecycleViewScroll;
import com.utils.LocationUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamHospAdapter extends BaseListAdapter<TeamHospInfo.TeamHospMemberInfo> {

    /**
     * May be null; in that case no distance is computed and the distance label is cleared.
     */
    private Location location;
    private String teamId;

    public TeamHospAdapter(Context context, List<TeamHospInfo.TeamHospMemberInfo> items, boolean isLoading, Location location, String teamId) {
        super(context, items, isLoading);
        this.location = location;
        this.teamId = teamId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.family_doc_team_hosp_item, null);
        // Both dimensions wrap content. Params are set by hand because inflating with a null
        // parent drops the layout root's own params.
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TeamHospViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof TeamHospViewHolder) {
            TeamHospInfo.TeamHospMemberInfo teamHosp = items.get(position);
            if(null != teamHosp){
                ((TeamHospViewHolder)holder).hospNameView.setText(teamHosp.getHospitalName());

                String distance = "";
                if(location != null){
                    double lat = location.getLatitude();
                    double longi = location.getLongitude();
                    // LocationUtils receives every coordinate as a string. A hospital latitude or
                    // longitude of exactly 0 is replaced by the device's own value, so a hospital
                    // with both at 0 is measured against the device's own position.
                    distance = LocationUtils.getDistance(lat+"", longi+"", teamHosp.getLatitude() == 0 ? lat+"" : teamHosp.getLatitude()+"", teamHosp.getLongitude() == 0 ? longi+"" : teamHosp.getLongitude()+"");
                }

                // An empty result, whether from a null location or from getDistance, clears the
                // label so a recycled row shows no stale distance.
                if (!TextUtils.isEmpty(distance)) {
                    ((TeamHospViewHolder)holder).distanceView.setText(distance);
                }else {
                    ((TeamHospViewHolder)holder).distanceView.setText("");
                }
                // Null and empty member lists both hide the nested list; this row has no
                // empty-state label.
                if(null != teamHosp.getTeamMembers() && teamHosp.getTeamMembers().size() > 0){
                    sortMembers(teamHosp.getTeamMembers());
                    ((TeamHospViewHolder)holder).membersList.setVisibility(View.VISIBLE);
                    ((TeamHospViewHolder)holder).membersList.setLayoutManager(new LinearLayoutManager(context));
                    ((TeamHospViewHolder)holder).membersList.setAdapter(new TeamMemberAdapter(context, teamHosp.getTeamMembers(), false, teamId));
                }else{
                    ((TeamHospViewHolder)holder).membersList.setVisibility(View.GONE);
                }

                if(position == items.size() - 1){
                    ((TeamHospViewHolder)holder).dividerView.setVisibility(View.GONE);
                }else {
                    ((TeamHospViewHolder)holder).dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class TeamHospViewHolder extends RecyclerView.ViewHolder{
        private RecycleViewScroll membersList;
        private TextView hospNameView;
        private TextView distanceView;
        private TextView dividerView;

        public TeamHospViewHolder(View itemView) {
            super(itemView);
            membersList = (RecycleViewScroll)itemView.findViewById(R.id.rv_contetn);
            hospNameView = (TextView)itemView.findViewById(R.id.tv_hosp_name);
            distanceView = (TextView)itemView.findViewById(R.id.tv_distance);
            dividerView = (TextView)itemView.findViewById(R.id.tv_devide);
        }
    }

    /**
     * Puts higher patientNum first. On equal counts, first names are compared char by char, an
     * empty name sorts before a non-empty one, and the result is 0 when no compared char differs.
     * The list is reordered in place, so the TeamHospInfo model keeps the sorted order.
     */
    private void sortMembers(List<TeamHospInfo.TeamHospMemberInfo.TeamMembersBean> members){
        if(null != members && members.size() > 0){
            Collections.sort(members, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareMembers((TeamHospInfo.TeamHospMemberInfo.TeamMembersBean)o1, (TeamHospInfo.TeamHospMemberInfo.TeamMembersBean)o2);
                }
                public int compareMembers(TeamHospInfo.TeamHospMemberInfo.TeamMembersBean member1, TeamHospInfo.TeamHospMemberInfo.TeamMembersBean member2) {
                    int ret = 0;
                    if(member1.getPatientNum() > member2.getPatientNum()){
                        ret = -1;
                    }else if(member1.getPatientNum() < member2.getPatientNum()){
                        ret = 1;
                    }else {
                        if(!TextUtils.isEmpty(member1.getFirstName()) && !TextUtils.isEmpty(member2.getFirstName())){
                            char[] st1 = member1.getFirstName().toCharArray();
                            char[] st2 = member2.getFirstName().toCharArray();
                            // The loop runs over the first name's length but compares only while
                            // the index is inside both arrays. For example, "ABD" against "ABC"
                            // returns 1 at index 2, while "AB" against "ABC" returns 0.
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

}
