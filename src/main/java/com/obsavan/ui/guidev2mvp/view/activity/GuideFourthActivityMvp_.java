/*
 * Subclass of GuideFourthActivityMvp that binds its view fields from guide_fourth_activity and
 * attaches its click handlers. onCreate registers this activity with its own OnViewChangedNotifier
 * during super.onCreate, restores the previous notifier, and then calls setContentView. Every
 * setContentView overload fires notifyViewChanged, which lands in onViewChanged. There the fields
 * are looked up, the back, video and Next clicks are wired, and init() runs last, so startVideo
 * always sees bound views.
 */
package com.obsavan.ui.guidev2mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.VideoViewCus;
import com.wx.wheelview.widget.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideFourthActivityMvp_
    extends GuideFourthActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the setContentView overloads use it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ happens while this notifier is current, so the listener is
        // attached to it; the earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what triggers onViewChanged and therefore init().
        setContentView(R.layout.guide_fourth_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong type fails at the caller's own cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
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
        // Each field is matched to a layout id; an id absent from the layout leaves its field
        // null.
        wheelView = (WheelView) hasViews.internalFindViewById(R.id.wv_step);
        videoView = (VideoViewCus) hasViews.internalFindViewById(R.id.vv_video);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        videoThumb = (ImageView) hasViews.internalFindViewById(R.id.iv_video);
        View view_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_next = hasViews.internalFindViewById(R.id.btn_next);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GuideFourthActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        // The video view gets a click listener too, routing to onVideoClick; the base class's
        // touch listener returns false, so this click still fires.
        if (videoView!= null) {
            videoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GuideFourthActivityMvp_.this.onVideoClick();
                }

            }
            );
        }
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GuideFourthActivityMvp_.this.onNextClick();
                }

            }
            );
        }
        // Runs last, after every field and listener is set, so the base init() can use the views.
        init();
    }

}
