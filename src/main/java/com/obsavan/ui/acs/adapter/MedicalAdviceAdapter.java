/*
 * Shows medical advice entries, each with the hospital user's hospital, section, job title and
 * name, the creation date, a nested list of drugs and a mark when the advice was cancelled. Each
 * bind gives the inner list a vertical LinearLayoutManager. It hands the entry's drug list to a
 * MedicalDetailAdapter, which renders one line per drug. Because the view type equals the
 * position, no two rows share a recycled holder.
 */
package com.obsavan.ui.acs.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.acs.entity.MedicalAdviceEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.widget.RecycleViewScroll;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class MedicalAdviceAdapter extends BaseListAdapter<MedicalAdviceEntity> {

    public MedicalAdviceAdapter(Context context, List<MedicalAdviceEntity> datas, boolean isCircleImageView) {
        super(context, datas, isCircleImageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so width and height params are set by hand for the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.acs_advice_detail_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AdviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Besides the text fields, every bind sets a new layout manager on the nested drug
            // list, replacing any set on this holder before.
            if (holder instanceof AdviceViewHolder) {
                ((AdviceViewHolder) holder).hospitalNameView.setText(items.get(position).getHospitalUser().getHospName()
                        + "\t" + items.get(position).getHospitalUser().getSection() + "\t" +
                        items.get(position).getHospitalUser().getJobTitle() + "\t" +
                        items.get(position).getHospitalUser().getName());
                ((AdviceViewHolder) holder).timeView.setText(items.get(position).getCreateDate());
                ((AdviceViewHolder) holder).medicalListView.setLayoutManager(new LinearLayoutManager(context));
                // The nested drug list gets a new adapter only when the entry has at least one
                // drug. Null and empty lists clear any earlier adapter.
                if (items.get(position).getClientUserCauseLogsMedicalList() != null && items.get(position).getClientUserCauseLogsMedicalList().size() > 0) {
                    ((AdviceViewHolder) holder).medicalListView.setAdapter(new MedicalDetailAdapter(context,
                            items.get(position).getClientUserCauseLogsMedicalList(), false));
                } else {
                    ((AdviceViewHolder) holder).medicalListView.setAdapter(null);
                }
                // A cancel flag of "1" shows the cancelled icon, and any other value, including
                // null, hides it. The text cancel control is set to hidden in both cases.
                if ("1".equals(items.get(position).getCancelAdvice())) {//取消医嘱
                    ((AdviceViewHolder) holder).cancelIcon.setVisibility(View.VISIBLE);
                    ((AdviceViewHolder) holder).cancelView.setVisibility(View.GONE);
                } else {
                    ((AdviceViewHolder) holder).cancelView.setVisibility(View.GONE);
                    ((AdviceViewHolder) holder).cancelIcon.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder with its nested
        // adapter is not reused at another position; 10 entries create 10 types.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one advice row's views, including the nested scrollable drug list.
     */
    class AdviceViewHolder extends BaseViewHolder {
        private TextView hospitalNameView;     //医院/科室/职称/姓名
        private TextView timeView;             //添加时间
        private TextView cancelView;           //删除医嘱
        private ImageView cancelIcon;          //已取消医嘱
        private RecycleViewScroll medicalListView;  //药物详细信息


        public AdviceViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            cancelView = (TextView) view.findViewById(R.id.tv_cancel);
            hospitalNameView = (TextView) view.findViewById(R.id.tv_hospital_apartment_name);
            medicalListView = (RecycleViewScroll) view.findViewById(R.id.rvs_medical_detail);
            cancelIcon = (ImageView) view.findViewById(R.id.iv_cancel);
        }
    }
}
