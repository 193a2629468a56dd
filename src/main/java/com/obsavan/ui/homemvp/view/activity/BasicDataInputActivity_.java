/*
 * Subclass that binds the parent activity's views and click handlers and then starts it. During
 * onCreate it swaps in its own view-change notifier and registers itself, so that setting the
 * content layout triggers onViewChanged. That method looks up every view by id, assigns the fields
 * and attaches a listener to each clickable view that forwards to the matching parent method. It
 * calls initViews last, once everything is bound.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.wx.wheelview.widget.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasicDataInputActivity_
  extends BasicDataInputActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Belongs to this instance; setContentView uses it to announce that the views exist, which runs
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * The notifier swap must wrap registerViewListener and super.onCreate, so that the registration
   * goes to this instance's notifier; the previous notifier is then restored. setContentView comes
   * last and triggers binding and initViews.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.basic_infromation_activity);
  }

  /**
   * Unchecked cast to whatever type the caller expects; a layout view of a different class fails
   * with ClassCastException at the assignment in onViewChanged.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  /**
   * Registers on whichever notifier is current, which is why onCreate swaps in
   * onViewChangedNotifier_ before calling this.
   */
  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Each setContentView overload notifies after the layout is set, so onViewChanged sees the new
   * views.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Assigns the fields first, because the listener setup below and initViews read them.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    this.rlWheelContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wheel_content));
    this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
    this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
    this.wheelCheck = ((WheelView) hasViews.internalFindViewById(R.id.wheel_check));
    this.wheelCity1 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_1));
    this.wheelCity2 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_2));
    this.wheelCity3 = ((WheelView) hasViews.internalFindViewById(R.id.wheel_city_3));
    this.rlMenstrualHistory = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_menstrual_history));
    this.relaWheelParent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rela_wheel_parent));
    this.etAllergicHistory = ((EditText) hasViews.internalFindViewById(R.id.et_allergic_history));
    this.etOperationHistory = ((EditText) hasViews.internalFindViewById(R.id.et_operation_history));
    this.etMenstrualHistory = ((EditText) hasViews.internalFindViewById(R.id.et_menstrual_history));
    this.tvIllnessHistory = ((TextView) hasViews.internalFindViewById(R.id.tv_illness_history));
    this.tvSmokingHistory = ((TextView) hasViews.internalFindViewById(R.id.tv_smoking_history));
    this.tvDrinkHistory = ((TextView) hasViews.internalFindViewById(R.id.tv_drink_history));
    this.tvWeight = ((TextView) hasViews.internalFindViewById(R.id.tv_weight));
    this.tvHeight = ((TextView) hasViews.internalFindViewById(R.id.tv_height));
    this.tvWaistline = ((TextView) hasViews.internalFindViewById(R.id.tv_waistline));
    this.lineHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.line_header));
    this.appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
    // These views are needed only to attach clicks, so they stay local instead of becoming fields.
    View ivBack = hasViews.internalFindViewById(R.id.iv_back);
    View rlIllnessHistory = hasViews.internalFindViewById(R.id.rl_illness_history);
    View btnSave = hasViews.internalFindViewById(R.id.btn_save);
    View btnCancel = hasViews.internalFindViewById(R.id.btn_cancel);
    View btnConfirm = hasViews.internalFindViewById(R.id.btn_confirm);
    View rlCenter = hasViews.internalFindViewById(R.id.rl_center);
    // A missing id gives null, and that view then simply gets no listener.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onBackClick();
        }

      });
    }
    // Both the illness text and its row open the same illness editor.
    if (tvIllnessHistory!= null) {
      tvIllnessHistory.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onIllnessClick();
        }

      });
    }
    if (rlIllnessHistory!= null) {
      rlIllnessHistory.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onIllnessClick();
        }

      });
    }
    if (tvSmokingHistory!= null) {
      tvSmokingHistory.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onSmokingClick();
        }

      });
    }
    if (tvDrinkHistory!= null) {
      tvDrinkHistory.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onDrinkingClick();
        }

      });
    }
    // The clicked view is passed on, because onMeasureClick chooses height, weight or waistline by
    // its id.
    if (tvHeight!= null) {
      tvHeight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {
          BasicDataInputActivity_.this.onMeasureClick(v);
        }

      });
    }
    if (tvWeight!= null) {
      tvWeight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {
          BasicDataInputActivity_.this.onMeasureClick(v);
        }

      });
    }
    if (tvWaistline!= null) {
      tvWaistline.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {
          BasicDataInputActivity_.this.onMeasureClick(v);
        }

      });
    }
    if (btnSave!= null) {
      btnSave.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onSubmitClick();
        }

      });
    }
    if (btnCancel!= null) {
      btnCancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.hideWheelPanel();
        }

      });
    }
    if (btnConfirm!= null) {
      btnConfirm.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onWheelConfirm();
        }

      });
    }
    if (rlCenter!= null) {
      rlCenter.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BasicDataInputActivity_.this.onUserSelectClick();
        }

      });
    }
    // Runs last, after all fields and listeners are in place, since initViews uses the views and
    // starts the data loads.
    initViews();
  }

}
