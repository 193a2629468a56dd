/*
 * A subclass of FamilyDocServiceDetailActivity that sets its layout, fills the parent's view
 * fields by id, wires the back, share and order clicks, and then calls initView. onCreate makes
 * this activity's notifier current while the parent's onCreate runs, so this activity registers as
 * its listener. After that, every setContentView overload makes the notifier call onViewChanged.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyDocServiceDetailActivity_
  extends FamilyDocServiceDetailActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged, so the web view and text fields exist once
    // onCreate returns.
    setContentView(R.layout.family_doctor_service_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  private void registerViewListener(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // If an id is missing from the layout, the field stays null and the listener below is skipped.
    this.appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
    this.webView = ((WebView)hasViews.internalFindViewById(R.id.wv_content));
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.tv_title));
    this.freeView = ((TextView)hasViews.internalFindViewById(R.id.tv_free));
    this.originalMoneyView = ((TextView)hasViews.internalFindViewById(R.id.tv_original_money));
    this.moneyView = ((TextView)hasViews.internalFindViewById(R.id.tv_money));
    // The right image is both a field and a click target; both it and the right container lead to
    // onShareClick.
    this.rightImage = ((ImageView)hasViews.internalFindViewById(R.id.iv_right));
    View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
    View view_ll_right = hasViews.internalFindViewById(R.id.ll_right);
    if (view_rl_left != null)
      view_rl_left.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocServiceDetailActivity_.this.onBackClick();
        }
      });
    if (view_ll_right != null)
      view_ll_right.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocServiceDetailActivity_.this.onShareClick();
        }
      });
    if (this.rightImage != null)
      this.rightImage.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocServiceDetailActivity_.this.onShareClick();
        }
      });
    // Tapping the free label starts the order flow in onOrderClick.
    if (this.freeView != null)
      this.freeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocServiceDetailActivity_.this.onOrderClick();
        }
      });
    // initView runs only after every field is set, because it uses the web view, title and right
    // image right away.
    initView();
  }
}
