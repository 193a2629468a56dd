/*
 * Binds the doctor row and the more link for AskQuestionSecondFragment. onCreate registers this
 * fragment with its own notifier, and onViewCreated fires it. onViewChanged then looks up both
 * views, wires the click and runs initViews.
 */
package com.obsavan.ui.question_mvp.view.ask;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View binding for {@link AskQuestionSecondFragment}: looks up its views and wires their listeners.
 */
public final class AskQuestionSecondFragmentViews
  extends AskQuestionSecondFragment
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView;
  
  private void registerListener(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.rootView == null) {
      return null;
    }
    return (T) this.rootView.findViewById(id);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      // Falls back to the same layout the superclass annotation names when the superclass supplies
      // no view.
      this.rootView = inflater.inflate(R.layout.ask_question_second_fragment, container, false);
    }
    return this.rootView;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    this.rootView = null;
    // Cleared so that no view outlives its hierarchy; the next onViewChanged binds them again.
    this.doctorList = null;
    this.moreView = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    // initViews calls setLayoutManager on this field without a null check, so the layout must
    // contain rv_content.
    this.doctorList = ((RecyclerView)views.internalFindViewById(R.id.rv_content));
    this.moreView = ((TextView)views.internalFindViewById(R.id.tv_more));
    if (this.moreView != null) {
      this.moreView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AskQuestionSecondFragmentViews.this.openDoctorSelect();
        }
      });
    }
    // Runs after the click wiring, so initViews sees both fields set.
    initViews();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
