/*
 * Binds team members to rows showing avatar, name, department and title, specialty, patient count,
 * score and a star rating, and styles each row by whether its member type contains "专家". Tapping a
 * row opens the doctor detail screen with the member's user id. The sign button, shown only on
 * non-expert rows, opens the doctor consult screen with the member's id and name plus the team id
 * given to the constructor. The last row hides its divider.
 */
package com.obsavan.ui.familydoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.familydoctor.entity.TeamHospInfo;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *
 * 团队信息界面的成员列表适配器
 */
public class TeamMemberAdapter extends BaseListAdapter<TeamHospInfo.TeamHospMemberInfo.TeamMembersBean> {

    /**
     * Team id passed to every consult request from this list; it is the same value for all rows.
     */
    private String teamId;

    public TeamMemberAdapter(Context context, List<TeamHospInfo.TeamHospMemberInfo.TeamMembersBean> infos, boolean needFooter, String teamId) {
        super(context, infos, needFooter);
        this.teamId = teamId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the row gets explicit full-width, wrap-height params
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.family_doc_team_member_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TeamMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof TeamMemberViewHolder)) {
            return;
        }
        final TeamHospInfo.TeamHospMemberInfo.TeamMembersBean member = items.get(position);
        if (member == null) {
            return;
        }
        // The head image path is resolved through ApiConstants.getStaticResourceUrl before
        // loading, and the member's sex goes to the loader with it. Further down, the score must
        // be numeric text. It is parsed as a double, formatted with the pattern "#" and parsed
        // back to an int for the star count, so a non-numeric value throws NumberFormatException.
        ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(member.getHeadImg()),
                ((TeamMemberViewHolder) holder).avatar, member.getSex());
        ((TeamMemberViewHolder) holder).name.setText(member.getName());
        ((TeamMemberViewHolder) holder).job.setText(member.getSection() + " " + member.getJobTitle());
        ((TeamMemberViewHolder) holder).goodAt.setText(String.format(context.getString(R.string.tv_be_good_at), member.getAdept()));
        ((TeamMemberViewHolder) holder).count.setText(member.getPatientNum() + "人");
        ((TeamMemberViewHolder) holder).score.setText(member.getScore() + "分");
        ((TeamMemberViewHolder) holder).ratingBar.setClickable(false);
        ((TeamMemberViewHolder) holder).ratingBar.setStar(Integer.parseInt(NumberUtils.formatDoubleVal("#", Double.parseDouble(member.getScore()))), true);
        ((TeamMemberViewHolder) holder).doctorTag.setText(member.getMemberType());
        // Expert rows hide the patient count and sign button and describe the member as hospital
        // name plus section plus 专家. Other rows show the count, the service-people label and the
        // sign button. Each branch sets every view the other one changes, so a rebound holder
        // never keeps the previous look. getMemberType must not be null here.
        if (member.getMemberType().contains("专家")) {
            ((TeamMemberViewHolder) holder).count.setVisibility(View.GONE);
            ((TeamMemberViewHolder) holder).doctorTag.setBackgroundResource(R.drawable.shape_zhuanjia);
            ((TeamMemberViewHolder) holder).signButton.setVisibility(View.GONE);
            ((TeamMemberViewHolder) holder).person.setText(member.getHospName() + member.getSection() + "专家");
        } else {
            ((TeamMemberViewHolder) holder).count.setVisibility(View.VISIBLE);
            ((TeamMemberViewHolder) holder).person.setText(R.string.tv_service_people);
            ((TeamMemberViewHolder) holder).signButton.setVisibility(View.VISIBLE);
            ((TeamMemberViewHolder) holder).doctorTag.setBackgroundResource(R.drawable.shape_question_checking);
        }
        ((TeamMemberViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // A row tap opens the doctor's detail page keyed by user id only.
                bundle.putSerializable("INTENT_DOC_ID", member.getUserId());
                Navigator.openDoctorDetail(context, bundle);
            }
        });
        ((TeamMemberViewHolder) holder).signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The consult screen receives the doctor's id and name plus the list-wide team id.
                bundle.putSerializable("INTENT_DOC_ID", member.getUserId());
                bundle.putSerializable("INTENT_DOC_NAME", member.getName());
                bundle.putSerializable("INTENT_TEAM_ID", teamId);
                Navigator.openDoctorConsult(context, bundle);
            }
        });
        // Same divider rule as elsewhere: only the final position hides it, and both states are
        // set because holders are rebound.
        if (position == items.size() - 1) {
            ((TeamMemberViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((TeamMemberViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for the same position, and onCreateViewHolder runs once per distinct position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 成员的ViewHolder
     */
    class TeamMemberViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView name;
        private TextView job;
        private TextView person;
        private TextView count;
        private TextView goodAt;
        private RatingBarView ratingBar;
        private TextView doctorTag;
        private TextView score;
        private TextView divider;
        private TextView signButton;

        /**
         * Resolves each child view once per holder so binding does not search the view tree on
         * every row.
         */
        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            person = (TextView) itemView.findViewById(R.id.tv_person);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            goodAt = (TextView) itemView.findViewById(R.id.tv_good_at);
            job = (TextView) itemView.findViewById(R.id.tv_job);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            signButton = (TextView) itemView.findViewById(R.id.btn_sign);
            doctorTag = (TextView) itemView.findViewById(R.id.tv_my_doctor);
            ratingBar = (RatingBarView) itemView.findViewById(R.id.rbv_score);
        }
    }

}
