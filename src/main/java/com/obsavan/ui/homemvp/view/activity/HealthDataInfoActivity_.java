/*
 * Subclass of HealthDataInfoActivity that binds its view fields and click handlers once the
 * content view is set. onCreate installs this instance's OnViewChangedNotifier while init_
 * registers the activity as a listener and the parent's onCreate runs. It then restores the
 * previous notifier and sets the layout. Each setContentView overload notifies listeners, which
 * calls onViewChanged. onViewChanged looks up every view by id, attaches listeners to those found,
 * and ends with initViews, so the parent's setup code sees populated fields.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.move.DragFloatActionButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthDataInfoActivity_
        extends HealthDataInfoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap must come
        // before it. Restoring afterward leaves the previously installed notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, so view fields are bound and initViews
        // runs when this call notifies listeners.
        setContentView(R.layout.health_data_info_activity_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the listener resolve views through this activity's own hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the parent has inflated the layout ensures the lookups in
        // onViewChanged find the new views.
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
        // A lookup returns null when the layout lacks that id. The null checks below then skip
        // wiring a listener for that view.
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        subTitleView = hasViews.internalFindViewById(R.id.tv_start);
        webView = hasViews.internalFindViewById(R.id.wv_content);
        portraitLayout = hasViews.internalFindViewById(R.id.line_header);
        bottomLayout = hasViews.internalFindViewById(R.id.linear_record_new_data);
        submitButton = hasViews.internalFindViewById(R.id.btn_record_new_data);
        floatButton = hasViews.internalFindViewById(R.id.btn_fab);
        settingsText = hasViews.internalFindViewById(R.id.tv_right);
        recyclerView = hasViews.internalFindViewById(R.id.rv_body_data_title);
        // The back icon and back text are kept as locals because only their click handling is
        // needed.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_tv_back = hasViews.internalFindViewById(R.id.tv_back);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onAddDataClick();
                }
            });
        }
        if (settingsText != null) {
            settingsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onSelectMemberClick();
                }
            });
        }
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onUserSwitchClick();
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onBackClick();
                }
            });
        }
        if (floatButton != null) {
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onFloatButtonClick(v);
                }
            });
        }
        // The subtitle and the back text call the same handler as the float button, each passing
        // the clicked view through.
        if (subTitleView != null) {
            subTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onFloatButtonClick(v);
                }
            });
        }
        if (view_tv_back != null) {
            view_tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthDataInfoActivity_.this.onFloatButtonClick(v);
                }
            });
        }
        // Runs last, so the parent's setup sees every bound field and installed listener.
        initViews();
    }

}
