/*
 * Subclass of SetPwdActivityMvp that sets the set_pwd_activity_v2 layout, assigns the title and
 * the three password fields, and routes back and commit clicks to onBackClick and onCommitClick.
 * onCreate registers this object on its own notifier, and each setContentView form then fires it.
 * onViewChanged does the lookups and the listener wiring before it calls initViews, which relies
 * on those fields already being set.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetPwdActivityMvp_ extends SetPwdActivityMvp
    implements HasViews, OnViewChangedListener
{

    public SetPwdActivityMvp_()
    {
        notifier = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Registration must happen while this instance's notifier is the shared current one. The
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what drives onViewChanged and, through it, initViews.
        setContentView(R.layout.set_pwd_activity_v2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int id)
    {
        super.setContentView(id);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        titleView = (TextView)hasViews.internalFindViewById(R.id.tv_title);
        oldPwdInput = (EditText)hasViews.internalFindViewById(R.id.et_old_pwd);
        newPwdInput = (EditText)hasViews.internalFindViewById(R.id.et_new_pwd_v2);
        confirmPwdInput = (EditText)hasViews.internalFindViewById(R.id.et_new_pwd_confirm);
        View backView = hasViews.internalFindViewById(R.id.iv_back);
        View commitView = hasViews.internalFindViewById(R.id.tv_update_commit);
        // The back and commit views are not kept as fields; each gets a listener only if its ID is
        // found in the current content.
        if(backView != null)
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onBackClick();
                }
            });
        if(commitView != null)
            commitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onCommitClick();
                }
            });
        initViews();
    }

    private final OnViewChangedNotifier notifier;
}
