/*
 * Subclass of SignSuccessActivity that fills its @ViewById fields and routes clicks to its
 * handlers. onCreate registers this activity with its own notifier while that notifier is current,
 * restores the previous one, then sets the layout. Each setContentView override notifies the
 * notifier, which calls onViewChanged to look up views by id, attach the back and done listeners,
 * and run initViews last.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignSuccessActivity_
    extends SignSuccessActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap around super.onCreate ensures the listener lands on this instance's notifier
        // rather than on whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
	this.setContentView(R.layout.sign_success_activity);

    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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
        seeText = (TextView) hasViews.internalFindViewById(R.id.tv_see);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        // The back row is kept only as a local, since it needs a click listener but no field.
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignSuccessActivity_.this.onBackClick();
                }

            });
        }
        if (seeText!= null) {
            seeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignSuccessActivity_.this.onDoneClick();
                }

            });
        }

        // Runs after titleText and appBarLayout are assigned, because initViews uses both.
        initViews();
    }

}
