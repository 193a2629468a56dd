/*
 * Subclass of MyCenterComplainActivity that finds its view fields by id, attaches the back, submit
 * and add-image click handlers, then calls initViews. onCreate points the static notifier at this
 * instance during the parent's onCreate, so this activity registers as its listener. It then
 * restores the previous notifier and sets the layout, which fires onViewChanged through the
 * overridden setContentView.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.FixGridLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCenterComplainActivity_
    extends MyCenterComplainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.my_center_complant_and_advice_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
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
        // Field names differ from ids: complainInput is et_content and imageGrid is all_img_list.
        complainInput = ((EditText)hasViews.internalFindViewById(R.id.et_content));
        imageGrid = ((FixGridLayout)hasViews.internalFindViewById(R.id.all_img_list));
        titleView = ((TextView)hasViews.internalFindViewById(R.id.tv_title));
        addImageView = ((TextView)hasViews.internalFindViewById(R.id.tv_add_img));
        rightView = ((TextView)hasViews.internalFindViewById(R.id.tv_right));
        appBarLayout = ((View)hasViews.internalFindViewById(R.id.app_bar_layout));
        View view_iv_back = ((View)hasViews.internalFindViewById(R.id.iv_back));
        // Each handler is wired only if its view exists; rightView serves as the submit button.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCenterComplainActivity_.this.onBackClick();
                }

            }
            );
        }
        if (rightView!= null) {
            rightView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCenterComplainActivity_.this.onSubmitClick();
                }

            }
            );
        }
        if (addImageView!= null) {
            addImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCenterComplainActivity_.this.onAddImageClick();
                }

            }
            );
        }
        // Called after binding, so initViews can use every field, and listeners stay attached even
        // when it returns early for a missing user.
        initViews();
    }

}
