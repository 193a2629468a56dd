/*
 * Shows a team session in the shared im_new_msg_activity layout. It hides the right icon and the
 * send and finish buttons, and titles the screen with the team's name for the session id.
 */
package com.velnezo.im.uikit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velnezo.R;
import com.velnezo.im.uikit.fragment.MessageFragment;

/**
 * The group chat of a service team: the chat layout without the question's buttons.
 */
public class TeamMessageActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and sessionId, so the views and the id used below
        // exist only after this call.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.Team));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.btn_send).setVisibility(View.GONE);
        findViewById(R.id.btn_finish).setVisibility(View.GONE);
    }

    @Override
    protected MessageFragment fragment() {
        // Reuses the intent's extras, which already hold "account"; with no "customization" entry
        // the fragment shows no action buttons.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.Team);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container_new);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_new_msg_activity;
    }

    @Override
    protected void initToolBar() {
    }
}
