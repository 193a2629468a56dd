/*
 * Drives the home screen: once the views are injected it wires up a presenter, starts a batch of
 * loads (banners, appointments, health assessments, archive dynamics, news, service orders,
 * service types, the last consultation and more) and fills each section when the matching callback
 * arrives. The presenter answers through the HomeContract methods of this fragment, and a second
 * presenter, OrderListPresenter, is given this fragment as its ServiceListView. Pull-to-refresh
 * repeats the batch, while a main-thread Handler animates the refresh header and judges success
 * from the loadCounter tally. A daemon Timer also reloads basic data every 30 minutes. Static
 * dirty flags let onResume reload only the sections another screen may have changed, and a start
 * video is cached over Wi-Fi and tracked in shared preferences.
 */
package com.obsavan.ui.homemvp.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.AppointmentTimerAdapter;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.presenter.OrderListPresenter;
import com.obsavan.ui.chronicdiseaseservicemvp.view.callback.ServiceListView;
import com.obsavan.ui.healthbutler.helper.HealthButlerPopup;
import com.obsavan.ui.homemvp.adapter.AppointmentServiceAdapter;
import com.obsavan.ui.homemvp.adapter.DoctorAdapter;
import com.obsavan.ui.homemvp.adapter.EvaluationAdapter;
import com.obsavan.ui.homemvp.adapter.HealthDynamicAdapter;
import com.obsavan.ui.homemvp.adapter.HomeMenuAdapter;
import com.obsavan.ui.homemvp.adapter.NewsAdapter;
import com.obsavan.ui.homemvp.contract.HomeContract;
import com.obsavan.ui.homemvp.entity.AppointmentIndexVo;
import com.obsavan.ui.homemvp.entity.AppointmentServiceListEntity;
import com.obsavan.ui.homemvp.entity.ConsultEntity;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthDynamic;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.entity.HomeMenu;
import com.obsavan.ui.homemvp.entity.IndexData;
import com.obsavan.ui.homemvp.entity.News;
import com.obsavan.ui.homemvp.entity.ResultHeal;
import com.obsavan.ui.homemvp.presenter.HomeIndexPresenterImpl;
import com.obsavan.ui.question_mvp.entity.QuestionId;
import com.obsavan.widget.HorizontalMarqueeView;
import com.obsavan.widget.MarqueeView;
import com.obsavan.widget.MyCodeMenuPupwindow;
import com.obsavan.widget.ObservableScrollView;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv1.P2pParamInfo;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;
import com.velnezo.im.config.preference.Preferences;
import com.velnezo.im.entity.IMAIP;
import com.velnezo.im.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.utils.HTMLUtils;
import com.utils.ImageManager;
import com.utils.NetUtil;
import com.utils.StatusBarUtil;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页
 */
@EFragment(R.layout.home_mvp_fragment)
public class HomeFragment extends BaseFragment implements ServiceListView, DoctorAdapter.OnDoctorSelectedListener, HomeContract.HomePresenter {
    /**
     * Set true just before the appointment text opens a detail screen, and cleared by
     * onAppointmentsLoaded; onResume reloads appointments only while it is true. Being static, it
     * is shared by every instance and outlives a recreated fragment.
     */
    public static boolean appointmentDirty = false;//预约挂号列表脏标记
    /**
     * Cleared by onIndexData; while true, onResume hides the assessment list and reloads it.
     * Nothing in this class sets it to true.
     */
    public static boolean healthDataDirty = false;//身体评估列表脏标记
    /**
     * Set true by the archive button and by each archive item click, and cleared by
     * onLastHealthData; onResume reloads the dynamics list only while it is set.
     */
    public static boolean dynamicDirty = false;//健康档案列表脏标记
    public static boolean refreshPending = false;
    /**
     * Intent extra key read in initViews; a true extra is one of the two conditions for
     * showWelcomeDialog.
     */
    public static String isFirstHome = "is_first_home";
    /**
     * Despite its type name, this is the object the fragment asks for data. It is assigned only
     * through setPresenter, and its answers come back through the on... callbacks of this
     * fragment.
     */
    private HomeContract.HomeView homePresenter;
    private OrderListPresenter chronicPresenter;
    private EvaluationAdapter evaluationAdapter;
    private HealthDynamicAdapter dyamicAdapter;//健康档案适配器
    private NewsAdapter newsAdapter;//健康资讯的适配器
    private List<HomeMenu> homeMenus;//快捷入口数据
    private List<AppointmentIndexVo> appointmentList;//就诊医生列表的集合
    private List<IndexData> indexDataList;//身体评估列表集合
    private List<HealthDynamic> healthDynamicList;//健康档案的集合
    private List<View> mvList = new ArrayList<>();//健康动态滚动条目
    private List<View> fdList = new ArrayList<>();//家庭医生
    private List<String> dList;//健康动态的集合
    @ViewById
    Banner banner;//首页的banner
    @ViewById
    Toolbar toolbar;//头部
    @ViewById
    SmartRefreshLayout refreshLayout;
    @ViewById
    GifImageView refreshGif;
    @ViewById
    TextView refreshText;
    @ViewById
    RelativeLayout appointmentLayout;
    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    TextView healthTitle;
    @ViewById
    TextView medicalTitle;
    @ViewById
    MarqueeView marquee;//健康动态的滚动栏
    @ViewById
    RecyclerView menuList;//快捷入口的集合
    @ViewById
    HorizontalMarqueeView horizontalMarquee;
    @ViewById
    RecyclerView appointmentRecycler;//就诊人列表
    @ViewById
    RecyclerView healthDataList;//健康数据列表
    @ViewById
    RecyclerView healthDynamicRecycler;//健康档案列表
    @ViewById
    RecyclerView appointmentServiceList;//推荐服务的列表
    @ViewById
    RecyclerView newsList;//健康资讯的列表
    @ViewById
    TextView appointmentText;//预约时间
    @ViewById
    TextView headerText;
    @ViewById
    LinearLayout healthDynamicEmpty;//健康档案空布局
    @ViewById
    LinearLayout newsEmpty;//健康资讯空布局
    @ViewById
    LinearLayout singleServiceContainer;
    @ViewById
    LinearLayout serviceOrderEmpty;
    @ViewById
    RelativeLayout healthButlerLayout;
    @ViewById
    RelativeLayout serviceOrderLayout;
    @ViewById
    RelativeLayout consultLayout;
    @ViewById
    ImageView scanIcon;
    @ViewById
    ImageView serviceLogoImage;
    @ViewById
    ImageView serviceArrow;
    @ViewById
    CircleImageView doctorAvatar;
    @ViewById
    LinearLayout singleServiceLayout;
    @ViewById
    TextView singleServiceName;
    @ViewById
    TextView singleServiceTeam;
    @ViewById
    TextView appointmentLabel;
    @ViewById
    TextView consultLabel;
    @ViewById
    TextView serviceLabel;
    @ViewById
    TextView serviceType1Text;
    @ViewById
    TextView serviceType2Text;
    @ViewById
    TextView serviceTitleText;
    @ViewById
    TextView serviceSectionTitle;
    @ViewById
    TextView serviceOrderName;
    @ViewById
    TextView serviceOrderBody;
    @ViewById
    TextView consultLastText;
    @ViewById
    View serviceSectionDivider;
    @ViewById
    View serviceTypeDivider1;
    @ViewById
    View serviceTypeDivider2;
    /**
     * Incremented by six callbacks (banners, appointments, index data, non-null dynamic list,
     * archive dynamics, news). It is reset to 0 when a refresh starts and again when message 1 is
     * handled, so message 1 judges only the answers that arrived during that window.
     */
    private int loadCounter = 0;
    private ToastDialogV2 toastDialog = null;//弹窗
    /**
     * The Handler binds to the looper of the thread that constructs the fragment and runs every
     * message there, which lets the timer task and the delayed refresh messages touch views.
     * Codes: 100 puts two placeholder lines in the marquee, 1 shows the refresh result, 2 shows
     * loading, 3 restores the pull hint, and 428 is the periodic basic-data reload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                dList.clear();
                dList.add(context.getString(R.string.care_dynamic_empty));
                dList.add(context.getString(R.string.care_dynamic_empty));
                refreshMarquee();
            }
            if (msg.what == 1) {
                // Example: if banners, appointments, news and archive dynamics answer within the
                // two seconds, the count is 4, which is more than 3, so the success image shows.
                // With three answers the failure image shows.
                if (loadCounter > 3) {
                    refreshGif.setImageResource(R.mipmap.load_success_v3);
                    refreshText.setText(getString(R.string.refresh_success));
                } else {
                    refreshGif.setImageResource(R.mipmap.load_fail_v3);
                    refreshText.setText(getString(R.string.refresh_fail));
                }
                // Resetting here stops the next refresh from counting answers that came in
                // earlier.
                loadCounter = 0;
                if (banner != null) banner.startAutoPlay();
            } else if (msg.what == 2) {
                refreshGif.setImageResource(R.mipmap.loading_v3);
                refreshText.setText(getString(R.string.on_refresh));
            } else if (msg.what == 3) {
                refreshGif.setImageResource(R.mipmap.load_before);
                refreshText.setText(getString(R.string.refres_before));
            }
            // Posted by the timer every 30 minutes. It first closes any loading dialog currently
            // showing, then reloads basic data and the guide.
            if (msg.what == 428) {
                BaseSubscriber.closeCurrentLoadingDialog();
                homePresenter.updateBasicData();
                homePresenter.loadGuide();
            }
        }
    };
    /**
     * Last clamped scroll offset in pixels, from 0 up to the 170dp fade distance used by
     * setupScrollBehavior.
     */
    private int scrollLength = 0;
    /**
     * Items for the assessment list. onIndexData clears it and puts the QRISK2 item first, and
     * onEvaluationsLoaded appends server items plus an empty placeholder.
     */
    private List<HelthData> healthData = new ArrayList<>();
    /**
     * Order number of the latest service order, set by onLastServiceOrder and passed to the detail
     * screen when the order row is tapped. It stays null until that callback has received an
     * entity.
     */
    private String currentOrderNo;
    /**
     * Created as a daemon timer, so it does not keep the process alive; onDestroy cancels it.
     */
    private Timer timer;
    private HealthButlerPopup popup;
    /**
     * Set by onLastConsult and read when the right-hand consultation entry is tapped to open the
     * chat.
     */
    private ConsultEntity lastConsult;
    /**
     * First and second service types from onServiceTypesLoaded, handed to the service type list
     * screens by labels 2 and 3. Each stays null until the types have loaded.
     */
    private ServiceTypeEntity oneType;
    private ServiceTypeEntity twoType;
    /**
     * Starts from the intent extra, and either dialog button clears it.
     */
    private boolean isNeedShowDialog = false;

    /**
     * Runs once the views are injected. The order of steps matters: chronicPresenter and the home
     * presenter must exist before any load call, dList must exist before a dynamic-list callback
     * or message 100 can use it, and initBanner starts the banner before loadBanners can update
     * it.
     */
    @AfterViews
    protected void initViews() {
        appointmentServiceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        isNeedShowDialog = getActivity().getIntent().getBooleanExtra(isFirstHome, false);
        refreshLayout.setEnableLoadMore(false);
        chronicPresenter = new OrderListPresenter(context, this);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setDragRate(1.0f);
        userInfo = SPUtils.getUserInfo(context);
        dList = new ArrayList<>();
        initBanner();
        //新的p层
        new HomeIndexPresenterImpl(this);
        // The HomeIndexPresenterImpl constructor is the only route to setPresenter, which assigns
        // homePresenter. Every call below depends on the constructor having made that call.
        homePresenter.loadLastConsult();
        homePresenter.loadServiceTypes();
        //获取服务订单列表数据
        homePresenter.loadData(buildRequestParams(7));
        //单个线上服务加载
        homePresenter.loadServiceList();
        //获取引导页
        homePresenter.loadGuide();
        // Must run after injection because it writes into the two label views.
        setConsultLabels();
        popup = new HealthButlerPopup(context);
        homePresenter.loadBanners();
        // Five quick entries in a five-column grid fit in one row. The adapter receives this
        // fragment as its listener for taps.
        homeMenus = new ArrayList<>();
        homeMenus.add(new HomeMenu(R.mipmap.new_menu_1, R.string.menu_5));
        homeMenus.add(new HomeMenu(R.mipmap.new_menu_2, R.string.menu_5_v3));
        homeMenus.add(new HomeMenu(R.mipmap.new_menu_3, R.string.menu_4));
        homeMenus.add(new HomeMenu(R.mipmap.new_menu_4, R.string.menu_2));
        homeMenus.add(new HomeMenu(R.mipmap.new_menu_5, R.string.menu_6));
        menuList.setLayoutManager(new GridLayoutManager(context, 5));
        HomeMenuAdapter adapter = new HomeMenuAdapter(context, homeMenus, false);
        adapter.setListener(this);
        menuList.setAdapter(adapter);
        //获取预约列表数据
        homePresenter.loadAppointments();
        //获取健康评估数据
        homePresenter.loadHealthTests();
        //获取档案动态数据
        homePresenter.loadHealthDynamics();
        //获取健康资讯列表
        homePresenter.loadNewsList(1, 5);
        homePresenter.updateBasicData();
        //获取所有预约订单列表数据
        chronicPresenter.loadOrderList(buildAppointmentParams());
        /* 订单状态变化时刷新订单列表 */
        subscription = RxBus.getDefault().toObservable(OrderStatusChangeEvent.class).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object event) {
                // Each order status change posted on the bus reloads the order list with the same
                // user id and status 2 filter. onDestroyView releases this subscription.
                chronicPresenter.loadOrderList(buildAppointmentParams());
            }
        });
        homePresenter.loadQuotaTabs();
        setupScrollBehavior();
        //刷新
        initRefresh();
        homePresenter.loadStepCount();
        /*首次进入首页 如没有设置个人信息 弹窗显示*/
        showWelcomeDialog();
        /*设置定时器*/
        timer = new Timer(true);
        // The task runs on the timer's own thread, so it only posts message 428 and leaves all
        // view work to the handler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(428);
            }
        };
        // The first run comes after 1,800,000 ms (30 minutes), then the task repeats every 30
        // minutes until onDestroy cancels the timer.
        timer.schedule(task, 1800000, 1800000);
    }


    /**
     * Prompts the user to complete personal information, but only when the stored user has no ID
     * card number and the activity was started with the first-home extra set to true.
     */
    public void showWelcomeDialog() {
        if (TextUtils.isEmpty(userInfo.idCard) && isNeedShowDialog) {
            toastDialog = new ToastDialogV2.Builder()
                    .setContext(context)
                    .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                    .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                    .setTitle(getString(R.string.tv_input_your_info))
                    .setMessage(getString(R.string.tv_finish_input_your_info))
                    .setSecondaryBtnText(getString(R.string.tv_wait_for_a_mint))
                    .setMainBtnText(getString(R.string.tv_go_to_finish))
                    .setSecondaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Either button clears the flag, so a later call does not show the
                            // prompt again.
                            isNeedShowDialog = false;
                            toastDialog.dismiss();
                        }
                    })
                    .setMainClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toastDialog.dismiss();
                            isNeedShowDialog = false;
                            Navigator.toCompleteUserInfo(context);
                        }
                    })
                    .create();
            if (!toastDialog.isShowing()) {
                toastDialog.show();
            }
        }
    }

    /**
     * Parameters for the chronic-disease order list: the current user id (an empty string when it
     * is null) and status 2.
     */
    private Map<String, Object> buildAppointmentParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId == null ? "" : userInfo.userId);
        params.put("status", 2);
        return params;
    }

    /**
     * Shows the health butler popup anchored to its layout.
     */
    public void refreshHealthButler() {
        popup.showPopup(healthButlerLayout);
    }

    public void openTargetPage() {
        Navigator.toTargetPage(context);
    }

    /*************************************************点击事件集合*****************************************************/

    @Click(R.id.rl_family_sign_two)
    void onFamilyDocClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FROM_TYPE", "family_doc");
        Navigator.toFamilyDoctor(context);
    }

    @Click({R.id.tv_health_news,
            R.id.tv_health_dynamic,
            R.id.btn_go_setting,
            R.id.rl_consulting_questions_right,
            R.id.rl_consulting_questions,
            R.id.rl_fd_sign,
            R.id.rl_community_health_service,//去签约社区医生
            R.id.iv_scanner,//扫描二维码
            R.id.iv_msg,//消息
            R.id.rl_health_manager,
            R.id.tv_appointment_lable_1,
            R.id.tv_appointment_lable_2,
            R.id.tv_appointment_lable_3,
            R.id.tv_appointment_lable_4,
            R.id.tv_appointment_service_recommend,//更多服务
            R.id.rl_have_appointment, //订单
            R.id.rl_center})
    void onHomeClick(View view) {
        // Single handler for all the listed view ids. The shared bundle is used only by the news
        // and doctor-sign branches; the other branches build their own bundle or need none.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_center:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("FROM_TYPE", 1);
                Navigator.toUserCenter(context, bundle1);
                break;
            case R.id.iv_msg:
                Navigator.toMessageList(context);
                break;
            case R.id.iv_scanner://扫描二维码
                MyCodeMenuPupwindow.showPupWindow(context, scanIcon);
                break;
            case R.id.btn_go_setting://健康档案
                // Marks the archive dirty before leaving, so onResume reloads the dynamics list on
                // return.
                dynamicDirty = true;
                Navigator.toHealthRecord(context, null);
                break;
            case R.id.rl_health_manager:
                Bundle params = new Bundle();
                // Type 1 on the appointment service screen is also used by label 4 and by the
                // more-services link; label 1 passes type 0.
                params.putInt("type", 1);
                Navigator.toAppointmentService(context, params);
                break;
            case R.id.tv_health_news:
                bundle.putSerializable("web_title", context.getString(R.string.health_information));
                bundle.putSerializable("web_url", ApiConstants.getRequestUrl("medcare/view/client/news.html"));
                Navigator.toWebView(context, bundle);
                break;
            case R.id.tv_appointment_lable_1:
                Bundle params1 = new Bundle();
                params1.putInt("type", 0);
                Navigator.toAppointmentService(context, params1);
                break;
            case R.id.tv_appointment_lable_2:
                Bundle params2 = new Bundle();
                // oneType is null until onServiceTypesLoaded has received at least one type, and
                // twoType until it has received two.
                params2.putSerializable("entity", oneType);
                params2.putInt("type", 0);
                Navigator.toServiceTypeList(context, params2);
                break;
            case R.id.tv_appointment_lable_3:
                Bundle params3 = new Bundle();
                params3.putSerializable("entity", twoType);
                params3.putInt("type", 0);
                Navigator.toServiceTypeList(context, params3);
                break;
            case R.id.tv_appointment_lable_4:
            case R.id.tv_appointment_service_recommend:
                Bundle params5 = new Bundle();
                params5.putInt("type", 1);
                Navigator.toAppointmentService(context, params5);
                break;
            case R.id.rl_have_appointment:
                Bundle params6 = new Bundle();
                // currentOrderNo is null until onLastServiceOrder has received an order.
                params6.putSerializable("orderNo", currentOrderNo);
                Navigator.toServiceOrderDetail(context, params6);
                break;
            case R.id.rl_consulting_questions:
                Navigator.toConsultQuestions(context);
                break;
            case R.id.rl_consulting_questions_right:
                // The chat opens only when the IM client reports LOGINED; in any other state a
                // toast is shown instead.
                if (NIMClient.getStatus() == StatusCode.LOGINED) {
                    //缓存json数据
                    Map<String, String> values = new HashMap<>(1);
                    // Before the session starts, the question id is cached as JSON in the
                    // other_file preferences, under the key "ask" plus the doctor's account id.
                    String json = new Gson().toJson(new QuestionId(lastConsult.getQuestionId(), 1, "question_ask"));
                    values.put("ask" + lastConsult.getDocAccid(), json);
                    //向SP中添加值操作--
                    SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, values);
                    NimUIKit.startP2PSessionWithQuest(context, lastConsult.getDocAccid(), new P2pParamInfo(lastConsult.getQuestionId(), lastConsult.getRewardDiamond(), lastConsult.getIsDocSubmit(), lastConsult.getDocId(), lastConsult.getSubmitUserId()));
                } else {//请重新登录云信
                    ToastUtils.getInstance(context).shortToast(R.string.login_chat_server_failed);
                }
                break;
            case R.id.rl_fd_sign:
                bundle.putSerializable("FROM_TYPE", "commun_doc");
                Navigator.toDoctorSign(context, bundle);
                break;
            case R.id.rl_community_health_service://去签约社区医生
                bundle.putSerializable("FROM_TYPE", "commun_doc");
                Navigator.toDoctorSign(context, bundle);
                break;
            case R.id.tv_health_dynamic://健康动态
                Navigator.toHealthRecord(context, null);
                break;
        }
    }

    /**
     * Both labels come from string resources converted from HTML to styled text.
     */
    private void setConsultLabels() {
        appointmentLabel.setText(HTMLUtils.HtmlToSp(R.string.appointment));
        consultLabel.setText(HTMLUtils.HtmlToSp(R.string.consulting_questions));
    }


    /*****初始化首页的banner*************************************************************************************************************************************************************************/
    private void initBanner() {
        // Starts the banner with an empty list; showBanners later replaces the images. The loader
        // treats each path as a string URL and falls back to the default banner image.
        banner.setImages(new ArrayList())
                .setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        ImageManager.loadImageDetail(context, (String) path, (ImageView) imageView, R.mipmap.banner_default);
                    }
                }).start();
    }

    /**
     * Builds one image URL per banner entry, in order, so a click position indexes the same entry
     * in banners. With no entries, a single local resource string is used instead.
     */
    private void showBanners(final BaseListEntityV2<com.obsavan.ui.homemvp.entity.Banner> banners) {
        ArrayList<String> list = new ArrayList<>();
        if (banners.getMessage() == null || banners.getMessage().size() < 1) { //判断banner时候有数据
            list.add(Uri.parse("android.resource://" + Utils.context.getPackageName() + "/" + getResources().getDrawable(R.mipmap.banner_default)).toString());
        } else {
            List<com.obsavan.ui.homemvp.entity.Banner> list1 = banners.getMessage();
            for (int i = 0; i < list1.size(); i++) {
                list.add(ApiConstants.getStaticResourceUrl(list1.get(i).getImgUrl()));
            }
        }
        banner.update(list);
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                Bundle b = new Bundle();
                b.putSerializable("web_title", context.getString(R.string.banner_detail));
                // The link gets the banner id, the access token, the user id and a fixed roleType
                // of 2001 as query parameters. For example, id 7 appends
                // ?id=7&&token=…&&userId=…&&roleType=2001 to the link URL.
                b.putSerializable("web_url", banners.getMessage().get(position).getLinkUrl() + String.format("?id=%1$s&&token=%2$s&&userId=%3$s&&roleType=%4$d", banners.getMessage().get(position).getId(), userInfo.accessToken, userInfo.userId, 2001));
                Navigator.toWebView(context, b);
            }
        });
    }

    /******************************刷新*************************************************************************************************/
    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                //修改刷新头部显示
                if (banner != null) {
                    banner.stopAutoPlay();
                }
                // Header timeline: message 2 shows loading right away, message 1 shows success or
                // failure after 2 s, and message 3 restores the pull hint after 3.5 s.
                mHandler.sendEmptyMessage(2);
                // run() is called directly on this thread, so the TimerTask only queues the two
                // delayed messages; no timer is involved.
                new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                        mHandler.sendEmptyMessageDelayed(3, 3500);
                    }
                }.run();
                // Counting restarts here, so only loads answered after this point count toward the
                // success check in message 1.
                loadCounter = 0;
                // BaseSubscriber's close-all-dialog flag is true only while the loads below are
                // being issued, and is set back to false right after.
                BaseSubscriber.setCloseAllDialog(true);
                homePresenter.loadBanners();
                homePresenter.loadAppointments();
                homePresenter.loadHealthTests();
                homePresenter.loadHealthDynamics();
                homePresenter.loadNewsList(1, 5);
                homePresenter.updateBasicData();
                chronicPresenter.loadOrderList(buildAppointmentParams());
                homePresenter.loadQuotaTabs();
                homePresenter.loadData(buildRequestParams(7));
                homePresenter.loadServiceList();
                homePresenter.loadServiceTypes();
                homePresenter.loadLastConsult();
                BaseSubscriber.setCloseAllDialog(false);
                // Ends the pull state after 3000 ms, between the result message at 2 s and the
                // reset at 3.5 s.
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    /************************************************************************************************************************************************************/
    //toolbar的算法，有上下滚动恢复，向上滚动透明属性逐步消逝
    public void setupScrollBehavior() {
        // Makes the status bar immersive and pads the toolbar beneath it. The toolbar starts fully
        // transparent and gains opacity as the content scrolls.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader header, float fraction, int offset, int footerHeight, int extendHeight) {
                // A fraction of 0.4 gives alpha 0.6, and any fraction of 1 or more hides the
                // toolbar completely while the header is pulled.
                toolbar.setAlpha(1 - Math.min(fraction, 1));

            }

            @Override
            public void onHeaderReleasing(com.scwang.smartrefresh.layout.api.RefreshHeader header, float fraction, int offset, int footerHeight, int extendHeight) {
                toolbar.setAlpha(1 - Math.min(fraction, 1));
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int last = 0;
            // Fade distance in pixels for 170dp, for example 510 px on a density-3 screen.
            private int top = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.0F);
            // Primary color with its alpha byte cleared, so the computed alpha can be ORed into
            // the top byte.
            private int color = ContextCompat.getColor(context, R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates are skipped while the previous offset is at or past the fade distance,
                // so the color stays opaque as the user scrolls further down. Because the check
                // uses the previous offset, the first event back under the limit only records the
                // offset, and the next one updates the color.
                if (last < top) {
                    scrollY = Math.min(top, scrollY);
                    scrollLength = scrollY > top ? top : scrollY;
                    // Alpha is scrollLength * 255 / top. With top 510 and scrollY 255 the alpha is
                    // 127 (0x7F), about half opaque; at 510 or more it is 255.
                    toolbar.setBackgroundColor((((scrollLength) * 255 / top) << 24) | color);
                }
                last = scrollY;
            }
        });
        // Starts fully transparent, before any scroll event arrives.
        toolbar.setBackgroundColor(0);
    }

    /*******************************RXjava数据请求************************************************************************************************************************/

    @Override
    public void setPresenter(@NonNull HomeContract.HomeView presenter) {
        // Called by HomeIndexPresenterImpl. It stores the object that every later load call goes
        // through.
        homePresenter = presenter;
    }

    @Override
    public Map<String, Object> buildRequestParams(int params) {
        // Returns a new map for each call, chosen by a request code from 1 to 7; any other code
        // returns null. userInfo is reloaded from preferences if it is null, because codes 2, 3, 4
        // and 6 read userId.
        Map<String, Object> reParams = new HashMap<>();
        //请求的值
        if (null == userInfo) {
            userInfo = SPUtils.getUserInfo(context);
        }

        switch (params) {
            case 1:
                reParams.put("appType", "app_user");
                reParams.put("limit", "5");
                break;
            case 2:
            case 3:
                reParams.put("userId", userInfo.userId);
                reParams.put("limit", 3);
                break;
            case 4:
                reParams.put("userId", userInfo.userId);
                reParams.put("type", "type_user");
                break;
            case 5:
                reParams.put("type", "type_start");
                reParams.put("terminalType", "terminal_type_user");
                break;
            case 6:
                reParams.put("userId", userInfo.userId);
                reParams.put("userType", "type_user");
                break;
            case 7://订单列表默认值
                reParams.put("hospitalId", "");
                reParams.put("serviceType", "");
                reParams.put("bodyType", "");
                reParams.put("bodyId", "");
                reParams.put("searchText", "");
                reParams.put("status", 3);
                reParams.put("province", "");
                reParams.put("city", "");
                reParams.put("country", "");
                reParams.put("beginTime", "");
                reParams.put("endTime", "");
                reParams.put("orderBy", "type_score");
                reParams.put("longitude", "");
                reParams.put("latitude", "");
                // page and pageSize come from the base fragment. Code 7 asks for status 3, sorted
                // by type_score, with every other filter left empty.
                reParams.put("page", page);
                reParams.put("pageSize", pageSize);
                break;
            default:
                reParams = null;
                break;
        }
        return reParams;
    }

    /*************************************************************************************************************************************************************************************/

    /*banner加载*/
    @Override
    public void onBanners(BaseListEntityV2<com.obsavan.ui.homemvp.entity.Banner> response) {
        // Counts toward loadCounter whatever the answer holds, but the banner view is updated only
        // when at least one entry arrived.
        loadCounter++;
        if (response.getMessage().size() >= 1) {
            showBanners(response);
        }
    }

    @Override
    public void onLoadIndex() {
    }


    /*******************************下面是首页的数据子列表加载***************************************************************************************************************************/


    /*预约列表加载*/
    @Override
    public void onAppointmentsLoaded(BaseListEntityV2<AppointmentIndexVo> response) {
        // Clearing the flag stops onResume from reloading appointments until something marks them
        // dirty again.
        appointmentDirty = false;
        loadCounter++;
        // A new list and adapter are built on every call. The first appointment is marked selected
        // and this fragment is passed as the adapter's selection listener; an empty response hides
        // the whole section.
        appointmentList = new ArrayList<>();
        appointmentList.addAll(response.getMessage());
        if (appointmentList.size() > 0) {
            appointmentList.get(0).isSelected = true;
            appointmentLayout.setVisibility(View.VISIBLE);
            appointmentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            appointmentRecycler.setAdapter(new DoctorAdapter(context, appointmentList, false, this));
        } else {
            appointmentLayout.setVisibility(View.GONE);
        }
    }

    /*首页的身体数据条目*/
    @Override
    public void onIndexData(BaseEntity<IndexData> response) {
        // Rebuilds the assessment list from scratch, with the QRISK2 value as its first item.
        healthDataDirty = false;
        loadCounter++;
        indexDataList = new ArrayList<>();
        indexDataList.add(response.message);
        healthData.clear();
        if (indexDataList.size() > 0) {
            double qriskValue = indexDataList.get(0).getQrisk2().getQriskValue();
            healthData.add(new HelthData(getString(R.string.qrisk2_text_v3), new ResultHeal(qriskValue)));
        }
        // Closes any loading dialog, then asks the presenter for basic data; onEvaluationsLoaded
        // appends to the list built here.
        BaseSubscriber.closeCurrentLoadingDialog();
        homePresenter.loadBasicData();
    }


    /*身体评估列表指标加载*/
    @Override
    public void onEvaluationsLoaded(BaseListEntityV2<HelthData> listData) {
        //增加服务器返回的固定条目
        if (listData.getMessage() != null && listData.getMessage().size() > 0 && healthData.size() < 2) {
            // Server items are appended only while the list has fewer than two entries. Example:
            // after onIndexData the list holds 1, and three server items make it 4. A second call
            // without onIndexData finds 4 and appends nothing, so nothing is duplicated.
            healthData.addAll(listData.getMessage());
        }
        //是否填充空体质指标
        boolean emptyTest = false;
        // A null result marks the empty placeholder entry. One is appended only when no entry has
        // a null result, so with the example above the list ends at 5 entries.
        for (HelthData item : healthData) {
            if (item.getResult() == null) {
                emptyTest = true;
                break;
            }
        }
        if (!emptyTest) {
            healthData.add(new HelthData("", null));
        }
        //展示
        healthDataList.setVisibility(View.VISIBLE);
        // A new adapter is created over the same healthData list on each call.
        healthDataList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        evaluationAdapter = new EvaluationAdapter(context, healthData, false);
        healthDataList.setAdapter(evaluationAdapter);
    }

    /*健康动态滚动内容加载*/
    @Override
    public void onDynamicList(List<String> response) {
        // A null response skips the counter and posts message 100, which shows two placeholder
        // lines in one marquee row.
        if (response == null) {
            mHandler.sendEmptyMessage(100);
            return;
        }
        loadCounter++;
        dList.clear();
        // dList now refers to the response list itself. The clear above emptied only the old list.
        dList = response;
        refreshMarquee();
    }

    /*引导页条目加载*/
    @Override
    public void onGuideStatus(DialogEntity entity) {
        /* 引导页判断*/
        if (entity.id != null) {
            // A guide is shown only when the entity has an id. Both the URL template, with its %s
            // placeholder, and the id are handed to the dialog.
            HealthDataIntroDialog healthDataIntroDialog = HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"), entity.id, getString(R.string.home));
            healthDataIntroDialog.show(getFragmentManager(), "");
        }
    }

    /*健康档案动态条目加载*/
    @Override
    public void onLastHealthData(BaseListEntityV2<HealthDynamic> response) {
        dynamicDirty = false;/*脏标记*/
        loadCounter++;
        // The adapter is created once and then refilled in place, and the click listener is set
        // again on each non-empty load. A null or empty response leaves the previous rows and the
        // empty layout as they were.
        healthDynamicList = new ArrayList<>();
        if (response.getMessage() != null && response.getMessage().size() > 0) {
            healthDynamicEmpty.setVisibility(View.GONE);
            healthDynamicList.clear();
            healthDynamicList.addAll(response.getMessage());
            if (dyamicAdapter == null) {
                healthDynamicRecycler.setLayoutManager(new LinearLayoutManager(context));
                dyamicAdapter = new HealthDynamicAdapter(context, healthDynamicList, false);
                healthDynamicRecycler.setAdapter(dyamicAdapter);
            } else {
                dyamicAdapter.clearItems();
                dyamicAdapter.appendItems(healthDynamicList, false);
                dyamicAdapter.notifyDataSetChanged();
            }
            /*健康档案条目点击事件*/
            dyamicAdapter.setListener(new HealthDynamicAdapter.DynamicClickListener() {
                @Override
                public void onItemClick(HealthDynamic entity) {
                    args = new Bundle();
                    args.putSerializable("base_name", userInfo.realName);
                    args.putSerializable("base_id", userInfo.userId);
                    // The record page URL gets the item's quota id as its id parameter.
                    // dynamicDirty is set so the list reloads when the user returns.
                    args.putSerializable("web_url", ApiConstants.getH5Url("medcare/view/client/healthEnter/showData.html") + "?id=" + entity.getQuotaId());
                    Navigator.toHealthRecord(context, args);
                    dynamicDirty = true;/*脏标记*/
                }
            });
        }
    }

    /*健康资讯列表数据加载*/
    @Override
    public void onNewsLoaded(BaseEntity<BaseListEntity<News>> response) {
        // Counts toward loadCounter on every answer. The list is created once and refilled after
        // that, and only a non-empty list hides the empty layout.
        loadCounter++;
        if (response.message != null && response.message.list.size() > 0) {
            newsEmpty.setVisibility(View.GONE);
            if (newsAdapter == null) {
                newsList.setLayoutManager(new LinearLayoutManager(context));
                newsAdapter = new NewsAdapter(context, response.message.list, false);
                newsList.setAdapter(newsAdapter);
            } else {
                newsAdapter.clearItems();
                newsAdapter.appendItems(response.message.list, false);
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    /*用户IMA信息加载*/
    @Override
    public void onMemberInfo(BaseObjEntityV2<IMAIP> response) {
        // Only a NORMAL server code leads to the IM login, using the returned account id and
        // token.
        if (response.getCode().intValue() == ServerCode.NORMAL.code) {
            IMAIP account = response.getMessage();
            LoginInfo info = new LoginInfo(account.getAccountId(), account.getEaseToken());
            NimUIKit.doLogin(info, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    // On success, the account and token are saved to preferences and set as the
                    // current account in both UI kit classes.
                    Preferences.saveUserAccount(param.getAccount());
                    Preferences.saveUserToken(param.getToken());
                    com.netease.nim.uikit.NimUIKit.setAccount(param.getAccount());
                    NimUIKit.setAccount(param.getAccount());
                }

                @Override
                public void onFailed(int code) {
                    toastUtils.shortToast(R.string.login_chat_server_failed);//请重新登陆
                }

                @Override
                public void onException(Throwable exception) {
                    exception.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onVideoCheck(BaseObjEntityV2<VideoCheck> response) {
        // Passes the video URL and the expected size from the server on to downloadVideo.
        downloadVideo(response.getMessage().getVideoUrl(), response.getMessage().getFileSize());
    }
    /********************************************以上是首页的条目数据加载************************************************************************************************************************************/


    /****************************************下面是健康体测功能模块******************************************************************************************************************************/

    // 已缓存的启动视频存在时将其删除
    @Override
    public void fetchHealthTests() {
        // Reads the start-video file name saved by createDownInfo and deletes that file when it
        // exists with a non-zero length; deleteCachedFile then clears both preference keys.
        String urlVideo = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "type_start");
        if (!TextUtils.isEmpty(urlVideo) && isVideoCached(urlVideo)) {
            deleteCachedFile(context, ApiConstants.getSDFileDir(urlVideo));
        }
    }

    /**
     * 删除本地缓存的文件
     */

    public static void deleteCachedFile(Context context, String path) {
        // Deletes only a regular file that exists. The preference keys are reset to empty strings
        // only when the deletion succeeded, so a failed delete keeps them.
        File file = new File(path);
        boolean delete;
        if (file.exists() && file.isFile()) {
            delete = file.delete();
        } else {
            delete = false;
        }
        if (delete) { //重置大小与缓存文件
            Map<String, String> values = new HashMap<>();
            values.put("type_start", "");
            values.put("type_startvideo_size", "");
            SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, values);
        }
    }

    private void downloadVideo(final String url, final long fileSize) {
        // The file name is the part after the last slash: a URL ending in /video/start.mp4 gives
        // start.mp4. An empty name, from a URL ending in a slash, skips everything.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(fileName)) {
            // Three cases: with no usable cached file a download starts; a cached file shorter
            // than fileSize is deleted and downloaded again; a file at least fileSize long is
            // kept.
            if (!isVideoCached(fileName)) {
                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The download starts only after the storage permission is granted, and
                        // only on Wi-Fi. A denial or a non-Wi-Fi connection means no download on
                        // this call.
                        if (NetUtil.isWifi(context)) {
                            Download.getInstance().startDown(createDownInfo(context, ApiConstants.getRequestUrl(url), fileSize));
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                });
            } else if (new File(ApiConstants.getSDFileDir(fileName)).length() < fileSize) {
                deleteCachedFile(context, ApiConstants.getSDFileDir(fileName));
                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (NetUtil.isWifi(context)) {
                            Download.getInstance().startDown(createDownInfo(context, ApiConstants.getRequestUrl(url), fileSize));
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                });
            }
        }
    }

    /**
     * A zero-length file counts as not cached, so an empty leftover leads to a fresh download.
     */
    private boolean isVideoCached(String filename) {
        File file = new File(ApiConstants.getSDFileDir(filename));
        return file.exists() && file.length() > 0;
    }

    private DownInfo createDownInfo(final Context context, final String url, final long fileSize) {
        // The target path uses the last segment of the request URL as its file name, the same
        // directory lookup that isVideoCached uses.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName), url, new HttpProgressOnNextListener<DownInfo>() {
            @Override
            public void onNext(DownInfo o) {
            }

            //开始下载
            @Override
            public void onStart() {
                Log.e(tag, "onStart: " + "保存：" + ApiConstants.getSDFileDir(fileName) + "地址：" + url);
            }

            //下载完成
            @Override
            public void onComplete() {
                // On completion, the file name and expected size are stored under type_start and
                // type_startvideo_size in the other_file preferences; fetchHealthTests reads them
                // and deleteCachedFile clears them.
                Map<String, String> values = new HashMap<>();
                values.put("type_start", fileName);
                values.put("type_startvideo_size", "" + fileSize);
                SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, values);
            }

            //更新进度
            @Override
            public void updateProgress(long readLength, long countLength) {
            }

        });
        return downInfo;
    }


    /********************************************下面是相关生命周期和数据刷新******************************************************************************************************************************************/
    @Override
    public void onPause() {
        // Stops the banner and both marquees while the fragment is paused. The horizontal marquee
        // is stopped only when visible, which happens only when there are two or more services.
        if (banner != null) banner.stopAutoPlay();
        if (marquee != null) marquee.stopFlipping();
        if (null != horizontalMarquee && horizontalMarquee.getVisibility() == View.VISIBLE) horizontalMarquee.stopFlipping();
        super.onPause();
    }

    /**
     * 生命周期重启
     */
    @Override
    public void onResume() {
        // Restarts the animations. Then, once the presenter exists, it reloads service types and
        // only those sections whose dirty flag is set.
        Statistics.sendModuleStatistic("type_index");//主页点击统计
        if (userInfo == null) userInfo = SPUtils.getUserInfo(Utils.context);
        if (banner != null) banner.startAutoPlay();
        if (marquee != null) marquee.startFlipping();
        if (null != horizontalMarquee && horizontalMarquee.getVisibility() == View.VISIBLE) horizontalMarquee.startFlipping();
        super.onResume();
        // homePresenter is assigned during initViews; until then there is nothing to reload.
        if (null == homePresenter) return;
        BaseSubscriber.closeCurrentLoadingDialog();
        homePresenter.loadServiceTypes();
        if (appointmentDirty) {
            BaseSubscriber.closeCurrentLoadingDialog();
            homePresenter.loadAppointments();
        }
        if (dynamicDirty) {
            BaseSubscriber.closeCurrentLoadingDialog();
            homePresenter.loadHealthDynamics();
        }
        if (healthDataDirty) {
            // The assessment list stays hidden until onEvaluationsLoaded shows it again with fresh
            // data.
            healthDataList.setVisibility(View.GONE);
            BaseSubscriber.closeCurrentLoadingDialog();
            homePresenter.loadHealthTests();
        }
        BaseSubscriber.closeCurrentLoadingDialog();
        homePresenter.loadServiceTypes();


    }



    /**************************************************************************************************************************************************************************************/
    /**
     * 增加具体的操作 展示医生姓名、医院名称、科室、时间
     */
    @Override
    public void onDoctorSelected(final AppointmentIndexVo appointment) {
        // Builds the time part from the half-day label, the start time and an optional end time.
        // Example: amOrPm 1, start 08:00 and end 09:30 give the AM label, two tabs and
        // 08:00-09:30; a null or empty end leaves just 08:00. Any amOrPm other than 1 uses the PM
        // label.
        StringBuilder timer = new StringBuilder();
        timer.append(appointment.getAmOrPm() == 1 ? getString(R.string.am) : getString(R.string.pm))//am or pm
                .append("\t\t")
                .append(appointment.getStartTime())
                .append(appointment.getEndTime() == null || appointment.getEndTime().equals("") ? "" : ("-" + appointment.getEndTime()));//开始时间与结束时间
        // The three format arguments are doctor, hospital and section; date and weekday; and the
        // time text. The formatted result is then parsed as HTML.
        Spanned resultString = Html.fromHtml(String.format(getString(R.string.appointment_time_c), appointment.getDocName()//医生姓名
                + "\t\t" + appointment.getHospName()//医院名称
                + "\t\t" + appointment.getSection()//科室
                , appointment.getDate()//日期
                        + "\t\t" + AppointmentTimerAdapter.weekdayText(context, appointment.getWeekDay())//星期
                        + "\t\t", timer.toString()));//显示内容
        appointmentText.setText(resultString);
        appointmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks appointments dirty so they are reloaded when the user returns from the
                // detail screen.
                appointmentDirty = true;
                Bundle bundle = new Bundle();
                // Offline appointments open the appointment detail by appointment id. Online ones
                // open the online order detail only for hospital type type_htyy, and other line
                // types do nothing.
                switch (appointment.getLineType()) {
                    case "type_offline":
                        if (appointment.getHospType().equals("type_cddermyy")) {
                            bundle.putSerializable("patient_info", appointment.getAppId());
                            Navigator.toAppointmentDetail(context, bundle);
                        } else {
                            bundle.putSerializable("patient_info", appointment.getAppId());
                            Navigator.toAppointmentDetail(context, bundle);
                        }
                        break;
                    case "type_online"://线上订单
                        if (appointment.getHospType().equals("type_htyy")) {
                            bundle.putSerializable("order_id", appointment.getOrderId());
                            Navigator.toOnlineOrderDetail(context, bundle);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the row views from dList and swaps them into the vertical marquee, if that view
     * exists.
     */
    private void refreshMarquee() {
        fillMarqueeViews();
        if (marquee != null) {
            marquee.removeAllViews();
            marquee.setViews(mvList);
        }
    }

    private void fillMarqueeViews() {
        mvList.clear();
        // Each row takes two strings: five entries give rows (0,1), (2,3) and (4), and the last
        // row hides its second slot.
        for (int i = 0; i < dList.size(); i += 2) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(Utils.context).inflate(R.layout.marquee_item, null);
            TextView textView01 = (TextView) contentView.findViewById(R.id.tv1);
            TextView textView02 = (TextView) contentView.findViewById(R.id.tv2);
            textView01.setText(dList.get(i).toString());
            if (dList.size() > i + 1) {
                textView02.setText(dList.get(i + 1).toString());
            } else {
                contentView.findViewById(R.id.rl2).setVisibility(View.GONE);
            }
            mvList.add(contentView);
        }
    }

    /**
     * Builds one view per service, each opening that service's detail on click. j is a final copy
     * of the index for the listener to capture.
     */
    private void fillServiceViews(final List<ServiceListEntity> list) {
        fdList.clear();
        for (int i = 0; i < list.size(); i++) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(Utils.context).inflate(R.layout.fd_mv_view, null);
            TextView fdTitle = (TextView) contentView.findViewById(R.id.tv_fd_title);
            TextView fdDoc = (TextView) contentView.findViewById(R.id.tv_fd_doc);
            fdTitle.setText(list.get(i).getServiceName());
            fdDoc.setText(list.get(i).getTeamName());
            final int j = i;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SERVICE_DETAIL", list.get(j));
                    Navigator.toServiceDetail(context, bundle);
                }
            });
            fdList.add(contentView);
        }
    }

    /**
     * 刷新线上服务的轮播,判断是否单个显示
     * 如果没有数据，这个部分需要隐藏
     */
    @Override
    public void showServiceList(final List<ServiceListEntity> list) {
        // The single case binds its click to list.get(0). The multi case rebuilds fdList and
        // replaces the marquee's children, which onPause and onResume then stop and start.
        if (list != null && list.size() > 0) {
            singleServiceContainer.setVisibility(View.VISIBLE);
            if (list.size() == 1) {
                singleServiceLayout.setVisibility(View.VISIBLE);
                singleServiceName.setText(list.get(0).getServiceName());
                singleServiceTeam.setText(list.get(0).getTeamName());
                singleServiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SERVICE_DETAIL", list.get(0));
                        Navigator.toServiceDetail(context, bundle);
                    }
                });
                horizontalMarquee.setVisibility(View.GONE);
            } else {
                singleServiceLayout.setVisibility(View.GONE);
                horizontalMarquee.setVisibility(View.VISIBLE);
                fillServiceViews(list);
                horizontalMarquee.removeAllViews();
                horizontalMarquee.setViews(fdList);
            }
        } else {
            singleServiceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceListLoaded(List<AppointmentServiceListEntity> response) {
        // Any non-null list, even an empty one, shows the section with a new adapter; only null
        // hides the title, the list and the divider.
        if (response != null) {
            serviceSectionTitle.setVisibility(View.VISIBLE);
            appointmentServiceList.setVisibility(View.VISIBLE);
            serviceSectionDivider.setVisibility(View.VISIBLE);
            AppointmentServiceAdapter appointmentServiceAdapter = new AppointmentServiceAdapter(context, response, false);
            appointmentServiceList.setAdapter(appointmentServiceAdapter);
        } else {
            serviceSectionDivider.setVisibility(View.GONE);
            serviceSectionTitle.setVisibility(View.GONE);
            appointmentServiceList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceTypesLoaded(List<ServiceTypeEntity> response) {
        // Takes at most the first two types, copying each name and id into a new entity for the
        // label clicks. With one type the second label and its divider are hidden; with none, both
        // labels and both dividers are hidden.
        if (response != null && response.size() > 0) {
            serviceType1Text.setText(response.get(0).getName());
            oneType = new ServiceTypeEntity(response.get(0).getName(), response.get(0).getId(), true);
            if (response.size() > 1) {
                serviceType2Text.setText(response.get(1).getName());
                twoType = new ServiceTypeEntity(response.get(1).getName(), response.get(1).getId(), true);
            } else {
                serviceTypeDivider2.setVisibility(View.GONE);
                serviceType2Text.setVisibility(View.GONE);
            }
        } else {
            serviceTypeDivider1.setVisibility(View.GONE);
            serviceTypeDivider2.setVisibility(View.GONE);
            serviceType1Text.setVisibility(View.GONE);
            serviceType2Text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLastConsult(ConsultEntity entity) {
        // A null entity makes the block INVISIBLE, which keeps its space in the layout, rather
        // than GONE.
        if (entity != null) {
            lastConsult = entity;
            com.rentaria.util.ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(entity.getDocHeadImg()), doctorAvatar, "");
            consultLastText.setText(Html.fromHtml(String.format(getString(R.string.last_question), entity.getDocName(), entity.getDocHospName())));
            if (consultLayout != null) consultLayout.setVisibility(View.VISIBLE);
        } else {
            if (consultLayout != null) {
                consultLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLastServiceOrder(ServiceOrderEntity entity) {
        // A non-null order fills the row and the arrow and hides the empty view; null does the
        // reverse. currentOrderNo keeps the last non-null order number.
        if (entity != null) {
            currentOrderNo = entity.getOrderNo();
            serviceOrderName.setText(entity.getServiceName());
            serviceOrderBody.setText(entity.getBodyName());
            com.rentaria.util.ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(entity.getServiceLogo()), serviceLogoImage, R.mipmap.mr_fw);
            serviceOrderEmpty.setVisibility(View.GONE);
            serviceOrderLayout.setVisibility(View.VISIBLE);
            serviceArrow.setVisibility(View.VISIBLE);
        } else {
            serviceOrderEmpty.setVisibility(View.VISIBLE);
            serviceOrderLayout.setVisibility(View.GONE);
            serviceArrow.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroyView() {
        // The subscription is created again in init when the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Releases the order-status bus subscription, so events stop reaching views that are
            // being destroyed.
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the 30-minute reload messages; otherwise the timer would go
        // on posting message 428 to the handler.
        if (null != timer) timer.cancel();
    }
}
