/*
 * Binds appointment orders into a RecyclerView list, where each row shows hospital, doctor,
 * patient, date, price, a status badge and a pay line. getItemViewType marks the last adapter
 * position as the load-more footer, and onCreateViewHolder builds either an order row or that
 * footer from the type. onBindViewHolder fills only order rows. It picks the badge from the
 * order's process type and numeric status, and the pay line from whether the order is paid online
 * or offline. It then attaches click handlers that go through Navigator to patient info, order
 * detail, the payment page or the appointment list. The logged-in user, read once at construction,
 * decides whether the patient is labelled as the user themselves.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.AppOrder;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * View type 1 is an order row and 257 is the load-more footer, so getItemViewType and
 * onCreateViewHolder must use the same two values.
 */
public class AppointmentOrderAdapter extends BaseListAdapter<AppOrder> {

    /**
     * The logged-in user is read from shared preferences once, when the adapter is built. Its
     * userId is compared with each order's appointment user id to choose the "myself" label, and
     * the field is not re-read on later binds.
     */
    private User currentUser;

    public AppointmentOrderAdapter(Context context, List<AppOrder> list, boolean haveRefresh) {
        super(context, list, haveRefresh);
        currentUser = SPUtils.getUserInfo(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than 1 or 257.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // order item
            case 1:
                // Inflating with a null parent drops the root layout params from the XML.
                // Full-width, wrap-height params are therefore set explicitly so the row stretches
                // across the list.
                View viewDoctor = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_app_item, null);
                viewDoctor.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new OrderViewHolder(viewDoctor);
                break;

            // load-more footer
            case 257:
                // The footer is inflated the same way and wrapped in the base adapter's
                // LoadMoreViewHolder.
                View viewLoadMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                viewLoadMore.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new BaseListAdapter.LoadMoreViewHolder(viewLoadMore);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer holders fail this check and keep their inflated state, so only order rows are
        // bound. position indexes items directly, so it must be below items.size().
        if (holder != null && holder instanceof AppointmentOrderAdapter.OrderViewHolder) {
            // temp is final because the click listeners created below capture it. For a non-null,
            // non-empty date, the time line parses getDate() with FORMAT_SHORT, reformats it
            // without the year and appends weekdayLabel and amPmLabel. A null or empty date shows
            // an empty string.
            final AppOrder temp = items.get(position);

            ((OrderViewHolder) holder).hospitalNameText.setText(temp.getHospName());

            ((OrderViewHolder) holder).timeText.setText(temp.getDate() != null && !temp.getDate().equals("") ? (DateUtils.format(DateUtils.parse(temp.getDate(), DateUtils
                    .FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR) + weekdayLabel(temp.getWeekDay()) + amPmLabel(temp.getAmOrPm())) : "");

            ((OrderViewHolder) holder).moneyText.setText(String.format(context.getResources().getString(R.string.tv_how_much_money), "" + temp.getPrice()));

            ((OrderViewHolder) holder).doctorNameText.setText(temp.getName() + " " + temp.getSecName() + " " + temp.getJobTitle());

            ((OrderViewHolder) holder).appUserText.setText(String.format(context.getResources().getString(R.string.tv_doctor_user), temp.getAppUserId()
                    .equals(currentUser.userId) ? context.getResources().getString(R.string.myself) : temp.getAppUserName()));
            //图片
            ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(temp.getHeadImg()), ((OrderViewHolder) holder).headerImage, temp
                    .getAppUserSex());

            // The badge is chosen by process type first, and only "process_app" orders look at the
            // numeric status. Each named branch sets the badge text and background, record views,
            // number, score colour and appLine listener, because a reused holder would otherwise
            // keep another order's values.
            switch (temp.getProcessType()) {
            /** 就诊进度 **/
                case "process_app":
                    switch (temp.getStatus()) {
                        // Status 1 is awaiting review: no record or appointment number is shown,
                        // and the appointment line has no click action.
                        case 1:
                            ((OrderViewHolder) holder).statusText.setText(R.string.wait_check);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_waiting);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;

                        // Status 2 is waiting for the doctor. The appointment number is shown only
                        // when it is non-null and not blank after trimming, so "  " is hidden
                        // while "12" is shown.
                        case 2:
                            ((OrderViewHolder) holder).statusText.setText(R.string.waiting_doctor);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_checking);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            if (temp.getAppNo() != null && !TextUtils.isEmpty(temp.getAppNo().trim())) {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.VISIBLE);
                                ((OrderViewHolder) holder).numberText.setText(temp.getAppNo());
                            } else {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            }
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;

                        // Status 3 shows the not-finished badge and uses the same
                        // appointment-number rule as status 2.
                        case 3:
                            ((OrderViewHolder) holder).statusText.setText(R.string.not_finish);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_not_finish);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            if (temp.getAppNo() != null && !TextUtils.isEmpty(temp.getAppNo().trim())) {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.VISIBLE);
                                ((OrderViewHolder) holder).numberText.setText(temp.getAppNo());
                            } else {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            }
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;

                        // Statuses 4 and 9 both mean the visit is finished but the medical record
                        // is not submitted. The record icon and text are shown with the
                        // not-submitted image and a blue label.
                        case 4:
                        case 9:
                            ((OrderViewHolder) holder).statusText.setText(R.string.finish_see_doctor);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                            ((OrderViewHolder) holder).recordIcon.setImageResource(R.mipmap.mzyy_bingli_no);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.VISIBLE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.VISIBLE);
                            ((OrderViewHolder) holder).recordText.setText(R.string.case_not_commit);
                            ((OrderViewHolder) holder).recordText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
                            if (temp.getAppNo() != null && !TextUtils.isEmpty(temp.getAppNo().trim())) {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.VISIBLE);
                                ((OrderViewHolder) holder).numberText.setText(temp.getAppNo());
                            } else {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            }
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;

                        // Statuses 5 and 11 are finished visits whose record is submitted. The
                        // layout matches 4 and 9, but with the submitted image and a light gray
                        // label.
                        case 5:
                        case 11:
                            ((OrderViewHolder) holder).statusText.setText(R.string.finish_see_doctor);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.VISIBLE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.VISIBLE);
                            ((OrderViewHolder) holder).recordText.setText(R.string.case_commited);
                            ((OrderViewHolder) holder).recordText.setTextColor(context.getResources().getColor(R.color.gray_light_1_v2));
                            ((OrderViewHolder) holder).recordIcon.setImageResource(R.mipmap.mzyy_bingli_yes);
                            if (temp.getAppNo() != null && !TextUtils.isEmpty(temp.getAppNo().trim())) {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.VISIBLE);
                                ((OrderViewHolder) holder).numberText.setText(temp.getAppNo());
                            } else {
                                ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            }
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;

                        // Status 6 (failed) and status 7 (cancelled) are the only statuses that
                        // turn the score text blue and let appLine open the appointment list.
                        case 6:
                            ((OrderViewHolder) holder).statusText.setText(R.string.appointment_failed);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_failed);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    // The appointment list is opened with "type" set to 0, and
                                    // status 7 sends the same bundle.
                                    bundle.putInt("type", 0);
                                    Navigator.openAppointmentList(context, bundle);
                                }
                            });
                            break;

                        case 7:
                            ((OrderViewHolder) holder).statusText.setText(R.string.cancle_appointment);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_cancle);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 0);
                                    Navigator.openAppointmentList(context, bundle);
                                }
                            });
                            break;

                        // Status 12 is unpaid: the not-pay badge is shown with no record, no
                        // number and no appLine click action.
                        case 12:
                            ((OrderViewHolder) holder).statusText.setText(R.string.tv_un_paied);
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_not_pay);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;

                        // Unknown status codes clear the badge text and remove its background by
                        // passing resource 0, and they hide the extra views.
                        default:
                            ((OrderViewHolder) holder).statusText.setText("");
                            ((OrderViewHolder) holder).statusText.setBackgroundResource(0);
                            ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                            ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                            break;
                    }
                    break;

                // Treatment and medical-recipe process types ignore the status code and show a
                // fixed label on the solved background.
                case "process_treatment":
                    ((OrderViewHolder) holder).statusText.setText(R.string.tv_check_);
                    ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                    ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                    ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                    ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                    ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                    ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                    break;

                case "process_medical":
                    ((OrderViewHolder) holder).statusText.setText(R.string.tv_medciral_recipe);
                    ((OrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                    ((OrderViewHolder) holder).recordIcon.setVisibility(View.GONE);
                    ((OrderViewHolder) holder).recordText.setVisibility(View.GONE);
                    ((OrderViewHolder) holder).numberText.setVisibility(View.GONE);
                    ((OrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                    ((OrderViewHolder) holder).appLine.setOnClickListener(null);
                    break;

                default:
                    break;
            }

            //待付款
            switch (temp.getLineType()) {
                // Offline orders show the pay-offline label in gray, and the pay line is set not
                // clickable.
                case "type_offline":
                    ((OrderViewHolder) holder).payStatusText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                    ((OrderViewHolder) holder).payStatusText.setText(context.getResources().getString(R.string.tv_pay_underline));
                    ((OrderViewHolder) holder).payLine.setClickable(false);
                    break;

                case "type_online":
                    // Pay status 3 or 9 counts as paid. Any other value, such as 0 or 1, shows the
                    // blue unpaid label and marks the pay line clickable.
                    if (temp.getPayStatus() == 3 || temp.getPayStatus() == 9) {
                        ((OrderViewHolder) holder).payStatusText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((OrderViewHolder) holder).payStatusText.setText(context.getResources().getString(R.string.tv_have_paied));
                        ((OrderViewHolder) holder).payLine.setClickable(false);
                    } else {
                        ((OrderViewHolder) holder).payStatusText.setText(context.getResources().getString(R.string.tv_un_paied));
                        ((OrderViewHolder) holder).payStatusText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
                        ((OrderViewHolder) holder).payLine.setClickable(true);
                    }
                    break;

                default:
                    break;
            }

            // Row taps are routed by line type. Offline orders open patient info with the
            // appointment id under "patient_info". Online orders open order detail with the order
            // id only when the hospital type is "type_htyy". Any other combination does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    switch (temp.getLineType()) {
                        case "type_offline":
                            // Both hospital-type branches put the same appointment id under
                            // "patient_info" and open the same screen.
                            if (temp.getHospType().equals("type_cddermyy")) {
                                bundle.putSerializable("patient_info", temp.getAppId());
                                Navigator.openPatientInfo(context, bundle);
                            } else {
                                bundle.putSerializable("patient_info", temp.getAppId());
                                Navigator.openPatientInfo(context, bundle);
                            }
                            break;
                        case "type_online":
                            /** 线上：点击跳转到订单详情 **/
                            if (temp.getHospType().equals("type_htyy")) {
                                bundle.putSerializable("order_id", temp.getOrderId());
                                Navigator.openOrderDetail(context, bundle);
                            }
                            break;

                        default:
                            break;
                    }
                }
            });

            ((OrderViewHolder) holder).payLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler re-checks line type and pay status at tap time. Only an online
                    // order whose pay status is neither 3 nor 9 reaches the payment page.
                    switch (temp.getLineType()) {
                        case "type_online":
                            if (temp.getPayStatus() == 3 || temp.getPayStatus() == 9) {

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order_id", temp.getOrderId());
                                // The order id and the "form_pay_app" source tag are passed as
                                // serializable extras under "order_id" and "TYPE_FROM".
                                bundle.putSerializable("TYPE_FROM", "form_pay_app");
                                Navigator.openPayPage(context, bundle);
                            }
                            break;

                        case "type_offline":
                            break;

                        default:
                            break;
                    }
                }
            });

            // The divider is hidden under the last entry of items and shown on every other row.
            // Both branches set it because holders are reused.
            if (position == items.size() - 1) {
                ((OrderViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((OrderViewHolder) holder).divider.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is the footer. With getItemCount() returning 5, position 4
        // gives 257 and positions 0 to 3 give 1.
        return (position + 1 == getItemCount()) ? 257 : 1;
    }

    /**
     * Returns the localized am or pm string with a leading space so it stands apart from the
     * weekday. 1 maps to am and 2 to pm; any other value returns a single space.
     */
    private String amPmLabel(int amOrPm) {
        String labelText = " ";

        switch (amOrPm) {
            case 1:
                labelText = " " + context.getResources().getString(R.string.am);
                break;

            case 2:
                labelText = " " + context.getResources().getString(R.string.pm);
                break;

            default:
                break;
        }

        return labelText;
    }

    /**
     * Maps 0 to Sunday through 6 to Saturday using localized strings. Other values give an empty
     * string, so the date is shown with no weekday.
     */
    private String weekdayLabel(int weekday) {
        String mWeekDay = "";
        switch (weekday) {
            case 0:
                mWeekDay += context.getResources().getString(R.string.tv_sunday);
                break;

            case 1:
                mWeekDay += context.getResources().getString(R.string.tv_monday);
                break;

            case 2:
                mWeekDay += context.getResources().getString(R.string.tv_tuesday);
                break;

            case 3:
                mWeekDay += context.getResources().getString(R.string.tv_wednesday);
                break;

            case 4:
                mWeekDay += context.getResources().getString(R.string.tv_thursday);
                break;

            case 5:
                mWeekDay += context.getResources().getString(R.string.tv_friday);
                break;

            case 6:
                mWeekDay += context.getResources().getString(R.string.tv_saturday);
                break;

            default:
                break;
        }
        return mWeekDay;

    }

    /**
     * Holds a row's views, looked up once by id when the holder is created, so binding needs no
     * findViewById calls.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headerImage;
        private TextView statusText;
        private TextView timeText;
        private TextView scoreText;
        private TextView moneyText;
        private TextView payStatusText;
        private TextView hospitalNameText;
        private TextView doctorNameText;
        private TextView appUserText;
        /**
         * divider is a TextView whose only job here is to be shown or hidden according to the
         * row's position.
         */
        private TextView divider;
        private TextView numberText;
        /**
         * appLine carries the appointment-list click for failed or cancelled appointments, and
         * payLine carries the payment click.
         */
        private LinearLayout appLine;
        private LinearLayout payLine;
        private ImageView recordIcon;
        private TextView recordText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            headerImage = (CircleImageView) itemView.findViewById(R.id.ci_doctor_header);
            statusText = (TextView) itemView.findViewById(R.id.tv_appointment_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            payStatusText = (TextView) itemView.findViewById(R.id.tv_is_payed);
            hospitalNameText = (TextView) itemView.findViewById(R.id.tv_hsop_name);
            doctorNameText = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            appUserText = (TextView) itemView.findViewById(R.id.tv_app_man);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            numberText = (TextView) itemView.findViewById(R.id.tv_num);
            appLine = (LinearLayout) itemView.findViewById(R.id.line_app);
            payLine = (LinearLayout) itemView.findViewById(R.id.line_pay);
            recordIcon = (ImageView) itemView.findViewById(R.id.iv_record);
            recordText = (TextView) itemView.findViewById(R.id.tv_record);

        }
    }
}
