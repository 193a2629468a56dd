/*
 * Shows doctor search results as cards in a RecyclerView, with a load-more footer taking the last
 * slot. getItemViewType gives the last position type 257 and the rest type 1, and
 * onCreateViewHolder inflates a card or a footer for that type. onBindViewHolder fills cards only,
 * coloring in red the first case-sensitive match of the constructor's keyword in the name and
 * section. A tapped card hands its DoctorInfo to the OnDoctorSearchClickListener set by
 * setListener. The binding matches DoctorAdapter; only the listener type differs.
 */
package com.obsavan.ui.question_im_mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.AppManager;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorSearchAdapter extends BaseListAdapter<DoctorInfo> {

    /**
     * Must be set before a card can be tapped; onClick calls it with no null check.
     */
    private OnDoctorSearchClickListener listener;

    public void setListener(OnDoctorSearchClickListener listener) {
        this.listener = listener;
    }
    /**
     * Fixed at construction; when null or empty, names and sections are shown plain.
     */
    private String keyword;
    private AppManager appManager;
    public DoctorSearchAdapter(Context context, List<DoctorInfo> items, boolean isShowBottom, String keyword, AppManager appManager) {
        super(context, items, isShowBottom);
        this.keyword=keyword;
        this.appManager=appManager;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                // With a null parent the inflated root loses its layout params, hence the explicit
                // MATCH_PARENT width and WRAP_CONTENT height.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_choice_item,null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new DoctorViewHolder(view);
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Footer holders carry no data, so binding stops here for them.
        if (!(holder instanceof DoctorViewHolder)) {
            return;
        }
        final DoctorInfo doctor = items.get(position);
        ((DoctorViewHolder)holder).rlCanApp.setVisibility(View.GONE);
        // The keyword and the name must both be non-empty to build a span; otherwise the name is
        // set as is, null included. Example: name "张三丰" with keyword "三" gives coulum 1 and
        // endIndex 2.
        if (!TextUtils.isEmpty(keyword)&&!TextUtils.isEmpty(doctor.getName())){
            int coulum = doctor.getName().indexOf(keyword);
            int endIndex = keyword.length() +coulum;
            SpannableString mSpannableString;
            mSpannableString = new SpannableString(doctor.getName());
            // With no match indexOf gives -1, so no span is set and the text shows uncolored.
            if (coulum >= 0) {
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                        coulum, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((DoctorViewHolder) holder).doctorName.setText(mSpannableString);
        }else {
            ((DoctorViewHolder) holder).doctorName.setText(doctor.getName());
        }
        // The same rule applies to the section text, which goes into the house view.
        if (!TextUtils.isEmpty(keyword)&&!TextUtils.isEmpty(doctor.getSection())){
            int coulum = doctor.getSection().indexOf(keyword);
            int endIndex = keyword.length() +coulum;
            SpannableString mSpannableString;
            mSpannableString = new SpannableString(doctor.getSection());
            if (coulum >= 0) {
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                        coulum, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((DoctorViewHolder) holder).house.setText(mSpannableString);
        }else {
            ((DoctorViewHolder) holder).house.setText(doctor.getSection());
        }
        // Builds the full image URL from the head image path and passes the doctor's sex to the
        // loader.
        ImageManager.loadUrlImageDoc(context,ApiConstants.getStaticResourceUrl(doctor.getHeadImg()), ((DoctorViewHolder) holder).doctorHeader, doctor.getDocSex());
        ((DoctorViewHolder) holder).position.setText(doctor.getJpbTitle());
        ((DoctorViewHolder) holder).hospital.setText(doctor.getHospital());
        ((DoctorViewHolder) holder).goodAt.setText(doctor.getTag());
        ((DoctorViewHolder) holder).score.setText(doctor.getAvgScore() +"分");
        ((DoctorViewHolder) holder).money.setText("0元/次");
        ((DoctorViewHolder) holder).money.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        /*推荐、已预约、已回答、加我医生、为您推荐都走的这个逻辑*/
        if(1 == doctor.getRecommend()||doctor.getAppCount() >0||doctor.getAnswerCount() >0||doctor.getMyself() == 1){
            ((DoctorViewHolder) holder).myDoctor.setText(R.string.my_doctor);
            ((DoctorViewHolder) holder).myDoctor.setVisibility(View.VISIBLE);
            ((DoctorViewHolder) holder).doctor.setVisibility(View.VISIBLE);
            // The first true test wins: appointment count, then recommend flag, then answer count,
            // then myself flag. Example: appCount 0, recommend 0 and answerCount 3 show the
            // answered label.
            if (doctor.getAppCount() >0){
                ((DoctorViewHolder) holder).doctor.setText(R.string.appointed);
            }else if (1 == doctor.getRecommend() ) {
                ((DoctorViewHolder) holder).doctor.setText(R.string.register_recommend);
            }else if (doctor.getAnswerCount() >0){
                ((DoctorViewHolder) holder).doctor.setText(R.string.answered);
            }else if ( doctor.getMyself() == 1){
                ((DoctorViewHolder) holder).doctor.setText(R.string.i_have_add);
            } else {
                ((DoctorViewHolder) holder).doctor.setVisibility(View.GONE);
            }
        }else{
            // Only doctors with none of the four relations reach here. A positive weight shows the
            // recommend-for-you label, otherwise the label is hidden, and the my-doctor label is
            // hidden either way.
            if(doctor.getWeight()>0){
                ((DoctorViewHolder) holder).doctor.setVisibility(View.VISIBLE);
                ((DoctorViewHolder) holder).doctor.setText(R.string.recommend_for_you);
            }else{
                ((DoctorViewHolder) holder).doctor.setVisibility(View.GONE);
            }
            ((DoctorViewHolder) holder).myDoctor.setVisibility(View.GONE);
        }
        // Rebinding replaces the listener, so a recycled view reports the doctor it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDoctorSelected(doctor);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Counts the position from 1 and compares it to getItemCount. With a count of 4, position
        // 3 becomes 4 and is the footer (257), and positions 0 to 2 are cards (1).
        return ++position == getItemCount() ? 257 : 1;
    }

    public interface OnDoctorSearchClickListener {
        void onDoctorSelected(DoctorInfo doctorInfo);

    }

    /**
     * 医生项
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Always hidden during binding.
         */
        private RelativeLayout rlCanApp;//仅在线可排班，标签
        private CircleImageView doctorHeader;//头像
        private TextView doctorName;//姓名
        private TextView hospital;
        private TextView position;
        private TextView house;
        private TextView goodAt;//擅长疾病
        private TextView time;
        private TextView money;
        private TextView residue;
        private TextView score;
        private TextView doctor;
        private TextView myDoctor;
        /**
         * Finds every child view once, when the holder is created.
         */
        public DoctorViewHolder(View view) {
            super(view);
            rlCanApp = (RelativeLayout) view.findViewById(R.id.rl_can_app);
            doctorHeader=(CircleImageView)view.findViewById(R.id.ci_doctor_header);
            doctorName = (TextView)view.findViewById(R.id.tv_doctor_name);
            hospital =(TextView)view.findViewById(R.id.tv_hospital);
            position = (TextView) view.findViewById(R.id.tv_position);
            house =(TextView) view.findViewById(R.id.tv_house);
            goodAt=(TextView) view.findViewById(R.id.tv_good_at);
            time = (TextView) view.findViewById(R.id.tv_time);
            money=(TextView) view.findViewById(R.id.tv_money);
            residue = (TextView) view.findViewById(R.id.tv_residue);
            score = (TextView)view.findViewById(R.id.tv_score);
            doctor = (TextView) view.findViewById(R.id.tv_doctor);
            myDoctor = (TextView) view.findViewById(R.id.tv_my_doctor);
        }
    }
}
