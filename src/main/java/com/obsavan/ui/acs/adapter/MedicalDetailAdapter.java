/*
 * Renders the drugs of one medical advice entry, one row per drug, inside the nested list of the
 * advice adapter. Each row shows the drug name and a dose line built from dose, unit, frequency
 * and method. Drugs whose status is 2 are marked as cancelled. The stored user info is read once,
 * when the adapter is created.
 */
package com.obsavan.ui.acs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.acs.entity.MedicalModel;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class MedicalDetailAdapter extends BaseListAdapter<MedicalModel> {

    private User user;

    public MedicalDetailAdapter(Context context, List<MedicalModel> datas, boolean isCircleImageView) {
        super(context, datas, isCircleImageView);

        // Read through SPUtils once per adapter; the advice adapter builds a new instance on each
        // bind of an entry that has drugs.
        user = SPUtils.getUserInfo(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.acs_medical_detail_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MedicalDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof MedicalDetailViewHolder) {

                // A NullPointerException thrown while binding is caught and ignored, leaving the
                // row with whatever fields were set before it.
                try {
                    // In the dose line, dose and unit are joined with no space. For example, dose
                    // 1 and unit "tablet" give the single-dose prefix, then "1tablet", then
                    // frequency and method, separated by tabs.
                    MedicalModel link = items.get(position);

                    ((MedicalDetailViewHolder) holder).drugNameView.setText("药名：" + link.getMedName());
                    ((MedicalDetailViewHolder) holder).doseView.setText("单次" + link.getDose() + link.getUnit() + "\t" + link.getFrequency() + "\t" + link.getMethod());
                    // Status 2 shows the already-cancelled text; every other status hides it, so a
                    // recycled row does not keep an earlier mark.
                    if (link.getStatus() == 2) {
                        ((MedicalDetailViewHolder) holder).cancelStatusView.setVisibility(View.VISIBLE);
                        ((MedicalDetailViewHolder) holder).cancelStatusView.setText(context.getString(R.string.already_cancel));
                    } else {
                        ((MedicalDetailViewHolder) holder).cancelStatusView.setVisibility(View.GONE);
                    }

                } catch (NullPointerException e) {
                }


            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // As in the advice adapter, each position gets its own view type.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MedicalDetailViewHolder extends BaseViewHolder {
        private TextView drugNameView;         //药名
        private TextView cancelStatusView;     //是否已经取消医嘱
        private TextView doseView;             //药物剂量
        private RecycleViewScroll adviceListView;   //医嘱列表

        public MedicalDetailViewHolder(View view) {
            super(view);
            cancelStatusView = (TextView) view.findViewById(R.id.tv_delete);
            drugNameView = (TextView) view.findViewById(R.id.tv_drug_name);
            doseView = (TextView) view.findViewById(R.id.tv_drug_dose);
            adviceListView = (RecycleViewScroll) view.findViewById(R.id.rvs_advice_detail);
        }
    }
}
