/*
 * Binds the health data screen's views into fields declared in HealthDataFragment and wires their
 * clicks. onCreate installs this instance's notifier as the current one just long enough to
 * register the fragment as its listener. onCreateView keeps the root view, inflating
 * health_data_fragment if the parent returns none. onViewCreated then fires the notifier, and
 * onViewChanged looks up every view by id, stores it, attaches click handlers and finally calls
 * initViews. onDestroyView clears all of those references until the next view is created.
 */
package com.obsavan.ui.homemvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.VideoViewCus;
import com.obsavan.widget.RecycleViewScroll;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthDataFragmentViews extends HealthDataFragment implements HasViews, OnViewChangedListener {
   /**
    * Set in onCreateView and cleared in onDestroyView; internalFindViewById depends on it being
    * null outside that window.
    */
   private View rootView;
   /**
    * One notifier per instance; it holds the listeners registered during onCreate and is fired
    * from onViewCreated each time a view is created.
    */
   private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

   public void onCreate(Bundle savedInstanceState) {
      // replaceNotifier swaps the static current notifier, so the registration below lands on this
      // instance's notifier; the old one is restored afterwards so other components keep theirs.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
      this.registerViewListener(savedInstanceState);
      // Runs while this instance's notifier is still current, so any listener registered during
      // super.onCreate is attached here as well.
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public <T extends View> T internalFindViewById(int id) {
      // Gives null instead of throwing when there is no root view, so lookups made before
      // onCreateView or after onDestroyView leave the fields null.
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The parent's view wins; the fixed layout is inflated only when it returns null, with
      // attachToRoot false because the fragment manager adds the view to the container itself.
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.health_data_fragment, container, false);
      }

      return this.rootView;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // Dropping every view reference lets the old view tree be freed while the fragment instance
      // lives on; onViewChanged rebinds them on the next onViewCreated.
      this.rootView = null;
      this.swipeRefresh = null;
      this.nameText = null;
      this.titleText = null;
      this.ageText = null;
      this.timeText = null;
      this.numText = null;
      this.unitText = null;
      this.noDataText = null;
      this.seeAllDateText = null;
      this.stepText = null;
      this.stepNullText = null;
      this.illnessRecycler = null;
      this.todayRecycler = null;
      this.tabLayout = null;
      this.seeBySingleLayout = null;
      this.seeByIllnessLayout = null;
      this.singleItemLayout = null;
      this.headerImage = null;
      this.backImage = null;
      this.singleArrow = null;
      this.illnessArrow = null;
      this.videoThumb = null;
      this.statusBarView = null;
      this.videoView = null;
      this.startButton = null;
      this.guideLayout = null;
   }

   private void registerViewListener(Bundle savedInstanceState) {
      // savedInstanceState is not used; the listener goes to whichever notifier is current, which
      // onCreate has just set to this instance's.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Must follow super.onViewCreated and relies on rootView already being set by onCreateView,
      // so the id lookups in onViewChanged can reach the children.
      this.viewChangedNotifier.notifyViewChanged(this);
   }

   public void onViewChanged(HasViews hasViews) {
      // An id missing from the layout yields null, and casting null succeeds, so the field is
      // simply null; a view of a different class with that id would throw ClassCastException here.
      this.swipeRefresh = (SwipeRefreshLayout)hasViews.internalFindViewById(R.id.srl_refresh);
      this.nameText = (TextView)hasViews.internalFindViewById(R.id.tv_name);
      this.titleText = (TextView)hasViews.internalFindViewById(R.id.tv_title);
      this.ageText = (TextView)hasViews.internalFindViewById(R.id.tv_age);
      this.timeText = (TextView)hasViews.internalFindViewById(R.id.tv_time);
      this.numText = (TextView)hasViews.internalFindViewById(R.id.tv_num);
      this.unitText = (TextView)hasViews.internalFindViewById(R.id.tv_unit);
      this.noDataText = (TextView)hasViews.internalFindViewById(R.id.tv_no_data);
      this.seeAllDateText = (TextView)hasViews.internalFindViewById(R.id.tv_see_all_date);
      this.stepText = (TextView)hasViews.internalFindViewById(R.id.tv_step);
      this.stepNullText = (TextView)hasViews.internalFindViewById(R.id.tv_step_null);
      this.illnessRecycler = (RecycleViewScroll)hasViews.internalFindViewById(R.id.rv_illness);
      this.todayRecycler = (RecycleViewScroll)hasViews.internalFindViewById(R.id.rv_today);
      this.tabLayout = (FixGridLayout)hasViews.internalFindViewById(R.id.fgl_content);
      this.seeBySingleLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_see_by_single);
      this.seeByIllnessLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_see_by_illness);
      this.singleItemLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_single_item);
      this.headerImage = (CircleImageView)hasViews.internalFindViewById(R.id.cv_header);
      this.backImage = (ImageView)hasViews.internalFindViewById(R.id.iv_back);
      this.singleArrow = (ImageView)hasViews.internalFindViewById(R.id.iv_1);
      this.illnessArrow = (ImageView)hasViews.internalFindViewById(R.id.iv_2);
      this.videoThumb = (ImageView)hasViews.internalFindViewById(R.id.iv_video);
      // Kept as a plain View, so no cast is applied to whatever class the layout uses.
      this.statusBarView = hasViews.internalFindViewById(R.id.app_bar_layout);
      this.videoView = (VideoViewCus)hasViews.internalFindViewById(R.id.vvc_video);
      this.startButton = (Button)hasViews.internalFindViewById(R.id.btn_start);
      this.guideLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_guide);
      View view_tv_body_data = hasViews.internalFindViewById(R.id.tv_body_data);
      View view_tv_health_date = hasViews.internalFindViewById(R.id.tv_health_date);
      View view_tv_health_grade = hasViews.internalFindViewById(R.id.tv_health_grade);
      View view_tv_health_diary = hasViews.internalFindViewById(R.id.tv_health_diary);
      // These three views share onToggleClick, so the handler must tell them apart by the view it
      // receives.
      if(this.seeBySingleLayout != null) {
         // Each handler passes the clicked view on, which is what lets the shared handler tell its
         // sources apart.
         this.seeBySingleLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onToggleClick(view);
            }
         });
      }

      if(this.seeByIllnessLayout != null) {
         this.seeByIllnessLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onToggleClick(view);
            }
         });
      }

      if(this.startButton != null) {
         this.startButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onToggleClick(view);
            }
         });
      }

      // These five views share onFunctionClick. The four tv_* views are only locals because
      // nothing else needs them after the listener is set.
      if(view_tv_body_data != null) {
         view_tv_body_data.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onFunctionClick(view);
            }
         });
      }

      if(view_tv_health_date != null) {
         view_tv_health_date.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onFunctionClick(view);
            }
         });
      }

      if(view_tv_health_grade != null) {
         view_tv_health_grade.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onFunctionClick(view);
            }
         });
      }

      if(this.seeAllDateText != null) {
         this.seeAllDateText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onFunctionClick(view);
            }
         });
      }

      if(view_tv_health_diary != null) {
         view_tv_health_diary.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
               HealthDataFragmentViews.this.onFunctionClick(view);
            }
         });
      }

      // Called last so initViews sees every field and listener already bound.
      this.initViews();
   }
}
