/*
 * Subclass that connects AddFamilyRegistActivityMvp to its layout. onCreate inflates
 * conn_family_add_regise, and each setContentView call notifies onViewChanged. onViewChanged then
 * looks up the annotated views, attaches the back and relevance click handlers, and runs
 * initViews. Because of this order, initViews always sees bound views.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFamilyRegistActivityMvp_ extends AddFamilyRegistActivityMvp implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerListener add this activity to
        // onViewChangedNotifier_. The previous notifier is restored once super.onCreate returns,
        // so other instances keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after super.onCreate, and this call is what triggers onViewChanged and
        // therefore initViews.
        setContentView(R.layout.conn_family_add_regise);
    }

    @Override
    public <T extends View> T internalFindViewById(int _viewId) {
        // The cast is unchecked and the caller's target type decides it, so a layout view of
        // another class fails with ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(_viewId);
    }

    private void registerListener(Bundle savedInstanceState) {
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
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        nameView = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        relativeView = (TextView) hasViews.internalFindViewById(R.id.tv_relative);
        phoneView = (TextView) hasViews.internalFindViewById(R.id.tv_phone);
        headerView = (CircleImageView) hasViews.internalFindViewById(R.id.ci_header);
        backView = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
        relevanceButton = (Button) hasViews.internalFindViewById(R.id.btn_relevance);
        // A listener is attached only when the layout contains the view. Without the view, the
        // matching click method is never called.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFamilyRegistActivityMvp_.this.onBackClick();
                }
            });
        }
        if (relevanceButton != null) {
            relevanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFamilyRegistActivityMvp_.this.onRelevanceClick();
                }
            });
        }
        // initViews runs on every notification, which means after each of the three setContentView
        // overloads.
        initViews();
    }
}
