/*
 * Generated subclass that wires GuideSecondActivityMvp to its layout. onCreate registers this
 * activity with a view-change notifier and then sets the layout. Each setContentView override
 * fires onViewChanged, which looks up every bound view by id, attaches the two click handlers and
 * finally calls init. The views therefore exist before init starts the presenter loads.
 */
package com.obsavan.ui.guidev2mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.VideoViewCus;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideSecondActivityMvp_
    extends GuideSecondActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is active only around super.onCreate, so listeners registered during base
        // creation attach to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after onCreate, and this call triggers onViewChanged.
        setContentView(R.layout.guide_second_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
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
        videoView = ((VideoViewCus) hasViews.internalFindViewById(R.id.vv_video));
        indexCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_index));
        illnessCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_disease));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        indexGrid = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_index));
        illnessGrid = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_disease));
        videoThumb = ((ImageView) hasViews.internalFindViewById(R.id.iv_video));
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            // When the layout has no back button, no handler is attached and no error is raised.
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
            View view = hasViews.internalFindViewById(R.id.btn_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        submitSelections();
                    }

                });
            }
        }
        // init runs last, after every field and handler is set, and again on any later
        // setContentView call.
        init();
    }

}
