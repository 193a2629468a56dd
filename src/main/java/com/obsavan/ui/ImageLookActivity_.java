/*
 * Binds ImageLookActivity to its layout. onCreate sets the layout, which triggers onViewChanged;
 * that method looks up the flipper, header, title and delete views by id, wires the delete and
 * back clicks, then runs initViews. All three setContentView overloads send this notification, so
 * setting the content again repeats the lookups and initViews.
 */
package com.obsavan.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageLookActivity_
    extends ImageLookActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own while super.onCreate runs, so
        // registerViewListener attaches this activity to onViewChangedNotifier_ and not to another
        // screen's. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after super.onCreate has finished, so base-class setup is complete before
        // views are looked up and initViews runs.
        setContentView(R.layout.image_look_activity);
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
        // Each field is looked up by its layout id; a missing id leaves the field null, and the
        // click listeners below are attached only when their view exists.
        flipper = ((ViewFlipper) hasViews.internalFindViewById(R.id.vf_content));
        header = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_header));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        deleteView = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);

        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageLookActivity_.this.deleteCurrent();
                }

            });
        }

        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageLookActivity_.this.onBackClick();
                }

            });
        }

        // Runs last, after every field above is set, because initViews fills the flipper and
        // writes to the title and delete views.
        initViews();
    }

}
