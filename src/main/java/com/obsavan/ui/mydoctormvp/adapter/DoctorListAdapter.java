/*
 * Shows a user's related doctors as list rows and adds a footer row used for loading more.
 * getItemViewType marks the last position with type 257, onCreateViewHolder inflates either the
 * footer or a doctor row for that type, and onBindViewHolder fills doctor rows and wires their
 * buttons. Removing a doctor tells the listener, drops the doctor from items and keeps it in
 * selectedDoctors, which callers read through getSelectedDoctors. The appointment button first
 * checks the stored user's ID card and shows a dialog when it is empty; otherwise it picks a page
 * from the doctor's line type and hospital type.
 */
package com.obsavan.ui.mydoctormvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseListAdapter<RelationDoctor> {
    /**
     * Told about each removal before the doctor leaves the list.
     */
    private OnDoctorSelectListener listener;
    /**
     * Doctors removed with the delete button, in tap order; this adapter only ever adds to this
     * list.
     */
    private List<RelationDoctor> selectedDoctors = new ArrayList<RelationDoctor>();
    private boolean footerShown = false;
    /**
     * Set each time the appointment button finds no ID card; the dialog's two button listeners
     * read this field to dismiss it.
     */
    private ToastDialogV2 dialog = null;// 身份证相关弹框

    /**
     * isLoadMore goes to BaseListAdapter unchanged; listener has to be non-null because the delete
     * button calls it without a check.
     */
    public DoctorListAdapter(Context context, List<RelationDoctor> items, boolean isLoadMore, OnDoctorSelectListener listener) {
        super(context, items, isLoadMore);
        this.listener = listener;
    }

    public interface OnDoctorSelectListener {
        void onDoctorRemoved(RelationDoctor doc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 257 is the type getItemViewType returns for the last position; every other type gets a
        // doctor row.
        if (viewType == 257) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
            // Inflating with a null parent drops the layout's own root parameters, so full width
            // and wrapped height are set here; the doctor row below does the same.
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder = new BaseListAdapter.LoadMoreViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_doctor_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder = new DoctorViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // Returns early for a null holder; footer holders fail the instanceof check and are left
        // unbound.
        if (holder == null) {
            return;
        }
        if (holder instanceof DoctorViewHolder) {
            // The doctor is captured as final so every listener below acts on this doctor even
            // after items changes. The name and job title are joined to an empty string, so a null
            // value shows as the text null.
            final RelationDoctor doctor = items.get(position);
            ((DoctorViewHolder) holder).nameText.setText("" + doctor.getName());
            ((DoctorViewHolder) holder).jobText.setText("" + doctor.getJonTile());
            ((DoctorViewHolder) holder).hospitalText.setText(doctor.getHospName() + "\t" + doctor.getSection());
            ((DoctorViewHolder) holder).goodAtText.setText("擅长：" + doctor.getTag());
            // The relation line is hidden when the value is null, the literal string "null", or
            // empty; otherwise it is shown with its prefix.
            if (null == doctor.getRelationShip() || doctor.getRelationShip().equals("null") || doctor.getRelationShip().equals("")) {
                ((DoctorViewHolder) holder).relationText.setVisibility(View.GONE);
            } else {
                ((DoctorViewHolder) holder).relationText.setVisibility(View.VISIBLE);
                ((DoctorViewHolder) holder).relationText.setText("与我关系：" + doctor.getRelationShip());
            }

            // The head image path becomes a full URL through ApiConstants.getStaticResourceUrl,
            // and the doctor's sex is passed along to ImageManager.loadUrlImageDoc.
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctor.getHeadImg()), ((DoctorViewHolder) holder).headerImage, doctor.getDocSex());

            ((DoctorViewHolder) holder).deleteIcon.setVisibility(View.GONE);

            ((DoctorViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called first, then the doctor is removed from items and
                    // recorded in selectedDoctors; notifyDataSetChanged redraws every row because
                    // all positions after the removed one shift down by one.
                    listener.onDoctorRemoved(doctor);
                    items.remove(doctor);
                    selectedDoctors.add(doctor);
                    notifyDataSetChanged();
                }
            });

            ((DoctorViewHolder) holder).addQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The doctor is converted with DoctorInfo.rdToDI2 and stored under the key
                    // "DOC_INTO" for the question page.
                    bundle.putSerializable("DOC_INTO", DoctorInfo.rdToDI2(doctor));
                    Navigator.openAddQuestion(context, bundle);
                }
            });

            ((DoctorViewHolder) holder).appointmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ID card is read from stored user info at tap time, so a card filled in
                    // after this row was bound counts on the next tap.
                    String idCard = SPUtils.getUserInfo(context).idCard;
                    if (TextUtils.isEmpty(idCard)) {
                        // Two buttons with texts from string resources: the secondary one only
                        // dismisses, the main one dismisses and then opens the personal info page.
                        dialog = new ToastDialogV2.Builder()
                                .setContext(context)
                                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                                .setTitle(context.getString(R.string.tv_finish_id_info))
                                .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                                .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                                .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                                .setSecondaryClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                })
                                .setMainClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Navigator.openPersonalInfo(context);
                                    }
                                })
                                .create();
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else if (doctor.getLineType() != null) {
                        Bundle bundle = new Bundle();
                        // A null line type never reaches this switch, so the tap does nothing.
                        // Unknown line types do nothing either.
                        switch (doctor.getLineType()) {
                            case "type_offline":
                                // getHospType() has to be non-null here because equals is called
                                // on it; for any hospital type the offline appointment page opens
                                // with the converted doctor under "INTENT_DOCTOR_INFORMATION".
                                if (doctor.getHospType().equals("type_cddermyy")) {
                                    bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.rdToDI2(doctor));
                                    Navigator.openOfflineAppointment(context, bundle);
                                } else {
                                    bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.rdToDI2(doctor));
                                    Navigator.openOfflineAppointment(context, bundle);
                                }
                                break;
                            case "type_online":
                                // Online appointments open only when the hospital type is
                                // "type_htyy"; any other hospital type makes the tap do nothing.
                                if (doctor.getHospType().equals("type_htyy")) {
                                    bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.rdToDI2(doctor));
                                    Navigator.openOnlineAppointment(context, bundle);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            ((DoctorViewHolder) holder).doctorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The detail page gets the doctor's hospUserId under "INTENT_DOC_ID", not a
                    // converted doctor object.
                    bundle.putSerializable("INTENT_DOC_ID", doctor.getHospUserId());
                    Navigator.openDoctorDetail(context, bundle);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载视图
        return position + 1 == getItemCount() ? 257 : 0;
    }

    /**
     * Stores the flag and redraws the whole list.
     */
    public void setFooterShown(boolean isFooterShown) {
        this.footerShown = isFooterShown;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once from my_doctor_item, so binding only sets text, visibility and
     * listeners.
     */
    private class DoctorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headerImage;
        private TextView nameText;
        private TextView jobText;
        private TextView hospitalText;
        private TextView goodAtText;
        private TextView relationText;
        private Button addQuestionButton;
        private Button deleteButton;
        private Button appointmentButton;
        private ImageView deleteIcon;
        private LinearLayout doctorLayout;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            this.headerImage = (CircleImageView) itemView.findViewById(R.id.ci_doc_header);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_doc_name);
            this.jobText = (TextView) itemView.findViewById(R.id.tv_doc_job);
            this.hospitalText = (TextView) itemView.findViewById(R.id.tv_doc_hospital);
            this.goodAtText = (TextView) itemView.findViewById(R.id.tv_doc_be_good_at);
            this.relationText = (TextView) itemView.findViewById(R.id.tv_relation);
            this.addQuestionButton = (Button) itemView.findViewById(R.id.btn_add_ques);
            this.deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            this.appointmentButton = (Button) itemView.findViewById(R.id.btn_appointment);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.doctorLayout = (LinearLayout) itemView.findViewById(R.id.line_doc);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so whatever the caller changes is also
     * what later removals add to.
     */
    public List<RelationDoctor> getSelectedDoctors() {
        return selectedDoctors;
    }
}
