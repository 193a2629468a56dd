/*
 * Shows a patient's ACS treatment records as a RecyclerView list, with one card layout for each
 * record type and a load-more footer after the last record. getItemViewType turns each entity's
 * record-type string into a view-type code, or returns 257 for the footer slot at position
 * items.size(). onCreateViewHolder inflates the matching layout for that code, and
 * onBindViewHolder fills the holder from the entity at that position. Holders are reused across
 * entities, so each bind resets visibility, text colours and click listeners instead of relying on
 * what a previous bind left behind. Detail links pass ids in a Bundle to Navigator.open.
 */
package com.obsavan.ui.acs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfo;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.RecycleViewScroll;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list data (items) and context come from BaseListAdapter, and both are used in every bind.
 * Which view type a position gets depends only on getItemViewType.
 */
public class AcsRecordAdapter extends BaseListAdapter<ACSManagerListEntity> {
    /**
     * isFooterShow is passed straight to BaseListAdapter; this class only reacts to the footer
     * through view type 257.
     */
    public AcsRecordAdapter(Context context, List<ACSManagerListEntity> items, boolean isFooterShow) {
        super(context, items,isFooterShow);
    }

    /**
     * Maps each view-type code from getItemViewType to a layout and holder class. Every branch
     * inflates with a null parent and then sets RecyclerView.LayoutParams (MATCH_PARENT width,
     * WRAP_CONTENT height) by hand. Inflating without a parent drops the layout's root size, so
     * leaving out setLayoutParams would change how each card is sized in the list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any code not listed in the switch, for example the 0 that getItemViewType
        // returns for an unrecognised record type.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // The cases here must match the codes returned by getItemViewType. Adding a record type
        // means changing both methods and also adding a holder branch in onBindViewHolder.
        switch (viewType) {
            case 1: //症状发作：
                view = LayoutInflater.from(context).inflate(R.layout.acs_attack_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new AttackViewHolder(view);
                break;
            case 2://初始医疗接触
                view = LayoutInflater.from(context).inflate(R.layout.acs_first_info_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new FirstInfoViewHolder(view);
                break;
            case 3://辅助检查
                view = LayoutInflater.from(context).inflate(R.layout.acs_assist_examination_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new ExamViewHolder(view);
                break;
            case 4://初步诊断
                view = LayoutInflater.from(context).inflate(R.layout.acs_primary_dignosis_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new DiagnosisViewHolder(view);
                break;
            // Operation records (5) and pre-discharge risk assessments (6) share one layout and
            // holder. onBindViewHolder tells them apart by comparing the entity's record type with
            // "BEFORE_DISCHARGE_RISK_ASSESSMENT".
            case 5://手术信息
            case 6://出院前风险评估
                view = LayoutInflater.from(context).inflate(R.layout.acs_risk_evaluation_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new EvaluationViewHolder(view);
                break;
            case 7://定期随访
                view = LayoutInflater.from(context).inflate(R.layout.acs_regular_follow_up_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new FollowUpViewHolder(view);
                break;
            // 257 is the footer code returned by getItemViewType when position equals
            // items.size(). It gets a LoadMoreViewHolder, and onBindViewHolder never fills it.
            case 257:
                view = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(view);
                break;
        }
        return holder;
    }


    /**
     * Branches on the holder's runtime class, which the view type fixed earlier, and writes the
     * entity's fields into that holder's views. Each branch hides the top divider only on the
     * first row, so the first card has no line above it. Empty fields show placeholder strings
     * such as not_write or tv_do_not_choice, and placeholders are drawn in the gray colour.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the footer slot: position == items.size() has no entity, and items.get would throw
        // there.
        if (holder != null && items.size() != position) {
            final ACSManagerListEntity entity = items.get(position);
            if (holder instanceof AttackViewHolder) {
                // The divider is set in both directions because a recycled holder may still show
                // the state from its previous position.
                if (position == 0) {
                    ((AttackViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((AttackViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }
                ((AttackViewHolder) holder).evaluationGrid.removeAllViews();
                // Severity is a comma-separated string, and each part becomes a label in the grid
                // except the acs_other marker, which is skipped. For example, "A,B,other" gives
                // labels A and B, and the free-text part is shown by the next block. The grid was
                // just cleared so labels from a recycled holder don't build up.
                if (!TextUtils.isEmpty(items.get(position).getRecordContent().getEvaluatingSeverity())) {
                    for (String str : items.get(position).getRecordContent().getEvaluatingSeverity().split(",")) {
                        // Uses exact string equality, so an entry with spaces around the marker,
                        // such as " other", would still appear as a label.
                        if (!context.getString(R.string.acs_other).equals(str)) {
                            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.fgl_tv_label, null);
                            textView.setText(str);
                            ((AttackViewHolder) holder).evaluationGrid.addView(textView);
                        }
                    }
                }
                // The free-text "other" row is shown only when there is text for it, and the text
                // is set only in that case.
                if (TextUtils.isEmpty(entity.getRecordContent().getEvaluatingSeverityOther())) {
                    ((AttackViewHolder) holder).evaluationOtherLayout.setVisibility(View.GONE);
                } else {
                    ((AttackViewHolder) holder).evaluationOtherLayout.setVisibility(View.VISIBLE);
                    ((AttackViewHolder) holder).evaluationOtherView.setText(entity.getRecordContent().getEvaluatingSeverityOther());
                }
                // Shows the "no evaluation" hint when no real severity chip exists and no free
                // text exists. This is the case when severity is empty or is the acs_other marker
                // alone, and the other text is empty. "other" alone with empty text shows the
                // hint; "A,other" hides it, because the whole string is compared and is not just
                // the marker.
                if ((TextUtils.isEmpty(items.get(position).getRecordContent().getEvaluatingSeverity())
                        || context.getString(R.string.acs_other).equals(items.get(position).getRecordContent().getEvaluatingSeverity()))
                        && TextUtils.isEmpty(entity.getRecordContent().getEvaluatingSeverityOther()))
                    ((AttackViewHolder) holder).noEvaluationView.setVisibility(View.VISIBLE);
                else
                    ((AttackViewHolder) holder).noEvaluationView.setVisibility(View.GONE);
                ((AttackViewHolder) holder).timeView.setText(entity.getRecordContent().getTime());
                ((AttackViewHolder) holder).addressView.setText(TextUtils.isEmpty(entity.getRecordContent().getDiseaseAddress()) ? context.getString(R.string.not_write) : entity.getRecordContent().getDiseaseAddress());
                // killipColors is the text colour the layout had when the holder was created.
                // Putting it back here undoes the gray a previous bind may have set for an empty
                // value, and the text itself is set further down.
                if (TextUtils.isEmpty(entity.getRecordContent().getKillip())) {
                    ((AttackViewHolder) holder).killipView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                } else {
                    ((AttackViewHolder) holder).killipView.setTextColor(((AttackViewHolder) holder).killipColors);
                }

                ((AttackViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() + context.getString(R.string.space)
                        + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordAddUser().getName());


                ((AttackViewHolder) holder).senseView.setTextColor(((AttackViewHolder) holder).senseColors);
                // Uses the chosen vital-sign value unless it is empty or is the acs_other marker.
                // In that case it falls back to the free-text value, and if that is also empty it
                // shows tv_do_not_choice in gray. The colour reset just above makes the first two
                // cases show the layout's own colour again.
                if (!TextUtils.isEmpty(entity.getRecordContent().getVitalSigns())
                        && !context.getString(R.string.acs_other).equals(entity.getRecordContent().getVitalSigns()))
                    ((AttackViewHolder) holder).senseView.setText(entity.getRecordContent().getVitalSigns());
                else if (!TextUtils.isEmpty(entity.getRecordContent().getVitalSignsOther())) {
                    ((AttackViewHolder) holder).senseView.setText(entity.getRecordContent().getVitalSignsOther());
                } else {
                    ((AttackViewHolder) holder).senseView.setText(context.getString(R.string.tv_do_not_choice));
                    ((AttackViewHolder) holder).senseView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                }
                ((AttackViewHolder) holder).killipView.setText(TextUtils.isEmpty(entity.getRecordContent().getKillip()) ? context.getString(R.string.tv_do_not_choice) : entity.getRecordContent().getKillip());
                ((AttackViewHolder) holder).breatheView.setTextColor(((AttackViewHolder) holder).breatheColors);
                ((AttackViewHolder) holder).pulseView.setTextColor(((AttackViewHolder) holder).pulseColors);
                ((AttackViewHolder) holder).heartRateView.setTextColor(((AttackViewHolder) holder).heartRateColors);
                ((AttackViewHolder) holder).bloodPressureView.setTextColor(((AttackViewHolder) holder).bloodPressureColors);
                // The same pattern is used for breathing, pulse, heart rate and blood pressure.
                // The colour is first reset to the value saved at construction, then an empty
                // field turns gray and shows not_write. Otherwise the value is shown with a unit
                // suffix: per_nimute for the first three, mmhg for blood pressure. A value of "18"
                // shows as "18" followed by the per_nimute string.
                if (TextUtils.isEmpty(entity.getRecordContent().getBreathe())) {
                    ((AttackViewHolder) holder).breatheView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                    ((AttackViewHolder) holder).breatheView.setText(context.getString(R.string.not_write));
                } else {
                    ((AttackViewHolder) holder).breatheView.setText(entity.getRecordContent().getBreathe() + context.getString(R.string.per_nimute));
                }
                if (TextUtils.isEmpty(entity.getRecordContent().getPulse())) {
                    ((AttackViewHolder) holder).pulseView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                    ((AttackViewHolder) holder).pulseView.setText(context.getString(R.string.not_write));
                } else
                    ((AttackViewHolder) holder).pulseView.setText(entity.getRecordContent().getPulse() + context.getString(R.string.per_nimute));
                if (TextUtils.isEmpty(entity.getRecordContent().getHeartRate())) {
                    ((AttackViewHolder) holder).heartRateView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                    ((AttackViewHolder) holder).heartRateView.setText(context.getString(R.string.not_write));
                } else
                    ((AttackViewHolder) holder).heartRateView.setText(entity.getRecordContent().getHeartRate() + context.getString(R.string.per_nimute));
                if (TextUtils.isEmpty(entity.getRecordContent().getBloodPressure())) {
                    ((AttackViewHolder) holder).bloodPressureView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                    ((AttackViewHolder) holder).bloodPressureView.setText(context.getString(R.string.not_write));
                } else
                    ((AttackViewHolder) holder).bloodPressureView.setText(entity.getRecordContent().getBloodPressure() + context.getString(R.string.mmhg));
            } else if (holder instanceof FirstInfoViewHolder) {
                // First-medical-contact card: it shows the recording doctor, the contact time and
                // place, and the first ECG time, and it shows ECG images in a grid when there are
                // any.
                if (position == 0) {
                    ((FirstInfoViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((FirstInfoViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }
                ((FirstInfoViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() +
                        context.getString(R.string.space) + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordAddUser().getName());
                ((FirstInfoViewHolder) holder).medicalTimeView.setText(entity.getRecordContent().getTime());
                ((FirstInfoViewHolder) holder).addressView.setText(TextUtils.isEmpty(entity.getRecordContent().getAddress()) ? context.getString(R.string.not_write) : entity.getRecordContent().getAddress());
                ((FirstInfoViewHolder) holder).ecgTimeView.setText(entity.getRecordContent().getFirstEcgQzTime());
                // The ECG picture field is a comma-separated list of image entries, and each
                // becomes a CaseInfo shown by CasePictureAdapter in a 4-column grid. A field
                // holding only spaces passes this check but gives no entries after trimming, so it
                // falls into the "no image" branch below.
                if (!TextUtils.isEmpty(items.get(position).getRecordContent().getFirstEcgPic())) {
                    List<CaseInfo> caseInfos = new ArrayList<>();
                    // The trimmed check keeps a field of only spaces from being split into a list
                    // holding one empty entry.
                    if (!TextUtils.isEmpty(items.get(position).getRecordContent().getFirstEcgPic().trim()))
                        for (String str : items.get(position).getRecordContent().getFirstEcgPic().trim().split(",")) {
                            caseInfos.add(new CaseInfo(str));
                        }
                    // A new layout manager and adapter are set on every bind, so the grid always
                    // shows this entity's pictures and never those of the record the holder showed
                    // before.
                    if (caseInfos.size() > 0) {
                        ((FirstInfoViewHolder) holder).ecgPicView.setVisibility(View.VISIBLE);
                        ((FirstInfoViewHolder) holder).noImgView.setVisibility(View.GONE);
                        ((FirstInfoViewHolder) holder).ecgPicView.setLayoutManager(new GridLayoutManager(context, 4));
                        ((FirstInfoViewHolder) holder).ecgPicView.setAdapter(new CasePictureAdapter(context, caseInfos, false));
                    } else {
                        ((FirstInfoViewHolder) holder).ecgPicView.setVisibility(View.GONE);
                        ((FirstInfoViewHolder) holder).noImgView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((FirstInfoViewHolder) holder).ecgPicView.setVisibility(View.GONE);
                    ((FirstInfoViewHolder) holder).noImgView.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof ExamViewHolder) {
                if (position == 0) {
                    ((ExamViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((ExamViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }
                ((ExamViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() + context.getString(R.string.space)
                        + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordAddUser().getName());
                ((ExamViewHolder) holder).drawBloodTimeView.setText(entity.getRecordContent().getTime());
                ((ExamViewHolder) holder).reportTimeView.setText(entity.getRecordContent().getReportTime());
                ((ExamViewHolder) holder).ctnlView.setTextColor(((ExamViewHolder) holder).ctnlColors);
                ((ExamViewHolder) holder).ctntView.setTextColor(((ExamViewHolder) holder).ctntColors);
                ((ExamViewHolder) holder).serumView.setTextColor(((ExamViewHolder) holder).serumColors);
                if (TextUtils.isEmpty(entity.getRecordContent().getCTni())) {
                    ((ExamViewHolder) holder).ctnlView.setText(context.getString(R.string.not_write));
                    ((ExamViewHolder) holder).ctnlView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                } else
                    ((ExamViewHolder) holder).ctnlView.setText(entity.getRecordContent().getCTni() + context.getString(R.string.acs_ng));
                if (TextUtils.isEmpty(entity.getRecordContent().getCTnT())) {
                    ((ExamViewHolder) holder).ctntView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                    ((ExamViewHolder) holder).ctntView.setText(context.getString(R.string.not_write));
                } else
                    ((ExamViewHolder) holder).ctntView.setText(entity.getRecordContent().getCTnT() + context.getString(R.string.acs_ng));
                if (TextUtils.isEmpty(entity.getRecordContent().getSerumCreatinine())) {
                    ((ExamViewHolder) holder).serumView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_new));
                    ((ExamViewHolder) holder).serumView.setText(context.getString(R.string.not_write));
                } else
                    ((ExamViewHolder) holder).serumView.setText(entity.getRecordContent().getSerumCreatinine() + context.getString(R.string.acs_umol));
            } else if (holder instanceof EvaluationViewHolder) {
                if (position == 0) {
                    ((EvaluationViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((EvaluationViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }
                // The risk-assessment branch shows the adding user's name, fixed evaluation labels
                // and the record time. The operation branch instead shows the doctor name stored
                // in the record content, the operation time and name, and operation labels. Both
                // branches set every title and the click listener, because this one holder type
                // serves both record types.
                if ("BEFORE_DISCHARGE_RISK_ASSESSMENT".equals(entity.getRecordType())) {
                    ((EvaluationViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() + context.getString(R.string.space)
                            + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordAddUser().getName());
                    ((EvaluationViewHolder) holder).itemTitleView.setText(context.getString(R.string.acs_risk_evaluation));
                    ((EvaluationViewHolder) holder).detailView.setText(context.getString(R.string.acs_evaluation_detail));
                    ((EvaluationViewHolder) holder).timeView.setText(entity.getRecordContent().getTime());
                    ((EvaluationViewHolder) holder).contentView.setText(context.getString(R.string.acs_evaluation_content_name));
                    ((EvaluationViewHolder) holder).timeTitleView.setText(context.getString(R.string.acs_evaluation_time));
                    ((EvaluationViewHolder) holder).contentTitleView.setText(context.getString(R.string.acs_evaluation_content));
                    ((EvaluationViewHolder) holder).detailView.setOnClickListener(new View.OnClickListener() {
                        // The listener is replaced on each bind, and it captures the final entity
                        // for this position, so a click opens the record currently shown and not
                        // one bound earlier.
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // "is_follow_up" false marks this as the risk-assessment detail. The
                            // follow-up branch sends the same keys with true.
                            bundle.putSerializable("doc_id", entity.getRecordAddUserId());
                            bundle.putSerializable("record_id", entity.getId());
                            bundle.putSerializable("is_follow_up", false);
                            Navigator.open(context, bundle);
                        }
                    });
                } else {
                    ((EvaluationViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() + context.getString(R.string.space)
                            + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordContent().getDocName());
                    ((EvaluationViewHolder) holder).timeView.setText(entity.getRecordContent().getOperationTime());
                    ((EvaluationViewHolder) holder).contentView.setText(entity.getRecordContent().getOperationName());
                    ((EvaluationViewHolder) holder).timeTitleView.setText(context.getString(R.string.acs_operation_time));
                    ((EvaluationViewHolder) holder).contentTitleView.setText(context.getString(R.string.acs_operation));
                    ((EvaluationViewHolder) holder).itemTitleView.setText(context.getString(R.string.acs_operation_info));
                    ((EvaluationViewHolder) holder).detailView.setText(context.getString(R.string.acs_operation_detail));

                    ((EvaluationViewHolder) holder).detailView.setOnClickListener(new View.OnClickListener() {
                        // Operation detail uses a different set of keys: "is_operation" instead of
                        // "is_follow_up", and no "record_id".
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("doc_id", entity.getRecordAddUserId());
                            bundle.putSerializable("is_operation", true);
                            // operation_id comes from the record content's id, not from the entity
                            // id used for record_id in the other detail links.
                            bundle.putSerializable("operation_id", entity.getRecordContent().getId());
                            Navigator.open(context, bundle);
                        }
                    });
                }
            } else if (holder instanceof FollowUpViewHolder) {
                if (position == 0) {
                    ((FollowUpViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((FollowUpViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }
                ((FollowUpViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() + context.getString(R.string.space)
                        + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordAddUser().getName());
                ((FollowUpViewHolder) holder).timeView.setText(entity.getRecordContent().getTime());
                // Turns the numeric follow-up period into a fixed Chinese label. The known codes
                // are 0 (yearly after discharge), 1, 3, 6 and 12 (months after discharge). Any
                // other number leaves period empty, and not_write is shown instead.
                String period = "";
                // getPeriod() is switched on directly as a number; the mapping to labels is the
                // one in these cases.
                switch (entity.getRecordContent().getPeriod()) {
                    case 0:
                        period = "出院后每年";
                        break;
                    case 1:
                        period = "出院后一个月";
                        break;
                    case 3:
                        period = "出院后三个月";
                        break;
                    case 6:
                        period = "出院后六个月";
                        break;
                    case 12:
                        period = "出院后12个月";
                        break;
                }
                // An empty period means the code matched none of the cases above, for example 2.
                if (TextUtils.isEmpty(period))
                    ((FollowUpViewHolder) holder).periodView.setText(context.getString(R.string.not_write));
                else
                    ((FollowUpViewHolder) holder).periodView.setText(period);
                ((FollowUpViewHolder) holder).contentView.setText(context.getString(R.string.acs_follow_up_content_name));
                ((FollowUpViewHolder) holder).detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doc_id", entity.getRecordAddUserId());
                        bundle.putSerializable("record_id", entity.getId());
                        bundle.putSerializable("is_follow_up", true);
                        Navigator.open(context, bundle);
                    }
                });
            } else if (holder instanceof DiagnosisViewHolder) {
                // Initial-diagnosis card. Result and measures fall back to not_write when empty,
                // and measures also falls back when it is exactly the acs_other marker.
                if (position == 0) {
                    ((DiagnosisViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((DiagnosisViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }
                ((DiagnosisViewHolder) holder).hospitalView.setText(entity.getRecordAddUser().getHospName() + context.getString(R.string.space) + entity.getRecordAddUser().getSection() + context.getString(R.string.space)
                        + entity.getRecordAddUser().getJobTitle() + context.getString(R.string.space) + entity.getRecordAddUser().getName());
                ((DiagnosisViewHolder) holder).timeView.setText(entity.getRecordContent().getTime());
                ((DiagnosisViewHolder) holder).resultView.setText(TextUtils.isEmpty(entity.getRecordContent().getResult()) ? context.getString(R.string.not_write) : entity.getRecordContent().getResult());
                ((DiagnosisViewHolder) holder).measuresView.setText(
                        !TextUtils.isEmpty(entity.getRecordContent().getMeasures())
                                && !context.getString(R.string.acs_other).equals(entity.getRecordContent().getMeasures())
                                ? entity.getRecordContent().getMeasures() : context.getString(R.string.not_write));
                // Free text for patient disposition takes priority when present. Otherwise the
                // chosen disposition is shown unless it is empty or exactly the acs_other marker,
                // in which case not_write is shown.
                if (TextUtils.isEmpty(entity.getRecordContent().getPatientsToOther()))
                    ((DiagnosisViewHolder) holder).patientsView.setText(
                            !TextUtils.isEmpty(entity.getRecordContent().getPatientsTo())
                                    && !context.getString(R.string.acs_other).equals(entity.getRecordContent().getPatientsTo())
                                    ? entity.getRecordContent().getPatientsTo() : context.getString(R.string.not_write));
                else ((DiagnosisViewHolder) holder).patientsView.setText(entity.getRecordContent().getPatientsToOther());

            }
        }
    }

    /**
     * Returns the code that onCreateViewHolder switches on. The footer slot gives 257, and each
     * known record-type string gives 1 to 7. Note that OPERATION_INFO gives 5 and
     * ACCESSORY_EXAMINATION gives 3, so the code order differs from the case order. An unknown
     * record type gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The footer sits one past the last entity, so this check must come before
        // items.get(position) or that call would go out of bounds.
        if (items.size() == position) {
            return 257;
        }
        // A switch on a String throws NullPointerException if getRecordType() returns null.
        switch (items.get(position).getRecordType()) {
            case "ONSET_INFO":
                type = 1;
                break;
            case "FIRST_MEDICAL_CONTACT_INFO":
                type = 2;
                break;
            case "OPERATION_INFO":
                type = 5;
                break;
            case "ACCESSORY_EXAMINATION":
                type = 3;
                break;
            case "TENTATIVE_DIAGNOSIS":
                type = 4;
                break;
            case "BEFORE_DISCHARGE_RISK_ASSESSMENT":
                type = 6;
                break;
            case "AFTERDISCHARGE_FLOWUP":
                type = 7;
                break;
        }
        return type;
    }

    /**
     * Holder for the symptom-onset card, used for view type 1.
     */
    class AttackViewHolder extends BaseViewHolder {
        private View dividerView;

        private TextView timeView, addressView, evaluationOtherView,
                hospitalView, bloodPressureView, pulseView,
                breatheView, heartRateView, killipView, senseView, noEvaluationView;
        private FixGridLayout evaluationGrid;
        private LinearLayout evaluationOtherLayout;
        /**
         * The default text colours read from the inflated layout in the constructor. The bind step
         * uses them to restore the normal colour after an earlier bind set gray for a missing
         * value.
         */
        private ColorStateList killipColors, senseColors, breatheColors, pulseColors, heartRateColors, bloodPressureColors;

        public AttackViewHolder(View itemView) {
            super(itemView);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_apartment_name);
            bloodPressureView = (TextView) itemView.findViewById(R.id.tv_blood_pressure);
            pulseView = (TextView) itemView.findViewById(R.id.tv_pulse);
            breatheView = (TextView) itemView.findViewById(R.id.tv_breathe);
            heartRateView = (TextView) itemView.findViewById(R.id.tv_heart_rate);
            killipView = (TextView) itemView.findViewById(R.id.tv_killip);
            senseView = (TextView) itemView.findViewById(R.id.tv_sense);
            evaluationOtherView = (TextView) itemView.findViewById(R.id.tv_evaluation_other);
            noEvaluationView = (TextView) itemView.findViewById(R.id.tv_no_evaluation);
            evaluationGrid = (FixGridLayout) itemView.findViewById(R.id.fgl_treat_evaluation);
            dividerView = itemView.findViewById(R.id.v_line);
            evaluationOtherLayout = (LinearLayout) itemView.findViewById(R.id.ll_evaluation_other);
            // These must be read here, before any bind changes the colours, so that they hold the
            // layout's own colours and not a gray left over from an earlier bind.
            killipColors = killipView.getTextColors();
            senseColors = senseView.getTextColors();
            breatheColors = breatheView.getTextColors();
            pulseColors = pulseView.getTextColors();
            heartRateColors = heartRateView.getTextColors();
            bloodPressureColors = bloodPressureView.getTextColors();

        }
    }

    /**
     * Holder for the first-medical-contact card (view type 2), including the ECG image grid and
     * its "no image" text.
     */
    class FirstInfoViewHolder extends BaseViewHolder {

        private TextView addressView, medicalTimeView, hospitalView, ecgTimeView, noImgView;
        /**
         * Receives a new GridLayoutManager and CasePictureAdapter on each bind that has pictures.
         */
        private RecycleViewScroll ecgPicView;
        private View dividerView;

        public FirstInfoViewHolder(View itemView) {
            super(itemView);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            noImgView = (TextView) itemView.findViewById(R.id.tv_no_img);
            medicalTimeView = (TextView) itemView.findViewById(R.id.tv_first_medical_time);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_apartment_name);

            ecgTimeView = (TextView) itemView.findViewById(R.id.tv_first_ecg_time);
            ecgPicView = (RecycleViewScroll) itemView.findViewById(R.id.rvs_ecg_pic);
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Holder for the auxiliary-examination card (view type 3), showing three lab values with a
     * unit suffix.
     */
    class ExamViewHolder extends BaseViewHolder {

        private TextView drawBloodTimeView, reportTimeView, hospitalView, serumView, ctnlView, ctntView;
        /**
         * These play the same role as the colours in AttackViewHolder: they are captured at
         * construction and restored on each bind before empty values turn gray.
         */
        private ColorStateList serumColors, ctnlColors, ctntColors;
        private View dividerView;

        public ExamViewHolder(View itemView) {
            super(itemView);
            serumView = (TextView) itemView.findViewById(R.id.tv_serum);
            ctntView = (TextView) itemView.findViewById(R.id.tv_ctnt);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_apartment_name);
            ctnlView = (TextView) itemView.findViewById(R.id.tv_ctnl);
            reportTimeView = (TextView) itemView.findViewById(R.id.tv_report_time);
            drawBloodTimeView = (TextView) itemView.findViewById(R.id.tv_draw_blood_time);
            serumColors = serumView.getTextColors();
            ctnlColors = ctnlView.getTextColors();
            ctntColors = ctntView.getTextColors();
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Holder for the initial-diagnosis card (view type 4). It has plain text fields only, so no
     * colours are saved.
     */
    class DiagnosisViewHolder extends BaseViewHolder {

        private TextView timeView, hospitalView, resultView, measuresView, patientsView;
        private View dividerView;

        public DiagnosisViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_dignosis_time);
            resultView = (TextView) itemView.findViewById(R.id.tv_dignosis_result);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_apartment_name);
            measuresView = (TextView) itemView.findViewById(R.id.tv_deal_method);
            patientsView = (TextView) itemView.findViewById(R.id.tv_patient_disposition);
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }


    /**
     * Holder shared by view types 5 and 6. The titles are set on every bind because the same
     * inflated layout shows either operation or risk-assessment wording.
     */
    class EvaluationViewHolder extends BaseViewHolder {

        private TextView detailView, timeView, hospitalView, contentView,
                itemTitleView, timeTitleView, contentTitleView;
        private View dividerView;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            detailView = (TextView) itemView.findViewById(R.id.tv_evaluation_detail);
            timeView = (TextView) itemView.findViewById(R.id.tv_evaluation_time);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_apartment_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_evaluation_content);
            itemTitleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            timeTitleView = (TextView) itemView.findViewById(R.id.tv_evaluation_time_title);
            contentTitleView = (TextView) itemView.findViewById(R.id.tv_evaluation_content_title);
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }


    /**
     * Holder for the post-discharge follow-up card (view type 7). Its detail view opens the
     * follow-up record with "is_follow_up" set to true.
     */
    class FollowUpViewHolder extends BaseViewHolder {

        private TextView detailView, timeView, hospitalView, contentView, periodView;
        private View dividerView;

        public FollowUpViewHolder(View itemView) {
            super(itemView);
            detailView = (TextView) itemView.findViewById(R.id.tv_follow_up_detail);
            timeView = (TextView) itemView.findViewById(R.id.tv_follow_up_time);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_apartment_name);

            contentView = (TextView) itemView.findViewById(R.id.tv_follow_up_content);
            periodView = (TextView) itemView.findViewById(R.id.tv_period);
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }

}
