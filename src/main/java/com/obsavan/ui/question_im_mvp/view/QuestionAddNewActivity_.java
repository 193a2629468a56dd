/*
 * Binds QuestionAddNewActivity's view fields to their layout ids, attaches the click and
 * checked-change listeners that call its methods, and then calls initViews. onCreate swaps in this
 * instance's notifier so that init_ registers the activity with it, restores the previous notifier
 * after super.onCreate, and then sets the layout. Every setContentView overload notifies, and the
 * notification runs onViewChanged. The fields are therefore bound only after setContentView, and
 * initViews always runs after the views are bound and the listeners attached.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionAddNewActivity_
    extends QuestionAddNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and registers with whichever notifier is
        // current, so this swap is what ties the activity to onViewChangedNotifier_. The old
        // notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone; the overridden setContentView below fires onViewChanged.
        setContentView(R.layout.question_add_new_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged. findViewById returns null for an id that is not in the
        // current layout, and the null checks below handle that case.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting a new content view binds the fields again and runs
        // initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids differ from the field names; for example publicRadio binds rb_public and
        // doctorLayout binds rl_doctor.
        publicRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_public));
        doctorRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_doctor));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        doctorNameView = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        introduceView = ((TextView) hasViews.internalFindViewById(R.id.tv_introduce));
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.et_content));
        doctorLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_doctor));
        View view_inner_click_btn_to_add = hasViews.internalFindViewById(R.id.btn_to_add);
        // The doctor row reuses the doctorLayout just bound, so tapping it calls pickDoctor.
        View view_inner_click_rl_doctor = doctorLayout;
        View view_inner_click_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Each listener is attached only if its view exists in the layout. A missing view leaves
        // that action unwired without an error.
        if (view_inner_click_btn_to_add != null) {
            view_inner_click_btn_to_add.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionAddNewActivity_.this.submit();
                }

            });
        }
        if (view_inner_click_rl_doctor!= null) {
            view_inner_click_rl_doctor.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionAddNewActivity_.this.pickDoctor();
                }

            });
        }
        if (view_inner_click_iv_back!= null) {
            view_inner_click_iv_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionAddNewActivity_.this.closePage();
                }

            });
        }
        {
            // Both radio buttons share onTypeChecked, which receives the button and its new
            // checked state.
            CompoundButton view_inner_check_rb_public= publicRadio;
            if (view_inner_check_rb_public != null) {
                view_inner_check_rb_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        QuestionAddNewActivity_.this.onTypeChecked(buttonView, isChecked);
                    }

                });
            }
        }
        {
            CompoundButton view_inner_check_rb_doctor= doctorRadio;
            if (view_inner_check_rb_doctor != null) {
                view_inner_check_rb_doctor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        QuestionAddNewActivity_.this.onTypeChecked(buttonView, isChecked);
                    }

                });
            }
        }
        // Called last, so initViews finds every field bound and both radio listeners attached. Its
        // setChecked calls therefore reach onTypeChecked when they change a button's state.
        initViews();
    }

}
