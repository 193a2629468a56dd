/*
 * Subclass that sets up PublishServiceEvaluateActivity's views and clicks. onCreate registers with
 * its own notifier around super.onCreate, restores the previous notifier and sets the layout.
 * Setting the layout makes onViewChanged look up the five labels, four rating bars, the text field
 * and appBarLayout, attach the back and submit handlers, and call init. Any later setContentView
 * repeats the lookups and init.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RatingBarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishServiceEvaluateActivity_
    extends PublishServiceEvaluateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView override so that the lookups run against this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is current, the registration below attaches onViewChanged
        // to it; the old notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, so the fields hold views only from
        // this call on.
        setContentView(R.layout.publish_service_evaluate_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id absent from the layout gives null.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Every bar must be set here before init, which attaches a rating listener to each one.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        scoreText = ((TextView) hasViews.internalFindViewById(R.id.tv_score));
        responseTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_response_time));
        qualityText = ((TextView) hasViews.internalFindViewById(R.id.tv_quality));
        attitudeText = ((TextView) hasViews.internalFindViewById(R.id.tv_attitude));
        scoreBar = ((RatingBarView) hasViews.internalFindViewById(R.id.rbv_score));
        responseBar = ((RatingBarView) hasViews.internalFindViewById(R.id.rbv_response_time));
        qualityBar = ((RatingBarView) hasViews.internalFindViewById(R.id.rbv_quality));
        attitudeBar = ((RatingBarView) hasViews.internalFindViewById(R.id.rbv_attitude));
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.et_content));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_tv_bottom = hasViews.internalFindViewById(R.id.tv_bottom);
        // Back and submit both forward to onActionClick, which tells them apart by id; a view
        // missing from the layout gets no listener.
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublishServiceEvaluateActivity_.this.onActionClick(view);
                }

            }
            );
        }
        if (view_tv_bottom!= null) {
            view_tv_bottom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublishServiceEvaluateActivity_.this.onActionClick(view);
                }

            }
            );
        }
        // Called last, once every field and listener is in place.
        init();
    }

}
