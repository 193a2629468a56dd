/*
 * Shows family members as round avatar cells for an appointment screen and lets the user pick one
 * of them as the patient. An entry with neither a client user id nor a remark name is drawn as an
 * add-family button. A real entry shows its avatar, and a highlight when it is checked. Tapping an
 * unchecked entry makes it the checked one, then pushes the choice into the hosting
 * AppointMentOnlineActivityMvp: it loads the family user and visit card through that activity's
 * presenter, and sets its userId and realName. The context passed in must be that activity,
 * because the click handler casts it.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.RelationFamilyVo;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RelationFamilyAdapter extends BaseListAdapter<RelationFamilyVo> {

    public RelationFamilyAdapter(Context context, List<RelationFamilyVo> items, boolean showLoadMore) {
        super(context, items, showLoadMore);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single FamilyViewHolder layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout_ attributes in appointment_user_item
        // are not applied.
        return new FamilyViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_user_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FamilyViewHolder) {
            final RelationFamilyVo item = items.get(position);
            // an entry without user id and remark name is shown as the "add family" button
            if(TextUtils.isEmpty(item.getClientUserId())&&TextUtils.isEmpty(item.getRemarkName())){
                // Clearing the overlay background removes a checked highlight left over from a
                // recycled holder.
                Glide.with(context).load(R.mipmap.btn_add_family).into(((FamilyViewHolder) holder).headerView);
                ((FamilyViewHolder) holder).occlusionView.setBackgroundResource(0);
            }else{
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(item.getHeadImg()), ((FamilyViewHolder) holder).headerView, item.getGender());
                // The checked flag lives on the item, so the highlight comes back on rebind, and
                // it is reset to 0 otherwise because holders are reused.
                if(item.isCheck){
                    ((FamilyViewHolder) holder).occlusionView.setBackgroundResource(R.drawable.appointment_user_checked_bg);
                }else{
                    ((FamilyViewHolder) holder).occlusionView.setBackgroundResource(0);
                }
            }
            ((FamilyViewHolder) holder).remarkView.setText(item.getRemarkName());
            holder.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // This branch follows isEmpty(), not the id-and-remark test used when binding.
                    if(item.isEmpty()){
                        Navigator.toAddFamilyMember(context);
                    }else{
                        // Tapping the entry that is already checked does nothing, so nothing is
                        // reloaded.
                        if(!item.isCheck) {

                            // Each entry's relative id must be non-null, since equals is called on
                            // it; every entry sharing the tapped relative id ends up checked.
                            for (RelationFamilyVo vo : items) {
                                if (vo.getRelativeId().equals(item.getRelativeId())) {
                                    vo.isCheck = true;
                                } else {
                                    vo.isCheck = false;
                                }
                            }
                            // Only a null client user id clears familyUser, while the calls below
                            // test isEmpty. With an id of "", familyUser is kept but the logged-in
                            // user's stored id and name are used. With a non-empty id, that id and
                            // the remark name are used.
                            if(item.getClientUserId()==null){
                                ((AppointMentOnlineActivityMvp) context).familyUser = null;
                            }
                            // a relative without own account falls back to the logged-in user
                            ((AppointMentOnlineActivityMvp) context).presenter.loadFamilyUser(TextUtils.isEmpty(item.getClientUserId()) ? SPUtils.getUserInfo(context).userId : item.getClientUserId());
                            ((AppointMentOnlineActivityMvp) context).setFamilyChecked(true);
                            ((AppointMentOnlineActivityMvp) context).userId = TextUtils.isEmpty(item.getClientUserId()) ? SPUtils.getUserInfo(context).userId : item.getClientUserId();
                            ((AppointMentOnlineActivityMvp) context).realName = TextUtils.isEmpty(item.getClientUserId()) ? SPUtils.getUserInfo(context).realName : item.getRemarkName();
                            ((AppointMentOnlineActivityMvp) context).presenter.loadVisitCard(((AppointMentOnlineActivityMvp)context).doctorInfo, TextUtils.isEmpty(item.getClientUserId()) ? SPUtils.getUserInfo(context).userId : item.getClientUserId());
                            // This is a full refresh because the loop may have changed the isCheck
                            // of any item.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FamilyViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView headerView;
        private TextView remarkView;
        private View occlusionView;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            headerView = (CircleImageView)itemView.findViewById(R.id.ci_user_header);
            remarkView = (TextView)itemView.findViewById(R.id.tv_remark_name);
            // The occlusion view is an overlay whose background shows the checked state.
            occlusionView = itemView.findViewById(R.id.v_occlusion);
        }
    }
}
