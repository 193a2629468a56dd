/*
 * Shows a list of DoctorInfo rows, each with an avatar, a name and an optional tag. Tapping a row
 * asks the hosting AskQuestionActivityMvp's askWhoFragment to show a confirmation dialog naming
 * that doctor. The context must therefore be that activity, or the click handler's cast fails. All
 * rows share one view type, and the row count equals the size of the list.
 */
package com.obsavan.ui.question_mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AskDoctorAdapter extends BaseListAdapter<DoctorInfo> {

    public AskDoctorAdapter(Context context, List<DoctorInfo> items, boolean isInfiniteScroll) {
        super(context, items, isInfiniteScroll);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout root's params are not applied; WRAP_CONTENT
        // RecyclerView params are set explicitly instead.
        View view = LayoutInflater.from(context).inflate(R.layout.ask_doc_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DoctorViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type is left unbound.
        if (holder == null || !(holder instanceof DoctorViewHolder)) {
            return;
        }
        // A null entry is skipped, so nothing is bound and no click listener is set for that row.
        final DoctorInfo doctor = items.get(position);
        if (doctor != null) {
            // The head image path is resolved through ApiConstants.getStaticResourceUrl, and the
            // doctor's sex is passed along to the image loader.
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctor.getHeadImg()), ((DoctorViewHolder) holder).headImage, doctor.getDocSex());
            ((DoctorViewHolder) holder).nameText.setText(doctor.getName());
            // The tag is shown when either flag is true. Family doctor wins the label, e.g. both
            // true gives tv_family_doc; with neither flag it is hidden and given empty text.
            if (doctor.isFamilyDoc() || doctor.isMyDoc()) {
                ((DoctorViewHolder) holder).tagText.setVisibility(View.VISIBLE);
            } else {
                ((DoctorViewHolder) holder).tagText.setVisibility(View.GONE);
            }
            ((DoctorViewHolder) holder).tagText.setText(doctor.isFamilyDoc() ? context.getString(R.string.tv_family_doc) : (doctor.isMyDoc() ? context.getString(R.string.my_doctor) : ""));

            ((DoctorViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // String.format puts the doctor's name into the resource text, and Html.fromHtml
                // renders its markup. The doctor object is passed along so the dialog acts on this
                // row's choice.
                @Override
                public void onClick(View v) {
                    ((AskQuestionActivityMvp) context).askWhoFragment.showConfirmDialog(Html.fromHtml(String.format(context.getString(R.string.tv_are_you_sure_ask_this_question_to), doctor.getName())), doctor);
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Only one row layout is used, so every position reports type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size; this adapter adds no extra rows.
        return items.size();
    }

    /**
     * Caches the three child views so binding does not repeat the lookups.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView tagText;
        private TextView nameText;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.ci_doctor_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_doc_name);
            tagText = (TextView) itemView.findViewById(R.id.tv_my_doctor);

        }


    }
}
