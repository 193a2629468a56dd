/*
 * Shows a list of questions in a RecyclerView, one row per QAInfoV3 plus a load-more footer in the
 * last position. getItemViewType marks the last position with type 257, onCreateViewHolder
 * inflates either the footer or a question row for that type, and onBindViewHolder fills question
 * rows from the item's content, creation time, status and answering doctor. Each bound row gets a
 * QuestionClickListener that hides the row's TrigonView marker and opens the question detail
 * screen with the item packed in a Bundle. The items list and context used here are inherited from
 * BaseListAdapter.
 */
package com.obsavan.ui.question_im_mvp.adapter;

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
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.obsavan.widget.TrigonView;
import com.rentaria.util.date.DateUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyQuestionAdapter extends BaseListAdapter<QAInfoV3> {
    public MyQuestionAdapter(Context context, List<QAInfoV3> items, boolean hasMore) {
        super(context, items, hasMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View root = null;
        if (viewType == 257) { // footer
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
            // Inflating with a null parent drops the layout root's own params, so explicit
            // RecyclerView params make the row fill the width and wrap its height.
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new LoadMoreViewHolder(root);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.myquestion_item_v2, null);
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new MyQuestionHolder(root);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders are skipped, so only question rows are bound.
        if (viewHolder == null || !(viewHolder instanceof MyQuestionHolder))
            return;

        QAInfoV3 item = items.get(position);
        // Person text, doctor text and doctor avatar are cleared first because only status 4 fills
        // them, and a recycled holder would otherwise keep the previous row's answerer.
        if (item != null) {
            ((MyQuestionHolder) viewHolder).contentText.setText(item.getContent());
            ((MyQuestionHolder) viewHolder).dateText.setText(DateUtils.timeAgoV2(item.getCreateTime()));
            ((MyQuestionHolder) viewHolder).personText.setText("");
            ((MyQuestionHolder) viewHolder).doctorText.setText("");
            ((MyQuestionHolder) viewHolder).doctorHead.setImageDrawable(null);
            // Status 1 is under review, 2 awaiting an answer, 3 review failed and 4 answered; any
            // other value leaves the label and background as the holder last had them.
            switch (item.getStatus()) {
                case 1://"审核中"
                    setBackgroundRes(((MyQuestionHolder) viewHolder).stateText, R.drawable.shape_question_checking);
                    ((MyQuestionHolder) viewHolder).stateText.setText("审核中");
                    break;
                case 2://"等待回答"
                    setBackgroundRes(((MyQuestionHolder) viewHolder).stateText, R.drawable.shape_question_waiting)
                    ;
                    ((MyQuestionHolder) viewHolder).stateText.setText("等待回答");
                    break;
                case 3://"审核失败"
                    setBackgroundRes(((MyQuestionHolder) viewHolder).stateText, R.drawable.shape_question_failed);
                    ((MyQuestionHolder) viewHolder).stateText.setText("审核失败");
                    break;
                case 4://"已解答"
                    // Only the answered state shows the answerer: a doctor name X and title Y
                    // become the text "X Y", and the head image is loaded from getDocHeadImg as
                    // given.
                    setBackgroundRes(((MyQuestionHolder) viewHolder).stateText, R.drawable.shape_question_solved);
                    ((MyQuestionHolder) viewHolder).stateText.setText("已解答");
                    ((MyQuestionHolder) viewHolder).personText.setText("解答人：");
                    ((MyQuestionHolder) viewHolder).doctorText.setText(item.getDocName() + " " + item.getDocTitle());
                    ImageManager.loadUrlImageDoc(context, item.getDocHeadImg(),
                            ((MyQuestionHolder) viewHolder).doctorHead,"");
                    break;
            }
            // GONE removes the marker from layout entirely rather than just hiding it.
            if (item.isRead()) {
                ((MyQuestionHolder) viewHolder).trigon.setVisibility(View.VISIBLE);
            } else {
                ((MyQuestionHolder) viewHolder).trigon.setVisibility(View.GONE);
            }
        }
        ((MyQuestionHolder) viewHolder).rootView.setOnClickListener(new
                QuestionClickListener(item, ((MyQuestionHolder) viewHolder).trigon));
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the footer type; every other position returns 0, which
        // onCreateViewHolder treats as a question row.
        if ((position + 1) == this.getItemCount()) {
            return 257;
        }
        return 0;
    }

    /**
     * Captures the bound item and that row's marker, so a click acts on the row that was tapped.
     */
    class QuestionClickListener implements View.OnClickListener {

        private QAInfoV3 question;
        private TrigonView trigon;

        public QuestionClickListener(QAInfoV3 question, TrigonView trigon) {
            this.question = question;
            this.trigon = trigon;
        }

        @Override
        public void onClick(View v) {
            if (question.isRead()) {
                question.setRead(1);
            }
            // Hiding the marker directly updates the visible row at once, without waiting for a
            // rebind.
            trigon.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            // putSerializable means QAInfoV3 is Serializable; the receiving screen must read it
            // under this same key.
            bundle.putSerializable("INTENT_QUESTION_INFO", question);
            Navigator.openQuestionDetail(context, bundle);
        }
    }

    /**
     * Looks up the row's child views once per inflated row; rootView is the whole row and serves
     * as the click target.
     */
    public class MyQuestionHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView stateText;
        private TextView personText;
        private TextView doctorText;
        private TextView dateText;
        private TrigonView trigon;
        private CircleImageView doctorHead;
        private View rootView;

        public MyQuestionHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            contentText = (TextView) itemView.findViewById(R.id.tv_my_questions);
            stateText = (TextView) itemView.findViewById(R.id.tv_question_state);
            personText = (TextView) itemView.findViewById(R.id.tv_question_person);
            doctorText = (TextView) itemView.findViewById(R.id.tv_question_dotor);
            dateText = (TextView) itemView.findViewById(R.id.tv_question_date);
            trigon = (TrigonView) itemView.findViewById(R.id.trigon_question);
            doctorHead = (CircleImageView) itemView.findViewById(R.id.civ_doc_head);
        }
    }

    private void setBackgroundRes(TextView view, int resId) {
        view.setBackgroundResource(resId);
    }
}
