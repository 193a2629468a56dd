/*
 * Shows at most three appointment entries as round avatars, with a check icon on the one whose
 * isSelected flag is set. The isSelected flags on the items are the shared state: onBindViewHolder
 * reads them, and selectDoctor rewrites them all when a row is tapped. A tap then rebinds every
 * row and passes the tapped item to the OnDoctorSelectedListener. The constructor also passes the
 * first item to that listener as soon as the adapter is built.
 */
package com.obsavan.ui.homemvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.AppointmentIndexVo;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorAdapter extends BaseListAdapter<AppointmentIndexVo> {
    private OnDoctorSelectedListener listener;
    private ImageManager imageManager;

    /**
     * The listener hears about items.get(0) before any row is bound; only the listener is told,
     * and the item's isSelected flag is left as it came in. Nothing is reported when items is null
     * or empty.
     */
    public DoctorAdapter(Context context, List<AppointmentIndexVo> items, boolean clear, OnDoctorSelectedListener listener) {
        super(context, items, clear);
        imageManager = new ImageManager(context);
        this.listener=listener;
        if (listener != null&&items!=null&&items.size()>0){
            listener.onDoctorSelected(items.get(0));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands a holder built for one
        // position to another.
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: 5 items give 3 rows, 2 items give 2, so items past index 2 are
        // never bound or tapped.
        return items.size()<=3?items.size():3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand: width wraps the avatar
        // and height fills the list.
        View view = LayoutInflater.from(context).inflate(R.layout.wait_doctor_item_v3, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof DoctorViewHolder) {
            final AppointmentIndexVo doctor = items.get(position);
            // The head image path is turned into a full static-resource URL; the item's sex is
            // handed to the image loader along with it.
            imageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctor.getDocHeadImg()), ((DoctorViewHolder) holder).avatarView,doctor.getDocSex());

            // Setting resource 0 clears the icon, so an unselected row shows no check mark.
            if (doctor.isSelected) {
                ((DoctorViewHolder) holder).checkedIcon.setImageResource(R.drawable.home_appointment_user_checked);
            } else {
                ((DoctorViewHolder) holder).checkedIcon.setImageResource(0);
            }
            ((DoctorViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flags are updated before the listener runs, so the listener already sees
                    // the new selection.
                    selectDoctor(doctor);
                    if (listener != null) {
                        listener.onDoctorSelected(doctor);
                    }
                }
            });
        }
    }

    /**
     * Selects by appId, not by object: every item with the same appId as the tapped one gets true
     * and all others false. For items A, B, C, tapping B leaves A=false, B=true, C=false.
     * notifyDataSetChanged then rebinds all rows so the check icons match.
     */
    private void selectDoctor(AppointmentIndexVo doctor) {
        if (items != null) {
            for (AppointmentIndexVo doc : items) {
                if (doctor.getAppId().equals(doc.getAppId())) {
                    doc.isSelected = true;
                } else {
                    doc.isSelected = false;
                }

            }
            notifyDataSetChanged();
        }
    }


    class DoctorViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView checkedIcon;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_img);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
        }

    }

    public interface OnDoctorSelectedListener {
        public void onDoctorSelected(AppointmentIndexVo doctor);
    }
}
