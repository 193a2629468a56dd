/*
 * Shows a doctor's comments in a RecyclerView. Each DoctorComment becomes a row with name, time,
 * star rating, avatar and a text built from its type and description. When the list has more, a
 * trailing footer row reads "check all" and opens the full comments screen. getItemCount and
 * getItemViewType together decide whether that footer exists; onCreateViewHolder turns the two
 * type codes into holders, and onBindViewHolder fills them. The doctor id that the footer passes
 * on is stored separately through setDoctorId.
 */
package com.obsavan.ui.doctormvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<DoctorComment> {

    /**
     * Read only when the footer is clicked, so it may be set after the rows are bound; if it is
     * never set, the bundle carries null.
     */
    private String doctorId;

    public CommentAdapter(Context context, List<DoctorComment> items, boolean hasMore) {
        super(context, items, hasMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1: { // 评论条目
                // Inflated without a parent, so the layout's own params are dropped; the next line
                // sets full width and wrapped height explicitly.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_comment_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                viewHolder = new CommentViewHolder(view);
                break;
            }
            case 257: { // 底部“查看全部”
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                viewHolder = new LoadMoreViewHolder(view);
                break;
            }
            // Any other type code yields a null holder, which onBindViewHolder skips.
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof CommentViewHolder) {
            // The text joins type and description with "、" when both are non-empty, otherwise
            // shows whichever one is present, else an empty string; e.g. type "A" with description
            // "B" gives "A、B", and description "B" alone gives "B".
            DoctorComment entity = (DoctorComment) items.get(position);
            ((CommentViewHolder) holder).contentView.setText(TextUtils.isEmpty(entity.getType()) ? (
                    TextUtils.isEmpty(entity.getDescription()) ? "" : entity.getDescription())
                    : (TextUtils.isEmpty(entity.getDescription()) ? entity.getType() : (entity.getType() + "、" + entity.getDescription())));
            ((CommentViewHolder) holder).userNameView.setText(entity.getUserName());
            ((CommentViewHolder) holder).timeView.setText(DateUtils.timeStampToDateStr(entity.getTimeStamp(), DateUtils.FORMAT_C_ZN));
            ((CommentViewHolder) holder).ratingBar.setStar(entity.getStar(), true);
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(entity.getHeadImg()), ((CommentViewHolder) holder)
                    .headerView, "");

        } else if (holder instanceof BaseListAdapter.LoadMoreViewHolder) {
            ((BaseListAdapter.LoadMoreViewHolder) holder).tvLoadMore.setText(context.getString(R.string.check_all));
            ((BaseListAdapter.LoadMoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("INTENT_DOCTOR_ID", doctorId);
                    Navigator.openDoctorComments(context, bundle);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position gets 257 only when the count exceeds the comment list and it is the last
        // slot; e.g. with 3 comments and a count of 4, position 3 is the footer and positions 0 to
        // 2 are comments.
        return getItemCount() > items.size() && position + 1 == getItemCount() ? 257 : 1;
    }

    @Override
    public int getItemCount() {
        // With hasMore false the count equals the comment list, so no footer slot exists;
        // otherwise the base class count is used.
        return hasMore == false ? items.size() : super.getItemCount();
    }

    public void setDoctorId(final String doctorId) {
        this.doctorId = doctorId;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView contentView;
        private CircleImageView headerView;
        private RatingBarView ratingBar;  // 评价

        public CommentViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment);
            headerView = (CircleImageView) itemView.findViewById(R.id.ci_user_header);
            ratingBar = (RatingBarView) itemView.findViewById(R.id.prb_rating);
            // Set once per holder, since it does not depend on the bound comment.
            ratingBar.setClickable(false);
        }
    }
}
