/*
 * Shows the user's visiting cards in a RecyclerView whose last position is a load-more footer, and
 * lets the user make a card the default or delete it. Each card row is styled by its status:
 * status 2 gets the alternate color scheme and a disabled checkbox. Row taps and delete taps call
 * the hosting VisitCardListActivityMvp's cardPresenter.updateCardStatus with 2 or 3, the card's
 * hospital id, the activity's familyId and the card id, so the Context must be that activity.
 * Making a card the default also raises static refresh flags on the online and offline appointment
 * screens.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.view_general.activity.VisitCardListActivityMvp;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

public class VisitCardListAdapter extends BaseListAdapter<VisitCardInfo> {

    public VisitCardListAdapter(Context context, List<VisitCardInfo> items, boolean showLoadmore) {
        super(context, items, showLoadmore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Would stay null for any view type other than 1 or 257, but getItemViewType only ever
        // returns these two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitcard_item, null);
                // Inflating with a null root drops the layout's own root layout params. Full width
                // and wrapping height are therefore set explicitly here, and the footer below does
                // the same.
                inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new VisitCardViewHolder(inflate);
                break;
            case 257:
                View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(loadMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only card holders are bound here; the footer holder is left as it was created.
        if (null != holder && holder instanceof VisitCardViewHolder) {
            // status 2 marks the default card
            if (items.get(position).getStatus() == 2) {
                ((VisitCardViewHolder) holder).checkbox.setText("默认");
                ((VisitCardViewHolder) holder).checkbox.setEnabled(false);
                ((VisitCardViewHolder) holder).checkbox.setTextColor(Color.parseColor("#18aeee"));
                ((VisitCardViewHolder) holder).cardNumber.setTextColor(Color.parseColor("#ffffff"));
                ((VisitCardViewHolder) holder).personNumber.setTextColor(Color.parseColor("#ffffff"));
                ((VisitCardViewHolder) holder).hospLayout.setBackgroundResource(R.drawable.blue_bg_5);
                ((VisitCardViewHolder) holder).hospName.setTextColor(Color.parseColor("#ffffff"));
                ((VisitCardViewHolder) holder).icon.setImageResource(R.mipmap.icon_yy_w);
            } else {
                ((VisitCardViewHolder) holder).checkbox.setEnabled(true);
                ((VisitCardViewHolder) holder).checkbox.setText("设为默认");
                ((VisitCardViewHolder) holder).checkbox.setTextColor(Color.parseColor("#6e6e6e"));
                ((VisitCardViewHolder) holder).cardNumber.setTextColor(Color.parseColor("#262626"));
                ((VisitCardViewHolder) holder).personNumber.setTextColor(Color.parseColor("#262626"));
                ((VisitCardViewHolder) holder).hospLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                ((VisitCardViewHolder) holder).hospName.setTextColor(Color.parseColor("#18aeee"));
                ((VisitCardViewHolder) holder).icon.setImageResource(R.mipmap.icon_yy_b);
            }
            ((VisitCardViewHolder) holder).checkbox.setChecked(items.get(position).ischecked());
            ((VisitCardViewHolder) holder).hospName.setText(items.get(position).getHospName());
            ((VisitCardViewHolder) holder).cardNumber.setText(String.format(context.getString(R.string.app_card_number), items.get(position).getCardNo()));
            // Identity type 1 formats the number with the tv_user_id_card_number string and any
            // other type uses tv_user_other_card_number. Both receive the same raw identity
            // number.
            if(items.get(position).getPatientIdentityCardType()==1){
                ((VisitCardViewHolder) holder).personNumber.setText(String.format(context.getString(R.string.tv_user_id_card_number), items.get(position).getPatientIdentityCardNumber()));
            }else {
                ((VisitCardViewHolder) holder).personNumber.setText(String.format(context.getString(R.string.tv_user_other_card_number), items.get(position).getPatientIdentityCardNumber()));
            }
            // Listeners are reattached on every bind so that they capture this bind's position.
            setItemListeners((VisitCardViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the last position holds the load-more footer
        if ((position + 1) == getItemCount()) {
            // When getItemCount reports 5, position 4 gets type 257 and positions 0 to 3 get type
            // 1.
            return 257;
        } else {
            return 1;
        }
    }

    /**
     * Both listeners read items at the position captured at bind time, not at the holder's current
     * adapter position.
     */
    private void setItemListeners(VisitCardViewHolder holder, final int position) {
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a card that is already the default does nothing.
                if(items.get(position).getStatus()!=2){
                    // These static flags are read by the online and offline appointment screens.
                    // They are set here regardless of how the update request turns out.
                    AppointMentOnlineActivityMvp.needRefresh = true;
                    AppointMentOfflineActivityMvp.pendingRefresh = true;
                    ((VisitCardListActivityMvp) context).cardPresenter.updateCardStatus(2, items.get(position).getHospId(), ((VisitCardListActivityMvp) context).familyId,items.get(position).getId());
                    // This handler does not change the item's status itself, so the redraw shows
                    // whatever the list currently holds.
                    notifyDataSetChanged();
                }

            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisitCardListActivityMvp) context).cardPresenter.updateCardStatus(3, items.get(position).getHospId(), ((VisitCardListActivityMvp) context).familyId,items.get(position).getId());
                // The item is read for the request before it is removed. Swapping these two steps
                // would send the following card's ids instead.
                items.remove(position);
                // The full redraw also rebinds the listeners, so the rows after the removed one
                // capture their shifted positions.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches a card row's views so the lookups run once per created holder rather than on every
     * bind.
     */
    class VisitCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private CheckBox checkbox;
        private RelativeLayout deleteLayout;
        private TextView hospName;
        private LinearLayout parentLayout;
        private TextView cardNumber;
        private TextView personNumber;
        private ImageView deleteIcon;
        private LinearLayout hospLayout;

        public VisitCardViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_visitcard);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rela_delete);
            hospName = (TextView) itemView.findViewById(R.id.tv_visit_hosp);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.lineralyaout_parent);
            cardNumber = (TextView) itemView.findViewById(R.id.tv_visit_numbercard);
            personNumber = (TextView) itemView.findViewById(R.id.tv_visit_numberperson);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_visit_delete);
            hospLayout = (LinearLayout) itemView.findViewById(R.id.ll_hosp);
        }
    }
}
