/*
 * Subclass that binds the card list screen's views and clicks, then starts it. Its onCreate
 * installs its own notifier, so the listener registers with this instance, then restores the
 * previous notifier and sets the layout. Every setContentView override fires onViewChanged, which
 * finds four views by id and attaches the member, back and add-card clicks. Only after that does
 * it call init, which relies on those fields being set.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VisitCardListActivityMvp_ extends VisitCardListActivityMvp
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier in place before is put back right after super.onCreate, so the registration
        // made here stays with this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so binding and init follow the layout.
        setContentView(com.obsavan.R.layout.visitcard_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerListener(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super ensures the layout's views can be found.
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
        rv_visit_card = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_visit_card));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        srl_card = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_card));
        final View view_ivBack = hasViews.internalFindViewById(R.id.iv_back);
        final View view_rlAddCard = hasViews.internalFindViewById(R.id.rl_add_card);
        final View view_rlCenter = hasViews.internalFindViewById(R.id.rl_center);
        // Each click is attached only when its view exists in the layout, so a missing id leaves
        // that action unbound instead of crashing.
        if (view_rlCenter != null) {
            view_rlCenter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitCardListActivityMvp_.this.onRefreshClick();
                }

            }
            );
        }
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitCardListActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (view_rlAddCard != null) {
            view_rlAddCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitCardListActivityMvp_.this.onAddCardClick();
                }

            }
            );
        }
        // Called last, after all views and clicks are bound; a further setContentView would repeat
        // both.
        init();
    }

}
