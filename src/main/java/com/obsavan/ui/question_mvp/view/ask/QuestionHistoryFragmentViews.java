/*
 * Binds the question-history views for QuestionHistoryFragment. onCreate registers this fragment
 * with its own notifier, and onViewCreated fires it. onViewChanged then looks up the views and
 * calls initViews. It sets no listeners itself, because the superclass attaches its refresh and
 * scroll listeners inside initViews.
 */
package com.obsavan.ui.question_mvp.view.ask;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View binding for {@link QuestionHistoryFragment}: looks up its views.
 */
public final class QuestionHistoryFragmentViews
  extends QuestionHistoryFragment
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
    // Null outside the span between onCreateView and onDestroyView.
    if (this.rootView == null) {
      return null;
    }
    return (T) this.rootView.findViewById(id);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerListener(savedInstanceState);
    // The previous notifier is restored right after super.onCreate, so registration is confined to
    // this fragment's creation.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.question_history_fragment, container, false);
    }
    return this.rootView;
  }
  
  public void onDestroyView()
  {
    // Clears every bound view after super.onDestroyView; the handler's pending reset message only
    // posts on RxBus, so it touches none of these fields.
    super.onDestroyView();
    this.rootView = null;
    this.diamondsText = null;
    this.timeText = null;
    this.refreshText = null;
    this.loadMoreText = null;
    this.topLayout = null;
    this.recyclerView = null;
    this.refreshLayout = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    // initViews uses recyclerView, refreshLayout, refreshText and loadMoreText without null
    // checks, and the two header texts whenever a question is present, so the layout must provide
    // those ids.
    this.diamondsText = ((TextView)views.internalFindViewById(R.id.tv_diamonds));
    this.timeText = ((TextView)views.internalFindViewById(R.id.tv_time));
    this.refreshText = ((TextView)views.internalFindViewById(R.id.tv_refresh_text));
    this.loadMoreText = ((TextView)views.internalFindViewById(R.id.tv_load_more));
    this.topLayout = ((RelativeLayout)views.internalFindViewById(R.id.rl_top));
    this.recyclerView = ((RecyclerView)views.internalFindViewById(R.id.rv_content));
    this.refreshLayout = ((SmartRefreshLayout)views.internalFindViewById(R.id.srm_layout));
    // Runs only after every lookup, so initViews sees the full set of fields.
    initViews();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
