/*
 * Subclass that sets up OrderDetailActivity's views: it builds the screen in onCreate, finds each
 * view by id after every setContentView, attaches click handlers and then calls init. onCreate
 * registers this activity with its own OnViewChangedNotifier while super.onCreate runs, restores
 * the previous notifier, and only then sets the layout. Each setContentView overload fires the
 * notifier, so onViewChanged fills the fields before init reads them.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;
import com.youth.banner.Banner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailActivity_
    extends OrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; the setContentView overrides fire it so that onViewChanged runs
     * with this activity as the view source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the old one.
        // The registration below therefore lands on this notifier, and the old one is put back
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, and with it init, only after the base
        // class has finished onCreate.
        setContentView(R.layout.order_detail_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects; an id that is not in the layout
        // gives null.
        return ((T) findViewById(id));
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
        // All fields must be set before the init call at the end, which uses titleText,
        // appBarLayout, contactList and the rest.
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_address));
        dateText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_time));
        diamondText = ((TextView) hasViews.internalFindViewById(R.id.tv_diamond));
        remarkText = ((TextView) hasViews.internalFindViewById(R.id.tv_remark_message));
        serviceNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_title));
        serviceDetailText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_content));
        bottomButton = ((TextView) hasViews.internalFindViewById(R.id.tv_bottom));
        stateNoteText = ((TextView) hasViews.internalFindViewById(R.id.tv_state_note));
        stateText = ((TextView) hasViews.internalFindViewById(R.id.tv_state));
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_service_head));
        banner = ((Banner) hasViews.internalFindViewById(R.id.service_banner));
        contactList = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_service_connect_person));
        stateLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_order_state));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_tv_complain = hasViews.internalFindViewById(R.id.tv_complain);
        // A listener is attached only if the view exists in the layout; each one forwards to
        // onActionClick, which tells the views apart by id.
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onActionClick(view);
                }

            }
            );
        }
        if (view_tv_complain!= null) {
            view_tv_complain.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onActionClick(view);
                }

            }
            );
        }
        // bottomButton was looked up from tv_bottom above, so it is both the field and the
        // tv_bottom click target.
        if (bottomButton!= null) {
            bottomButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.onActionClick(view);
                }

            }
            );
        }
        // Runs on every view change, so each setContentView call repeats init's setup and its
        // order request.
        init();
    }

}
