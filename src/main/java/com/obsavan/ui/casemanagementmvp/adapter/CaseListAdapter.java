/*
 * Renders a paged list of case records: one row per CaseInfoList, plus a load-more footer in the
 * last position. Each row shows the record's time, a four-column grid of only its audited images
 * through a nested CaseInfoAdapter, a committer line, an optional doctor and hospital block, and a
 * status mark. Tapping a row's header starts the case detail screen with the record's cause id.
 * The helpers formatCommitter and setStatusIcon turn raw type strings and status codes into the
 * displayed text and mark.
 */
package com.obsavan.ui.casemanagementmvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfo;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseDetailActivityMvp;
import com.rentaria.util.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseListAdapter extends BaseListAdapter<CaseInfoList> {
    public CaseListAdapter(Context context, List<CaseInfoList> items, boolean showLoadMore) {
        super(context, items, showLoadMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the footer falls to default, so every non-footer position gets
        // a CaseListHolder.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // 0x101 is the footer type from getItemViewType.
            case 0x101:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, parent, false);
                // Layout params are replaced so the footer spans the full width and wraps its
                // height whatever the layout file sets.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                holder = new LoadMoreViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cause_list_item_v2, parent, false);
                RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams1);
                holder = new CaseListHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CaseListHolder) {

            // A new GridLayoutManager and a new CaseInfoAdapter are set on every bind, so a
            // recycled row never shows the previous record's images.
            CaseInfoList caseDetail = items.get(position);
            ((CaseListHolder) holder).timeView.setText(DateUtils.timeStampToDateStr(caseDetail.getTimeStamp(), DateUtils.FORMAT_C_ZN));
            ((CaseListHolder) holder).contentList.setLayoutManager(new GridLayoutManager(context, 4));
            // only audited images are listed
            List<CaseInfo> auditedList = new ArrayList<>();
            // For example, a record whose images are NEW, AUDITED and AUDIT_FAILURE shows only the
            // single AUDITED one.
            for (CaseInfo caseInfo : caseDetail.getList()) {
                switch (caseInfo.getStatus()) {
                    case AUDITED:
                        auditedList.add(caseInfo);
                        break;
                }
            }
            ((CaseListHolder) holder).contentList.setAdapter(new CaseInfoAdapter(context, auditedList, false));
            ((CaseListHolder) holder).userView.setText(String.format(context.getString(R.string.commit_person), formatCommitter(caseDetail.getCommitterType(), caseDetail.getCommitterName())));
            // The doctor block needs committer type exactly "type_doc" plus non-empty hospital and
            // doctor ids. "type_doctor", which formatCommitter also labels as a doctor, goes to
            // the else branch, which shows the divider and hides the block.
            if (caseDetail.getCommitterType().equals("type_doc") && !TextUtils.isEmpty(caseDetail.getHospId()) && !TextUtils.isEmpty(caseDetail.getDocId())) {
                ((CaseListHolder) holder).dividerView.setVisibility(View.GONE);
                ((CaseListHolder) holder).docHospitalLayout.setVisibility(View.VISIBLE);
                ((CaseListHolder) holder).docView.setText(String.format(context.getString(R.string.tv_doctor_doc_v2), caseDetail.getDocName()));
                ((CaseListHolder) holder).hospView.setText(String.format(context.getString(R.string.tv_doctor_hospital_v2), caseDetail.getHospName()));
                // The type and advice lines are hidden when empty, and both visibilities are set
                // on each bind so a recycled row does not keep the last state.
                if (TextUtils.isEmpty(caseDetail.getImgType())) {
                    ((CaseListHolder) holder).typeView.setVisibility(View.GONE);
                } else {
                    ((CaseListHolder) holder).typeView.setVisibility(View.VISIBLE);
                    ((CaseListHolder) holder).typeView.setText(String.format(context.getString(R.string.tv_case_type), caseDetail.getImgType()));
                }
                if (TextUtils.isEmpty(caseDetail.getAdvice())) {
                    ((CaseListHolder) holder).adviceView.setVisibility(View.GONE);
                } else {
                    ((CaseListHolder) holder).adviceView.setVisibility(View.VISIBLE);
                    ((CaseListHolder) holder).adviceView.setText(String.format(context.getString(R.string.tv_doo_advice), caseDetail.getAdvice()));
                }
            } else {
                ((CaseListHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((CaseListHolder) holder).docHospitalLayout.setVisibility(View.GONE);
            }

            setStatusIcon(caseDetail.getStatus(), ((CaseListHolder) holder).statusIcon, ((CaseListHolder) holder).deleteIcon);

            ((CaseListHolder) holder).headerLayout.setOnClickListener(new CaseOpenListener(caseDetail.getCauseId()));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 11 positions, 0 to 9 are case rows and 10 is the footer type 0x101.
        return position + 1 == getItemCount() ? 0x101 : 0;
    }

    /**
     * Picks a prefix by exact match and joins it straight to the name with no space: "type_doctor"
     * and "type_doc" give 医生, "type_user" gives 用户, "type_heath" gives 健康管家, and any other type
     * gives 医生助理, so ("type_user", "A") returns "用户A".
     */
    private String formatCommitter(String committerType, String committerName) {

        if (committerType.equals("type_doctor") || committerType.equals("type_doc")) {
            return "医生" + committerName;
        } else if (committerType.equals("type_user")) {
            return "用户"+committerName;
        } else if (committerType.equals("type_heath")){
            return "健康管家"+committerName;
        }else {
            return "医生助理"+committerName;
        }
    }

    /**
     * Maps status codes 1 to 5 to one mark drawable each; for any other value, statusIcon keeps
     * whatever it showed before.
     */
    private void setStatusIcon(int status, ImageView statusIcon, ImageView deleteIcon) {

        switch (status) {
            case 1:
                statusIcon.setImageResource(R.mipmap.mark_wsh);
                break;
            case 2:
                statusIcon.setImageResource(R.mipmap.mark_zsh);
                break;
            case 3:
                statusIcon.setImageResource(R.mipmap.mark_ysh);
                break;
            case 4:
                statusIcon.setImageResource(R.mipmap.mark_zshsb);
                break;
            case 5:
                statusIcon.setImageResource(R.mipmap.mark_shsb);
                break;
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    class CaseListHolder extends RecyclerView.ViewHolder {
        private LinearLayout headerLayout;
        private LinearLayout docHospitalLayout;
        private TextView timeView;
        private RecyclerView contentList;
        private TextView docView;
        private TextView hospView;
        private ImageView statusIcon;
        private ImageView deleteIcon;
        private TextView userView;

        private TextView adviceView;
        private TextView typeView;
        private TextView dividerView;

        public CaseListHolder(View itemView) {
            super(itemView);

            headerLayout = (LinearLayout) itemView.findViewById(R.id.line_1);
            docHospitalLayout = (LinearLayout) itemView.findViewById(R.id.tv_doc_hosp);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentList = (RecyclerView) itemView.findViewById(R.id.rcv_content);
            docView = (TextView) itemView.findViewById(R.id.tv_doc);
            hospView = (TextView) itemView.findViewById(R.id.tv_hosp);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            deleteIcon=(ImageView)itemView.findViewById(R.id.iv_delete);
            userView = (TextView) itemView.findViewById(R.id.tv_user);
            adviceView = (TextView) itemView.findViewById(R.id.tv_advice);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            dividerView = (TextView) itemView.findViewById(R.id.tv_devide);
        }
    }

    /**
     * Captures the record's cause id at bind time, so each header click opens the record the row
     * was showing.
     */
    class CaseOpenListener implements View.OnClickListener {
        String causeId;

        public CaseOpenListener(String id) {
            this.causeId = id;
        }

        @Override
        public void onClick(View view) {
            // The id goes under "caseId" and CaseDetailActivityMvp.fromListKey is set to true;
            // these are the two extras passed to Navigator.openCaseDetail.
            Bundle bundle = new Bundle();
            bundle.putSerializable("caseId", causeId);
            bundle.putSerializable(CaseDetailActivityMvp.fromListKey, true);
            Navigator.openCaseDetail(context, bundle);
        }
    }
}
