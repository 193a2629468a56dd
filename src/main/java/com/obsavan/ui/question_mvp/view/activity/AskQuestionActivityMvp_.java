/*
 * Subclass of AskQuestionActivityMvp that binds its views and click handlers, then runs initViews.
 * onCreate swaps in its own notifier around super.onCreate, then sets the layout. Each
 * setContentView overload fires onViewChanged, which looks up the views and calls initViews, so
 * initViews runs only once the fields are filled.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AskQuestionActivityMvp_ extends AskQuestionActivityMvp
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed it registers the activity, and the previous one is put
        // back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the override below.
        setContentView(R.layout.ask_question_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails only where the view is first used.
        return ((T) findViewById(id));
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify call follows the layout being set so the lookups in onViewChanged find the
        // new views.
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
        // fl_content is the container that showFragment fills.
        contentLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        nextButton = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Listeners are attached only when the view exists in the layout.
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AskQuestionActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AskQuestionActivityMvp_.this.onSubmitClick();
                }

            }
            );
        }
        // Called last so initViews sees every bound field.
        initViews();
    }

}
