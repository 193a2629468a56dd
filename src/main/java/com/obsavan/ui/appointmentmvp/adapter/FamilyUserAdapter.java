/*
 * Shows the user's family members as round avatars with names, where an entry with empty client
 * user id and remark name is drawn as an add button. A tap on an empty entry opens the add-family
 * screen. A tap on an unselected member marks only that member as checked, then writes the choice
 * into the hosting AppointMentOfflineActivityMvp, which the context must be, and asks its
 * presenter to load that user. notifyDataSetChanged then redraws every avatar's highlight from the
 * updated flags.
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
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FamilyUserAdapter extends BaseListAdapter<RelationFamilyVo>{

    public FamilyUserAdapter(Context context, List<RelationFamilyVo> items, boolean hasLoadMore) {
        super(context, items, hasLoadMore);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every position, the last one included, is bound as a family
        // entry.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyUserViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_user_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FamilyUserViewHolder){
            final RelationFamilyVo family = items.get(position);
            // An entry lacking both client user id and remark name is drawn as the add icon and
            // never highlighted.
            if (TextUtils.isEmpty(family.getClientUserId()) && TextUtils.isEmpty(family.getRemarkName())){
                // 加号
                Glide.with(context).load(R.mipmap.btn_add_family).into(((FamilyUserViewHolder)holder).headerImage);
                ((FamilyUserViewHolder)holder).occlusionView.setBackgroundResource(0);
            }else{
                // The avatar URL is built from the relative head image path, and gender is passed
                // along to the image loader.
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(family.getHeadImg()),
                        ((FamilyUserViewHolder)holder).headerImage, family.getGender());
                // The checked highlight is the overlay's background; resource 0 clears it, which a
                // recycled holder needs.
                if (family.isCheck){
                    // 选中
                    ((FamilyUserViewHolder)holder).occlusionView.setBackgroundResource(R.drawable.appointment_user_checked_bg);
                }else{
                    // 没选中
                    ((FamilyUserViewHolder)holder).occlusionView.setBackgroundResource(0);
                }
            }
            ((FamilyUserViewHolder)holder).remarkNameText.setText(family.getRemarkName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap uses family.isEmpty() to choose between adding a member and
                    // selecting one, separately from the display test above.
                    if (family.isEmpty()){
                        // 跳转到增加亲友页面
                        Navigator.goAddFamily(context);
                    }else{
                        // 是否已经选中了
                        if (!family.isCheck){
                            // Sets isCheck on every item so that only entries whose relative id
                            // equals the tapped one stay checked; each item's relative id is
                            // dereferenced here.
                            for (RelationFamilyVo vo : items){
                                if (vo.getRelativeId().equals(family.getRelativeId())){
                                    vo.isCheck = true;
                                }else {
                                    vo.isCheck = false;
                                }
                            }
                            // Clears the activity's familyUser only for a null client user id; an
                            // empty string skips this but still falls back to the logged-in user
                            // below.
                            if (family.getClientUserId() == null){
                                ((AppointMentOfflineActivityMvp)context).familyUser = null;
                            }
                            ((AppointMentOfflineActivityMvp)context).presenter.loadFamilyUser(TextUtils.isEmpty(family.getClientUserId()) ?
                                    SPUtils.getUserInfo(context).userId : family.getClientUserId());
                            ((AppointMentOfflineActivityMvp)context).setFamilySelected(true);
                            ((AppointMentOfflineActivityMvp)context).selfUserId = TextUtils.isEmpty(family.getClientUserId()) ?
                                    SPUtils.getUserInfo(context).userId : family.getClientUserId();
                            ((AppointMentOfflineActivityMvp)context).self_name = TextUtils.isEmpty(family.getClientUserId()) ?
                                    SPUtils.getUserInfo(context).realName : family.getRemarkName();
                            // Redraws all rows so the previous selection loses its highlight and
                            // the new one gains it.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, with no extra footer position.
        return items.size();
    }

    class FamilyUserViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView headerImage;
        private TextView remarkNameText;
        private View occlusionView;
        public FamilyUserViewHolder(View itemView) {
            super(itemView);
            headerImage = (CircleImageView)itemView.findViewById(R.id.ci_user_header);
            remarkNameText = (TextView)itemView.findViewById(R.id.tv_remark_name);
            occlusionView = itemView.findViewById(R.id.v_occlusion);
        }
    }
}
