/*
 * Binds PayActivityMvp's views and click handlers. onCreate installs its own OnViewChangedNotifier
 * while the parent's onCreate runs, so the listener registered then lands in it, restores the
 * previous notifier and sets the pay_activity layout. Each setContentView overload notifies that
 * notifier, which calls onViewChanged: it looks up every view field, attaches the click listeners
 * and finally calls init. init is called only from there, once the fields are bound.
 */
package com.obsavan.ui.paymvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view binding and the call to init live here, not in PayActivityMvp.
 */
public final class PayActivityMvp_
    extends PayActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered during onCreate and is notified whenever content is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier so registerNotifier's listener lands in it, then
        // restores the previous one so an outer notifier is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content after super.onCreate triggers onViewChanged and thus init.
        setContentView(R.layout.pay_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view in the layout.
        return ((T) findViewById(id));
    }

    private void registerNotifier(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate arranges to be viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups in onViewChanged can find
        // views.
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
        // Fields are assigned as found, which may be null if the layout lacks an id.
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tv_price));
        moneyText = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        familyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.lineraylayout_family));
        familyPayRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.recyview_family_pay));
        familyRelative = ((RelativeLayout) hasViews.internalFindViewById(R.id.relalay_family));
        underlineRelative = ((RelativeLayout) hasViews.internalFindViewById(R.id.relalay_underline));
        bankRelative = ((RelativeLayout) hasViews.internalFindViewById(R.id.relalay_bank));
        alipayRelative = ((RelativeLayout) hasViews.internalFindViewById(R.id.relalay_alipay));
        wxRelative = ((RelativeLayout) hasViews.internalFindViewById(R.id.relalay_wx));
        commitButton = ((Button) hasViews.internalFindViewById(R.id.btn_commit_pay));
        wxCheckImage = ((ImageView) hasViews.internalFindViewById(R.id.img_no_checked_wx));
        underlineImage = ((ImageView) hasViews.internalFindViewById(R.id.img_underline));
        alipayCheckImage = ((ImageView) hasViews.internalFindViewById(R.id.img_no_checked_alipay));
        bankCheckImage = ((ImageView) hasViews.internalFindViewById(R.id.img_no_checked_bank));
        familyCheckImage = ((ImageView) hasViews.internalFindViewById(R.id.img_no_checked_family));
        underlineCheckImage = ((ImageView) hasViews.internalFindViewById(R.id.img_no_checked_underline));
        backImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        {
            // rl_left has no field, so it is looked up only to attach the back handler.
            View view = hasViews.internalFindViewById(R.id.rl_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PayActivityMvp_.this.onBackClicked();
                    }

                }
                );
            }
        }
        // Each selector row forwards its clicks to the matching handler in PayActivityMvp.
        if (wxRelative!= null) {
            wxRelative.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayActivityMvp_.this.onWxSelected();
                }

            }
            );
        }
        if (alipayRelative!= null) {
            alipayRelative.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayActivityMvp_.this.onAlipaySelected();
                }

            }
            );
        }
        if (bankRelative!= null) {
            bankRelative.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayActivityMvp_.this.onBankSelected();
                }

            }
            );
        }
        if (underlineRelative!= null) {
            underlineRelative.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayActivityMvp_.this.onUnderlineSelected();
                }

            }
            );
        }
        if (familyRelative!= null) {
            familyRelative.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayActivityMvp_.this.onFamilySelected();
                }

            }
            );
        }
        if (commitButton!= null) {
            commitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayActivityMvp_.this.onCommitClicked();
                }

            }
            );
        }
        // Called last, so every view field and listener is ready before init reads the extras and
        // fills views.
        init();
    }

}
