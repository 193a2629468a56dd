/*
 * Shows a team's doctors in a picker owned by CDServiceActivity, one tab-separated line of name,
 * section and job title per row. A tap first closes the picker through the activity. With
 * selectOnly set it then opens the consult screen. Otherwise it builds a DoctorInfo from the
 * team's hospital fields and the chosen doctor, and routes by the doctor's line type to the
 * offline or online appointment screen. The click casts context to CDServiceActivity, so the
 * adapter must be created with that activity.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.CDServiceActivity;

import java.util.List;

public class DoctorSelectAdapter extends BaseListAdapter<CDServiceEntity.TeamList.Doctor> {
    /**
     * True sends every tap to the consult screen with a null bundle, ignoring which doctor was
     * picked; false runs the appointment routing below.
     */
    private boolean selectOnly;
    /**
     * Supplies the hospital id, name, type and address copied into DoctorInfo, and the hospital
     * type that gates online routing.
     */
    private CDServiceEntity.TeamList team;

    public DoctorSelectAdapter(Context context, List<CDServiceEntity.TeamList.Doctor> items, boolean hasMore, boolean selectOnly, CDServiceEntity.TeamList team) {
        super(context, items, hasMore);
        this.selectOnly = selectOnly;
        this.team = team;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_doctor_item, parent, false);
        return new ChooseDoctorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof ChooseDoctorViewHolder) {
            ((ChooseDoctorViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CDServiceActivity) context).hideDoctors();
                    // The picker has already been hidden at this point, so it closes even when
                    // neither branch navigates anywhere.
                    if (selectOnly) {
                        Navigator.navigateToConsult(context,null);
                    } else {
                        // The doctor's id is stored as the DoctorInfo user id, next to the team's
                        // hospital data.
                        DoctorInfo doctorInfo = new DoctorInfo();
                        doctorInfo.setHospId(team.getHospitalId());
                        doctorInfo.setHospName(team.getHospName());
                        doctorInfo.setHospType(team.getHospType());
                        doctorInfo.setAddress(team.getAddress());
                        doctorInfo.setUserId(items.get(position).getDocId());
                        doctorInfo.setName(items.get(position).getRealName());
                        Bundle b = new Bundle();
                        // The hospital type and hospital id must also be non-null. Without them no
                        // screen opens, even for an offline doctor.
                        if (team.getHospType() != null && team.getHospitalId() != null && items.get(position).getLineType() != null) {
                            //如果是线下
                            switch (items.get(position).getLineType()) {
                                // Offline doctors open the offline appointment screen whatever the
                                // hospital type. A null getLineType() never reaches this switch,
                                // so the tap only hides the picker.
                                case "type_offline":
                                    if ("type_cddermyy".equals(team.getHospType())) {
                                        // Both appointment screens receive the DoctorInfo under
                                        // INTENT_DOCTOR_INFORMATION and isService set to true.
                                        b.putSerializable("INTENT_DOCTOR_INFORMATION", doctorInfo);
                                        b.putSerializable("isService", true);
                                        Navigator.navigateToOfflineAppointment(context, b);

                                    } else {
                                        b.putSerializable("INTENT_DOCTOR_INFORMATION", doctorInfo);
                                        b.putSerializable("isService", true);
                                        Navigator.navigateToOfflineAppointment(context, b);
                                    }
                                    break;
                                // Online doctors open the online appointment screen only when the
                                // hospital type is "type_htyy". Any other hospital type, or a line
                                // type matching neither case, opens nothing.
                                case "type_online":
                                    if ("type_htyy".equals(team.getHospType())) {
                                        b.putSerializable("INTENT_DOCTOR_INFORMATION", doctorInfo);
                                        b.putSerializable("isService", true);
                                        Navigator.navigateToOnlineAppointment(context, b);
                                    }
                                    break;
                            }
                        }
                    }

                }
            });
            ((ChooseDoctorViewHolder) holder).tvName.setText(items.get(position).getRealName() + "\t" + items.get(position).getSection() + "\t" + items.get(position).getJobTitle());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type equal to its position, as in the other adapters here.
        return position;
    }

    /**
     * Holds the single text line and the row container (id ll) that receives the tap.
     */
    class ChooseDoctorViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private LinearLayout llContainer;

        public ChooseDoctorViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll);
        }

    }
}
