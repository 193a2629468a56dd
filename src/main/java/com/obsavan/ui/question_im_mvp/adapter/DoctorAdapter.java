/*
 * Binds a list of DoctorInfo items to doctor cards in a RecyclerView, with a load-more footer in
 * the last slot. getItemViewType marks the last position as type 257 and every other position as
 * type 1. onCreateViewHolder inflates the card or the footer for that type, and onBindViewHolder
 * fills only card holders. The keyword given to the constructor stays fixed for the adapter's life
 * and colors its first match in the name and section red. Tapping a card passes its DoctorInfo to
 * the listener set through setListener.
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

public class DoctorAdapter extends BaseListAdapter<DoctorInfo> {

    /**
     * Set through setListener; it must be set before any card is tapped, since the click handler
     * calls it without a null check.
     */
    private OnDoctorClickListener listener;

    public void setListener(OnDoctorClickListener listener) {
        this.listener = listener;
    }
    /**
     * Search text to highlight; a null or empty keyword turns highlighting off.
     */
    private String keyword;
    private AppManager appManager;
    public DoctorAdapter(Context context, List<DoctorInfo> items, boolean isShowBottom, String keyword, AppManager appManager) {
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
                // Inflating with a null parent drops the layout root's own layout parameters, so
                // full width and wrapped height are set by hand on the next line.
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
        // Any view type other than 1 or 257 leaves holder null, and null is returned.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The footer holder has no item to show, so only card holders go on.
        if (!(holder instanceof DoctorViewHolder)) {
            return;
        }
        final DoctorInfo doctor = items.get(position);
        ((DoctorViewHolder)holder).rlCanApp.setVisibility(View.GONE);
        // A null or empty name is shown as is, without highlighting. Only the first
        // case-sensitive match is colored. Example: "李四" with keyword "四"
        // colors index 1 up to 2.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(doctor.getName())){
            // indexOf returns -1 when there is no match; endIndex is then keyword.length() - 1 and
            // goes unused, because the span is set only when coulum is 0 or more.
            int coulum = doctor.getName().indexOf(keyword);
            int endIndex = keyword.length() +coulum;
            SpannableString mSpannableString;
            mSpannableString = new SpannableString(doctor.getName());
            if (coulum >= 0) {
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                        coulum, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((DoctorViewHolder) holder).doctorName.setText(mSpannableString);
        }else {
            ((DoctorViewHolder) holder).doctorName.setText(doctor.getName());
        }
        // The same rule applies to the section: a null or empty section is shown as is, without
        // highlighting.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(doctor.getSection())){
            // Example: section "儿科" with keyword "科" gives coulum 1 and endIndex 2, coloring the
            // last character.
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
        // The head image path is turned into a full URL by ApiConstants.getStaticResourceUrl, and
        // the doctor's sex is passed to the image loader with it.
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
            // The first true test picks the label, in this order: appointment count, recommend
            // flag, answer count, myself flag. Example: recommend 1 and appCount 2 show the
            // appointed label, not the recommend one.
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
            // Reached only when none of the four relation tests holds. A weight above zero alone
            // shows the recommend-for-you label, and the my-doctor label is hidden in this branch
            // either way.
            if(doctor.getWeight()>0){
                ((DoctorViewHolder) holder).doctor.setVisibility(View.VISIBLE);
                ((DoctorViewHolder) holder).doctor.setText(R.string.recommend_for_you);
            }else{
                ((DoctorViewHolder) holder).doctor.setVisibility(View.GONE);
            }
            ((DoctorViewHolder) holder).myDoctor.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled view reports the doctor it shows now,
        // captured through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDoctorSelected(doctor);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Pre-increment turns the position into a 1-based count. If getItemCount returns 6,
        // position 5 becomes 6 and gets footer type 257, while positions 0 to 4 get type 1.
        return ++position == getItemCount() ? 257 : 1;
    }

    /**
     * Callback for a tapped card; it receives the DoctorInfo bound to that card.
     */
    public interface OnDoctorClickListener {
        void onDoctorSelected(DoctorInfo doctorInfo);

    }

    /**
     * 医生项
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hidden on every bind, so this label never shows in this list.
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
         * Looks up each child by id once, so binding needs no findViewById calls.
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
