/*
 * Binds the account screen's views and click handlers onto the MyAccountMainActivityMvp fields as
 * soon as a layout is set. In onCreate it briefly installs its own notifier so that init_
 * registers this activity as the view-change listener. It then restores the previous notifier and
 * inflates the layout. Every setContentView overload calls the superclass and then notifies, which
 * runs onViewChanged. That method fills the view fields by id, attaches the click listeners and
 * only then calls initViews, so initViews always sees the fields already assigned.
 */
package com.obsavan.ui.myaccountmvp.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountMainActivityMvp_
    extends MyAccountMainActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whatever notifier was installed before; it is put back right
        // after super.onCreate, so the registration done in init_ lands on this instance's
        // notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated after the notifier is restored; the overridden setContentView
        // below then triggers onViewChanged on this activity.
        setContentView(R.layout.my_account_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged resolves every id through this; findViewById gives null when the layout
        // has no such id.
        return findViewById(id);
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
        tabLayout = (SlidingTabLayout) hasViews.internalFindViewById(R.id.sit_account);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.vp_account);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        filterText = (TextView) hasViews.internalFindViewById(R.id.tv_right);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        backImage = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
        // A layout without tv_right or iv_back simply gets no listener instead of failing.
        if (filterText!= null) {
            filterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountMainActivityMvp_.this.onActionClicked();
                }
            });
        }
        if (backImage!= null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountMainActivityMvp_.this.onBackClicked();
                }
            });
        }
        // Runs last, after all six fields have been looked up.
        initViews();
    }

}
