/*
 * Binds the views and click handlers of GuideThirdActivityMvp once its layout is set. onCreate
 * makes this activity's own OnViewChangedNotifier current while init_ registers the activity as a
 * listener and the superclass onCreate runs, then puts the previous notifier back and sets the
 * guide_third_activity layout. Each setContentView override then fires the notifier, which calls
 * onViewChanged. onViewChanged looks up every view by id, assigns the inherited fields, attaches
 * the click listeners that lead to finishGuide, onUnitClick and submitMeasures, and finally calls
 * init().
 */
package com.obsavan.ui.guidev2mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.VideoViewCus;
import com.wx.wheelview.widget.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideThirdActivityMvp_
    extends GuideThirdActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this activity and collects the listeners registered while it is the current
     * notifier; only this instance is notified from the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored at the
        // end of onCreate; the registration inside init_ and anything registered by super.onCreate
        // land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; through the override below it still
        // notifies this activity's notifier and so triggers onViewChanged.
        setContentView(R.layout.guide_third_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's T decides the type, and a wrong T fails with a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the superclass has inflated the layout, so the lookups in
        // onViewChanged find the new views.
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
        // Ids missing from the layout leave the field null, while a view of another type under the
        // same id throws a ClassCastException here.
        videoView = ((VideoViewCus) hasViews.internalFindViewById(R.id.vv_video));
        weightText = ((TextView) hasViews.internalFindViewById(R.id.tv_weight));
        waistText = ((TextView) hasViews.internalFindViewById(R.id.tv_waistline));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        waistWheel = ((WheelView) hasViews.internalFindViewById(R.id.wv_waistline));
        weightWheel = ((WheelView) hasViews.internalFindViewById(R.id.wv_weight));
        weightLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_weight));
        waistLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_waistline));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        videoThumb = ((ImageView) hasViews.internalFindViewById(R.id.iv_video));
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            // Each listener is attached only if its id exists, so a layout without that view
            // simply has no handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        finishGuide();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_waistline_click);
            if (view!= null) {
                // Both unit areas call the same onUnitClick and pass the clicked view, so the
                // handler tells them apart by the view.
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onUnitClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_weight_click);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onUnitClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        submitMeasures();
                    }

                });
            }
        }
        // Called last so init sees every field assigned and every listener attached; it runs again
        // on each later setContentView.
        init();
    }

}
