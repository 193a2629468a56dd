/*
 * Subclass of SetFaceLoginActivity that sets the set_face_login_activity layout, assigns its view
 * fields and wires the confirm button. onCreate registers this object on its own notifier, and
 * then each of the three setContentView forms fires that notifier so onViewChanged runs against
 * the new content. onViewChanged fills tvTitle, contentLayout, pwdEdit and confirmButton before it
 * calls initViews, so initViews sees those fields already assigned.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetFaceLoginActivity_ extends SetFaceLoginActivity
    implements HasViews, OnViewChangedListener
{

    public SetFaceLoginActivity_()
    {
        notifier = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The notifier swap must wrap init_ so that registration lands on this instance's
        // notifier. Restoring it afterwards leaves the shared slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout only after super.onCreate returns; this call is what triggers
        // onViewChanged.
        setContentView(R.layout.set_face_login_activity);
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
        tvTitle = (TextView)hasViews.internalFindViewById(R.id.tv_title);
        contentLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_left);
        pwdEdit = (EditText)hasViews.internalFindViewById(R.id.et_pwd);
        confirmButton = (Button)hasViews.internalFindViewById(R.id.btn_next);
        // A lookup returns null when the content lacks the ID, so the listener is attached only if
        // the button was found.
        if(confirmButton != null)
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onConfirmClicked();
                }
            });
        initViews();
    }

    private final OnViewChangedNotifier notifier;
}
