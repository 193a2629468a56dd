/*
 * Binds the detail layout's title, text, type, time, record row and play icon into the fields of
 * HealthDiaryDetailActivityMvp, routes the back area to onBackClick and the play icon to
 * onPlayClick, and calls init last. onCreate registers this instance on its own notifier, so the
 * setContentView after super.onCreate triggers onViewChanged.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

public final class HealthDiaryDetailActivityMvp_
        extends HealthDiaryDetailActivityMvp
        implements HasViews, OnViewChangedListener {

    /**
     * Each setContentView overload fires it, so setting content again rebinds the fields and
     * reruns init.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets registerListener attach to this instance's notifier, and the previous one
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.health_diary_detail_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast: a view of another class throws ClassCastException at the assignment
        // site.
        return (T) findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        wordText = (TextView) hasViews.internalFindViewById(R.id.tv_word);
        contentText = (TextView) hasViews.internalFindViewById(R.id.tv_content);
        timeText = (TextView) hasViews.internalFindViewById(R.id.tv_record_time);
        recordLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_record);
        // The view with id iv_record must be a GifImageView, or this assignment throws
        // ClassCastException.
        playIcon = (GifImageView) hasViews.internalFindViewById(R.id.iv_record);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        if (view_rl_left != null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // Listeners are attached only to views the layout contains.
        if (playIcon != null) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayClick();
                }
            });
        }

        // init reads the Intent extras and writes into titleText, wordText, recordLayout,
        // contentText and timeText, so it must follow the assignments above.
        init();
    }
}
