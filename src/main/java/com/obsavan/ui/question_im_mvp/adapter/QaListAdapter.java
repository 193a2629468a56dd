/*
 * Renders a question-and-answer thread as rows of three kinds: user questions, doctor replies and
 * a load-more footer in the last position. getItemViewType picks the kind from each item's user
 * type string, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it with
 * an avatar, a caption naming who posted and how long ago, and the content. appendItems inserts a
 * loaded batch above the existing items, while addItem adds one message below them. The isMine
 * flag and gender given to the constructor apply to every user-question row alike.
 */
package com.obsavan.ui.question_im_mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QaListAdapter extends BaseListAdapter<QAInfoV3> {

    /**
     * Compared against "女" (female) to choose the woman or man label shown after other people's
     * masked names; any other value, including null, gives the man label.
     */
    private String gender;
    /**
     * When true, user rows show the "me" avatar and the my-question caption instead of a masked
     * patient name.
     */
    private boolean isMine = false;

    /**
     * @param isMine 是否是本人的问题
     */
    public QaListAdapter(Context context, List<QAInfoV3> items, boolean hasMore, boolean isMine,String gender) {
        super(context, items, hasMore);
        this.isMine = isMine;
        this.gender = gender;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // These cases match getItemViewType: 1 user question, 2 doctor reply, 257 footer; any
        // other type gets an empty holder, which onBindViewHolder does not fill.
        switch (viewType) {
            case 1:{ // user question
                View userView = LayoutInflater.from(context).inflate(R.layout.interrogation_qa_user_item, null);
                holder = new UserQuestionHolder(userView);
                break;
            }
            case 2:{ // doctor reply
                View doctorView = LayoutInflater.from(context).inflate(R.layout.interrogation_qa_doctor_item, null);
                holder = new DoctorReplyHolder(doctorView);
                break;
            }
            case 257: // footer
                holder = new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null));
                break;
            default:
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;

        }

        return holder;
    }

    @Override
    public void appendItems(List<QAInfoV3> items, boolean hasMore) {
        // The batch is inserted at index 0 in its own order, so it lands above everything already
        // loaded; a null list only updates hasMore. Unlike addItem, this does not call
        // notifyDataSetChanged.
        this.hasMore = hasMore;
        if (items != null) {
            this.items.addAll(0, items);
        }
    }

    public int getDataSize() {
        return this.items.size();
    }

    public void addItem(QAInfoV3 qaInfo) {
        // Appends to the end and refreshes the whole list.
        items.add(qaInfo);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null){
            return;
        }
        if(holder instanceof UserQuestionHolder){
            // The adapter position indexes items directly; footer and empty holders match neither
            // branch and are left unbound.
            QAInfoV3 qaInfo = items.get(position);
            int userHeadRes = R.mipmap.zxwz_btn_wen;
            if(isMine){
                userHeadRes = R.mipmap.zxwz_btn_me;
                ((UserQuestionHolder) holder).timeText.setText(context.getString(R.string.tv_my_ques_pqt_) + "\t" + DateUtils.timeAgoV2(qaInfo.getCreateTime()));
            }else{
                String name = qaInfo.getUserName();
                // Others' questions show only the first character of the name plus the gender
                // label: a name "Wang" with gender "女" gives "W" followed by the woman string, and
                // a null or empty name gives "未知" (unknown).
                String sex = "女".equals(gender) ? context.getString(R.string.tv_woman) : context.getString(R.string.tv_man);
                String patientName = (TextUtils.isEmpty(name) || name.length() <= 0) ? "未知" : name.substring(0, 1) + sex;
                ((UserQuestionHolder) holder).timeText.setText(String.format(context.getString(R.string.tv_patient_pqt), 
                                                                             patientName,
                                                                             DateUtils.timeAgoV2(qaInfo.getCreateTime())));
            }
            // The user avatar is the local mipmap picked above, not a per-user image.
            ImageManager.loadUrlHead(context, userHeadRes,((UserQuestionHolder) holder).avatar,R.mipmap.icon_moren);
            ((UserQuestionHolder) holder).contentText.setText(qaInfo.getContent());
        }else if(holder instanceof DoctorReplyHolder){
            QAInfoV3 qaInfo = items.get(position);
            // The doctor's image path is turned into a full address by
            // ApiConstants.getStaticResourceUrl before loading.
            ImageManager.loadUrlImageDoc(context,ApiConstants.getStaticResourceUrl(qaInfo.getDocHeadImg()),((DoctorReplyHolder) holder).avatar,"");
            ((DoctorReplyHolder) holder).timeText.setText(String.format(context.getString(R.string.tv_doctor_reply),
                                                                        DateUtils.timeAgoV2(qaInfo.getCreateTime())));
            ((DoctorReplyHolder) holder).contentText.setText(qaInfo.getContent());

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last position never reaches items.get.
        if( (position + 1) == this.getItemCount()){
            return 257;
        }
        QAInfoV3 answer = items.get(position);
        // "type_user" maps to 1 and "type_doc" or "type_heathy" to 2; anything else, including
        // null, maps to 0 and gets the empty placeholder holder.
        if("type_user".equals(answer.getUserType())){
            return 1;
        }else if("type_doc".equals(answer.getUserType()) || "type_heathy".equals(answer.getUserType())){
            return 2;
        }
        return 0;
    }

    /**
     * Caches the avatar, caption and content views of a user-question row; DoctorReplyHolder below
     * does the same for reply rows.
     */
    class UserQuestionHolder extends RecyclerView.ViewHolder{

        CircleImageView avatar;
        TextView timeText;
        TextView contentText;

        public UserQuestionHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.ci_user_header);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_patient_pqt);
        }
    }

    class DoctorReplyHolder extends RecyclerView.ViewHolder{

        CircleImageView avatar;
        TextView timeText;
        TextView contentText;

        public DoctorReplyHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.ci_doc_header);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_doc_reply);
        }
    }

}
