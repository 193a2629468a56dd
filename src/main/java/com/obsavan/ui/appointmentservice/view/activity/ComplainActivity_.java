/*
 * Subclass of ComplainActivity that binds its views and handlers to the layout. onCreate makes
 * this instance's notifier current, registers itself as the listener, runs the base onCreate,
 * restores the previous notifier and then sets the layout. Each setContentView overload fires
 * notifyViewChanged, which calls onViewChanged to look up the fields by id, attach the click and
 * text listeners, and finally call initViews.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComplainActivity_ extends ComplainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The register call below is static and goes to whichever notifier is current, so swapping
        // this one in first makes the listener land in viewChangedNotifier_; restoring the
        // previous notifier afterwards leaves the shared current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged, so the view
        // fields are bound only from this point on.
        setContentView(R.layout.complain_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the result takes the type of the assignment target, so a view of the
        // wrong class fails with ClassCastException at the place where it is assigned.
        return ((T)(findViewById(id)));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        wordCountView = hasViews.internalFindViewById(R.id.tv_word_num);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        reason1CheckBox = hasViews.internalFindViewById(R.id.cb_1);
        reason2CheckBox = hasViews.internalFindViewById(R.id.cb_2);
        reason3CheckBox = hasViews.internalFindViewById(R.id.cb_3);
        reason4CheckBox = hasViews.internalFindViewById(R.id.cb_4);
        otherReasonEdit = hasViews.internalFindViewById(R.id.et_other_reason);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_tv_sure = hasViews.internalFindViewById(R.id.tv_sure);
        // Listeners are attached only to views found in the layout; both clicks go to onViewClick,
        // which tells them apart by id.
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ComplainActivity_.this.onViewClick(view);
                }

            }
            );
        }
        if (view_tv_sure!= null) {
            view_tv_sure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ComplainActivity_.this.onViewClick(view);
                }

            }
            );
        }
        // The same view is looked up again as a TextView only to add the watcher, which forwards
        // every afterTextChanged to onOtherReasonChanged.
        TextView view_et_other_reason = ((TextView) hasViews.internalFindViewById(R.id.et_other_reason));
        if (view_et_other_reason!= null) {
            view_et_other_reason.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ComplainActivity_.this.onOtherReasonChanged();
                }

            }
            );
        }
        // initViews runs last so that every field it touches is already bound.
        initViews();
    }

}
