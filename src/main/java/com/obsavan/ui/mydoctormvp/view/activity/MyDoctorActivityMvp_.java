/*
 * Binds the doctor screen's views once its layout is set. onCreate swaps in this instance's
 * notifier so the listener registration reaches it, restores the previous notifier after
 * super.onCreate, then calls setContentView. Each overload of setContentView notifies, so
 * onViewChanged runs. It assigns the title, tab, pager and right-icon fields, wires the back and
 * QR clicks, and ends with initViews.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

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

public final class MyDoctorActivityMvp_ extends MyDoctorActivityMvp implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is restored, so the view fields are still null while
        // super.onCreate runs.
        setContentView(R.layout.my_doctor_activity_v2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The returned view is cast to whatever type the caller assigns it to; a mismatch throws
        // ClassCastException in onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call re-binds the fields and reruns initViews, which rebuilds the fragment
        // list and requests the intro dialog again.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        rightTextView = (TextView) hasViews.internalFindViewById(R.id.tv_right);
        // The tab strip is R.id.sl_title and the pager R.id.vp_content; initViews needs both to be
        // non-null.
        tabLayout = (SlidingTabLayout) hasViews.internalFindViewById(R.id.sl_title);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.vp_content);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        rightIconView = (ImageView) hasViews.internalFindViewById(R.id.iv_right);
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
        {
            // A layout without ll_right simply leaves the QR click unwired.
            View view = hasViews.internalFindViewById(R.id.ll_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onQrCodeClick();
                    }

                }
                );
            }
        }
        // Called last so tabLayout and viewPager are assigned before initViews connects them.
        initViews();
    }


}
