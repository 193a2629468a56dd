/*
 * Shows a list of DoctorInfo records in a RecyclerView, one row per doctor with avatar, name, job
 * title, and hospital plus section. BaseListAdapter holds the items and context. getItemCount
 * reads the same items list that onBindViewHolder indexes by position. Tapping a row casts the
 * adapter's context to SelectRecommendDoctorActivityMvp and hands it the tapped doctor, so the
 * adapter must be created with that activity as its context.
 */
package com.obsavan.ui.loginmvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.loginmvp.view.activity.SelectRecommendDoctorActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorListAdapter extends BaseListAdapter<DoctorInfo>{

    public DoctorListAdapter(Context context, List<DoctorInfo> items, boolean isAddData) {
        super(context, items, isAddData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout's root params are dropped. The
        // next line sets full-width, wrap-height params in their place.
        View view = LayoutInflater.from(context).inflate(R.layout.select_recommend_doctor_item,null) ;
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT));
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder, or a holder that is not a DoctorViewHolder, is left unbound.
        if (holder == null){
            return ;
        }else if (!(holder instanceof DoctorViewHolder)){
            return ;
        }
        final DoctorInfo doctor = items.get(position) ;
        // ApiConstants turns the head image path into a full URL before ImageManager loads it into
        // the round avatar view.
        ImageManager.loadUrlImageDoc(context,ApiConstants.getStaticResourceUrl(doctor.getHeadImg()), ((DoctorViewHolder)holder).avatar, "");
        ((DoctorViewHolder) holder).name.setText(doctor.getName());
        ((DoctorViewHolder) holder).job.setText(doctor.getJobTitle());
        ((DoctorViewHolder) holder).hospital.setText(doctor.getHospName()+"\t"+doctor.getSection());
        // The doctor is captured as final, so a tap returns the record bound at this moment.
        // Rebinding a recycled row replaces the listener with one for the new record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectRecommendDoctorActivityMvp)context).returnDoctor(doctor);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Finds the four child views once per inflated row, so binding does not search the view tree
     * again.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView avatar ;
        private TextView name ;
        private TextView job ;
        private TextView hospital ;
        public DoctorViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.ci_doc_header);
            name = (TextView) itemView.findViewById(R.id.tv_doc_name) ;
            job = (TextView) itemView.findViewById(R.id.tv_doc_job) ;
            hospital = (TextView) itemView.findViewById(R.id.tv_doc_hospital);
        }
    }
}
