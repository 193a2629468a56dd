/*
 * Gives UserInfoActivityMvp its views and clicks. onCreate registers this object with its own
 * notifier, runs the base onCreate and then inflates userinfo_activity_mvp, and that
 * setContentView triggers onViewChanged. That method binds the text, wheel, image and layout
 * fields by id, attaches listeners that forward to base-class handlers, and calls init last. Seven
 * info text views share tv_userinfo and six profile rows share personalClick, and each gets the
 * clicked view, so those handlers can tell their sources apart only by that view.
 */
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

public final class UserInfoActivityMvp_
        extends UserInfoActivityMvp
        implements HasViews, OnViewChangedListener {


    /**
     * Private to this activity; the setContentView overrides notify only listeners registered
     * while it was current.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ add this object to
        // viewChangedNotifier_; the outer notifier is restored before the layout is inflated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // By now the base onCreate has run but no view field is set. Inflating here is what binds
        // them.
        setContentView(R.layout.userinfo_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic cast is unchecked, so a view of the wrong type only fails at the explicit
        // cast in onViewChanged, with a ClassCastException. A missing id gives null.
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView variants notify. Replacing the content reassigns every field, adds
     * new click listeners and calls init again.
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
     * Field names do not always follow the ids, for example tv_weight_v2 comes from tv_heavy and
     * tv_address_v2 from tv_address. Check the id, not the name, when changing the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // statusBar comes from app_bar_layout, the same id SettingActivityMvp_ binds to
        // appBarLayout.
        statusBar = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        doctorName = ((TextView) hasViews.internalFindViewById(R.id.tv_doctor));
        tv_titlebar_title_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_real_name_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_real_name));
        tv_id_card_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_id_card));
        tv_sex_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tv_birthday_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        tv_address_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        // tv_area_v2 is the tv_address_show text, while tv_address_v2 above is tv_address, the one
        // that gets a tv_userinfo listener.
        tv_area_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_address_show));
        tv_emergency_contact_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_emergency_contact));
        tv_weight_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_heavy));
        tv_height_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_height));
        tv_waistline_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_waistline));
        // Of the illness, allergy and surgery pairs, only tv_allergy and tv_surgery get listeners
        // below. Illness is opened only through the separate tl_illness view.
        tv_havehistory_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_illness));
        tv_disease_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_illness_show));
        tv_smoking_history_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_smoking_select));
        tv_drink_history_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_drink_select));
        tv_allergy_advice_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_allergy));
        tv_allergy_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_allergy_show));
        tv_had_surgery_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_surgery));
        tv_surgery_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_surgery_show));
        // This pair is the other way round from illness, allergy and surgery: tv_menstruation_v2 is
        // tv_menstruation, the clickable one, and menstruation_advice_v2 is tv_menstruation_show.
        tv_menstruation_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_menstruation));
        menstruation_advice_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_menstruation_show));
        // wheel_title_v2 (tv_name) and infoCompletion (tv_info_persent) are bound but get no
        // listener here.
        wheel_title_v2 = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        infoCompletion = ((TextView) hasViews.internalFindViewById(R.id.tv_info_persent));
        // All four wheels sit in one picker panel. int_wheel_v2, float_wheel_v2 and null_wheel_v2 come
        // from wheel_city_1 to wheel_city_3.
        singel_wheel_v2 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_check));
        int_wheel_v2 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_1));
        float_wheel_v2 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_2));
        null_wheel_v2 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_3));
        // wheel_ll_v2 is line_header. linearLayout_bgAll_v2 and bgAll are both RelativeLayouts,
        // from rl_wheel_content and rela_wheel_parent, and optionLayout is line_menstruation.
        wheel_ll_v2 = ((LinearLayout) hasViews.internalFindViewById(R.id.line_header));
        userFigure = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_user_header));
        linearLayout_bgAll_v2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wheel_content));
        bgAll = ((RelativeLayout) hasViews.internalFindViewById(R.id.rela_wheel_parent));
        optionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_menstruation));
        // Views with no field are found into locals only to attach listeners: tl_illness, iv_back,
        // the six profile rows, rl_birthday and the confirm and cancel buttons.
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
        // userFigure is the CircleImageView from ci_user_header; a tap on it calls userFigureClick
        // with no argument.
        if (userFigure != null) {
            userFigure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.userFigureClick();
                }
            });
        }
        if (view_tl_illness != null) {
            view_tl_illness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_medical_history();
                }
            });
        }
        // doctorName is also clickable, and its click goes to onChooseDoctorClick.
        if (doctorName != null) {
            // The listener calls choiceDoctor, with no argument.
            doctorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.choiceDoctor();
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.back();
                }
            });
        }
        // From here down to tv_menstruation, seven text views all call tv_userinfo with the
        // clicked view. That view is the only thing telling the handler which field was tapped.
        if (tv_real_name_v2 != null) {
            tv_real_name_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        if (tv_id_card_v2 != null) {
            tv_id_card_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        if (tv_address_v2 != null) {
            tv_address_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        if (tv_emergency_contact_v2 != null) {
            tv_emergency_contact_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        if (tv_allergy_advice_v2 != null) {
            tv_allergy_advice_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        if (tv_had_surgery_v2 != null) {
            tv_had_surgery_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        if (tv_menstruation_v2 != null) {
            tv_menstruation_v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.tv_userinfo(view);
                }
            });
        }
        // The rows for sex, heavy, height, waistline, smoking history and drink history all call
        // personalClick, passing the row view, not the text view inside it.
        if (view_rl_sex != null) {
            view_rl_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.personalClick(view);
                }
            });
        }
        if (view_rl_heavy != null) {
            view_rl_heavy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.personalClick(view);
                }
            });
        }
        if (view_rl_height != null) {
            view_rl_height.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.personalClick(view);
                }
            });
        }
        if (view_rl_waistline != null) {
            view_rl_waistline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.personalClick(view);
                }
            });
        }
        if (view_rl_smoking_history != null) {
            view_rl_smoking_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.personalClick(view);
                }
            });
        }
        if (view_rl_drink_history != null) {
            view_rl_drink_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.personalClick(view);
                }
            });
        }
        // Birthday has its own handler, birthdayCilck, and does not go through personalClick.
        if (view_rl_birthday != null) {
            view_rl_birthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.birthdayCilck();
                }
            });
        }
        // btn_confirm calls doneClick and btn_cancel calls canclClick. Neither passes the view, so
        // those handlers act on state the base class already holds.
        if (view_btn_confirm != null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.doneClick();
                }
            });
        }
        if (view_btn_cancel != null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivityMvp_.this.canclClick();
                }
            });
        }
        // init runs last, once every field and listener is set, so it can use any bound view.
        init();
    }
}
