/*
 * Binds the layout views and click handlers for FamilyDocInputInfoActivityMvp and then starts its
 * setup. During onCreate it swaps in its own OnViewChangedNotifier, registers itself with it and
 * restores the previous notifier. It then sets fill_message_activity as the content view. Every
 * setContentView variant fires onViewChanged, which looks up each view field by id, attaches the
 * four click handlers and finally calls initViews, so the fields are bound before initViews uses
 * them.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyDocInputInfoActivityMvp_
    extends FamilyDocInputInfoActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around registerListener and super.onCreate, so the
        // registration goes to this instance's notifier while the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore; the override below still notifies through this instance's own
        // notifier field.
        setContentView(R.layout.fill_message_activity);
    }

    /**
     * Each setContentView call rebinds the views, reattaches the listeners and runs initViews
     * again.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The cast is unchecked; a view of the wrong type only fails where the result is assigned.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound to the view with its layout id; for example, realNameEdit is the
        // view with id tv_real_name.
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        peopleKindText = (TextView) hasViews.internalFindViewById(R.id.tv_people_kind);
        familyDocText = (TextView) hasViews.internalFindViewById(R.id.tv_family_doc);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        emptyText = (TextView) hasViews.internalFindViewById(R.id.tv_null);
        realNameEdit = (EditText) hasViews.internalFindViewById(R.id.tv_real_name);
        phoneEdit = (EditText) hasViews.internalFindViewById(R.id.tv_phone);
        idCardEdit = (EditText) hasViews.internalFindViewById(R.id.tv_id_card);
        addressEdit = (EditText) hasViews.internalFindViewById(R.id.tv_address);
        familyDocRecycler = (RecycleViewScroll) hasViews.internalFindViewById(R.id.rcv_family_doc);
        View view_rl_kind = hasViews.internalFindViewById(R.id.rl_kind);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_doc = hasViews.internalFindViewById(R.id.rl_doc);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        // A click handler is attached only when its view exists in the current layout.
        if (view_rl_kind!= null) {
            view_rl_kind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FamilyDocInputInfoActivityMvp_.this.onPeopleKindClick();
                }

            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FamilyDocInputInfoActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (view_rl_doc!= null) {
            view_rl_doc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FamilyDocInputInfoActivityMvp_.this.onFamilyDocClick();
                }

            }
            );
        }
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FamilyDocInputInfoActivityMvp_.this.onNextClick();
                }

            }
            );
        }
        // Called last, after every field is bound and every click handler is attached.
        initViews();
    }

}
