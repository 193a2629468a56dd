/*
 * Binds the collection screen's views by ID into fields of the parent activity and routes their
 * taps to its handlers. onCreate registers this activity with its own notifier and then sets the
 * layout. Each setContentView overload then fires onViewChanged, which looks up the title, edit
 * and delete labels, empty hint, list, toolbar and bottom bar, attaches click listeners and
 * finally calls initViews. The fields stay null until that first setContentView returns, so
 * super.onCreate cannot use them.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceMyCollectionActivityMvp_ extends ServiceMyCollectionActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceMyCollectionActivityMvp_() {
    }

    /**
     * The static current notifier is swapped for this instance's one only around init_ and
     * super.onCreate, so registerOnViewChangedListener attaches to onViewChangedNotifier_. The
     * previous notifier is restored before setContentView, which then notifies through the
     * instance field directly.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ser_my_collection_activity);
    }

    /**
     * The cast is unchecked and the caller's target type decides T, so a view of another class
     * fails with ClassCastException at the assignment in onViewChanged, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Because each overload notifies after calling super, any later setContentView call binds
        // every field again and runs initViews again.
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
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_edit = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        tv_count = ((TextView) hasViews.internalFindViewById(R.id.tv_delete));
        tv_none_data = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        rvs_collection = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_collection));
        toolbar = hasViews.internalFindViewById(R.id.app_bar_layout);
        ll_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_delete));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Listeners go only on views present in the current layout; a missing ID leaves the field
        // null and skips its handler.
        if (tv_edit != null) {
            tv_edit.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceMyCollectionActivityMvp_.this.onEditClick();
                }

            }
            );
        }
        if (tv_count != null) {
            tv_count.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceMyCollectionActivityMvp_.this.onDeleteClick();
                }

            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceMyCollectionActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        initViews();
    }

}
