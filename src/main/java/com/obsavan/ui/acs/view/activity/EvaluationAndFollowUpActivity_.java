/*
 * Binds the views of EvaluationAndFollowUpActivity and wires its back button, then starts it.
 * onCreate installs this instance's notifier around super.onCreate so that init_ registers the
 * activity with it, and then restores the previous notifier. The setContentView call that follows,
 * like every overload, fires the notifier, which calls onViewChanged. That method looks up each
 * field by its layout ID, attaches the click handler and finally calls init, so init always sees
 * bound views.
 */
package com.obsavan.ui.acs.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvaluationAndFollowUpActivity_
    extends EvaluationAndFollowUpActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in only around super.onCreate makes the registration in init_ land
        // on this instance's notifier without disturbing any outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which is what triggers init.
        setContentView(R.layout.acs_follow_up_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected type has to match the view that is stored
        // under the ID.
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
        // Field names differ from the layout IDs; titleView, for example, comes from tv_title.
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        recyclerView = hasViews.internalFindViewById(R.id.rv_content);
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.srl_content);
        noDataLayout = hasViews.internalFindViewById(R.id.rl_none_data);
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        {
            View view = hasViews.internalFindViewById(R.id.rl_left);
            // The back handler is attached only when the layout contains rl_left.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goBack();
                    }

                }
                );
            }
        }
        // Runs last so that every field above is already bound.
        init();
    }

}
