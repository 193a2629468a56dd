/*
 * Keeps the IM state the app shares in static fields: the application context, the logged-in
 * account, and the view holder classes that MessageFragment looks up for each message. doLogin
 * sets the account only after the SDK reports success, and setAccount also hands a lower-cased
 * copy to Cache. A one-to-one chat opens through P2PMessageActivityV2 with the customization from
 * SessionHelper, so SessionHelper.init must run first or the chat gets null. A team chat opens
 * through TeamMessageActivity, with the team id as the "account" extra.
 */
package com.velnezo.im.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.CustomPushContentProvider;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.rentaria.base.entityv1.P2pParamInfo;
import com.velnezo.im.config.Cache;
import com.velnezo.im.helper.SessionHelper;
import com.velnezo.im.uikit.activity.P2PMessageActivityV2;
import com.velnezo.im.uikit.activity.TeamMessageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to IM: login, opening chats, and the view holders that draw custom messages.
 */
public final class NimUIKit {
    private static Context context;
    private static String account;
    /**
     * Keyed by the exact attachment class, so a subclass of a registered class finds no entry and
     * gets the default holder; registering the same class again replaces its holder.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgItemViewHolders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;
    private static CustomPushContentProvider customPushContentProvider;
    private static ContactEventListener contactEventListener;

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        // Only the application context is kept, so this static field holds no Activity that was
        // passed in.
        context = appContext.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
        // Cache gets the lower-cased account while getAccount returns it as given: "DocA" is kept
        // as "DocA" here and "doca" there. Null clears both.
        Cache.setAccount(imAccount == null ? null : imAccount.toLowerCase());
    }

    /**
     * Logs in to IM; on success the account is set before the callback runs.
     */
    public static void doLogin(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Setting the account first lets the caller's onSuccess already read it through
                // getAccount; failure and exception leave the account as it was.
                setAccount(param.getAccount());
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    /**
     * Opens the one-to-one chat about a question with the given doctor's IM account.
     */
    public static void startP2PSessionWithQuest(Context context, String account, P2pParamInfo paramInfo) {
        P2PMessageActivityV2.start(context, account, SessionHelper.getP2pCustomization(), null, paramInfo);
    }

    /**
     * Opens the group chat of a service team.
     */
    public static void startTeamSession(Context context, String teamId) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        // BaseMessageActivity reads this extra as the session id, and TeamMessageActivity passes
        // the extras on to its fragment.
        intent.putExtra("account", teamId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgItemViewHolders.put(attach, viewHolder);
    }

    /** The holder registered for an attachment class, or null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return msgItemViewHolders.get(attach);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipMsgViewHolder;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }
}
