/*
 * Subclasses AcsFragment to bind its annotated fields and click handlers through an
 * OnViewChangedNotifier. onCreate registers this instance with its own notifier, and onCreateView
 * inflates acs_fragment when the parent returns no view. onViewCreated then fires onViewChanged,
 * which looks up each view by id, attaches the entry click listeners and finally calls initViews.
 * onDestroyView drops every view reference so none outlive the view hierarchy.
 */
package com.obsavan.ui.acs.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AcsFragmentBinder
  extends AcsFragment
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ =  new OnViewChangedNotifier();
  private View contentView_;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // This notifier is installed only around registration and super.onCreate, so listeners
    // registered during that window attach here. The previous notifier is restored afterwards for
    // other components.
    OnViewChangedNotifier previousNotifier = 
      OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null before onCreateView or after onDestroyView, which is why the click wiring below
    // checks each lookup for null.
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A view returned by the parent wins. Inflating with attachToRoot false leaves attaching it to
    // the container to the fragment framework.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.acs_fragment, container, false);
    }
    return this.contentView_;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing these references lets the destroyed view hierarchy be garbage collected while the
    // fragment instance itself lives on.
    this.contentView_ = null;
    this.refreshLayout = null;
    this.appBarLayout = null;
    this.recordList = null;
    this.riskEvaluationText = null;
    this.treatDeviceText = null;
    this.regularFollowUpText = null;
    this.healthGuideText = null;
    this.notificationText = null;
    this.noDataLayout = null;
  }
  
  private void registerViewListener(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Notifying here rather than earlier ensures contentView_ is already set, so the lookups can
    // find the views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Layout ids differ from field names, for example refreshLayout is srl_refresh and recordList
    // is rvs_acs, so a renamed id must be changed here too.
    this.refreshLayout = 
      ((SwipeRefreshLayout)hasViews.internalFindViewById(R.id.srl_refresh));
    this.appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
    this.recordList = ((RecycleViewScroll)hasViews.internalFindViewById(R.id.rvs_acs));
    this.riskEvaluationText = ((TextView)hasViews.internalFindViewById(R.id.tv_risk_evaluation));
    this.treatDeviceText = ((TextView)hasViews.internalFindViewById(R.id.tv_treat_device));
    this.regularFollowUpText = 
      ((TextView)hasViews.internalFindViewById(R.id.tv_regular_follow_up));
    this.healthGuideText = ((TextView)hasViews.internalFindViewById(R.id.tv_health_guide));
    this.notificationText = ((TextView)hasViews.internalFindViewById(R.id.tv_notification));
    this.noDataLayout = ((RelativeLayout)hasViews.internalFindViewById(R.id.rl_none_data));
    if (this.riskEvaluationText != null) {
      this.riskEvaluationText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AcsFragmentBinder.this.onEntryClick(view);
        }
      });
    }
    if (this.treatDeviceText != null) {
      this.treatDeviceText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AcsFragmentBinder.this.onEntryClick(view);
        }
      });
    }
    if (this.regularFollowUpText != null) {
      this.regularFollowUpText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AcsFragmentBinder.this.onEntryClick(view);
        }
      });
    }
    if (this.healthGuideText != null) {
      this.healthGuideText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AcsFragmentBinder.this.onEntryClick(view);
        }
      });
    }
    // initViews runs last because it uses refreshLayout, appBarLayout and recordList, which are
    // only assigned above.
    initViews();
  }
}
