/*
 * Lists management records either as risk-evaluation rows or as regular follow-up rows, with the
 * choice fixed by the flag passed to the constructor. getItemViewType turns that flag into view
 * type 7 or 6, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills the
 * holder with the record author's hospital, section, job title and name, the record time and a
 * fixed content label. Follow-up rows also translate the record's period code into a label.
 * Tapping a row's detail view opens the follow-up table web page with the author id and a flag
 * that tells which kind of record it is.
 */
package com.obsavan.ui.acs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class ManagerListAdapter extends BaseListAdapter<ACSManagerListEntity> {
    /**
     * Fixed for the adapter's lifetime; every row gets the same type, so one list never mixes
     * evaluations and follow-ups.
     */
    private boolean isFollowUp;

    public ManagerListAdapter(Context context, List<ACSManagerListEntity> datas, boolean isCircleImageView, boolean isFollowUp) {
        super(context, datas, isCircleImageView);
        this.isFollowUp = isFollowUp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not matched below; only 6, 7 and 257 produce a holder.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 6: // risk evaluation item
                // Inflating without a parent drops the layout's own root params, so full-width,
                // wrap-content params are set by hand on each created view.
                view = LayoutInflater.from(context).inflate(R.layout.acs_risk_evaluation_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new EvaluationViewHolder(view);
                break;
            case 7: // regular follow-up item
                view = LayoutInflater.from(context).inflate(R.layout.acs_regular_follow_up_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new FollowUpViewHolder(view);
                break;
            case 257: // refresh footer
                view = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A missing or empty list leaves the holder unbound instead of failing on get.
        if (items == null || items.size() < 1) {
            return;
        }
        // Final so the click listeners below can capture this row's entity.
        final ACSManagerListEntity entity = items.get(position);
        // At most one of the two holder branches below runs for a row, since a holder is either an
        // evaluation holder or a follow-up holder.
        if (holder instanceof EvaluationViewHolder) {
            // Only the first row hides its top divider. Other positions show the divider.
            if (position == 0) {
                ((EvaluationViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((EvaluationViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }
            ((EvaluationViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + "\t"
                    + entity.getRecordAddUser().getSection() + "\t" + entity.getRecordAddUser().getJobTitle() + "\t" +
                    entity.getRecordAddUser().getName());
            ((EvaluationViewHolder) holder).timeView.setText(entity.getRecordContent().getTime());
            ((EvaluationViewHolder) holder).contentView.setText(context.getString(R.string.acs_evaluation_content_name));
            ((EvaluationViewHolder) holder).detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The page receives the record author's id and false for is_follow_up, which
                    // is what separates this tap from the follow-up row's tap.
                    bundle.putSerializable("doc_id", entity.getRecordAddUserId());
                    bundle.putSerializable("is_follow_up", false);
                    Navigator.openFollowUpTableWeb(context, bundle);
                }
            });
        }

        if (holder instanceof FollowUpViewHolder) {
            if (position == 0) {
                ((FollowUpViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((FollowUpViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }
            ((FollowUpViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + "\t"
                    + entity.getRecordAddUser().getSection() + "\t" + entity.getRecordAddUser().getJobTitle() + "\t" +
                    entity.getRecordAddUser().getName());
            ((FollowUpViewHolder) holder).timeView.setText(entity.getRecordContent().getTime());
            // Period codes count months after discharge: 1, 3, 6 and 12 map to their own labels
            // and 0 means every year. Any other code, for example 2, shows the not-filled string.
            switch (entity.getRecordContent().getPeriod()) {
                case 1:
                    ((FollowUpViewHolder) holder).periodView.setText("出院后一个月");
                    break;
                case 3:
                    ((FollowUpViewHolder) holder).periodView.setText("出院后三个月");
                    break;
                case 6:
                    ((FollowUpViewHolder) holder).periodView.setText("出院后六个月");
                    break;
                case 12:
                    ((FollowUpViewHolder) holder).periodView.setText("出院后12个月");
                    break;
                case 0:
                    ((FollowUpViewHolder) holder).periodView.setText("出院后每年");
                    break;
                default:
                    ((FollowUpViewHolder) holder).periodView.setText(context.getString(R.string.not_write));
                    break;
            }
            ((FollowUpViewHolder) holder).contentView.setText(context.getString(R.string.acs_follow_up_content_name));
            ((FollowUpViewHolder) holder).detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doc_id", entity.getRecordAddUserId());
                    // Same page as the evaluation row, with is_follow_up set to true.
                    bundle.putSerializable("is_follow_up", true);
                    Navigator.openFollowUpTableWeb(context, bundle);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 7 when the follow-up flag is set and 6 otherwise, matching the cases in
        // onCreateViewHolder; the position is ignored.
        return isFollowUp ? 7 : 6;
    }


    @Override
    public int getItemCount() {
        // Counts only records; no extra row is added for a footer.
        return items.size();
    }

    /**
     * Holds the views of one risk-evaluation row, found once at creation so binding does not
     * search the layout again.
     */
    class EvaluationViewHolder extends BaseViewHolder {

        private TextView detailView;      //评估详情
        private TextView timeView;        //评估时间
        private TextView hospitalView;    //医院/科室/职称/姓名
        private TextView contentView;     //评估内容
        private View divider;

        public EvaluationViewHolder(View view) {
            super(view);
            detailView = (TextView) view.findViewById(R.id.tv_evaluation_detail);
            timeView = (TextView) view.findViewById(R.id.tv_evaluation_time);
            hospitalView = (TextView) view.findViewById(R.id.tv_hospital_apartment_name);
            contentView = (TextView) view.findViewById(R.id.tv_evaluation_content);
            divider = view.findViewById(R.id.v_line);
        }
    }

    /**
     * Like the evaluation holder, plus the period label; both find the divider under the same id.
     */
    class FollowUpViewHolder extends BaseViewHolder {

        private TextView detailView;           //详情
        private TextView timeView;             //随访时间
        private TextView hospitalView;         //医院/科室/职称/姓名
        private TextView contentView;          //随访内容
        private TextView periodView;           //随访期次
        private View divider;

        public FollowUpViewHolder(View view) {
            super(view);
            detailView = (TextView) view.findViewById(R.id.tv_follow_up_detail);
            timeView = (TextView) view.findViewById(R.id.tv_follow_up_time);
            hospitalView = (TextView) view.findViewById(R.id.tv_hospital_apartment_name);
            contentView = (TextView) view.findViewById(R.id.tv_follow_up_content);
            periodView = (TextView) view.findViewById(R.id.tv_period);
            divider = view.findViewById(R.id.v_line);
        }
    }
}
