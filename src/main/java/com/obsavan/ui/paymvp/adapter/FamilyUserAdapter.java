/*
 * Shows the family members who can be chosen on the payment screen, with the last list entry drawn
 * as an add-member tile. Tapping a member clears every item's checked flag, checks the tapped one,
 * passes its assId to the PayActivityMvp presenter and redraws the list. Tapping the last entry
 * opens the add-family screen instead. The context must be a PayActivityMvp, since both the
 * constructor and the click handler cast it to reach the presenter.
 */
package com.obsavan.ui.paymvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FamilyUserAdapter extends BaseListAdapter<ConnFamilyListData> {

    /**
     * assId of the selected member; it is set when row 0 is bound and on each member tap.
     */
    private String selectedAssId = null;

    public FamilyUserAdapter(Context context, List<ConnFamilyListData> items, boolean isCustomItem) {
        super(context, items, isCustomItem);
        // Requires a non-empty list; when the first item arrives already checked, the presenter is
        // told at construction, before any tap.
        if (items.get(0).isChecked()){
            ((PayActivityMvp)context).presenter.selectFamilyUser(items.get(0).getAssId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.appointment_user_item, null);
        return new FamilyUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FamilyUserViewHolder) {
            if (position == 0){
                ((FamilyUserViewHolder)holder).occlusionView.setBackgroundResource(R.drawable.appointment_user_checked_bg);
                selectedAssId = items.get(0).getAssId();
            }
            // The last position shows the bundled add icon instead of a head image; with three
            // items, positions 0 and 1 load avatars and position 2 shows the add icon.
            if (position == items.size() - 1){
                Glide.with(context).load(R.mipmap.btn_add_family).into(((FamilyUserViewHolder)holder).headImage);
            }else {
                Glide.with(context).load(ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl())).placeholder(R.mipmap.user_default_headre).into(((FamilyUserViewHolder)holder).headImage);
            }
            // The background follows the item's checked flag, so a recycled holder drops a
            // highlight left over from another row.
            if (items.get(position).isChecked()){
                ((FamilyUserViewHolder)holder).occlusionView.setBackgroundResource(R.drawable.appointment_user_checked_bg);
            }else {
                ((FamilyUserViewHolder)holder).occlusionView.setBackgroundResource(0);
            }
            ((FamilyUserViewHolder)holder).remarkView.setText(items.get(position).getRemarkName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the captured bind position, so the last index opens the add
                    // screen and skips selection.
                    if (position == items.size() - 1){
                        //添加
                        Navigator.openAddFamily(context);
                        return;
                    }
                    // Clearing all flags first keeps exactly one item checked after the tap.
                    for (ConnFamilyListData item: items){
                        item.setChecked(false);
                    }
                    selectedAssId = items.get(position).getAssId();
                    ((PayActivityMvp)context).presenter.selectFamilyUser(selectedAssId);
                    items.get(position).setChecked(true);
                    // A full refresh rebinds every row, so the old highlight is removed and the
                    // new one is drawn.
                    notifyDataSetChanged();
                }
            });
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

    class FamilyUserViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView headImage;
        private TextView remarkView;
        private View occlusionView;
        public FamilyUserViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.ci_user_header);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark_name);
            occlusionView = itemView.findViewById(R.id.v_occlusion);
        }
    }
}
