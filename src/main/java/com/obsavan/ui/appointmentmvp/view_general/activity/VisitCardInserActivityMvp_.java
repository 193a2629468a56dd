/*
 * Subclass that binds the insert screen's views and clicks, then starts it. During onCreate it
 * installs its own notifier, so the listener registered at that point goes to this instance. It
 * restores the previous notifier and sets the layout. Each setContentView override then fires
 * onViewChanged, which looks up every view by id, attaches the three click handlers and finally
 * calls init.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VisitCardInserActivityMvp_ extends VisitCardInserActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it gets the listeners registered while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; it is put back at the end
        // of onCreate, so registration here lands only on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which triggers the view binding and
        // init.
        setContentView(com.obsavan.R.layout.visit_insert_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred at the call site; a view of another type fails at the cast
        // there.
        return findViewById(id);
    }

    private void registerListener(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the views exist when onViewChanged looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_hosp = ((TextView) hasViews.internalFindViewById(R.id.tv_hosp));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        et_insert_cardnumber = ((EditText) hasViews.internalFindViewById(R.id.et_insert_cardnumber));
        et_insert_name = ((EditText) hasViews.internalFindViewById(R.id.et_insert_name));
        et_insert_number = ((EditText) hasViews.internalFindViewById(R.id.et_insert_number));
        et_insert_sex = ((EditText) hasViews.internalFindViewById(R.id.et_insert_sex));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        rvs_appointment_user = ((RecyclerView) hasViews.internalFindViewById(R.id.rvs_appointment_user));
        rela_hosp_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.rela_hosp_title));
        final View view_ivBack = hasViews.internalFindViewById(R.id.iv_back);
        // A layout without this id leaves the back action unbound instead of crashing.
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitCardInserActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (tv_right!= null) {
            tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitCardInserActivityMvp_.this.onSubmitClick();
                }

            }
            );
        }
        if (rela_hosp_title!= null) {
            rela_hosp_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitCardInserActivityMvp_.this.onHospitalClick();
                }

            }
            );
        }
        // init runs last, so all view fields and click handlers are set before its code runs;
        // another setContentView would run binding and init again.
        init();
    }

}
