/*
 * Wires GuideActivity to its layout at runtime: onCreate registers this subclass as a view-change
 * listener, then setting the content view notifies it, and onViewChanged finds the pager and
 * button, attaches the click handler and runs setupViews. The layout must be set before setupViews
 * runs, since setupViews uses the views found here.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_
    extends GuideActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only around super.onCreate, so listeners
        // registered during that call land on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Every setContentView overload ends with notifyViewChanged, so this call triggers
        // onViewChanged and setupViews; any later call repeats the binding and setupViews.
        setContentView(R.layout.first_guide_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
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
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.vp_guide));
        nextButton = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        {
            // If the layout lacks btn_next, no click handler is attached and next_button cannot be
            // reached from the view.
            if (nextButton!= null) {
                nextButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.next_button();
                    }

                }
                );
            }
        }
        setupViews();
    }

}
