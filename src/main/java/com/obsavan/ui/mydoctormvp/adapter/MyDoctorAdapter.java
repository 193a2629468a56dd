/*
 * Backs a RecyclerView listing the user's family doctors with no footer row: getItemViewType
 * always returns 0 and getItemCount is the size of items, so each position maps to one
 * FamilyDocInfo. onBindViewHolder fills each row, hides its delete controls and attaches three tap
 * handlers, for asking a question, booking an appointment and opening the doctor's detail page.
 * The appointment handler first checks the stored user's ID card number; when it is empty it shows
 * a dialog that can send the user to edit their profile, otherwise it routes by the doctor's line
 * type and hospital type. The dialog field is shared by all rows and holds the most recently built
 * dialog.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.mydoctormvp.entity.FamilyDocInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyDoctorAdapter extends BaseListAdapter<FamilyDocInfo> {
    /**
     * Reassigned each time the appointment button is tapped without an ID card, so the dialog's
     * own button listeners can reach it to dismiss it.
     */
    private ToastDialogV2 dialog = null;

    public MyDoctorAdapter(Context mContext, List<FamilyDocInfo> mList, boolean footer) {
        super(mContext, mList, footer);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts only items, so unlike DoctorAddAdapter no extra slot is reserved for a footer,
        // whatever the footer argument was.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the layout's root params, hence the explicit match-parent width and
        // wrap-content height on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_doctor_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return new MyDoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type, or a null holder, are left untouched.
        if (holder == null || !(holder instanceof MyDoctorViewHolder)) {
            return;
        }
        final FamilyDocInfo doc = items.get(position);
        // A null entry returns before any view or listener on the holder is set.
        if (doc == null) {
            return;
        }
        ((MyDoctorViewHolder) holder).nameText.setText("" + doc.getRealName());
        ((MyDoctorViewHolder) holder).jobText.setText("" + doc.getJobTitle());
        ((MyDoctorViewHolder) holder).hospitalText.setText(doc.getHospName() + "\t" + doc.getSection());
        ((MyDoctorViewHolder) holder).goodAtText.setText("擅长：" + doc.getTag());

        ((MyDoctorViewHolder) holder).deleteButton.setVisibility(View.GONE);
        ((MyDoctorViewHolder) holder).deleteIcon.setVisibility(View.GONE);

        // The image path is expanded to a full URL, and the doctor's sex is passed to the loader
        // along with it.
        ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doc.getHeadImgUrl()), ((MyDoctorViewHolder) holder).headImage, doc.getDocSex());
        ((MyDoctorViewHolder) holder).relationText.setText("与我关系：" + doc.getRelative());

        ((MyDoctorViewHolder) holder).addQuesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DOC_INTO", DoctorInfo.fdToDI2(doc));
                Navigator.openQuestion(context, bundle);
            }
        });

        ((MyDoctorViewHolder) holder).appointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // without an ID card number the user is asked to complete the profile first
                if (TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)) {
                    // A fresh dialog is built on each such tap and stored in the shared field
                    // before the listeners below run.
                    dialog = new ToastDialogV2.Builder().setContext(context)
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
                                    // The dialog is dismissed first, then the profile editor is
                                    // opened so the user can add the ID card number.
                                    Navigator.openEditUserInfo(context);
                                }
                            })
                            .create();
                    if(!dialog.isShowing()) {
                        dialog.show();
                    }
                } else if (doc.getLineType() != null) {
                    Bundle bundle = new Bundle();
                    // A null getLineType() never reaches this switch, so the tap does nothing.
                    // Line types other than the two cases below do nothing on tap either.
                    switch (doc.getLineType()) {
                        case "type_online":
                            // An online doctor opens the online page only when the hospital type
                            // is type_htyy; any other hospital type leaves the tap with no effect.
                            if (doc.getHospType().equals("type_htyy")) {
                                bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.fdToDI2(doc));
                                Navigator.openOnlineDoctor(context, bundle);
                            }
                            break;
                        case "type_offline":
                            // Both branches put the same extra and open the offline page, so every
                            // offline doctor reaches it whatever the hospital type.
                            if (doc.getHospType().equals("type_cddermyy")) {
                                bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.fdToDI2(doc));
                                Navigator.openOfflineDoctor(context, bundle);
                            } else {
                                bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.fdToDI2(doc));
                                Navigator.openOfflineDoctor(context, bundle);
                            }
                            break;
                    }
                }
            }
        });

        ((MyDoctorViewHolder) holder).docLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_DOC_ID", doc.getUserId());
                Navigator.openDoctorDetail(context, bundle);
            }
        });

    }

    /**
     * Looks up every control once per inflated row, including the delete controls that binding
     * always hides.
     */
    private class MyDoctorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView jobText;
        private TextView hospitalText;
        private TextView goodAtText;
        private TextView relationText;
        private Button addQuesButton;
        private Button deleteButton;
        private Button appointmentButton;
        private ImageView deleteIcon;
        private LinearLayout docLayout;

        public MyDoctorViewHolder(View view) {
            super(view);
            headImage = (CircleImageView) view.findViewById(R.id.ci_doc_header);
            nameText = (TextView) view.findViewById(R.id.tv_doc_name);
            jobText = (TextView) view.findViewById(R.id.tv_doc_job);
            hospitalText = (TextView) view.findViewById(R.id.tv_doc_hospital);
            goodAtText = (TextView) view.findViewById(R.id.tv_doc_be_good_at);
            relationText = (TextView) view.findViewById(R.id.tv_relation);
            addQuesButton = (Button) view.findViewById(R.id.btn_add_ques);
            deleteButton = (Button) view.findViewById(R.id.btn_delete);
            appointmentButton = (Button) view.findViewById(R.id.btn_appointment);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            docLayout = (LinearLayout) view.findViewById(R.id.line_doc);
        }
    }
}
