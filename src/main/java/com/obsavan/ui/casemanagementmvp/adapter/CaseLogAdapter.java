/*
 * Shows a case's log entries as one text line each and uses the last position as a load-more
 * footer. onBindViewHolder takes a CaseLog, formats its timestamp with DateUtils.FORMAT_LONG and
 * passes its fields to formatLog, which builds the sentence.
 */
package com.obsavan.ui.casemanagementmvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.CaseLog;
import com.rentaria.util.date.DateUtils;

import java.util.List;

public class CaseLogAdapter extends BaseListAdapter<CaseLog> {
    public CaseLogAdapter(Context context, List<CaseLog> items, boolean showLoadMore) {
        super(context, items, showLoadMore);


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType only returns 0x101 or 1; any other type would leave holder null.
        switch (viewType) {
            case 0x101:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                holder = new LoadMoreViewHolder(view);
                break;
            // Log rows are inflated with no parent, so the params set next supply full width and
            // wrapped height.
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cause_log_item, null);
                RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams1);
                holder = new CaseLogHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder != null) {
            if (holder instanceof CaseLogHolder) {

                CaseLog caseLog = items.get(position);
                ((CaseLogHolder) holder).logView.setText(formatLog(caseLog.getCommitterType(), caseLog.getType(), caseLog.getCommitterName(), DateUtils.timeStampToDateStr(caseLog.getTimeStamp(), DateUtils.FORMAT_LONG), caseLog.getStatus()));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; every other position is a log row of type 1.
        return position + 1 == getItemCount() ? 0x101 : 1;
    }

    /**
     * Joins role, name, "于", time, action and status suffix with no spaces. The role check uses
     * contains, so any type holding "type_doc", such as "type_doctor", gives 医生. The other types
     * match exactly or fall to 医生助理. Only "type_upload" gives 上传, anything else 更新. Status 1 adds
     * (审核中), 4 or 5 add (审核失败), and others add nothing. For example ("type_user", "type_upload",
     * "A", "T", 5) returns "用户A于T上传(审核失败)".
     */
    private String formatLog(String committerType, String type, String name, String timeStamp, int status) {
        String statusSuffix;
        String action;
        String cType;
        if (committerType.contains("type_doc"))
            cType="医生";
        else if (committerType.equals("type_user"))
            cType="用户";
        else if (committerType.equals("type_heath"))
            cType="健康管家";
        else
            cType="医生助理";
        if (type.equals("type_upload"))
            action = "上传";
        else
            action = "更新";
        switch (status) {
            case 1:
                statusSuffix = "(审核中)";
                break;
            case 4:
            case 5:
                statusSuffix = "(审核失败)";
                break;
            default:
                statusSuffix = "";
                break;
        }
        return cType + name + "于" + timeStamp + action + statusSuffix;
    }

    class CaseLogHolder extends RecyclerView.ViewHolder {
        private TextView logView;

        public CaseLogHolder(View itemView) {
            super(itemView);
            logView = (TextView) itemView.findViewById(R.id.tv_log);
        }
    }
}
