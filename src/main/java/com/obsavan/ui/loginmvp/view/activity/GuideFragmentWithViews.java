/*
 * Subclass of GuideFragment that inflates guide_fragment, finds the image view and runs bindImage.
 * onCreate registers this object with its own notifier, onViewCreated fires that notifier, and
 * onViewChanged does the lookup. onDestroyView drops the view references so that a recreated view
 * is looked up again.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideFragmentWithViews extends GuideFragment
    implements HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swapping the shared current notifier makes init_ register this listener on this
        // instance's notifier. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Null before onCreateView and after onDestroyView, when no view exists.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = super.onCreateView(inflater, container, bundle);
        // Inflates the layout itself when the superclass supplies no view.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.guide_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        guideImage = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        guideImage = (ImageView)hasViews.internalFindViewById(R.id.iv_guide);
        bindImage();
    }

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

}
