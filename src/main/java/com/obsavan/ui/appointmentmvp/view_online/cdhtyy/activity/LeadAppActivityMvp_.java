/*
 * Subclass that makes the annotations on LeadAppActivityMvp work: it inflates
 * visit_guide_activity, finds each annotated view by id, hooks the clicks to the handlers and then
 * calls init. onCreate swaps in this instance's OnViewChangedNotifier, registers the activity with
 * it, runs the parent onCreate, restores the previous notifier and only then sets the content
 * view. Each setContentView overload notifies viewChangedNotifier_, which calls onViewChanged, so
 * view binding and init run again whenever the content view is replaced.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeadAppActivityMvp_
    extends LeadAppActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration has to happen while viewChangedNotifier_ is the current notifier, so that
        // this activity is attached to its own notifier and not to the one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; the notifyViewChanged call in
        // setContentView reaches onViewChanged through the listener registered above.
        setContentView(R.layout.visit_guide_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before init so that init can use titleText, rightIcon and
        // appBarLayout; an id missing from the layout leaves its field null.
        stepIcon1 = (ImageView) hasViews.internalFindViewById(R.id.iv_1);
        stepIcon2 = (ImageView) hasViews.internalFindViewById(R.id.iv_2);
        stepIcon3 = (ImageView) hasViews.internalFindViewById(R.id.iv_3);
        stepIcon4 = (ImageView) hasViews.internalFindViewById(R.id.iv_4);
        stepIcon5 = (ImageView) hasViews.internalFindViewById(R.id.iv_5);
        stepIcon6 = (ImageView) hasViews.internalFindViewById(R.id.iv_6);
        rightIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_right);
        reportButton = (TextView) hasViews.internalFindViewById(R.id.btn_report);
        payCheckButton = (TextView) hasViews.internalFindViewById(R.id.btn_pay_check);
        payMedButton = (TextView) hasViews.internalFindViewById(R.id.btn_pay_med);
        addCaseButton = (TextView) hasViews.internalFindViewById(R.id.btn_add_case);
        appointInfoText = (TextView) hasViews.internalFindViewById(R.id.tv_app);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_top_back = hasViews.internalFindViewById(R.id.iv_back);
        // Listeners attach only to views that were found. All four buttons route to onButtonClick,
        // which tells them apart by view id, so these ids must match the @Click ids in the parent.
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeadAppActivityMvp_.this.onDetailClick();
                }
            });
        }
        if (addCaseButton != null) {
            addCaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeadAppActivityMvp_.this.onButtonClick(view);
                }
            });
        }
        if (reportButton != null) {
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeadAppActivityMvp_.this.onButtonClick(view);
                }
            });
        }
        if (payCheckButton != null) {
            payCheckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeadAppActivityMvp_.this.onButtonClick(view);
                }
            });
        }
        if (payMedButton != null) {
            payMedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeadAppActivityMvp_.this.onButtonClick(view);
                }
            });
        }
        if (view_top_back != null) {
            view_top_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeadAppActivityMvp_.this.onBackClick();
                }
            });
        }
        // Runs after every field and listener is in place, once per content view set.
        init();
    }

}
