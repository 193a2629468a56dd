/*
 * Subclass that gives CheckListFragment its view: it inflates the check list layout, looks up the
 * three view fields by id and then calls init. onCreate registers this object with its own
 * notifier, and onViewCreated fires that notifier to trigger the binding. onDestroyView clears the
 * root and each bound field.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment;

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

public final class CheckListFragmentViews extends CheckListFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Root view; it is null outside the span from onCreateView to onDestroyView, and lookups return
   * null then.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the superclass view if there is one; otherwise it inflates without attaching to the
    // container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.check_list_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing after super drops the references to views of the destroyed hierarchy.
    super.onDestroyView();
    contentView_ = null;
    refreshLayout = null;
    recyclerView = null;
    noDataLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs on each view creation, so a recreated view gets a new presenter and reloads page one of
    // its type through init.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh);
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
    noDataLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data);
    // Called after the fields are set because init uses all three.
    init();
  }

}
