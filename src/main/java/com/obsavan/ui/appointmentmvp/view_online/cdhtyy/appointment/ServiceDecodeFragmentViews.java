/*
 * Subclass that gives ServiceDecodeFragment its view: it inflates the service record layout, binds
 * the tab bar, pager, title, app bar and back button, and then calls init. onCreate registers this
 * object with its own notifier, and onViewCreated fires that notifier to trigger the binding.
 * onDestroyView runs the superclass's unsubscribe first and then clears the root and every bound
 * field.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceDecodeFragmentViews extends ServiceDecodeFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Root view; it is null before onCreateView and after onDestroyView, and internalFindViewById
   * returns null while it is null.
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
    // Uses the superclass view if one is supplied; otherwise it inflates without attaching to the
    // container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.service_decrode_fragment_v2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // super runs first so the RxBus subscription is released while the view fields are still set.
    super.onDestroyView();
    contentView_ = null;
    tabLayout = null;
    viewPager = null;
    titleText = null;
    appBarLayout = null;
    backButton = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding runs after every view creation, and init then rebuilds the fragments list.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The tab bar and pager are looked up by ids that do not match the field names, so a layout
    // change must keep these ids.
    tabLayout = (SlidingTabLayout) hasViews.internalFindViewById(R.id.sit_qusetion);
    viewPager = (ViewPager) hasViews.internalFindViewById(R.id.vp_question);
    titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
    appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
    backButton = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
    // Called last because init reads every field assigned above.
    init();
  }

}
