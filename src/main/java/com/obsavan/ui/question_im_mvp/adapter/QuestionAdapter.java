/*
 * Binds question summaries (QAInfoV3) to list rows in a RecyclerView, with a load-more footer in
 * the last slot, as the doctor adapters do. getItemViewType sends the last position to type 257
 * and the rest to type 1, and onCreateViewHolder inflates a row or a footer. onBindViewHolder
 * fills each row with the content (keyword colored), the relative time, view and like counts, the
 * avatar and a short name. Tapping a row opens the question detail screen with the item in a
 * Bundle.
 */
package com.obsavan.ui.question_im_mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QuestionAdapter extends BaseListAdapter<QAInfoV3> {
    /**
     * Set once in the constructor. When it is non-empty, every bound item's content must be
     * non-null, since indexOf and SpannableString use it without a check.
     */
    private String keyword;

    public QuestionAdapter(Context context, List<QAInfoV3> items, boolean isShowBottom,String keyword) {
        super(context, items, isShowBottom);
        this.keyword=keyword;
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with getItemCount 3, position 2 becomes 3 and gets footer type 257, while
        // positions 0 and 1 get type 1.
        return ++position == getItemCount() ? 257 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (!(holder instanceof QuestionViewHolder)) {
            return;
        }
        QAInfoV3 item = items.get(position);
        if(!TextUtils.isEmpty(keyword)){
            // Only the first case-sensitive match is colored; for no match indexOf gives -1 and no
            // span is set.
            int coulum =item.getContent().indexOf(keyword);
            int endIndex = keyword.length() +coulum;
            SpannableString mSpannableString;
            mSpannableString = new SpannableString(item.getContent());
            if (coulum >= 0) {
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6c96e6")),
                        coulum, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((QuestionViewHolder)holder).content.setText(mSpannableString);
        }else {
            ((QuestionViewHolder)holder).content.setText(item.getContent());
        }

        ((QuestionViewHolder)holder).time.setText(DateUtils.timeAgoV2(item.getCreateTime()));
        ((QuestionViewHolder)holder).lookCount.setText(String.format(context.getResources().getString(R.string.tv_question_look_user_count_2),item.getPageView()));
        ((QuestionViewHolder)holder).usefulCount.setText(String.format(context.getResources().getString(R.string.tv_question_useful), item.getLikeCount()));
        // The avatar path becomes a full URL, and the user's gender goes to the loader too. The
        // next line shows the first character of the name plus the woman label for gender "女" and
        // the man label for any other value; for example "王小明" with "女" gives "王" followed by the
        // woman string. A null or empty name shows "未知".
        ImageManager.loadUrlImageUser(context,ApiConstants.getStaticResourceUrl(item.getUserHeadImg()), ((QuestionViewHolder)holder).userHeader,item.getUserGender());
        ((QuestionViewHolder)holder).userName.setText(!TextUtils.isEmpty(item.getUserName())&& item.getUserName().length() >0? item.getUserName().substring(0, 1)+("女".equals(item.getUserGender())?context.getString(R.string.tv_woman):context.getString(R.string.tv_man)):"未知");
        ((QuestionViewHolder)holder).itemView.setOnClickListener(new ItemClickListener(item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                // A null parent drops the layout's root params, so the row's width and height are
                // set explicitly.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interrogation_list_item_v2,null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new QuestionViewHolder(view);
                break;
            case 257:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer,null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(view);
                break;
        }
        // Returns null for any view type other than 1 and 257.
        return holder;
    }

    /**
     * 问题项
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userHeader;//头像
        private TextView content;
        private TextView lookCount;//浏览量
        private TextView usefulCount;//有用
        private TextView userName;//姓名
        private TextView time;//时间

        public QuestionViewHolder(View view) {
            super(view);
            userHeader=(CircleImageView)view.findViewById(R.id.ci_user_header);
            content = (TextView)view.findViewById(R.id.tv_ques_content);
            lookCount =(TextView)view.findViewById(R.id.tv_ques_look_count);
            usefulCount = (TextView) view.findViewById(R.id.tv_ques_useful_count);
            userName=(TextView) view.findViewById(R.id.tv_user_name);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
    /**
     * Keeps the item it was built with, and each bind creates a new listener, so a recycled row
     * opens the question it shows now.
     */
    class ItemClickListener implements View.OnClickListener{
        private QAInfoV3 question;

        public ItemClickListener(QAInfoV3 item) {
            this.question=item;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle =new Bundle();
            // The item is stored as Serializable under "INTENT_QUESTION_INFO"; the detail screen
            // must read that same key.
            bundle.putSerializable("INTENT_QUESTION_INFO", question);
            Navigator.toQuestionDetail(context,bundle);
        }
    }
}
