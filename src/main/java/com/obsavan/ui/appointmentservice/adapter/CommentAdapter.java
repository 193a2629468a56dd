/*
 * Binds review entries into RecyclerView rows that show a masked reviewer name, avatar, review
 * text, relative time, the first reply if there is one, and a rounded star score. The row count is
 * capped at three unless showAll was true at construction, so the same adapter can serve a short
 * preview and a full list. Each position reports its own view type, while every row uses the same
 * layout and holder class.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.CommentEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.date.DateUtils;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<CommentEntity> {
    /**
     * When true, getItemCount returns every item; when false, it returns at most three.
     */
    private boolean showAll;

    public CommentAdapter(Context context, List<CommentEntity> items, boolean hasMore, boolean showAll) {
        super(context, items, hasMore);
        this.showAll=showAll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.app_service_apply_comment_item, parent, false);
        return new CommentViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        if (holder_ == null || !(holder_ instanceof CommentViewHolder)) {
            return;
        }
        final CommentViewHolder holder=(CommentViewHolder)holder_;
        String userName=items.get(position).getUserName();
        // Only the first character is kept and "**" is appended, so "abc" becomes "a**". A null or
        // empty name skips setText, which leaves the view's text unchanged.
        if(!TextUtils.isEmpty(userName)&&userName.length()>0){
            holder.userNameView.setText(userName.substring(0, 1) + "**");
        }
       // The avatar path is turned into a full URL by ApiConstants, and R.mipmap.default_user_man
       // is passed to the loader along with it.
       ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(items.get(position).getUserHeadImg()), holder.headerImage, R.mipmap.default_user_man);
        holder.contentView.setText(items.get(position).getContent());
        holder.timeView.setText(DateUtils.timeAgoV2(items.get(position).getCreateTime()));
        // Only the first reply is shown, as its author, the service_reply string, two tabs and its
        // text. With null or empty replies the view is hidden.
        if(items.get(position).getCommentReplies()!=null&&items.get(position).getCommentReplies().size()>0){
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(items.get(position).getCommentReplies().get(0).getUserName()+context.getResources().getString(R.string.service_reply)+"\t\t"+items.get(position).getCommentReplies().get(0).getContent());
        }else {
            holder.replyView.setVisibility(View.GONE);
        }
        // The average score is rounded to the nearest whole star, so 3.5 gives 4 and 3.4 gives 3.
        // The bar is then marked not clickable.
        holder.ratingBar.setStar((int) Math.round(items.get(position).getTotalAvgScore()), false);
        holder.ratingBar.setClickable(false);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for that same position.
        return position;
    }

    @Override
    public int getItemCount() {
        if(showAll){
            return items.size();
        }
        // With showAll false, five items give 3 and two items give 2.
        if(items!=null&&items.size()<=3){
            return items.size();
        }
        return 3;
    }
    /**
     * Holds the six views of one review row, looked up once when the row is inflated.
     */
    class CommentViewHolder extends BaseViewHolder {

        private TextView userNameView;
        private TextView contentView;
        private TextView timeView;
        private TextView replyView;
        private CircleImageView headerImage;
        private RatingBarView ratingBar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.userNameView = itemView.findViewById(R.id.tv_user_name);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.replyView = itemView.findViewById(R.id.tv_reply);
            this.headerImage = itemView.findViewById(R.id.cv_user_header);
            this.ratingBar = itemView.findViewById(R.id.rbv_score);
        }
    }
}
