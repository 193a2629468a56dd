/*
 * Backs a RecyclerView listing doctors the user can add, with a load-more footer as the last row.
 * getItemViewType gives the final position type 257, onCreateViewHolder inflates either the footer
 * or a doctor row from that type, and onBindViewHolder fills only doctor rows from the inherited
 * items list. Tapping a row opens the doctor's detail page with the doctor's user id. Tapping the
 * add area shows a confirm dialog whose main button calls bindDoctor on the hosting context, which
 * therefore must be a MyDoctorAddActivityMvp.
 */
package com.obsavan.ui.mydoctormvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorAddActivityMvp;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorAddAdapter extends BaseListAdapter<DoctorInfo> {

    /**
     * The footer flag goes to BaseListAdapter, but getItemViewType below does not read it and
     * treats the last counted position as the footer.
     */
    public DoctorAddAdapter(Context mContext, List<DoctorInfo> mList, boolean footer) {
        super(mContext, mList, footer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 257: footer view type
        if (viewType == 257) {
            // Inflating with a null parent drops the layout's root params, so width and height are
            // set explicitly on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            viewHolder = new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_doctor_add_item, null);
            // Same explicit params as the footer: rows fill the list's width and wrap their
            // content height.
            view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            viewHolder = new DoctorAddViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders skip binding, so items.get is reached only for doctor rows.
        if (holder instanceof DoctorAddViewHolder) {
            // Declared final so the click listeners created below can read this row's doctor.
            final DoctorInfo doc = items.get(position);
            // The head image path is turned into a full URL by ApiConstants.getStaticResourceUrl,
            // and the doctor's sex is passed along to the image loader.
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doc.getHeadImg()), ((DoctorAddViewHolder) holder).headImage, doc.getDocSex());
            ((DoctorAddViewHolder) holder).nameText.setText(doc.getName());
            ((DoctorAddViewHolder) holder).jobText.setText(doc.getJpbTitle());
            ((DoctorAddViewHolder) holder).hospitalText.setText(doc.getHospital() + " " + doc.getSection());
            ((DoctorAddViewHolder) holder).goodAtText.setText(TextUtils.isEmpty(doc.getTag().trim()) ? context.getString(R.string.tv_not_be_good_at_s) : String.format(context.getString(R.string.tv_be_good_at_s), doc.getTag()));

            // Listeners are set again on every bind because recycled holders would otherwise keep
            // the previous doctor's handlers.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives only the doctor's user id, under the key
                    // INTENT_DOC_ID.
                    bundle.putSerializable("INTENT_DOC_ID", doc.getUserId());
                    Navigator.openDoctorDetail(context, bundle);
                }
            });

            ((DoctorAddViewHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept final so the main-button listener can close the dialog this builder
                    // creates.
                    final ToastDialogV2.Builder builder = new ToastDialogV2.Builder();
                    builder.setContext(context)
                            .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                            .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                            .setTitle(context.getString(R.string.add_confirm))
                            .setMessage(context.getString(R.string.add_my_doctor_confirm))
                            .setMainBtnText(context.getString(R.string.confirm))
                            .setSecondaryBtnText(context.getString(R.string.cancel))
                            .setMainClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((MyDoctorAddActivityMvp) context).bindDoctor(doc, new MyDoctorAddActivityMvp.DoctorSelectCallback() {
                                    });
                                    // The dialog is closed after bindDoctor is called; the
                                    // secondary button is given no listener here.
                                    builder.closeDialog();
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with getItemCount() of 11, position 10 gets type 257 and positions 0 to 9 get
        // 0, so the count has to include one slot beyond the doctors or the last doctor would be
        // shown as the footer.
        return position + 1 == getItemCount() ? 257 : 0;
    }

    /**
     * Non-static inner class; it looks up the row's views once so binding does not search the
     * layout again.
     */
    class DoctorAddViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView jobText;
        private TextView hospitalText;
        private TextView goodAtText;
        private LinearLayout addLayout;

        public DoctorAddViewHolder(View view) {
            super(view);
            headImage = (CircleImageView) view.findViewById(R.id.ci_doc_header);
            nameText = (TextView) view.findViewById(R.id.tv_doc_name);
            jobText = (TextView) view.findViewById(R.id.tv_doc_job);
            hospitalText = (TextView) view.findViewById(R.id.tv_doc_hospital);
            goodAtText = (TextView) view.findViewById(R.id.tv_doc_be_good_at);
            addLayout =(LinearLayout) view.findViewById(R.id.ll_add);
        }
    }
}
