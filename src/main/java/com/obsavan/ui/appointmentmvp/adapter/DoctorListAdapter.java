/*
 * Binds a RecyclerView list of DoctorInfo rows followed by a load-more footer. Each row highlights
 * a search keyword in the name and section, shows slot, price and score details chosen by hospital
 * type, and shows tags chosen by mode. The constructor fixes keyword, mode and appPerson for the
 * adapter's life. onBindViewHolder reads all three, and gives each bound doctor row a
 * DoctorClickListener that reads mode and appPerson again when clicked. In mode 1 a click opens an
 * appointment screen, or an identity-completion dialog held in the shared dialog field; in mode 2
 * it asks the hosting search activity to confirm a question to the doctor.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocSearchListActivityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorListAdapter extends BaseListAdapter<DoctorInfo> {

    /**
     * Text to highlight in red in the name and section; null or empty turns highlighting off and
     * the plain text is shown.
     */
    private String keyword;

    /**
     * Passed unchanged into the offline-appointment bundle under INTENT_APP_PERSON when a row is
     * clicked in mode 1.
     */
    private String appPerson;

    /**
     * Selects both binding and click behaviour: 1 shows relationship tags and opens appointment
     * screens, 2 hides the booking views and asks for question confirmation; any other value skips
     * both mode switches.
     */
    private int mode;

    public DoctorListAdapter(Context context, List<DoctorInfo> items, boolean isMore, String keyword, int mode, String appPerson) {
        super(context, items, isMore);
        this.keyword = keyword;
        this.mode = mode;
        this.appPerson = appPerson;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 and 257; getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Inflating with a null root drops the layout params of the XML root, so
                // full-width, wrap-height params are set by hand before the view is wrapped.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_choice_item, null);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                holder = new DoctorViewHolder(view);
                break;

            case 257:
                View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                RecyclerView.LayoutParams loadMoreLp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                loadMoreView.setLayoutParams(loadMoreLp);
                holder = new LoadMoreViewHolder(loadMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders get no binding here; only doctor rows go on.
        if (holder == null || !(holder instanceof DoctorViewHolder)) {
            return;
        }
        final DoctorInfo doctorInfo = items.get(position);

        if (!TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(doctorInfo.getName())) {
                // Highlights only the first, case-sensitive match found by indexOf. Example: name
                // "ABCDE" and keyword "CD" give keyStart 2 and keyEnd 4, so characters 2 and 3
                // turn red; a keyword that is not found gives -1 and the name is shown without a
                // span.
                int keyStart = doctorInfo.getName().indexOf(keyword);
                int keyEnd = keyStart + keyword.length();
                SpannableString title = new SpannableString(doctorInfo.getName());
                if (keyStart >= 0) {
                    title.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((DoctorViewHolder) holder).nameText.setText(title);
            } else {
                ((DoctorViewHolder) holder).nameText.setText(doctorInfo.getName());
            }
        } else {
            ((DoctorViewHolder) holder).nameText.setText(doctorInfo.getName());
        }

        // Same highlighting for the section. When a keyword is set but the section is empty,
        // nothing is set here; the empty-section check further down fills in houseText.
        if (!TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(doctorInfo.getSection())) {
                int keyStart = doctorInfo.getSection().indexOf(keyword);
                int keyEnd = keyStart + keyword.length();
                SpannableString title = new SpannableString(doctorInfo.getSection());
                if (keyStart >= 0) {
                    title.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((DoctorViewHolder) holder).houseText.setText(title);
            }
        } else {
            ((DoctorViewHolder) holder).houseText.setText(doctorInfo.getSection());
        }

        // Loads the head image from the static-resource URL built from getHeadImg(), and passes
        // the doctor's sex along to ImageManager.
        ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()), ((DoctorViewHolder) holder).headerImage, doctorInfo.getDocSex());
        ((DoctorViewHolder) holder).positionText.setText(doctorInfo.getJpbTitle());
        ((DoctorViewHolder) holder).hospitalText.setText(doctorInfo.getHospital());
        // Covers an empty section while a keyword is active, the case where the highlighting
        // branch above left houseText untouched.
        if (TextUtils.isEmpty(doctorInfo.getSection())) {
            ((DoctorViewHolder) holder).houseText.setText(doctorInfo.getSection());
        }
        ((DoctorViewHolder) holder).goodAtText.setText(doctorInfo.getTag());

        // A switch on a String needs getHospType() to be non-null. The three listed types and the
        // default both show the slot layout with date, half-day label and remaining count; only
        // the listed three strike through the price, and type_htyy shows a fixed label instead.
        switch (doctorInfo.getHospType()) {
            case "type_cddermyy":
            case "type_cdcbyy":
            case "type_cddyrmyy":
                ((DoctorViewHolder) holder).canAppLayout.setVisibility(View.VISIBLE);
                ((DoctorViewHolder) holder).canAppText.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).numText.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).numLayout.setVisibility(View.VISIBLE);

                // For the three listed types an empty appointment date clears timeText. An amOrPm
                // of 1 or 2 picks the half-day label; any other value leaves timeText as it was.
                if (!TextUtils.isEmpty(doctorInfo.getAppDate())) {
                    if (doctorInfo.getAmOrPm() == 1) {
                        ((DoctorViewHolder) holder).timeText.setText(doctorInfo.getAppDate() + " 上午");
                    } else if (doctorInfo.getAmOrPm() == 2) {
                        ((DoctorViewHolder) holder).timeText.setText(doctorInfo.getAppDate() + " 下午");
                    }
                } else {
                    ((DoctorViewHolder) holder).timeText.setText("");
                }
                ((DoctorViewHolder) holder).residueText.setText(doctorInfo.getSurplusCount() + "");

                ((DoctorViewHolder) holder).moneyText.getPaint().setFlags(((DoctorViewHolder) holder).moneyText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            // This type shows a fixed "within 3 days" label instead of the slot layout. It clears
            // the strike-through, which a recycled holder may carry from a row of the types above,
            // and keeps the other paint flags.
            case "type_htyy":
                ((DoctorViewHolder) holder).canAppLayout.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).canAppText.setVisibility(View.VISIBLE);
                ((DoctorViewHolder) holder).canAppText.setText("最近3天可预约");
                ((DoctorViewHolder) holder).canAppText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));

                ((DoctorViewHolder) holder).moneyText.getPaint().setFlags(((DoctorViewHolder) holder).moneyText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            // Unlisted hospital types get the same slot layout as the first group, without the
            // empty-date check, and the price is shown without strike-through.
            default:
                ((DoctorViewHolder) holder).canAppLayout.setVisibility(View.VISIBLE);
                ((DoctorViewHolder) holder).canAppText.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).numText.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).numLayout.setVisibility(View.VISIBLE);

                if (doctorInfo.getAmOrPm() == 1) {
                    ((DoctorViewHolder) holder).timeText.setText(doctorInfo.getAppDate() + " 上午");
                } else if (doctorInfo.getAmOrPm() == 2) {
                    ((DoctorViewHolder) holder).timeText.setText(doctorInfo.getAppDate() + " 下午");
                }
                ((DoctorViewHolder) holder).residueText.setText(doctorInfo.getSurplusCount() + "");
                ((DoctorViewHolder) holder).moneyText.getPaint().setFlags(((DoctorViewHolder) holder).moneyText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }

        ((DoctorViewHolder) holder).scoreText.setText(NumberUtils.formatDoubleVal("#.#", doctorInfo.getAvgScore()) + "分");
        ((DoctorViewHolder) holder).moneyText.setText(doctorInfo.getPrice() + "元/次");

        // Runs after the hospital-type switch, so mode 2 can hide canAppLayout and canAppText even
        // when that switch made them visible.
        switch (mode) {
            case 1:
                // Any relationship (recommended, appointed before, has answered, added by the
                // user) shows a doctorText tag. The first match in the order appointed,
                // recommended, answered, added picks its text; for example, appCount 2 with
                // recommend 1 shows the appointed text.
                if (doctorInfo.getRecommend() == 1 || doctorInfo.getAppCount() > 0 ||
                        doctorInfo.getAnswerCount() > 0 || doctorInfo.getMyself() == 1) {
                    ((DoctorViewHolder) holder).myDoctorText.setText(R.string.my_doctor);
                    ((DoctorViewHolder) holder).myDoctorText.setVisibility(View.VISIBLE);
                    ((DoctorViewHolder) holder).doctorText.setVisibility(View.VISIBLE);
                    if (doctorInfo.getAppCount() > 0) {
                        ((DoctorViewHolder) holder).doctorText.setText(R.string.appointed);
                    } else if (doctorInfo.getRecommend() == 1) {
                        ((DoctorViewHolder) holder).doctorText.setText(R.string.register_recommend);
                    } else if (doctorInfo.getAnswerCount() > 0) {
                        ((DoctorViewHolder) holder).doctorText.setText(R.string.answered);
                    } else if (doctorInfo.getMyself() == 1) {
                        ((DoctorViewHolder) holder).doctorText.setText(R.string.i_have_add);
                    } else {
                        ((DoctorViewHolder) holder).doctorText.setVisibility(View.GONE);
                    }
                } else {
                    // With no relationship, a positive weight shows the recommended-for-you tag
                    // instead, and a weight of zero or less hides doctorText.
                    if (doctorInfo.getWeight() > 0) {
                        ((DoctorViewHolder) holder).doctorText.setVisibility(View.VISIBLE);
                        ((DoctorViewHolder) holder).doctorText.setText(R.string.recommend_for_you);
                    } else {
                        ((DoctorViewHolder) holder).doctorText.setVisibility(View.GONE);
                    }
                    ((DoctorViewHolder) holder).myDoctorText.setVisibility(View.GONE);
                }
                // Decides myDoctorText from isMyDoc alone, replacing both the visibility and the
                // text set in the branch above; that branch still decides doctorText.
                if (doctorInfo.isMyDoc()) {
                    ((DoctorViewHolder) holder).myDoctorText.setVisibility(View.VISIBLE);
                } else {
                    ((DoctorViewHolder) holder).myDoctorText.setVisibility(View.GONE);
                }
                ((DoctorViewHolder) holder).myDoctorText.setText(doctorInfo.isMyDoc() ? context.getString(R.string.my_doctor) : "");
                break;
            case 2:
                // The family-doctor label takes precedence over the my-doctor label; with neither,
                // the label is hidden and its text emptied. The button layout, the booking views
                // and doctorText are all hidden in this mode.
                if (doctorInfo.isFamilyDoc() || doctorInfo.isMyDoc()) {
                    ((DoctorViewHolder) holder).myDoctorText.setVisibility(View.VISIBLE);
                } else {
                    ((DoctorViewHolder) holder).myDoctorText.setVisibility(View.GONE);
                }
                ((DoctorViewHolder) holder).myDoctorText.setText(doctorInfo.isFamilyDoc() ? context.getString(R.string.tv_family_doc) : (doctorInfo.isMyDoc() ? context.getString(R.string.my_doctor) : ""));
                ((DoctorViewHolder) holder).buttonLayout.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).canAppLayout.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).canAppText.setVisibility(View.GONE);
                ((DoctorViewHolder) holder).doctorText.setVisibility(View.GONE);
                break;
        }

        // A new listener on each bind captures this row's DoctorInfo, so a recycled view clicks
        // through to the doctor last bound to it.
        holder.itemView.setOnClickListener(new DoctorClickListener(doctorInfo));
    }

    /**
     * The last position is the load-more footer (257), all others are doctor items (1). */
    @Override
    public int getItemViewType(int position) {
        // Example: when getItemCount() is 11, position 10 is the footer and positions 0 to 9 are
        // doctors. The returned codes must match the cases in onCreateViewHolder.
        return (position + 1 == getItemCount()) ? 257 : 1;
    }

    /**
     * An inner, non-static class, so onClick can read the adapter's mode, appPerson, context and
     * dialog when the click happens.
     */
    class DoctorClickListener implements View.OnClickListener {

        private DoctorInfo doctor;

        public DoctorClickListener(DoctorInfo doctorInfo) {
            this.doctor = doctorInfo;
        }

        @Override
        public void onClick(View view) {
            switch (mode) {
                case 1:
                    // A user with no ID card number stored in SPUtils is asked to complete their
                    // info instead of booking. The check runs on every click, so booking opens
                    // once that info is saved.
                    if (TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)) {
                        // The new dialog replaces whatever the shared dialog field held. Both
                        // button listeners read the field when pressed, so they dismiss the most
                        // recently created dialog.
                        dialog = new ToastDialogV2.Builder()
                                .setContext(context)
                                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                                .setTitle(context.getString(R.string.tv_finish_id_info))
                                .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                                .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                                .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                                .setSecondaryClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                })
                                .setMainClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Dismisses the dialog before leaving, so it does not stay
                                        // on screen over the info screen.
                                        dialog.dismiss();
                                        Navigator.toFinishInfo(context);
                                    }
                                })
                                .create();
                        if (!dialog.isShowing())
                            dialog.show();
                    } else {
                        Bundle bundle = new Bundle();
                        // A switch on a String needs getLineType() to be non-null; line types
                        // other than the two cases do nothing. Online booking opens only for
                        // type_htyy doctors.
                        switch (doctor.getLineType()) {
                            case "type_online":
                                if (doctor.getHospType().equals("type_htyy")) {
                                    bundle.putSerializable("INTENT_DOCTOR_INFORMATION", doctor);
                                    Navigator.toOnlineAppointment(context, bundle);
                                }
                                break;
                            case "type_offline":
                                // Both branches put the doctor and appPerson into the bundle and
                                // open offline booking, so every offline hospital type ends on the
                                // same screen.
                                if (doctor.getHospType().equals("type_cddermyy")) {
                                    bundle.putSerializable("INTENT_DOCTOR_INFORMATION", doctor);
                                    bundle.putSerializable("INTENT_APP_PERSON", appPerson);
                                    Navigator.toOfflineAppointment(context, bundle);
                                } else {
                                    bundle.putSerializable("INTENT_DOCTOR_INFORMATION", doctor);
                                    bundle.putSerializable("INTENT_APP_PERSON", appPerson);
                                    Navigator.toOfflineAppointment(context, bundle);
                                }
                                break;
                        }
                    }
                    break;
                case 2:
                    // Only a DocSearchListActivityMvp host can confirm; in any other context the
                    // click does nothing. The doctor's name is put into the string resource with
                    // String.format, and the result is parsed as HTML.
                    if (context instanceof DocSearchListActivityMvp)
                        ((DocSearchListActivityMvp) context).showConfirmDialog(
                                Html.fromHtml(String.format(context.getString(R.string.tv_are_you_sure_ask_this_question_to), doctor.getName())), doctor);
                    break;
            }
        }
    }

    /**
     * Looks up the views of doctor_choice_item once per holder, so binding does not repeat
     * findViewById.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headerImage;
        private TextView nameText;
        private TextView positionText;
        private TextView hospitalText;
        private TextView houseText;
        private TextView goodAtText;
        private TextView timeText;
        private TextView moneyText;
        private TextView residueText;
        private TextView scoreText;
        private TextView doctorText;
        private TextView myDoctorText;
        private TextView leftText;
        private TextView canAppText;
        private RelativeLayout canAppLayout;
        private TextView numText;
        private LinearLayout numLayout;
        private LinearLayout buttonLayout;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            headerImage = (CircleImageView) itemView.findViewById(R.id.ci_doctor_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            hospitalText = (TextView) itemView.findViewById(R.id.tv_hospital);
            positionText = (TextView) itemView.findViewById(R.id.tv_position);
            houseText = (TextView) itemView.findViewById(R.id.tv_house);
            goodAtText = (TextView) itemView.findViewById(R.id.tv_good_at);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            residueText = (TextView) itemView.findViewById(R.id.tv_residue);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            doctorText = (TextView) itemView.findViewById(R.id.tv_doctor);
            myDoctorText = (TextView) itemView.findViewById(R.id.tv_my_doctor);
            leftText = (TextView) itemView.findViewById(R.id.tv_left);
            canAppText = (TextView) itemView.findViewById(R.id.tv_can_app);
            canAppLayout = (RelativeLayout) itemView.findViewById(R.id.rl_can_app);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            numLayout = (LinearLayout) itemView.findViewById(R.id.line_num);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.line_button);
        }
    }

    /**
     * Shared by all DoctorClickListener instances; holds the most recently created
     * identity-completion dialog.
     */
    private ToastDialogV2 dialog = null;
}
