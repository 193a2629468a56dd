/*
 * Subclass of FamilyDocSignActivity that binds its views and back-button click once the layout is
 * in place. onCreate swaps in its own notifier while super.onCreate runs, so this activity
 * registers itself as the view-changed listener. It then sets the family_doc_sign_activity layout.
 * Every setContentView overload fires that notifier, which calls onViewChanged to fill the
 * inherited toolbar, webView and titleView fields, attach the back handler and finally call
 * initView. Because binding happens only after super.onCreate returns, parent code running inside
 * onCreate still sees those fields unset.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyDocSignActivity_
    extends FamilyDocSignActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while onCreate runs; each setContentView call below fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap makes
        // this activity land on viewChangedNotifier_; restoring the previous notifier afterwards
        // leaves other registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored, so onViewChanged runs once the parent's onCreate has
        // completed.
        setContentView(R.layout.family_doc_sign_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve views through this activity's own hierarchy.
        return findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the new views already exist when onViewChanged looks them
        // up.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.app_bar_layout);
        webView = ((WebView) hasViews.internalFindViewById(R.id.wv_content));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        // A layout without rl_left simply gets no back handler instead of failing.
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        // Runs last so initView sees every bound field and the click handler.
        initView();
    }

}
