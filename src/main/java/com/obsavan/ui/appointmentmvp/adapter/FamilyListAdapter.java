/*
 * Binds a list of family members into a RecyclerView in which the last row is an add-member button
 * and the other rows are selectable avatars. Tapping a member does several things in order. It
 * clears every item's checked flag, marks only the tapped item, and records that item's assId. It
 * then asks the hosting activity's presenter to load that person and redraws the list so the
 * checked overlay moves. The hosting Context must be a VisitCardInserActivityMvp, because the
 * click handler casts it to reach appointmentPresenter.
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
import com.obsavan.ui.appointmentmvp.view_general.activity.VisitCardInserActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FamilyListAdapter extends BaseListAdapter<ConnFamilyListData> {
    /**
     * Holds the assId of the most recently tapped member. It is null until the first tap and is
     * written only by the click handler.
     */
    private String selectedAssId = null;

    public FamilyListAdapter(Context context, List<ConnFamilyListData> items, boolean showLoadmore) {
        super(context, items, showLoadmore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_user_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FamilyViewHolder) {
            // the last item is the "add family member" entry
            if (position == items.size() - 1) {
                Glide.with(context).load(R.mipmap.btn_add_family)
                        .into(((FamilyViewHolder) holder).header);
            } else {
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl()), ((FamilyViewHolder) holder).header, items.get(position).getGender());

            }
            // The checked flag is bound for every row, the add entry included. Resetting the
            // background to resource 0 clears the overlay on a recycled view that showed a checked
            // member before.
            if (items.get(position).isChecked()) {
                ((FamilyViewHolder) holder).occlusionView.setBackgroundResource(R.drawable.appointment_user_checked_bg);
            } else {
                ((FamilyViewHolder) holder).occlusionView.setBackgroundResource(0);
            }
            ((FamilyViewHolder) holder).remarkName.setText(items.get(position).getRemarkName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. With three items, a tap on position
                    // 2 opens the add-family screen, while taps on 0 or 1 select a member.
                    if (position == items.size() - 1) {
                        Navigator.openAddFamily(context);
                    } else {
                        // Clearing every flag first leaves at most one item checked once the
                        // tapped one is set below.
                        for (ConnFamilyListData item : items) {
                            item.setChecked(false);
                        }
                        selectedAssId = items.get(position).getAssId();
                        // an empty assId stands for the logged-in user
                        ((VisitCardInserActivityMvp) context).appointmentPresenter.loadFamilyUser(TextUtils.isEmpty(selectedAssId)?SPUtils.getUserInfo(context).userId:selectedAssId);
                        items.get(position).setChecked(true);
                        // A full redraw is used because both the previously checked row and the
                        // newly checked row change background.
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reports a single view type, so this adapter never creates a load-more footer row.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, add entry included, with no extra row.
        return items.size();
    }

    class FamilyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView header;
        private TextView remarkName;
        private View occlusionView;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            header = (CircleImageView) itemView.findViewById(R.id.ci_user_header);
            remarkName = (TextView) itemView.findViewById(R.id.tv_remark_name);
            occlusionView = itemView.findViewById(R.id.v_occlusion);
        }
    }
}
