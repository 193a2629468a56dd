/*
 * Shows outpatient schedule days as cards and keeps track of one selected day. A day whose
 * is_subscribe is 0 is drawn grayed out with a stopped text and cannot be tapped. Otherwise its am
 * and pm flags pick the label, and a day with neither flag set is marked full and gets no click
 * listener. Days with an am or pm flag of 1 get a listener. Tapping one unchecks the earlier
 * selection and checks the new day. It then tells the hosting AppointMentOnlineActivityMvp that a
 * card is checked and passes it the day's price. getSelectedInfo returns the last tapped day, and
 * getWeekDayName turns weekday numbers into localized names.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.eneityonline.OutpatientInfo;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.util.date.DateUtils;

import java.util.List;

public class TimerAdapter extends BaseListAdapter<OutpatientInfo> {
    /**
     * This is the adapter position of the last tapped day. It starts at 0 even though nothing is
     * selected until selectedInfo is set.
     */
    private int selectedPosition = 0;
    /**
     * It stays null until the first tap, and the click handler checks it before unchecking the
     * earlier day.
     */
    private OutpatientInfo selectedInfo;
    public TimerAdapter(Context context, List<OutpatientInfo> items, boolean loadMore) {
        super(context, items, loadMore);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single TimerViewHolder layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout_ attributes in appointment_timer_item
        // are not applied.
        return new TimerViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_timer_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof TimerViewHolder){
            final OutpatientInfo info = items.get(position);
            // Each branch sets text, colors, backgrounds, the icon and the listener, because a
            // recycled holder would otherwise keep the look of the day it showed before.
            if(info.getIs_subscribe()==0){
                ((TimerViewHolder) holder).countView.setText(context.getString(R.string.tv_stop_appointment));
                ((TimerViewHolder) holder).dateView.setText(DateUtils.format(DateUtils.parse(info.getDate(), DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR_CN));
                ((TimerViewHolder) holder).timeView.setText(String.format(context.getString(R.string.tv_app_time), getWeekDayName(context, info.getWeekDay())));
                ((TimerViewHolder) holder).countView.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                ((TimerViewHolder) holder).dateView.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                ((TimerViewHolder) holder).timeView.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                ((TimerViewHolder) holder).statusView.setImageResource(R.mipmap.mark_ting);
                ((TimerViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_4_frame);
                ((TimerViewHolder) holder).countView.setBackgroundResource(0);
                ((TimerViewHolder) holder).countView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Clearing the listener stops a listener left on a recycled holder from selecting
                // a stopped day.
                holder.itemView.setOnClickListener(null);
            }else {
                ((TimerViewHolder) holder).dateView.setText(DateUtils.format(DateUtils.parse(info.getDate(), DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR_CN));
                ((TimerViewHolder) holder).countView.setText(((TimerViewHolder) holder).defaultCountText);
                ((TimerViewHolder) holder).countView.setTextColor(((TimerViewHolder) holder).defaultCountColors);
                // The half-day flags pick the label. am=1 and pm=1 gives the full-day text, am=1
                // and pm=0 gives the morning text, and am=0 and pm=1 gives the afternoon text. Any
                // other pair falls back to tv_app_time with only the weekday.
                if (info.getAm_subscribe() == 1) {
                    if (info.getPm_subscribe() == 1) {
                        ((TimerViewHolder) holder).timeView.setText(String.format(context.getString(R.string.tv_appointment_timer), getWeekDayName(context, info.getWeekDay()), "全天"));
                    } else {
                        ((TimerViewHolder) holder).timeView.setText(String.format(context.getString(R.string.tv_appointment_timer), getWeekDayName(context, info.getWeekDay()), "上午"));
                    }
                } else {
                    if (info.getPm_subscribe() == 1) {
                        ((TimerViewHolder) holder).timeView.setText(String.format(context.getString(R.string.tv_appointment_timer), getWeekDayName(context, info.getWeekDay()), "下午"));
                    }else{
                        ((TimerViewHolder) holder).timeView.setText(String.format(context.getString(R.string.tv_app_time), getWeekDayName(context, info.getWeekDay())));
                    }
                }
                // isCheck is kept on the OutpatientInfo itself, so the checked blue frame and tick
                // icon come back whenever the row is rebound.
                if(info.isCheck){
                    ((TimerViewHolder) holder).dateView.setTextColor(context.getResources().getColor(R.color.wtc_v2));
                    ((TimerViewHolder) holder).timeView.setTextColor(context.getResources().getColor(R.color.wtc_v2));
                    ((TimerViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_t1_c5_bg_blue_frame);
                    ((TimerViewHolder) holder).countView.setBackgroundResource(R.drawable.blue_b1_c5_frame);
                    ((TimerViewHolder) holder).countView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.process_ok), null);
                }else{
                    ((TimerViewHolder) holder).dateView.setTextColor(context.getResources().getColor(R.color.black_color_v2));
                    ((TimerViewHolder) holder).timeView.setTextColor(context.getResources().getColor(R.color.black_color_v2));
                    ((TimerViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_4_frame);
                    ((TimerViewHolder) holder).countView.setBackgroundResource(0);
                    ((TimerViewHolder) holder).countView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // neither morning nor afternoon can be booked: mark the day as full
                if (info.getAm_subscribe() == 0 && info.getPm_subscribe() == 0) {
                    ((TimerViewHolder) holder).countView.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                    ((TimerViewHolder) holder).dateView.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                    ((TimerViewHolder) holder).timeView.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                    ((TimerViewHolder) holder).statusView.setImageResource(R.mipmap.mark_man);
                    // A full day cannot be selected, so it gets no listener.
                    holder.itemView.setOnClickListener(null);
                }else if(info.getAm_subscribe() == 1 || info.getPm_subscribe() == 1){
                    ((TimerViewHolder) holder).statusView.setImageResource(0);
                    // position and info are captured when the row is bound, so each listener
                    // refers to the day this holder showed at that time.
                    holder.itemView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // single selection: uncheck the previously selected day
                            if(selectedPosition != position&&selectedInfo!=null){
                                selectedInfo.isCheck = false;
                                notifyItemChanged(selectedPosition);
                            }
                            info.isCheck = true;
                            // The selection is stored before the activity is told, so
                            // getSelectedInfo already returns this day when setCardChecked and
                            // setPrice run.
                            selectedInfo = info;
                            selectedPosition = position;
                            ((AppointMentOnlineActivityMvp)context).setCardChecked(true);
                            ((AppointMentOnlineActivityMvp)context).setPrice(""+info.getPrice());
                            // Rebinding the tapped row applies the checked style from the branch
                            // above.
                            notifyItemChanged(position);
                        }
                    });
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This returns null until a bookable day has been tapped.
     */
    public OutpatientInfo getSelectedInfo() {
        return selectedInfo;
    }

    public class TimerViewHolder extends RecyclerView.ViewHolder{
        private TextView dateView;
        private TextView timeView;
        private TextView countView;
        private ImageView statusView;
        private LinearLayout contentLayout;
        /**
         * The count text is captured from the freshly inflated layout. A bookable day restores it
         * after a stopped or full state overwrote it on a reused holder.
         */
        private CharSequence defaultCountText;
        /**
         * The original color list is kept for the same reason, because the grayed states replace
         * the count view's text color.
         */
        private ColorStateList defaultCountColors;

        public TimerViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout)itemView.findViewById(R.id.ll_content);
            dateView = (TextView)itemView.findViewById(R.id.tv_md);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            countView = (TextView)itemView.findViewById(R.id.tv_count);
            statusView = (ImageView) itemView.findViewById(R.id.iv_status);
            defaultCountText = countView.getText();
            defaultCountColors = countView.getTextColors();
        }
    }

    /**
     * 0 maps to tv_sunday through 6 to tv_saturday. For example, a weekDay of 3 gives
     * tv_wednesday.
     */
    public static String getWeekDayName(Context context, int weekDay) {
        String str_week = "";
        switch (weekDay) {
            case 0:
                str_week += context.getString(R.string.tv_sunday);
                break;
            case 1:
                str_week += context.getString(R.string.tv_monday);
                break;
            case 2:
                str_week += context.getString(R.string.tv_tuesday);
                break;
            case 3:
                str_week += context.getString(R.string.tv_wednesday);
                break;
            case 4:
                str_week += context.getString(R.string.tv_thursday);
                break;
            case 5:
                str_week += context.getString(R.string.tv_friday);
                break;
            case 6:
                str_week += context.getString(R.string.tv_saturday);
                break;
        }
        // Any weekDay outside 0 to 6 matches no case, so an empty string is returned and ends up
        // in the formatted label.
        return str_week;
    }
}
