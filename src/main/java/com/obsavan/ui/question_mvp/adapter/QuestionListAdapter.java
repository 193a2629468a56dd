/*
 * Binds QuestionListEntity items into RecyclerView rows built from question_main_item, showing the
 * question text, an optional diamond reward, a relative creation time, a dot image and a status
 * line. The status line is chosen first by audit status and, for passed questions, by
 * bindAnswerState from the question type and answer status. Each bind attaches a click listener
 * holding that row's entity. Questions under audit or failed show a toast, and public and finished
 * private questions open the detail screen. Other private questions open an IM chat after a JSON
 * record is saved to shared preferences.
 */
package com.obsavan.ui.question_mvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_mvp.entity.QuestionId;
import com.obsavan.ui.question_mvp.entity.QuestionListEntity;
import com.rentaria.base.entityv1.P2pParamInfo;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;
import com.velnezo.im.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the inherited items list of BaseListAdapter, and the row count is exactly that
 * list's size.
 */
public class QuestionListAdapter extends BaseListAdapter<QuestionListEntity> {


    public QuestionListAdapter(Context context, List<QuestionListEntity> list, boolean loadMore) {
        super(context, list, loadMore);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params from the XML root, so the row gets
        // explicit ones here: full width, and height wrapping its content.
        View view = LayoutInflater.from(context).inflate(R.layout.question_main_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof QuestionViewHolder)) return;
        QuestionListEntity question = items.get(position);

        // A null entity keeps whatever the reused holder last showed and gets no new click
        // listener, but its divider is still set below. The reward label is hidden when the reward
        // is zero or less, yet its text is still formatted; for example, a reward of 20 is
        // inserted as "20" into tv_xuan_shang_diamonds.
        if (question != null) {
            ((QuestionViewHolder) holder).msgText.setText(question.getContent());
            ((QuestionViewHolder) holder).diamondsText.setVisibility(question.getRewardDiamond() > 0 ? View.VISIBLE : View.GONE);
            ((QuestionViewHolder) holder).diamondsText.setText(String.format(context.getString(R.string.tv_xuan_shang_diamonds), question.getRewardDiamond() + ""));
            ((QuestionViewHolder) holder).timeText.setText(DateUtils.timeAgoV2(question.getCreateTime()));
            ((QuestionViewHolder) holder).dotImage.setVisibility(question.isRead() ? View.VISIBLE : View.GONE);
            // Status 1 and 3 hide the doctor name and the avatar row and show a colored audit
            // label, and status 2 hands off to bindAnswerState. Any other status changes none of
            // these views, so they keep what the reused holder last showed.
            switch (question.getStatus()) {
                case 1: // under audit
                    ((QuestionViewHolder) holder).docNameText.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_red_c5));
                    ((QuestionViewHolder) holder).statusText.setText(R.string.tv_audit_ing);
                    ((QuestionViewHolder) holder).headRecycler.setVisibility(View.GONE);
                    break;
                case 2: // audit passed
                    bindAnswerState(question, (QuestionViewHolder) holder);
                    break;
                case 3: // audit failed
                    ((QuestionViewHolder) holder).docNameText.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_red_c8));
                    ((QuestionViewHolder) holder).statusText.setText(R.string.tv_audit_failure);
                    ((QuestionViewHolder) holder).headRecycler.setVisibility(View.GONE);
                    break;
            }
            // A fresh listener on each bind captures the entity now at this position, so a
            // recycled row never acts on the item it showed before.
            holder.itemView.setOnClickListener(new QuestionItemClickListener(question));

        }
        // Both branches set the divider because holders are reused, and only the last row hides
        // it; for example, with 5 items, position 4 has no divider.
        if (position==items.size()-1) {
            ((QuestionViewHolder) holder).dividerView.setVisibility(View.GONE);
        }else {
            ((QuestionViewHolder) holder).dividerView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Routes a click by audit status, then by question type and answer status, using the entity
     * captured at bind time.
     */
    class QuestionItemClickListener implements View.OnClickListener {
        private QuestionListEntity question;

        public QuestionItemClickListener(QuestionListEntity question) {
            this.question = question;
        }

        @Override
        public void onClick(View v) {
            // Status 1 and 3 only show a toast, and every other status, including 2, falls through
            // to the type switch.
            if (question.getStatus() == 1) {
                ToastUtils.getInstance(context).shortToast(R.string.tv_your_question_is_auditing_please_wait);
            } else if (question.getStatus() == 3) {
                ToastUtils.getInstance(context).shortToast(R.string.tv_your_question_have_audit_faild);
            } else {
                // A question type other than the two strings below does nothing on click.
                switch (question.getQuestionType()) {
                    case "private_question":
                        // Answer status 3 opens the detail screen by id instead of a chat, and the
                        // other answer statuses go to the chat branch.
                        if (question.getAnswerStatus() == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("INTENT_QUESTION_ID", question.getQuestionId());
                            Navigator.openQuestionDetailById(context, bundle);
                        } else {
                            // The chat opens only while the NIM client reports LOGINED; in any
                            // other state, a toast reports that the chat server login failed.
                            if (NIMClient.getStatus() == StatusCode.LOGINED) {
                                Map<String, String> params = new HashMap<>(1);
                                // The preference key joins "ask" with the doctor's IM account id,
                                // so a later question to the same doctor overwrites the earlier
                                // record. The value is the JSON of a QuestionId built from the
                                // question id, its status and the tag "question_ask", and it is
                                // saved before the session starts.
                                params.put("ask" + question.getDocAccid(), new Gson().toJson(new QuestionId(question.getQuestionId(), question.getStatus(), "question_ask")));
                                SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, params);
                                // The session opens with the doctor's IM account and a
                                // P2pParamInfo carrying the question id, the reward, the
                                // doctor-submit flag, the doctor id and the submitter id.
                                NimUIKit.startP2PSessionWithQuest(context, question.getDocAccid(),
                                        new P2pParamInfo(question.getQuestionId(), question.getRewardDiamond(), question.getIsDocSubmit(), question.getDocId(), question.getSubmitUserId()));
                            } else {
                                ToastUtils.getInstance(context).shortToast(R.string.login_chat_server_failed);
                            }
                        }
                        break;
                    // Public questions open the detail screen whatever their answer status.
                    case "public_question":
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("INTENT_QUESTION_ID", question.getQuestionId());
                        Navigator.openQuestionDetailById(context, bundle);

                        break;
                }
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills the doctor label, the status text and the avatar strip for a question that passed
     * audit. Private questions show the named doctor, and public ones show how many doctors
     * answered. Answer statuses 1, 2 and 3 map to a gray not-answered label, a green answered
     * label and a blue finished label.
     */
    private void bindAnswerState(QuestionListEntity question, QuestionViewHolder holder) {
        // Clearing the label first stops text from a reused holder from showing when a branch
        // below sets no text.
        holder.docNameText.setVisibility(View.GONE);
        holder.docNameText.setText("");
        switch (question.getQuestionType()) {
            case "private_question":
                switch (question.getAnswerStatus()) {
                    case 1: // not answered
                        holder.docNameText.setVisibility(View.VISIBLE);
                        holder.docNameText.setText(question.getDocName());
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        holder.statusText.setText(R.string.tv_no_answer);
                        break;
                    case 2: // answered
                        holder.docNameText.setVisibility(View.VISIBLE);
                        holder.docNameText.setText(question.getDocName());
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_green_c2));
                        holder.statusText.setText(R.string.tv_answered);
                        break;
                    case 3: // finished
                        holder.docNameText.setVisibility(View.VISIBLE);
                        holder.docNameText.setText(question.getDocName());
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c1));
                        holder.statusText.setText(R.string.tv_finish);
                        break;
                }
                break;
            case "public_question":
                // For public questions, the label shows the answerer count only when getAnswerDoc
                // is non-null. Answer status 1 makes the label visible but leaves it with the
                // cleared empty text.
                switch (question.getAnswerStatus()) {
                    case 1:
                        holder.docNameText.setVisibility(View.VISIBLE);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        holder.statusText.setText(R.string.tv_no_answer);
                        break;
                    case 2:
                        holder.docNameText.setVisibility(View.VISIBLE);
                        if(question.getAnswerDoc()!=null){
                            // Counts up to 3 are shown as they are and larger ones get the 等
                            // prefix; for example, 2 becomes "2" and 5 becomes "等5" before
                            // insertion into tv_answer_person.
                            holder.docNameText.setText(String.format(context.getString(R.string.tv_answer_person), question.getAnswerDocNum() <= 3 ? question.getAnswerDocNum() + "" : "等" + question.getAnswerDocNum()));

                        }
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_green_c2));
                        holder.statusText.setText(R.string.tv_answered);
                        break;
                    case 3:
                        holder.docNameText.setVisibility(View.VISIBLE);
                        if(question.getAnswerDoc()!=null) {
                            holder.docNameText.setText(String.format(context.getString(R.string.tv_answer_person), question.getAnswerDocNum() <= 3 ? question.getAnswerDocNum() + "" : "等" + question.getAnswerDocNum()));
                        }
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c1));
                        holder.statusText.setText(R.string.tv_finish);
                        break;
                }
                break;
        }
        // The avatar strip is shown for every passed question, and each bind gives it a new
        // horizontal LinearLayoutManager and an ImageListAdapter over getDocHeadImag.
        holder.headRecycler.setVisibility(View.VISIBLE);
        holder.headRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.headRecycler.setAdapter(new ImageListAdapter(context, question.getDocHeadImag(),false,1));
    }

    /**
     * Looks up the row's views once per holder so binding does not repeat findViewById; the
     * divider is looked up as a TextView under tv_devide.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView headRecycler;
        private TextView docNameText, msgText, diamondsText, timeText, statusText,dividerView;
        private ImageView dotImage;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            headRecycler = (RecyclerView) itemView.findViewById(R.id.rv_head);
            docNameText = (TextView) itemView.findViewById(R.id.tv_doc_name);
            msgText = (TextView) itemView.findViewById(R.id.tv_msg);
            diamondsText = (TextView) itemView.findViewById(R.id.tv_diamonds);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            dividerView = (TextView) itemView.findViewById(R.id.tv_devide);
            dotImage = (ImageView)itemView.findViewById(R.id.iv_dot);
        }
    }
}
