/*
 * Binds the hospital list screen's views from hospital_list_activity into the parent's fields by
 * id, and attaches click handlers for back, the search box and four video and butler controls. It
 * then calls init. In onCreate, this activity's own notifier is swapped in around init_ and
 * super.onCreate, so this object registers as the listener. The following setContentView call
 * notifies it, which runs onViewChanged.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.VideoViewCus;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospListActivityMvp_ extends HospListActivityMvp implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this activity's
        // notifier. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored. The override below notifies, so binding and
        // init happen only after the layout is inflated.
        setContentView(R.layout.hospital_list_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the base call, so the fields are bound
        // again whenever the content is replaced.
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
        // appBarLayout is kept as a plain View because only its padding is set.
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        hospitalList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_hospital));
        medcareList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_medcare));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_hospital));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        startText = ((TextView) hasViews.internalFindViewById(R.id.tv_start));
        backText = ((TextView) hasViews.internalFindViewById(R.id.tv_back));
        videoView = ((VideoViewCus) hasViews.internalFindViewById(R.id.vv_launch));
        searchLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_search));
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        videoButton = ((Button) hasViews.internalFindViewById(R.id.btn_video));
        butlerButton = ((Button) hasViews.internalFindViewById(R.id.btn_bulter));
        butlerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_butler));
        buttonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_btn));
        videoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_video));
        headImage = ((CircleImageView) hasViews.internalFindViewById(R.id.hb_civ_head));
        View view_back = hasViews.internalFindViewById(R.id.iv_back);
        // A view may be null if the layout lacks its id, so each listener is attached only after a
        // null check.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospListActivityMvp_.this.onBackClicked();
                }
            });
        }
        if (searchEdit != null) {
            // Tapping the search field opens the separate search screen through openSearch.
            searchEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospListActivityMvp_.this.openSearch();
                }
            });
        }
        // The video, butler, start and back controls all forward the clicked view itself, because
        // onButtonClick picks its action from that view's id.
        if (videoButton != null) {
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospListActivityMvp_.this.onButtonClick(v);
                }
            });
        }
        if (butlerButton != null) {
            butlerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospListActivityMvp_.this.onButtonClick(v);
                }
            });
        }
        if (startText != null) {
            startText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospListActivityMvp_.this.onButtonClick(v);
                }
            });
        }
        if (backText != null) {
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospListActivityMvp_.this.onButtonClick(v);
                }
            });
        }
        // init runs last, after every field is assigned and every listener attached, because it
        // dereferences those fields.
        init();
    }
}
