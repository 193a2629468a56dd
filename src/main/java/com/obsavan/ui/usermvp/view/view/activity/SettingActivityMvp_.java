/*
 * Gives SettingActivityMvp its views. onCreate registers this object with its own
 * OnViewChangedNotifier, runs the base onCreate and then inflates my_center_setting_activity. Each
 * setContentView override fires the notifier, which calls onViewChanged; that method finds every
 * bound view by id, attaches click listeners that call the matching base methods, and calls init
 * last. So the base onCreate runs before any view field is set, and init depends on setContentView
 * having run.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivityMvp_
        extends SettingActivityMvp
        implements HasViews, OnViewChangedListener {


    /**
     * Owned by this activity; setContentView notifies only the listeners registered while it was
     * the current notifier.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in around init_ and the base onCreate, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, which binds the fields and runs init.
        setContentView(R.layout.my_center_setting_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. An id missing from the layout gives null, which the
        // null checks in onViewChanged handle.
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every variant notifies after the content is set, so replacing the content rebinds the
     * fields, attaches fresh listeners and runs init again.
     */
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
        // Fields are assigned without checks and stay null if their id is missing; only the
        // listener steps below test for null.
        aboutMeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_about_me));
        complaintLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_complaint));
        goodReputationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_good_reputation));
        treatyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_treaty));
        clearCacheLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_clear_cache));
        logoutButton = ((Button) hasViews.internalFindViewById(R.id.btn_logout));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        versionNowText = ((TextView) hasViews.internalFindViewById(R.id.tv_version_now));
        versionNewText = ((TextView) hasViews.internalFindViewById(R.id.tv_version_new));
        // iv_back, rl_change_pws and rl_face have no field in the base class, so they are held in
        // locals only long enough to get their listeners.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_change_pws = hasViews.internalFindViewById(R.id.rl_change_pws);
        View view_rl_face = hasViews.internalFindViewById(R.id.rl_face);
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.onBackClick();
                }
            });
        }
        // rl_complaint is wired through complaintLayout, the field bound above, not through a
        // fresh lookup.
        if (complaintLayout != null) {
            complaintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.openComplaint();
                }
            });
        }
        if (view_rl_change_pws != null) {
            view_rl_change_pws.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.openChangePassword();
                }
            });
        }
        if (view_rl_face != null) {
            view_rl_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.openFaceSettings();
                }
            });
        }
        if (aboutMeLayout != null) {
            aboutMeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.openAboutMe();
                }
            });
        }
        if (goodReputationLayout != null) {
            goodReputationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.rateApp();
                }
            });
        }
        if (logoutButton != null) {
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.logout();
                }
            });
        }
        if (clearCacheLayout != null) {
            clearCacheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.confirmClearCache();
                }
            });
        }
        if (treatyLayout != null) {
            treatyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivityMvp_.this.openUserAgreement();
                }
            });
        }
        // init is the base class's @AfterViews method. It runs only after all nine click listeners
        // are attached.
        init();
    }
}
