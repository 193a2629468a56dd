/*
 * Subclass that does the view binding for AddFamilyNoRegistActivityMvp, in the same sequence as
 * the first-step screen. onCreate makes its own OnViewChangedNotifier current around
 * super.onCreate and then sets the layout, and each setContentView overload fires onViewChanged.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFamilyNoRegistActivityMvp_ extends AddFamilyNoRegistActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration on the next line joins viewNotifier only because this line makes it
        // current; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.conn_family_add_noregise);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Maps the @ViewById fields, which declare no ids, to layout ids by hand.
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        backImage = hasViews.internalFindViewById(R.id.iv_back);
        inviteButton = hasViews.internalFindViewById(R.id.btn_invite_family);
        phoneText = hasViews.internalFindViewById(R.id.tv_hone);
        nameText = hasViews.internalFindViewById(R.id.tv_title_relative);
        headImage = hasViews.internalFindViewById(R.id.ci_faimly_header);
        // Listeners are attached only when the view exists. There are no text watchers; only the
        // back and invite buttons react.
        if (backImage!= null) {
            backImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddFamilyNoRegistActivityMvp_ .this.onBackClicked();
                }

            });
        }
        if (inviteButton!= null) {
            inviteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Starts the send-SMS then add-relative chain in AddFamilyNoRegistActivityMvp.
                    AddFamilyNoRegistActivityMvp_ .this.onInviteClicked();
                }

            });
        }
        // Runs after binding, so titleView, phoneText and nameText are assigned before initView
        // writes to them.
        initView();
    }

}
