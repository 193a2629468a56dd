/*
 * Runs a one-to-one chat screen tied to a question, where the user can gift a diamond to the peer
 * or end the question. start packs the peer account, customization, optional question info and
 * optional anchor message into an intent; onCreate reads them in initHeader, fetches the peer's
 * profile, then initDocInfo checks the question on the server and wires the send and finish
 * buttons. The question id comes from anchorExtras when an anchor was given, otherwise from
 * questionid, and this choice is shared by the end, check and mark-read requests. Observers
 * registered in onCreate are released in onDestroy, and results are posted into the chat as local
 * tip messages through sendTipMessage.
 */
package com.velnezo.im.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentaria.api.ApiExecutor;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.P2pParamInfo;
import com.rentaria.base.entityv1.User;
import com.rentaria.question.QuestionService;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnezo.R;
import com.velnezo.im.entity.ChangeDiamondsEvent;
import com.velnezo.im.entity.IMAI;
import com.velnezo.im.entity.RecontactExtras;
import com.velnezo.im.uikit.fragment.MessageFragment;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点对点聊天界面
 * <p/>
 */
public class P2PMessageActivityV2 extends BaseMessageActivity {
    private ImageView iv_right;
    private LinearLayout line_right;
    private TextView tv_title;
    /**
     * True between onResume and onStop; showCommandMessage returns early while it is false, so
     * command toasts are not shown while the screen is stopped.
     */
    private boolean isResume = false;
    private IMMessage anchor;
    private Gson gson;
    private RecontactExtras anchorExtras;
    /**
     * Local copy of the user's diamond balance, taken from the stored user in initHeader and
     * lowered by one after each successful gift; the send button refuses to act when it is zero or
     * below.
     */
    private int diamonds;
    /**
     * Number of diamonds from the question info; it only chooses the wording of the tip posted
     * after ending the question. This int field shares its name with the sendDiamonds() method but
     * is unrelated to it.
     */
    private int sendDiamonds = 0;
    /**
     * Read first from the intent extras, then overwritten by the question info when that is
     * present.
     */
    private String questionid, submitUserId;
    private P2pParamInfo pParamInfo;
    /**
     * Parsed from the peer's user-info extension in initHeader and assigned nowhere else, so when
     * it is null the gift request is never sent.
     */
    private IMAI imai;
    private User mUser;
    private String docId;
    /**
     * Held in a field so that the dialog's own button listener can close the dialog it belongs to.
     */
    private ToastDialogV2.Builder builder;
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        // Delegates with null question info, so no INTENT_QUESTION_INFO extra is added.
        start(context, contactId, customization, anchor, null);
    }

    /**
     * 打开聊天界面
     *
     * @param context           上下文
     * @param contactId         聊天对象账号
     * @param customization     定制化接口
     * @param anchor            指定跳转到该消息
     * @param p2pParamInfoModel 问题信息
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, P2pParamInfo p2pParamInfoModel) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        // Null question info and a null anchor are left out of the intent, so the readers in
        // initHeader get null for them.
        if (p2pParamInfoModel != null) {
            intent.putExtra("INTENT_QUESTION_INFO", p2pParamInfoModel);
        }
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivityV2.class);
        // With SINGLE_TOP, if this activity is already on top of the task, Android reuses that
        // instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHeader must run first: it finds tv_title, which requestBuddyInfo uses, and it sets
        // mUser and pParamInfo, which the fetch callback in findBQTLViews reads through
        // initDocInfo.
        initHeader();
        findBQTLViews();
        requestBuddyInfo();
        registerObservers(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration made in onCreate, so the same observer instances are detached.
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    private void initHeader() {
        gson = new Gson();
        // Present only when start was given a non-null anchor message.
        anchor = (IMMessage) getIntent().getSerializableExtra("anchor");
        questionid = getIntent().getStringExtra("INTENT_QUESTION_ID");
        submitUserId = getIntent().getStringExtra("INTENT_USER_ID");
        pParamInfo = (P2pParamInfo) getIntent().getSerializableExtra("INTENT_QUESTION_INFO");
        if (anchor != null) {
            // The anchor's remote extension map is converted to JSON and back so Gson can fill
            // RecontactExtras. When anchorExtras is non-null, its question id takes precedence everywhere a
            // question id is sent.
            String remoteExtension = gson.toJson(anchor.getRemoteExtension());
            anchorExtras = gson.fromJson(remoteExtension, RecontactExtras.class);
        }

        // The question info wins over the separate id extras. Its getters replace questionid and
        // submitUserId even if they return null.
        if (pParamInfo != null) {
            sendDiamonds = pParamInfo.getSendDiamonds();
            questionid = pParamInfo.getQuestionId();
            submitUserId = pParamInfo.getSubmitUserId();
            docId = pParamInfo.getDocId();
        }

        // When the peer's info is not cached locally the extension is taken as empty, and imai
        // stays null.
        String extension = NIMClient.getService(UserService.class).getUserInfo(sessionId) == null ? "" : NIMClient.getService(UserService.class).getUserInfo(sessionId).getExtension();
        if (!TextUtils.isEmpty(extension)) {
            imai = gson.fromJson(extension, IMAI.class);
        }
        mUser = SPUtils.getUserInfo(this);
        // diamonds starts from the stored user's balance; mUser is also reused for ids and names
        // in every request below.
        diamonds = mUser.diamonds;
        tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        line_right = (LinearLayout) findViewById(R.id.line_right);
        tv_title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow reports the question notification as read, the same as
                // the hardware back key does through onKeyDown.
                markRead();
                finish();
            }
        });
        iv_right.setVisibility(View.GONE);
    }

    private void findBQTLViews() {
        List<String> accounts = new ArrayList<>(1);
        accounts.add(sessionId);
        // The fetch is asynchronous, so the buttons get their listeners only after the callback
        // runs.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> userInfos) {
                // An empty result closes the screen. On failure or exception, initDocInfo still
                // runs, so the send and finish buttons get their click listeners.
                if (userInfos != null && userInfos.size() > 0) {
                    initDocInfo(userInfos.get(0));
                } else {
                    finish();
                }
            }

            @Override
            public void onFailed(int i) {
                initDocInfo(null);
            }

            @Override
            public void onException(Throwable throwable) {
                initDocInfo(null);
            }
        });
    }

    private void initDocInfo(NimUserInfo nimUserInfo) {
        //校验问题是否超时
        checkQuesTimeOut();
        // The "+1" view that pulses each time the send button is pressed with a positive balance.
        final TextView tv_add_one = (TextView) findViewById(R.id.tv_add_one);
        final Button btn_send = (Button) findViewById(R.id.btn_send);
        final Button btn_finish = (Button) findViewById(R.id.btn_finish);
        // The finish button is hidden and unclickable only when question info exists and
        // getIsDocSubmit() is 1; with no question info it is shown.
        if (pParamInfo != null && pParamInfo.getIsDocSubmit() == 1) {
            btn_finish.setVisibility(View.INVISIBLE);
            btn_finish.setClickable(false);
        } else {
            btn_finish.setClickable(true);
            btn_finish.setVisibility(View.VISIBLE);
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the local count. For example, with diamonds at 0 the toast
                // appears and neither the animation nor the request runs.
                if (diamonds <= 0) {
                    ToastUtils.getInstance(P2PMessageActivityV2.this).shortToast(R.string.tv_diamonds_yue_bu_zhu);
                } else {
                    // The animation plays even when imai is null; only the gift request depends on
                    // imai.
                    playHeartbeatAnimation(tv_add_one); //点赞一个+1和点赞动画
                    if (imai != null) {
                        sendDiamonds();
                    }
                }
            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endQuestion();
                // This blocks repeated end requests. The error listener of endQuestion makes the
                // button clickable again after a failed request.
                btn_finish.setClickable(false);
            }
        });
    }

    /**
     * Two-phase pulse: a zoom-in with an accelerating curve, then, when it ends, a zoom-out with a
     * decelerating curve, after which the view is made invisible. setFillAfter keeps each phase's
     * final transform so the view does not snap back between phases.
     */
    public void playHeartbeatAnimation(final View view) {
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.change_bigger);
        zoomInAnimation.setInterpolator(new AccelerateInterpolator());
        zoomInAnimation.setFillAfter(true);
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation zoomOutAnimation = AnimationUtils.loadAnimation(P2PMessageActivityV2.this, R.anim.change_smaller);
                zoomOutAnimation.setInterpolator(new DecelerateInterpolator());
                zoomOutAnimation.setFillAfter(true);

                zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Runs only after the zoom-out finishes, leaving the view hidden.
                        view.setVisibility(View.INVISIBLE);
                    }
                });

                view.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(zoomInAnimation);
    }


    /**
     * 更新标题栏
     */
    private void requestBuddyInfo() {
        // Reads the display name for the peer from the user-info helper. It is called once from
        // onCreate and again whenever the user-info observer reports this account.
        tv_title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications for this peer in a P2P session reach showCommandMessage;
            // notifications for other sessions are ignored here.
            if (sessionId.equals(message.getSessionId()) && message.getSessionType() == SessionTypeEnum.P2P) {
                showCommandMessage(message);
            }
        }
    };

    /**
     * One flag drives all three observers. The user-info observer goes through its own helper
     * pair, while the notification and friend-data observers take the flag directly.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendDataChangedObserver, register);
    }

    /**
     * 用户信息变更观察者：在聊天界面，用户工作信息变更通知刷新界面
     */
    private UserInfoObservable.UserInfoObserver uinfoObserver;

    private void registerUserInfoObserver() {
        // Created once and reused, so the same instance that was registered is the one later
        // unregistered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        // Skips unregistering when the observer was never created.
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }


    /**
     * 好友关系变更观察者：刷新标题栏
     */
    FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            tv_title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            tv_title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            tv_title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            tv_title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * The content is parsed as JSON and its "id" is read with getIntValue. An id of 1 shows a
     * typing toast, and any other id, including a missing one, shows the raw content. Any
     * exception while parsing or reading is swallowed, so a malformed payload shows nothing.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(P2PMessageActivityV2.this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(P2PMessageActivityV2.this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected MessageFragment fragment() {
        // The activity's intent extras become the fragment's arguments, with the session type
        // added. This hands the fragment the account, customization, anchor and question info
        // given to start.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container_new);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_new_msg_activity;
    }

    /**
     * Left empty because the header views are set up in initHeader.
     */
    @Override
    protected void initToolBar() {
    }

    /**
     * Builds a request that gives one voucher (tradeVoucher 1) from the current user to the peer
     * described by imai, and sends it to the "account" service. The error listener is empty, so a
     * failure leaves the balance unchanged and shows nothing from this screen.
     */
    private void sendDiamonds() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "type_out");
        params.put("chargeType", "type_voucher");
        params.put("businessType", "type_give_doc");
        params.put("userId", mUser.userId);
        params.put("userType", "type_user");
        params.put("userName", mUser.realName);
        params.put("payNeed", "pay_need_no");
        params.put("tradeVoucher", 1);
        params.put("docName", imai.getName());
        params.put("remark", "感谢");
        params.put("docId", imai.getUserId());
        params.put("docType", "type_doc");
        params.put("realPayMoney", "");
        params.put("payMoney", "");
        params.put("userAccount", mUser.account);
        params.put("docAccount", imai.getAccount());
        params.put("hospId", imai.getHospId());
        params.put("hospName", imai.getHospName());
        params.put("secId", imai.getSecId());
        params.put("secName", imai.getSecName());
        ApiExecutor.getInstance().toSubscribe(
                ApiExecutor.getInstance().getRetrofit("account").create(QuestionService.class).saveDiamonds(ParamUtils.convertParam(params)),
                new BaseSubscriber(Utils.context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object data) {
                        sendTipMessage(getString(R.string.tv_you_send_one_diamonds_to_him));
                        // The count drops only after the server accepts the gift. For example, a
                        // balance of 3 becomes 2 both in the field and in mUser.
                        diamonds = diamonds - 1;
                        mUser.diamonds = diamonds;
                        Map<String, String> map = new HashMap<>();
                        map.put("user_key", gson.toJson(mUser));
                        // Rewrites the stored user JSON under user_key, so the lowered balance
                        // lasts beyond this screen.
                        SPUtils.saveDatas(P2PMessageActivityV2.this, "user_file", Context.MODE_PRIVATE, map);
                        // Notifies other subscribers that the balance changed.
                        RxBus.getDefault().post(new ChangeDiamondsEvent());
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {

                    }
                })
        );
    }

    /**
     * Asks the "question" service to end the question. Success posts a tip and moves to question
     * detail, and failure re-enables the finish button.
     */
    private void endQuestion() {
        Map<String, Object> params = new HashMap<>();
        // When the screen was opened from a message anchor, the question id comes from that
        // message's extension, not from the intent. The same choice is made in checkQuesTimeOut
        // and markRead.
        params.put("id", anchorExtras == null ? questionid : anchorExtras.getQuestionId());
        ApiExecutor.getInstance().toSubscribe(
                ApiExecutor.getInstance().getRetrofit("question").create(QuestionService.class).endQuestion(ParamUtils.convertParam(params)),
                new BaseSubscriber(Utils.context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object data) {
                        // A count of zero or below selects the plain "finished" tip. A count of 5
                        // fills the formatted tip with 5.
                        if (sendDiamonds <= 0) {
                            sendTipMessage(getString(R.string.tv_you_have_finish_this_question));
                        } else {
                            sendTipMessage(String.format(getString(R.string.tv_you_have_finish_this_quesiton_so_the_diamonds_wiil_send_to_him), sendDiamonds));
                        }
                        // Opens question detail by action string with questionid and submitUserId,
                        // which are not taken from anchorExtras. Then this screen closes.
                        Intent intent = new Intent(".ui.question_mvp.view.activity.questiondetailactivitymvp");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("INTENT_QUESTION_ID", questionid);
                        bundle.putSerializable("INTENT_USER_ID", submitUserId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        // The button is looked up again by id because the local reference in
                        // initDocInfo is not visible here.
                        findViewById(R.id.btn_finish).setClickable(true);
                    }
                })
        );
    }

    /**
     * Creates a tip in this P2P session, attaches any stored extension, marks it successful, keeps
     * it out of the unread count, sends it, and shows it in the open list.
     */
    public void sendTipMessage(String msg) {

        // With no session id nothing is built or sent.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        IMMessage message = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
        // The extension is stored per peer under "ask" followed by the session id. When it is
        // empty or missing, the tip goes out without a remote extension.
        String remoteExtension = SPUtils.getDatas(this, "other_file", Context.MODE_PRIVATE, "ask" + sessionId);
        if (!TextUtils.isEmpty(remoteExtension)) {
            // Parsed as a string-to-string map, so every extension value stays a string.
            Map<String, Object> extension = new Gson().fromJson(remoteExtension, new TypeToken<Map<String, String>>() {
            }.getType());
            message.setRemoteExtension(extension);
        }
        message.setContent(msg);
        message.setStatus(MsgStatusEnum.success);

        CustomMessageConfig config = new CustomMessageConfig();
        // Keeps these tips from raising the unread counter.
        config.enableUnreadCount = false;
        message.setConfig(config);

        // send message to server and save to db
        NIMClient.getService(MsgService.class).sendMessage(message, true);

        // The list panel is updated directly only once the fragment and its panel exist. Otherwise
        // the tip is sent without being added to the list here.
        if (messageFragment != null && messageFragment.messageListPanel != null) {
            messageFragment.messageListPanel.onMsgSend(message);
        }

    }

    /**
     * 问题监测是否超时
     */
    private void checkQuesTimeOut() {
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", anchorExtras == null ? questionid : anchorExtras.getQuestionId());
        params.put("userId", mUser.userId);
        params.put("userType", "type_user");
        // Any loading dialog currently shown by BaseSubscriber is closed before this request is
        // issued.
        BaseSubscriber.closeCurrentLoadingDialog();
        ApiExecutor.getInstance().toSubscribe(
                ApiExecutor.getInstance().getRetrofit("question").create(QuestionService.class).checkQuestion(ParamUtils.convertParam(params)),
                new BaseSubscriber(Utils.context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object data) {
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        builder = new ToastDialogV2.Builder().setContext(P2PMessageActivityV2.this).setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                                .setTitle(getString(R.string.tv_question_time_out))
                                .setMessage(getString(R.string.question_time_out))
                                .setMainBtnText(getString(R.string.i_know))
                                .setMainClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.closeDialog();
                                        finish();
                                    }
                                });
                        builder.create().show();
                    }
                })
        );
    }

    /**
     * 标记消息被读取
     */
    private void markRead() {
        // Reports the question notification as read with status 1. There is no error listener, so
        // the result is not checked.
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", anchorExtras == null ? questionid : anchorExtras.getQuestionId());
        params.put("userId", mUser.userId);
        params.put("userType", "type_user");
        params.put("status", 1);
        // As in checkQuesTimeOut, any open loading dialog is closed before the request.
        BaseSubscriber.closeCurrentLoadingDialog();
        ApiExecutor.getInstance().toSubscribe(
                ApiExecutor.getInstance().getRetrofit("question").create(QuestionService.class).markNotifyRead(ParamUtils.convertParam(params)),
                new BaseSubscriber(Utils.context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object data) {
                    }
                })
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers markRead, and super still handles the key afterwards, so the
        // normal back behaviour goes ahead whatever the request does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            markRead();
        }
        return super.onKeyDown(keyCode, event);
    }
}
