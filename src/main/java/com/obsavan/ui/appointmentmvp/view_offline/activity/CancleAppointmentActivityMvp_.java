/*
 * Subclass that binds the cancel screen's views by id, attaches the two click handlers and then
 * calls init. onCreate registers this object with its own notifier, and the setContentView at the
 * end of onCreate fires that notifier, which runs onViewChanged. The order that results is
 * inflate, bind fields, wire clicks, and only then init.
 */
package com.obsavan.ui.appointmentmvp.view_offline.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CancleAppointmentActivityMvp_ extends CancleAppointmentActivityMvp
    implements HasViews, OnViewChangedListener {

  /**
   * Belongs to this instance, so each activity only gets back its own listeners.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier makes the registration done in init_ land on this instance's notifier;
    // the previous one is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here triggers the overridden setContentView below, which binds the views and so
    // runs init.
    setContentView(R.layout.cancle_appointment_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a missing id gives null.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so setting content again rebinds the fields and runs
    // init again.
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
    appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
    titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
    firstRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_1);
    secondRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_2);
    thirdRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_3);
    fourthRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_4);
    contentEdit = (EditText) hasViews.internalFindViewById(R.id.et_content);
    View view_submit = hasViews.internalFindViewById(R.id.btn_sure_cancle);
    View view_goBack = hasViews.internalFindViewById(R.id.iv_back);
    // Click handlers are attached only when the layout contains these ids.
    if (view_submit != null) {
      view_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CancleAppointmentActivityMvp_.this.submit();
        }
      });
    }
    if (view_goBack != null) {
      view_goBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CancleAppointmentActivityMvp_.this.goBack();
        }
      });
    }
    // Called last because init uses the fields assigned above.
    init();
  }

}
