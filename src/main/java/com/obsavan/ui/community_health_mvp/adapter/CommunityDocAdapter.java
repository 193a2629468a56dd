/*
 * Displays community doctors in a RecyclerView: each row shows avatar, name, section and job
 * title, specialty, treatment count, average score with stars and a family doctor tag, and tapping
 * a row opens that doctor's detail screen by user id. The list itself is held by BaseListAdapter,
 * and this adapter adds no load-more footer, since its item count is just the list size.
 */
package com.obsavan.ui.community_health_mvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.community_health_mvp.entity.CommunityDocInfo;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 社区医生列表适配器
 */
public class CommunityDocAdapter extends BaseListAdapter<CommunityDocInfo> {
    public CommunityDocAdapter(Context context, List<CommunityDocInfo> items, boolean loadMore) {
        super(context, items, loadMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params are set here explicitly to span
        // the full width and wrap its height.
        View view  = LayoutInflater.from(context).inflate(R.layout.commnuity_doc_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips null or foreign holders; a null doctor entry also leaves the row unbound.
        if (holder == null || !(holder instanceof DocViewHolder)) {
            return;
        }

        final CommunityDocInfo doc = items.get(position);
        if (doc == null)
            return;

        // The avatar URL is resolved against the static resource base and the doctor's sex is
        // passed to ImageManager. Below, the score text is evaluateScore divided by evaluateCount
        // formatted with "#.#", e.g. 47 over 10 evaluations gives "4.7分", while zero evaluations
        // shows "5分" and sets the rating bar to 5 stars.
        ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(doc.getHeadImg()),
                ((DocViewHolder)holder).avatar, doc.getSex());
        ((DocViewHolder)holder).name.setText(doc.getName());
        ((DocViewHolder)holder).jobTitle.setText(doc.getSection() + " " + doc.getJobTitle());
        ((DocViewHolder)holder).goodAt.setText(String.format(context.getString(R.string.tv_be_good_at), doc.getTag()));
        ((DocViewHolder)holder).treatmentCount.setText(doc.getTreamentNum() + "人");
        // average score, 5 when there are no evaluations
        ((DocViewHolder)holder).score.setText(new StringBuilder().append(doc.getEvaluateCount() > 0 ? (Object) NumberUtils.formatDoubleVal("#.#", Double.valueOf(doc.getEvaluateScore()).doubleValue() / Double.valueOf(doc.getEvaluateCount()).doubleValue()) : (Object) Integer.valueOf(5)).append("分").toString());

        ((DocViewHolder)holder).ratingBar.setClickable(false);
        ((DocViewHolder)holder).ratingBar.setStar(doc.getEvaluateCount() > 0 ? doc.getEvaluateScore() / doc.getEvaluateCount() : 5, true);

        ((DocViewHolder)holder).myDoctorTag.setVisibility(doc.isFamilyDoc() ? View.VISIBLE : View.GONE);

        // The listener captures this row's doctor, so a tap opens the doctor bound at that
        // position, passing getUserId under "INTENT_DOC_ID".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_DOC_ID", doc.getUserId());
                Navigator.toDoctorDetail(CommunityDocAdapter.this.context, bundle);
            }
        });

        // Hides the divider under the last row only; with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == items.size() - 1) {
            ((DocViewHolder)holder).divider.setVisibility(View.GONE);
        } else {
            ((DocViewHolder)holder).divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView never reuses one position's
        // holder for another; onCreateViewHolder ignores the type anyway.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views, looked up once by id when the holder is created.
     */
    class DocViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView name, jobTitle, goodAt, treatmentCount, score, divider, myDoctorTag;
        private RatingBarView ratingBar;
        public DocViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            treatmentCount = (TextView) itemView.findViewById(R.id.tv_count);
            goodAt = (TextView) itemView.findViewById(R.id.tv_good_at);
            jobTitle = (TextView) itemView.findViewById(R.id.tv_job);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            myDoctorTag = (TextView) itemView.findViewById(R.id.tv_my_doctor);
            ratingBar = (RatingBarView) itemView.findViewById(R.id.rbv_score);
        }
    }
}
