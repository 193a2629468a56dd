/*
 * Binds the annotated HospToolActivityV2 to its layout. During onCreate it puts its own
 * OnViewChangedNotifier in place and registers itself on it. Every setContentView overload then
 * notifies that notifier, which calls onViewChanged. onViewChanged looks up the views, attaches
 * the back click and runs initViews.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospToolActivityV2_ extends HospToolActivityV2 implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this instance's notifier makes the registration in init_ land on
		// onViewChanged_ and not on whatever notifier was current; the earlier notifier is put
		// back once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after the notifier is restored, but this instance's notifier
		// still fires, so the views are bound and initViews runs at this point.
		setContentView(R.layout.hosp_tool_activity_v2);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * All three overloads notify after the super call, so any later setContentView rebinds the
	 * fields and runs initViews again.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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
		rvContent = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
		tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
		appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
		View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
		// A layout without an iv_back view skips the listener, so onBackClick is then never wired.
		if (view_iv_back != null) {
			view_iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HospToolActivityV2_.this.onBackClick();
				}
			});
		}
		// This is called last so that every field assigned above is in place when initViews uses
		// it.
		initViews();
	}

}
