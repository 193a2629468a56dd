package com.velnezo.im.uikit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnezo.im.uikit.fragment.MessageFragment;

/**
 * A chat screen: its layout, then the message fragment in the container the fragment names. The
 * session is the intent's "account" extra.
 */
public abstract class BaseMessageActivity extends FragmentActivity {
    protected String sessionId;
    protected MessageFragment messageFragment;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(messageFragment.getContainerId(), messageFragment).commit();
    }
}
