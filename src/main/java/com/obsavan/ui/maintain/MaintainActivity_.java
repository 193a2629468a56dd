/*
 * Subclass that binds MaintainActivity's annotated views and refresh click handler, then calls
 * initViews. onCreate makes its own notifier current while init_ registers this as a listener,
 * restores the previous notifier, and then inflates the layout. Every setContentView variant fires
 * notifyViewChanged, which calls onViewChanged to look up each view by id, attach the click
 * listener and run initViews.
 */
package com.obsavan.ui.maintain;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaintainActivity_ extends MaintainActivity implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap must come before init_
        // and be undone after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, which is fine because each setContentView notifies
        // the instance field directly rather than the current notifier.
        setContentView(R.layout.maintain_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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
    public void onViewChanged(HasViews view) {
        // Field names differ from the ids: backButton maps to iv_back and checkNetworkConnection
        // to tv_title.
        this.appBarLayout = view.internalFindViewById(R.id.app_bar_layout);
        this.backButton = ((ImageView) view.internalFindViewById(R.id.iv_back));
        this.checkNetworkConnection = ((TextView) view.internalFindViewById(R.id.tv_title));
        View view_btn_refresh = view.internalFindViewById(R.id.btn_refresh);
        // If the layout has no btn_refresh, no click handler is attached and onRefreshClicked is
        // never reached.
        if (view_btn_refresh!= null) {
            view_btn_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MaintainActivity_.this.onRefreshClicked();
                }

            }
            );
        }
        // Called only after every field is assigned, so initViews can use them.
        initViews();
    }

}
