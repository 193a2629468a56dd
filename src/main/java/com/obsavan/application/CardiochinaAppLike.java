/*
 * Acts as the application delegate that the Tinker shell loads in place of a real Application, so
 * every call goes through getApplication(). When the base context is attached it installs MultiDex
 * and then Tinker. onCreate then starts the utility, face, push, crash-report, IM, step-counter,
 * statistics and city-picker libraries in a fixed order, and starts a background connectivity
 * check. IM setup builds login details and SDK options from stored preferences, and it registers
 * UI and message hooks only in the process named after the package. The static appManager is set
 * once and shared by every instance.
 */
package com.obsavan.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.antfortune.freeline.FreelineCore;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.obsavan.push.CustomPushProvider;
import com.obsavan.push.PushMessageHandler;
import com.obsavan.ui.question_mvp.view.activity.QuestionMainActivityMvp_;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.AppManager;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.velnezo.im.config.Cache;
import com.velnezo.im.config.ExtraOptions;
import com.velnezo.im.config.crash.AppCrashHandler;
import com.velnezo.im.config.preference.Preferences;
import com.velnezo.im.config.preference.UserPreferences;
import com.velnezo.im.config.sys.SystemUtil;
import com.velnezo.im.helper.SessionHelper;
import com.velnezo.im.session.extension.CustomAttachParser;
import com.velnezo.im.session.extension.FollowUpAttachment;
import com.velnezo.im.session.viewholder.MsgViewHolderFollowUp;
import com.velnezo.im.session.viewholder.MsgViewHolderTip;
import com.velnezo.im.uikit.NimUIKit;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.today.step.lib.TodayStepManager;
import com.utils.NetUtil;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CardiochinaAppLike extends DefaultApplicationLike {
    private BroadcastReceiver localeReceiver;
    /**
     * Set only when it is still null, so the first construction assigns it and later instances
     * reuse the same manager.
     */
    public static AppManager appManager;

    public CardiochinaAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        if (appManager == null) {
            synchronized (this) {
                appManager = AppManager.getAppManager();
            }
        }
        // On a locale-change action it returns straight away, and on any other action it also does
        // nothing. It is registered by register(true), which runs only in the main process.
        this.localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.LOCALE_CHANGED")) {
                    return;
                }
            }
        };
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed here, before Tinker and before onCreate touches classes that may
        // sit in secondary dex files.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    /**
     * The delegate is not itself an Application, so lifecycle callbacks are forwarded to the
     * wrapped Application instance.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks activityLifecycleCallback) {
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(getApplication());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The policy is applied before detection is enabled, so file URI exposure is not reported
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        FreelineCore.init(getApplication());
        FaceSDKManager.getInstance().initialize(getApplication(), "YOUR_FACE_LICENSE_ID", "idl-license.face-android");
        JPushInterface.setDebugMode(ApiConstants.isDebug);
        JPushInterface.init(getApplication());
        JPushInterface.getRegistrationID(getApplication());
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);
        // initNim runs after the push SDK is set up and before the step counter and statistics
        // calls.
        initNim();
        TodayStepManager.init(getApplication());
        Statistics.sendAppFrequencyStatistic();
        Statistics.sendAppTimeStatistic();
        checkServerConnectionStatus();
        CityPickerView.getInstance().init(getApplication());
    }

    /**
     * Emits one null item on an IO thread and maps it to the result of an HTTP reachability check.
     * onNext saves that Boolean through SPUtils. onCompleted and onError are empty, so if the
     * check throws, the stream ends and no status is saved.
     */
    private void checkServerConnectionStatus() {
        Observable.just((Object) null).subscribeOn(Schedulers.io()).map(new Func1() {
            public Boolean checkConnection(Object ignored) {
                return Boolean.valueOf(NetUtil.isConnByHttp(CardiochinaAppLike.this.getApplication()));
            }

            @Override
            public Object call(Object ignored) {
                return checkConnection(ignored);
            }
        }).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object value) {
                saveStatus((Boolean) value);
            }

            public void saveStatus(Boolean status) {
                SPUtils.saveNetworkStatus(CardiochinaAppLike.this.getApplication(), status);
            }
        });
    }

    /**
     * The steps before the inMainProcess check run in every process of the app. The mix-push
     * registration and handler are set up before NIMClient.init. The pinyin, UI kit, filter,
     * notification toggle, locale receiver, view holders and attachment parser are set up only in
     * the main process.
     */
    private void initNim() {
        Cache.setContext(getApplication());
        NIMPushClient.registerMiPush(getApplication(), "YOUR_MI_PUSH_CERT_NAME", "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
        // getLoginInfo returns null when no account or token is stored, so the client starts
        // without login details.
        NIMClient.init(getApplication(), getLoginInfo(), getOptions());
        ExtraOptions.provide();
        AppCrashHandler.getInstance(getApplication());
        if (inMainProcess()) {
            PinYin.init(getApplication());
            PinYin.validate();
            initUIKit();
            registerIMMessageFilter();
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            register(true);
            NimUIKit.registerMsgItemViewHolder(FollowUpAttachment.class, MsgViewHolderFollowUp.class);
            NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        }
    }

    /**
     * Returns login details only when both the account and the token are non-empty. The Cache
     * receives the account in lower case, while the LoginInfo keeps its original case. For
     * example, "Doc01" is stored in the Cache as "doc01" and passed to LoginInfo as "Doc01".
     */
    private LoginInfo getLoginInfo() {
        LoginInfo loginInfo = null;
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            Cache.setAccount(account.toLowerCase());
            loginInfo = new LoginInfo(account, token);
        }
        return loginInfo;
    }

    private SDKOptions getOptions() {
        SDKOptions options = new SDKOptions();
        initStatusBarNotificationConfig(options);
        // The path is built as external storage root + "/" + package name + "/nim", for example
        // "/storage/emulated/0/<package>/nim".
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getApplication().getBaseContext().getPackageName() + "/nim";
        options.databaseEncryptKey = "YOUR_DB_ENCRYPT_KEY";
        options.preloadAttach = true;
        // The thumbnail size follows the image edge limit of the thumbnail view holder.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.userInfoProvider = new DefalutUserInfoProvider(getApplication());
        options.sessionReadAck = true;
        return options;
    }

    /**
     * If the user has a saved config, its own choices are kept, but the entrance activity and the
     * folded flag are always replaced with the defaults. If nothing is saved, the defaults are
     * used as they are. In both cases the result is saved back to UserPreferences and then given
     * to the SDK.
     */
    private void initStatusBarNotificationConfig(SDKOptions options) {
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        if (userConfig == null) {
            userConfig = config;
        } else {
            userConfig.notificationEntrance = config.notificationEntrance;
            userConfig.notificationFolded = config.notificationFolded;
        }
        UserPreferences.setStatusConfig(userConfig);
        options.statusBarNotificationConfig = userConfig;
    }

    /**
     * Builds the default notification config. As a side effect it stores that config in the Cache,
     * so the Cache holds these defaults even when a saved user config wins.
     */
    private StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = QuestionMainActivityMvp_.class;
        config.notificationSmallIconId = com.obsavan.R.mipmap.android_template;
        config.notificationSound = "android.resource://com.cardiochina.doctor/raw/msg";
        config.ledARGB = Color.GREEN;
        // The LED blinks green, on for 1000 ms and off for 1500 ms.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        Cache.setNotificationConfig(config);
        return config;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Compares the package name with the name of the current process. A secondary process whose
     * name adds a suffix to the package name therefore returns false.
     */
    public boolean inMainProcess() {
        return getApplication().getBaseContext().getPackageName().equals(SystemUtil.getProcessName(getApplication()));
    }

    private void registerIMMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Messages without an attachment are kept, and so are all messages when the ignore
                // preference is off. Any attachment other than a team update is ignored. For
                // example, a team update that changes both name and icon is ignored, while one
                // that changes only the name is kept.
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    // Team updates are ignored only when they change the team icon
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        for (Object o : ((UpdateTeamAttachment) message.getAttachment()).getUpdatedFields().entrySet()) {
                            if (((Map.Entry) o).getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Passing true registers the locale receiver and passing false unregisters it. This code only
     * ever calls it with true.
     */
    private void register(boolean register) {
        if (register) {
            getApplication().registerReceiver(localeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
        } else {
            getApplication().unregisterReceiver(localeReceiver);
        }
    }

    private void initUIKit() {
        // Initializes both UI kit classes, the library one first. SessionHelper and the
        // push-content and contact providers are then attached to the local kit.
        com.netease.nim.uikit.NimUIKit.init(getApplication());
        NimUIKit.init(getApplication());
        SessionHelper.init();
        NimUIKit.setCustomPushContentProvider(new CustomPushProvider());
        NimUIKit.setContactEventListener(new EmptyContactEventListener());
    }

    /**
     * Every callback is empty, so taps, long presses and avatar clicks in contact lists do
     * nothing.
     */
    private class EmptyContactEventListener implements ContactEventListener {
        @Override
        public void onItemClick(Context context, String account) {

        }

        @Override
        public void onItemLongClick(Context context, String account) {

        }

        @Override
        public void onAvatarClick(Context context, String account) {

        }
    }
}
