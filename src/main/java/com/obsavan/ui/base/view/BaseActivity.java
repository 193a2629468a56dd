/*
 * Base for the app's plain activities: onCreate fills shared helpers (Gson, the icon font, and the
 * toast and AppManager singletons under several alias fields) and registers the activity with
 * AppManager, while onDestroy unsubscribes the held subscription, returns the static Utils.context
 * to the application context and unregisters. Between them, onResume points Utils.context at this
 * activity, and resume and pause both report to the analytics agent. Subclasses must call
 * super.onCreate before touching any helper field. Helpers cover pull-to-refresh, scroll-to-bottom
 * loading and immersive status bars, plus shared paging counters.
 */
package com.obsavan.ui.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.obsavan.widget.WeightUtils;
import com.rentaria.base.AppManager;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.Utils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;
import com.utils.RecyclerViewUtils;
import com.utils.StatusBarUtil;

import rx.Subscription;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {
    protected Context context, mActivityContext;
    /** 活动管理器；其余名称指向同一实例（各界面沿用的叫法） */
    protected AppManager appManager, ActivityUtils, activityUtils, activityHelper, activityManager, mActivityManager;
    /**
     * Set at construction, so unlike context it is usable before onCreate runs.
     */
    protected Activity activity = this;
    protected Bundle bundle;
    protected Typeface typeface;
    /** 提示工具；其余名称指向同一实例 */
    protected ToastUtils toastUtils, ToastUtils2, toast, toastUtil, toastHelper;
    protected Gson gson, mGson;
    protected Subscription subscription;
    protected boolean firstLoad = true;
    /**
     * Simple name of the runtime subclass rather than of BaseActivity, so each screen logs under
     * its own name.
     */
    protected final String tag = getClass().getSimpleName(), TAG = tag;
    /** 当前用户，由各界面读取后保存（各界面叫法不一） */
    protected User user, userInfo, loginUser, currentUser, mUserInfo;
    /** 跳转前临时组装参数用 */
    protected Bundle extras, args, intentBundle, webBundle, dataBundle, signBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = mGson = new Gson();
        context = mActivityContext = this;
        typeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        // Every alias receives the same instance by plain assignment; reassigning one name later
        // leaves the others unchanged.
        toastUtils = ToastUtils2 = toast = toastUtil = toastHelper = ToastUtils.getInstance(context);

        appManager = ActivityUtils = activityUtils = activityHelper = activityManager = mActivityManager = AppManager.getAppManager();
        // Registration here is matched by removeActivity in onDestroy, and lets the back key close
        // this activity through finishActivity.
        appManager.addActivity(this);
        //以FLAG_ACTIVITY_BROUGHT_TO_FRONT启动时直接关闭
        Intent intent = getIntent();
        int flags = intent.getFlags();
        // Bit test: the activity closes whenever FLAG_ACTIVITY_BROUGHT_TO_FRONT is among the
        // flags, whatever else is set. finish() does not end onCreate, so subclass code after
        // super.onCreate still runs once.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static context follows the most recently resumed activity; onDestroy releases it
        // only if it still points here.
        Utils.context = this;
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * 设置下拉刷新控件状态
     *
     * @param swipeRefreshLayout 下拉刷新控件
     * @param listener           下拉刷新监听器
     */
    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        // The spinner starts at 0 and ends 24dp down, converted to pixels for the screen density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) WeightUtils.convertDpToPixel(this, 24));
        // Clears any spinner left showing before the listener is attached.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 向RecyclerView添加加载更多数据监听器
     *
     * @param recyclerView    RecyclerView
     * @param loadMoreListener 加载更多监听器
     */
    protected void addLoadMoreListener(RecyclerView recyclerView, final LoadMoreListener loadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll step that ends at the bottom, so onLoadMore can fire
                // several times for one gesture; listeners should check hasMore or a loading flag
                // before requesting a page.
                if(RecyclerViewUtils.onBottom(recyclerView)){
                    loadMoreListener.onLoadMore();
                }
            }

        });
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param view 需要设置padding的视图
     */
    protected void setStatusBarPadding(View view) {
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, view);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: super is skipped, so the activity closes through AppManager
        // rather than the default back handling. Every other key goes to the platform.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            appManager.finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases whatever subscription the field holds at destruction; null means nothing was
        // started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // This is guarded because another activity may already have resumed and claimed the static
        // context.
        if (Utils.context == this) {
            Utils.context = getApplicationContext();
        }
        appManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 加载更多监听器
     */
    public interface LoadMoreListener {
        public void onLoadMore();
    }

    /** 每页条数；rows是各界面对它的叫法 */
    protected int pageSize = 10, rows = 10;
    /** 页码；page、pageNum、pageNo、currentPage、pageNumber是各界面对它的叫法 */
    protected int pageIndex = 1, page = 1, pageNum = 1, pageNo = 1, currentPage = 1, pageNumber = 1;
    /** 是否还有下一页；hasNextPage、canLoadMore、hasNext是各界面对它的叫法 */
    protected boolean hasMore = true, hasNextPage = true, canLoadMore = true, hasNext = true;
    /** 下拉刷新时置为false，表示这次加载不弹加载框 */
    protected boolean showLoading = true;

}
