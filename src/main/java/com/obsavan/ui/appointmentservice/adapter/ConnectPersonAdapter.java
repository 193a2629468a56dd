/*
 * Renders each contact as a row with name, section and job title, hospital and avatar, and wires
 * up two actions. The message button passes the contact's doctor id, along with the stored team
 * name and icon, to the teamPresenter of the hosting activity. That activity must be a
 * ServiceDetailActivity or an OrderDetailActivity for the click to act. The call button opens a
 * confirmation dialog through callDoctor, and only that dialog's main button goes on to
 * TedPermissionUtils.checkCall with the contact's account value as the number.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.view.activity.OrderDetailActivity;
import com.obsavan.ui.appointmentservice.view.activity.ServiceDetailActivity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastDialogV2;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists a service's contact doctors, each with a message button and a call button. teamName and
 * teamIcon are passed along whenever a chat is started.
 */
public class ConnectPersonAdapter extends BaseListAdapter<ServiceDetailEntity.Contacts> {

    private String teamName;
    private String teamIcon;

    public ConnectPersonAdapter(Context context, List<ServiceDetailEntity.Contacts> items, boolean hasMore, String teamName,String teamIcon) {
        super(context, items, hasMore);
        this.teamIcon=teamIcon;
        this.teamName=teamName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.service_connect_person_item, parent, false);

        return new ConnectPersonViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, final int position) {
        if (holder_ == null || !(holder_ instanceof ConnectPersonViewHolder)) {
            return;
        }
        final ConnectPersonViewHolder holder=(ConnectPersonViewHolder)holder_;
        holder.nameView.setText(items.get(position).getDocName());
        // Section name and job title share one view, separated by a tab.
        holder.sectionView.setText(items.get(position).getDocSectionName() + "\t" + items.get(position).getJobTitle());
        holder.hospitalView.setText(items.get(position).getDocHosppitalName());
        ImageManager.loadUrlImageDoc(context,ApiConstants.getStaticResourceUrl(items.get(position).getDocHeadImg()),holder.headImage,"");
        // The listener captures the position bound here, so a click reads the item at that index
        // of items.
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is reached by casting the Context; with any other context type the
                // click does nothing.
                if(context instanceof ServiceDetailActivity){
                    ((ServiceDetailActivity)context).teamPresenter.connect(items.get(position).getDocId(), teamName, teamIcon);
                }else if(context instanceof OrderDetailActivity){
                    ((OrderDetailActivity)context).teamPresenter.connect(items.get(position).getDocId(), teamName, teamIcon);
                }
            }
        });
        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // getDocAccount supplies the value that callDoctor treats as the phone number.
               callDoctor(items.get(position).getDocName(), items.get(position).getDocAccount());
            }
        });
    }

    /**
     * Holds the most recently built dialog so the main button's listener can dismiss it; each call
     * to callDoctor replaces it.
     */
    private ToastDialogV2 callDialog;

    /**
     * Builds a titleless two-button dialog whose message is the name and number separated by a
     * tab, and shows it at once.
     */
    private void callDoctor(String name, final String phone) {
        callDialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                .setContainsTitle(ToastDialogV2.TOAST_NOT_CONTAIN_TITLE)
                .setMessage(name + "\t" + phone)
                .setMainBtnText(context.getString(R.string.making_call))
                .setSecondaryBtnText(context.getString(R.string.cancel))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, then checkCall receives the context and
                        // the number.
                        callDialog.dismiss();
                        TedPermissionUtils.checkCall(context, phone);
                    }
                }).create();
        callDialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Every contact is shown, with no cap on the row count.
        return items.size();
    }

    /**
     * Caches the row's three text views, its avatar and its two action buttons.
     */
    class ConnectPersonViewHolder extends BaseViewHolder {
        private TextView nameView;
        private TextView sectionView;
        private TextView hospitalView;
        private CircleImageView headImage;
        private ImageView messageButton;
        private ImageView phoneButton;

        public ConnectPersonViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            sectionView = itemView.findViewById(R.id.tv_section);
            hospitalView = itemView.findViewById(R.id.tv_hosp);
            headImage = itemView.findViewById(R.id.civ_head);
            messageButton = itemView.findViewById(R.id.iv_message);
            phoneButton = itemView.findViewById(R.id.iv_phone);
        }
    }
}
