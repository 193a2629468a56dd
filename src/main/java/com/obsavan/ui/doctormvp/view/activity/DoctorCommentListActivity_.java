/*
 * Subclass of DoctorCommentListActivity that looks up its views, wires the back button and then
 * runs initViews once the layout is set. onCreate swaps in its own OnViewChangedNotifier while
 * init_ registers this activity as a listener, then restores the previous notifier and calls
 * setContentView. Each setContentView overload notifies listeners, which leads to onViewChanged.
 * That method binds titleView, refreshLayout and contentView by id, attaches the back click
 * listener and finally calls initViews, so initViews runs after the fields are assigned.
 */
package com.obsavan.ui.doctormvp.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorCommentListActivity_
    extends DoctorCommentListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier installed here, so this activity listens on
        // its own notifier; the previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, and through it
        // initViews.
        setContentView(R.layout.base_recycle_view_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content view rebinds the fields and runs
        // initViews again.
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh));
        contentView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            // The back listener is attached only if the layout contains iv_back, while the three
            // view fields are assigned even if a lookup returns null.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DoctorCommentListActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        // Called last so initViews runs with all fields and the click listener in place.
        this.initViews();
    }

}
