/*
 * Shows a list of relative entries that can be agreed to or refused. Each row shows a name and an
 * avatar and has two buttons. Both buttons call the host activity's updateStatus with a status
 * code, the entry id and the row position. The host can then call removeItem to drop the handled
 * row and redraw the list.
 */
package com.obsavan.ui.connection_family_mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.connection_family_mvp.entity.ConnAgreeFamData;
import com.obsavan.ui.connection_family_mvp.view.ConnectionFamilyActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FamilyAgreeAdapter extends BaseListAdapter<ConnAgreeFamData> {
    ConnectionFamilyActivityMvp familyView;
    public FamilyAgreeAdapter(Context context, List list, boolean isMoreAdded) {
        super(context, list, isMoreAdded);
        // The cast assumes the adapter is built with a ConnectionFamilyActivityMvp as its context.
        // Any other context throws ClassCastException here.
        familyView = (ConnectionFamilyActivityMvp)context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its root layout params are lost and the next
        // line sets full width and content height explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conn_family_agree_item,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AgreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        if (viewHolder instanceof AgreeViewHolder) {
            ((AgreeViewHolder)viewHolder).nameText.setText(items.get(position).getName());
            // The avatar path is turned into a full URL by ApiConstants, and the sex value is
            // passed to the image loader along with it.
            ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl()),((AgreeViewHolder)viewHolder).headerImage,items.get(position).getAppSex());
            // Handlers are rebound on every bind, so a recycled holder always carries the id and
            // position of the row it now shows.
            bindButtons((AgreeViewHolder) viewHolder, items.get(position).getId(), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every holder is an AgreeViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AgreeViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headerImage;
        TextView nameText;
        Button agreeButton;
        Button refuseButton;
        public AgreeViewHolder(View itemView) {
            super(itemView);
            headerImage = (CircleImageView)itemView.findViewById(R.id.ci_faimly_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            agreeButton = (Button) itemView.findViewById(R.id.btn_agree);
            refuseButton = (Button) itemView.findViewById(R.id.btn_refuse);
        }
    }

    // Status 2 accepts the request, status 3 refuses it
    private void bindButtons(AgreeViewHolder viewHolder, final String id, final int position){
        viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. Because removeItem redraws the
                // whole list, the remaining rows are rebound with their new positions.
                familyView.updateStatus(2,id,position);
            }
        });
        viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                familyView.updateStatus(3,id,position);
            }
        });
    }
    public void removeItem(int position) {
        // Throws IndexOutOfBoundsException if the position is no longer in the list, for example
        // after a double tap.
        items.remove(position);
        notifyDataSetChanged();
    }
}
