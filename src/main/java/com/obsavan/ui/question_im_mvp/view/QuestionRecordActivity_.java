/*
 * Subclass of QuestionRecordActivity that binds tv_title and the back-icon click once the layout
 * is set, and then calls setupViews. onCreate registers this activity on its own notifier,
 * restores the previous notifier after super.onCreate and then sets the layout. Each
 * setContentView overload then fires onViewChanged.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionRecordActivity_ extends QuestionRecordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerViewListener register on this instance's notifier; the previous
        // notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView notifies this instance's notifier, which runs onViewChanged and thus
        // setupViews.
        setContentView(R.layout.question_record_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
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
        // tv_title may be null if the layout lacks that id, and setupViews dereferences it.
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if(view != null) {
                view.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        QuestionRecordActivity_.this.closeOnBack();
                    }

                });
            }
        }

        // Called after the views are bound, so the fragment transaction finds
        // fl_question_record_activity in place.
        setupViews();
    }

}
