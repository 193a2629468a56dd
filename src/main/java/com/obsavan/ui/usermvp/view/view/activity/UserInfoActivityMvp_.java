package com.obsavan.ui.usermvp.view.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.wx.wheelview.widget.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and clicks of UserInfoActivityMvp. The parent's view fields are
 * assigned only in onViewChanged here.
 */
public final class UserInfoActivityMvp_
        extends UserInfoActivityMvp
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, the shared notifier is this instance's own. Listeners
        // registered in that window attach here, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored. The override below still notifies
        // viewChangedNotifier_, which calls onViewChanged.
        setContentView(R.layout.userinfo_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A mismatched field type fails with ClassCastException at its assignment
        // below.
        return ((T) (findViewById(id)));
    }

    /**
     * This runs inside the notifier swap in onCreate, so the registration goes to
     * viewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView variants notify. Replacing the content reassigns every field, adds
     * new click listeners and calls initViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Field names do not always follow the ids, for example weightText comes from tv_heavy and
     * addressInput from tv_address. Check the id, not the name, when changing the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        statusBarView = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        doctorNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_doctor));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        realNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_real_name));
        idCardText = ((TextView) hasViews.internalFindViewById(R.id.tv_id_card));
        genderText = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        birthdayText = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        addressInput = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        areaText = ((TextView) hasViews.internalFindViewById(R.id.tv_address_show));
        guardianText = ((TextView) hasViews.internalFindViewById(R.id.tv_emergency_contact));
        weightText = ((TextView) hasViews.internalFindViewById(R.id.tv_heavy));
        heightText = ((TextView) hasViews.internalFindViewById(R.id.tv_height));
        waistlineText = ((TextView) hasViews.internalFindViewById(R.id.tv_waistline));
        illnessHint = ((TextView) hasViews.internalFindViewById(R.id.tv_illness));
        illnessText = ((TextView) hasViews.internalFindViewById(R.id.tv_illness_show));
        smokingText = ((TextView) hasViews.internalFindViewById(R.id.tv_smoking_select));
        drinkingText = ((TextView) hasViews.internalFindViewById(R.id.tv_drink_select));
        allergyHint = ((TextView) hasViews.internalFindViewById(R.id.tv_allergy));
        allergyText = ((TextView) hasViews.internalFindViewById(R.id.tv_allergy_show));
        surgeryHint = ((TextView) hasViews.internalFindViewById(R.id.tv_surgery));
        surgeryText = ((TextView) hasViews.internalFindViewById(R.id.tv_surgery_show));
        // This pair is the other way round from illness, allergy and surgery: menstruationText is
        // tv_menstruation, the clickable one, and menstruationHint is tv_menstruation_show.
        menstruationText = ((TextView) hasViews.internalFindViewById(R.id.tv_menstruation));
        menstruationHint = ((TextView) hasViews.internalFindViewById(R.id.tv_menstruation_show));
        wheelTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        completionText = ((TextView) hasViews.internalFindViewById(R.id.tv_info_persent));
        // All four wheels sit in one picker panel. integerWheel, decimalWheel and extraWheel come
        // from wheel_city_1 to wheel_city_3.
        singleWheel = ((WheelView) hasViews.internalFindViewById(R.id.wheel_check));
        integerWheel = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_1));
        decimalWheel = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_2));
        extraWheel = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_3));
        wheelContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.line_header));
        avatarImage = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_user_header));
        pickerPanel = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wheel_content));
        pickerOverlay = ((RelativeLayout) hasViews.internalFindViewById(R.id.rela_wheel_parent));
        optionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_menstruation));
        // Views without a field are looked up only to attach a click listener. A missing id skips
        // that listener and raises no error.
        View view_tl_illness = hasViews.internalFindViewById(R.id.tl_illness);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_sex = hasViews.internalFindViewById(R.id.rl_sex);
        View view_rl_heavy = hasViews.internalFindViewById(R.id.rl_heavy);
        View view_rl_height = hasViews.internalFindViewById(R.id.rl_height);
        View view_rl_waistline = hasViews.internalFindViewById(R.id.rl_waistline);
        View view_rl_smoking_history = hasViews.internalFindViewById(R.id.rl_smoking_history);
        View view_rl_drink_history = hasViews.internalFindViewById(R.id.rl_drink_history);
        View view_rl_birthday = hasViews.internalFindViewById(R.id.rl_birthday);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        if (avatarImage != null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onAvatarClick();
                }
            });
        }
        if (view_tl_illness != null) {
            view_tl_illness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onEditRecordClick();
                }
            });
        }
        // doctorNameText is also clickable, and its click goes to onChooseDoctorClick.
        if (doctorNameText != null) {
            doctorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onChooseDoctorClick();
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onBackClick();
                }
            });
        }
        // Seven text rows share onProfileItemClick. Each passes the clicked view, so the handler
        // gets the row that was tapped.
        if (realNameText != null) {
            realNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        if (idCardText != null) {
            idCardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        if (addressInput != null) {
            addressInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        if (guardianText != null) {
            guardianText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        if (allergyHint != null) {
            allergyHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        if (surgeryHint != null) {
            surgeryHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        if (menstruationText != null) {
            menstruationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onProfileItemClick(view);
                }
            });
        }
        // The sex, weight, height, waistline, smoking and drinking rows share onPickerItemClick
        // and pass their row view. The birthday row has its own handler below.
        if (view_rl_sex != null) {
            view_rl_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerItemClick(view);
                }
            });
        }
        if (view_rl_heavy != null) {
            view_rl_heavy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerItemClick(view);
                }
            });
        }
        if (view_rl_height != null) {
            view_rl_height.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerItemClick(view);
                }
            });
        }
        if (view_rl_waistline != null) {
            view_rl_waistline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerItemClick(view);
                }
            });
        }
        if (view_rl_smoking_history != null) {
            view_rl_smoking_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerItemClick(view);
                }
            });
        }
        if (view_rl_drink_history != null) {
            view_rl_drink_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerItemClick(view);
                }
            });
        }
        if (view_rl_birthday != null) {
            view_rl_birthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onBirthdayPickClick();
                }
            });
        }
        // The confirm and cancel buttons each go to their own picker handler.
        if (view_btn_confirm != null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerConfirmClick();
                }
            });
        }
        if (view_btn_cancel != null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.onPickerCancelClick();
                }
            });
        }
        // initViews runs last, once every field and listener is set, so it can use any bound view.
        initViews();
    }
}
