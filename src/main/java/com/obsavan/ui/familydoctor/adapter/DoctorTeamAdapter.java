/*
 * Renders the members of one family-doctor team as grid cells, each showing a member's name, head
 * image and member type. A tap on any cell only notifies the OnTeamClickListener given at
 * construction, so the adapter does no navigation itself and the caller's listener decides what a
 * tap means. The member list is read from the inherited items field on each bind, and every
 * position uses the single view type 0.
 */
package com.obsavan.ui.familydoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorTeamAdapter extends BaseListAdapter<FamilyDocTeamInfo.TeamInfo>{

    private OnTeamClickListener listener;
    public DoctorTeamAdapter(Context context, List<FamilyDocTeamInfo.TeamInfo> items, boolean isLoading, OnTeamClickListener listener) {
        super(context, items, isLoading);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no layout params from the XML; the next line
        // sets them explicitly to fill the row width and wrap the height.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_doctor_header_item, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DoctorTeamAdapter.DoctorViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof DoctorViewHolder) {
            final FamilyDocTeamInfo.TeamInfo team = items.get(position);
            if (team != null) {

                ((DoctorViewHolder)holder).nameView.setText(team.getName());
                // The head image path is turned into a full URL by ApiConstants, and the member's
                // sex is passed to the image loader along with the target view.
                ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(team.getHeadImg()), ((DoctorViewHolder)holder).headerImage, team.getSex());
                ((DoctorViewHolder)holder).typeView.setText(team.getMemberType());
                // Member types containing 专家 get the shape_zhuanjia background, and every other
                // type gets shape_question_checking. Setting it in both branches keeps a recycled
                // cell from holding the previous member's background.
                if(team.getMemberType().contains("专家")){
                    ((DoctorViewHolder)holder).typeView.setBackgroundResource(R.drawable.shape_zhuanjia);
                }else{
                    ((DoctorViewHolder)holder).typeView.setBackgroundResource(R.drawable.shape_question_checking);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback carries no member or position, so the listener must rely on
                        // state it already holds. With a null listener, taps do nothing.
                        if(null != listener){
                            listener.onTeamClick();
                        }
                    }
                });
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

    class DoctorViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView typeView;
        private CircleImageView headerImage;


        public DoctorViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_doc_name);
            typeView = (TextView)itemView.findViewById(R.id.tv_type);
            headerImage = (CircleImageView)itemView.findViewById(R.id.ci_doctor_header);
        }
    }

    public interface OnTeamClickListener{
        void onTeamClick();
    }
}
