/*
 * A subclass of FamilyDocMainActivity that puts in its layout, looks up the parent's view fields
 * and attaches its click and text listeners before handing over to initView. onCreate makes this
 * instance's notifier the current one while the parent's onCreate runs, so that
 * registerViewListener adds this activity as a listener to it. It then restores the previous
 * notifier and sets the layout. Every setContentView overload fires the notifier, which calls
 * onViewChanged with this activity as the source of views.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyDocMainActivity_
  extends FamilyDocMainActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier must be current before registerViewListener runs, or the listener would be
    // added to whichever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting the previous notifier back keeps later registrations elsewhere from landing in this
    // activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the parent's onCreate returns, so the view fields are still
    // null while that method runs.
    setContentView(R.layout.family_doc_main_activity);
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
    // Each overload notifies again, so a second setContentView looks up the fields again, attaches
    // new listeners and runs initView once more.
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
    // A lookup whose id is not in the layout returns null, and the cast passes, so the field
    // simply stays null.
    this.titleText = ((TextView)hasViews.internalFindViewById(R.id.tv_hospital));
    this.headerText = ((TextView)hasViews.internalFindViewById(R.id.tv_null));
    this.sortText = ((TextView)hasViews.internalFindViewById(R.id.tv_order));
    this.areaText = ((TextView)hasViews.internalFindViewById(R.id.tv_area));
    this.refreshLayout = ((SwipeRefreshLayout)hasViews.internalFindViewById(R.id.srl_content));
    this.hospitalRecycler = ((RecyclerView)hasViews.internalFindViewById(R.id.rv_content));
    this.contentView = hasViews.internalFindViewById(R.id.app_bar_layout);
    this.emptyLayout = ((RelativeLayout)hasViews.internalFindViewById(R.id.rl_none_data));
    this.searchEdit = ((EditText)hasViews.internalFindViewById(R.id.et_search_content));
    // These three views are only used to attach listeners, not kept in fields.
    View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
    View view_line_left = hasViews.internalFindViewById(R.id.line_left);
    View view_line_right = hasViews.internalFindViewById(R.id.line_right);
    if (view_tv_cancel != null)
      view_tv_cancel.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocMainActivity_.this.onBackClick();
        }
      });
    // Both tab lines share onTabClick, which gets the clicked view so it can tell left from right.
    if (view_line_left != null)
      view_line_left.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocMainActivity_.this.onTabClick(view);
        }
      });
    if (view_line_right != null)
      view_line_right.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          FamilyDocMainActivity_.this.onTabClick(view);
        }
      });
    // This is the same view as searchEdit, fetched again as a TextView to attach the watcher. Only
    // afterTextChanged acts, and it calls onSearchTextChanged after every edit, including text set
    // by code.
    TextView view_et_search_content = (TextView)hasViews.internalFindViewById(R.id.et_search_content);
    if (view_et_search_content != null)
      view_et_search_content.addTextChangedListener(new TextWatcher()
      {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
        {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
          FamilyDocMainActivity_.this.onSearchTextChanged();
        }
      });
    // initView runs last, after every field and listener above is in place, so it can use them
    // freely.
    initView();
  }
}
