/*
 * Subclass of QuestionMainActivity that binds its @ViewById fields and @Click handlers once the
 * layout is set, and then runs init. onCreate swaps in this instance's notifier, registers this as
 * its listener, calls super.onCreate and restores the previous notifier before calling
 * setContentView. Each setContentView overload notifies that notifier after the view is set, which
 * runs onViewChanged. onViewChanged looks up the views, attaches click listeners to those it finds
 * and calls init last.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionMainActivity_ extends QuestionMainActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The notifier for this instance. It must be the current notifier while registerViewListener
     * runs, so that this activity is registered on it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone, but setContentView notifies this instance's own notifier
        // field, so onViewChanged still runs.
        setContentView(R.layout.question_main_activity_v3);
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
        ll_pub_public_ques = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pub_public_ques));
        ll_pub_private_ques = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pub_private_ques));
        ll_search = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_search));
        ll_right = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_right));
        tv_publish_public_ques = ((TextView) hasViews.internalFindViewById(R.id.tv_publish_public_ques));
        tv_publish_private_ques = ((TextView) hasViews.internalFindViewById(R.id.tv_publish_private_ques));
        tv_null = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        srl_content = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        rv_content = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        {
            // iv_back has no field; it is looked up here only to route its clicks to closeOnBack.
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if(view != null) {
                view.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        QuestionMainActivity_.this.closeOnBack();
                    }

                });
            }
        }

        if(ll_right != null) {
            ll_right.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    QuestionMainActivity_.this.openPublicQuestion();
                }

            });
        }

        if(et_search != null) {
            et_search.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    QuestionMainActivity_.this.openPrivateQuestion();
                }

            });
        }

        if(ll_pub_public_ques != null) {
            ll_pub_public_ques.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    QuestionMainActivity_.this.publishPublicQuestion();
                }

            });
        }

        if(ll_pub_private_ques != null) {
            ll_pub_private_ques.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    QuestionMainActivity_.this.publishPrivateQuestion();
                }

            });
        }

        // Runs after all fields and listeners are in place, as init needs the bound views.
        init();
    }

}
