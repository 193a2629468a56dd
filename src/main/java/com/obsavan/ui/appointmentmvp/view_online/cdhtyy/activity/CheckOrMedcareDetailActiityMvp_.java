/*
 * Binds the views of the check or medication detail screen to the fields of
 * CheckOrMedcareDetailActiityMvp and wires its refresh, next and back buttons to the matching
 * handlers. onCreate makes its own notifier current only while registering itself as a listener,
 * restores the previous one after super.onCreate, then sets the layout, which fires onViewChanged.
 * That method assigns the view fields, attaches click listeners to the views it finds and calls
 * initView last, so initView reads fields that are already bound. Each setContentView overload
 * repeats the binding.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckOrMedcareDetailActiityMvp_
    extends CheckOrMedcareDetailActiityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration adds to the current notifier, so this one is swapped in before registering
        // and the earlier one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.service_detail_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
        // Notifies after the layout is set, so the lookups in onViewChanged can find the new
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and the null checks below then skip its listener.
        processIcon1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_process_1_3));
        processIcon2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_process_2_3));
        processIcon3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_process_3_3));
        stepOneLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_status_3_1));
        stepTwoLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_status_3_2));
        stepThreeLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_status_3_3));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        hintText = ((TextView) hasViews.internalFindViewById(R.id.tv_shuld_do));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tv_pay_money_address));
        promptText = ((TextView) hasViews.internalFindViewById(R.id.tv_wramprompt));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_money));
        payLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_pay_money));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        nextButton = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        // btn_refresh and iv_back are only wired here, so they live in locals; refresh calls
        // onSubmitClick, which reloads the order detail.
        View view_btn_refresh = hasViews.internalFindViewById(R.id.btn_refresh);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        if (view_btn_refresh!= null) {
            view_btn_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckOrMedcareDetailActiityMvp_.this.onSubmitClick();
                }
            });
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckOrMedcareDetailActiityMvp_.this.onNextClick();
                }
            });
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckOrMedcareDetailActiityMvp_.this.onBackClick();
                }
            });
        }
        // Runs after every field is bound, because initView sets texts on titleText and the step
        // labels right away.
        initView();
    }

}
