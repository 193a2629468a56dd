/*
 * Binds CaseListFragment's views once the layout exists. It looks up the list, refresh layout,
 * no-data layout and upload button by id and wires the button to onUploadClicked. It then calls
 * initViews, so the base class's setup always sees bound views. View references are dropped when
 * the view is destroyed.
 */
package com.obsavan.ui.casemanagementmvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseListFragmentImpl extends CaseListFragment implements HasViews, OnViewChangedListener {
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier only while registering, so this object listens on its own
    // notifier; the previous one is restored for whatever was using it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView and after onDestroyView there is no view, so lookups give null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates the case list layout itself when the base class supplies no view.
      contentView_ = inflater.inflate(R.layout.case_list_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The base class unsubscribes from RxBus first; only then are the view fields cleared, so no
    // event reaches a reloaded list with null views.
    super.onDestroyView();
    contentView_ = null;
    recyclerView = null;
    swipeRefresh = null;
    noDataLayout = null;
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, which binds the views and then runs initViews on every new view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rcv_content);
    swipeRefresh = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh);
    noDataLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data);
    View view_btn_to_upload = hasViews.internalFindViewById(R.id.btn_to_upload);
    if (view_btn_to_upload!= null) {
      view_btn_to_upload.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onUploadClicked();
        }
      });
    }
    initViews();
  }
}
