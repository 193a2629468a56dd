/*
 * Shows a doctor's bookable time slots as a single-choice list and tracks which slot the user
 * picked. Each row shows the date, weekday and half-day. Slots with status 4 or 5 are marked
 * stopped, slots whose current count equals the total are marked full, and neither kind can be
 * tapped. Tapping any other slot sets its isCheck flag and clears the flag on the previously
 * picked slot. It then redraws both rows and tells the hosting offline appointment activity that a
 * time is chosen. getSelectedTimer returns the picked slot, or null before any tap.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.util.date.DateUtils;

import java.util.List;

public class AppointmentTimerAdapter extends BaseListAdapter<AppointmentTimer> {

    /**
     * 选中的timer
     **/
    private AppointmentTimer selectedTimer = null;
    /**
     * This is the adapter position of selectedTimer, used to redraw its row when another slot is
     * picked. The starting value 0 has no effect on its own, because the clearing step also
     * requires selectedTimer to be non-null.
     */
    private int selectedPosition = 0;

    public AppointmentTimerAdapter(Context context, List<AppointmentTimer> timerList, boolean haveRefresh) {
        super(context, timerList, haveRefresh);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same slot layout, whatever the view type.
        return new TimerViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_timer_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimerViewHolder) {

            // timer is final because the click listener created below captures it. A stopped
            // slot's half-day text uses am only when getAmOrPm() is 1 and pm for any other value.
            final AppointmentTimer timer = items.get(position);

            //是否停诊
            if (timer.getStatus() == 4 || timer.getStatus() == 5) {
                ((TimerViewHolder) holder).countText.setText(context.getString(R.string.tv_stop_appointment));
                ((TimerViewHolder) holder).mdText.setText(DateUtils.format(DateUtils.parse(timer.getDate(), DateUtils.FORMAT_SHORT), DateUtils
                        .FORMAT_SHORT_CN_NOT_YEAR_CN));
                ((TimerViewHolder) holder).timeText.setText(String.format(context.getString(R.string.tv_appointment_timer),
                        weekdayText(context, timer.getWeekDay()),
                        timer.getAmOrPm() == 1 ? context.getString(R.string.am) : context.getString(R.string.pm)));

                ((TimerViewHolder) holder).countText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                ((TimerViewHolder) holder).timeText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                ((TimerViewHolder) holder).mdText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                ((TimerViewHolder) holder).statusImage.setImageResource(R.mipmap.mark_ting);
                ((TimerViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_4_frame);
                ((TimerViewHolder) holder).countText.setBackgroundResource(0);
                ((TimerViewHolder) holder).countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // Stopped slots drop any listener left from a previous bind, so they cannot be
                // selected.
                holder.itemView.setOnClickListener(null);
            } else {
                ((TimerViewHolder) holder).countText.setText(timer.getTotalCount() == timer.getCurrentCount() ? context.getString(R.string.tv_appointment_full_v2) : Html
                        .fromHtml(String.format(context.getString(R.string.tv_appointment_timer_count), timer.getTotalCount() - timer.getCurrentCount())));
                ((TimerViewHolder) holder).mdText.setText(DateUtils.format(DateUtils.parse(timer.getDate(), DateUtils.FORMAT_SHORT), DateUtils
                        .FORMAT_SHORT_CN_NOT_YEAR_CN));
                ((TimerViewHolder) holder).timeText.setText(String.format(context.getString(R.string.tv_appointment_timer),
                        weekdayText(context, timer.getWeekDay()),
                        timer.getAmOrPm() == 1 ? context.getString(R.string.am) : context.getString(R.string.pm)));

                // The count text above is the full label when the two counts are equal. Otherwise
                // it shows the remaining places, rendered from HTML; for example, total 20 and
                // current 15 give 5. isCheck is the per-item selection flag set by the click
                // handler. A checked slot gets the blue frame and the process_ok end drawable, and
                // an unchecked one gets the plain frame.
                if (timer.isCheck) {
                    ((TimerViewHolder) holder).timeText.setTextColor(context.getResources().getColor(R.color.wtc_v2));
                    ((TimerViewHolder) holder).mdText.setTextColor(context.getResources().getColor(R.color.wtc_v2));
                    ((TimerViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_t1_c5_bg_blue_frame);
                    ((TimerViewHolder) holder).countText.setBackgroundResource(R.drawable.blue_b1_c5_frame);
                    ((TimerViewHolder) holder).countText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.process_ok),
                            null);
                } else {
                    ((TimerViewHolder) holder).timeText.setTextColor(context.getResources().getColor(R.color.black_color_v2));
                    ((TimerViewHolder) holder).mdText.setTextColor(context.getResources().getColor(R.color.black_color_v2));
                    ((TimerViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_4_frame);
                    ((TimerViewHolder) holder).countText.setBackgroundResource(0);
                    ((TimerViewHolder) holder).countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // A full slot overrides the colours chosen above with gray and the full mark. It
                // cannot be tapped, even if it is still flagged as checked.
                if (timer.getCurrentCount() == timer.getTotalCount()) {
                    ((TimerViewHolder) holder).countText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                    ((TimerViewHolder) holder).timeText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                    ((TimerViewHolder) holder).mdText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                    ((TimerViewHolder) holder).statusImage.setImageResource(R.mipmap.mark_man);

                    holder.itemView.setOnClickListener(null);
                } else {

                    ((TimerViewHolder) holder).statusImage.setImageResource(0);
                    ((TimerViewHolder) holder).countText.setTextColor(((TimerViewHolder) holder).defaultCountColor);

                    // The count colour is first restored to defaultCountColor, because a reused
                    // holder may still carry the gray of a full or stopped slot.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The previous slot is unchecked and redrawn only when a different
                            // position is tapped, so tapping the selected slot again just re-marks
                            // it. The null check covers the first tap, when nothing is selected
                            // yet.
                            if (selectedPosition != position && selectedTimer != null) {
                                selectedTimer.isCheck = false;

                                notifyItemChanged(selectedPosition);
                            }

                            timer.isCheck = true;
                            selectedTimer = timer;
                            selectedPosition = position;

                            ((AppointMentOfflineActivityMvp) context).setTimeSelected(true);

                            // The context must be an AppointMentOfflineActivityMvp, because the
                            // handler casts it to report the selection. The tapped row is then
                            // redrawn to show its checked style.
                            notifyItemChanged(position);
                        }
                    });

                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All slots share one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Returns items.size(), so every adapter position maps directly to a slot.
        return items.size();
    }

    /**
     * Returns the last tapped slot, or null if none has been tapped since the adapter was created.
     */
    public AppointmentTimer getSelectedTimer() {
        return selectedTimer;
    }

    public class TimerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private TextView mdText;
        private TextView timeText;
        private TextView countText;
        private ImageView statusImage;
        /**
         * defaultCountColor is read from the inflated count view at creation, before any bind
         * changes its colour.
         */
        private ColorStateList defaultCountColor;

        public TimerViewHolder(View itemView) {
            super(itemView);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mdText = (TextView) itemView.findViewById(R.id.tv_md);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_status);
            defaultCountColor = countText.getTextColors();
        }
    }

    /**
     * Public and static, so it needs only a Context. It maps 0 to Sunday through 6 to Saturday,
     * and any other value to an empty string.
     */
    public static String weekdayText(Context context, int weekDay) {
        String mWeekDay = "";
        switch (weekDay) {
            case 0:
                mWeekDay += context.getString(R.string.tv_sunday);
                break;

            case 1:
                mWeekDay += context.getString(R.string.tv_monday);
                break;

            case 2:
                mWeekDay += context.getString(R.string.tv_tuesday);
                break;

            case 3:
                mWeekDay += context.getString(R.string.tv_wednesday);
                break;

            case 4:
                mWeekDay += context.getString(R.string.tv_thursday);
                break;

            case 5:
                mWeekDay += context.getString(R.string.tv_friday);
                break;

            case 6:
                mWeekDay += context.getString(R.string.tv_saturday);
                break;

            default:
                break;
        }
        return mWeekDay;
    }
}
