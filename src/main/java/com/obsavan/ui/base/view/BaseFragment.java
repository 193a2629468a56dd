/*
 * Base for support fragments: it prepares Gson, the context, the icon font and the toast
 * singleton, and reports resume and pause to the analytics agent. The same setup runs in onCreate,
 * onCreateView and onViewCreated, which the lifecycle calls in that order, so the fields hold the
 * same values whichever hook a subclass reaches first. Each getContext call assumes the fragment
 * is attached. onViewCreated also points the static Utils.context at the host activity, and
 * onDestroy only unsubscribes the held subscription.
 */
package com.obsavan.ui.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.widget.WeightUtils;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.Utils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;
import com.utils.StatusBarUtil;

import rx.Subscription;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Bundle bundle;
    protected Typeface typeface;
    /** 提示工具；toastUtils指向同一实例 */
    protected ToastUtils toast, toastUtils;
    protected Gson gson;
    protected Subscription subscription;
    /**
     * Simple name of the runtime subclass, so each fragment logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    protected boolean isActive = true;
    /** 当前用户，由各界面读取后保存（有的界面叫user，有的叫userInfo） */
    protected User user, userInfo;
    /** 跳转前临时组装参数用 */
    protected Bundle extras, args;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gson = new Gson();
        context = getContext();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        toast = toastUtils = ToastUtils.getInstance(getContext());
        // For the support Fragment this default returns null, so a subclass returns its own
        // inflated layout rather than this result.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // context was saved in onCreate from getContext, so it is the host's context.
        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        context = getContext();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        toast = toastUtils = ToastUtils.getInstance(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        context = getContext();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        toast = toastUtils = ToastUtils.getInstance(getContext());
        // Points the shared static context at the host activity each time the view is created.
        Utils.context = getActivity();
    }

    /**
     * 设置下拉刷新控件状态
     *
     * @param swipeRefreshLayout 下拉刷新控件
     * @param listener           下拉刷新监听器
     */
    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        // getContext must be non-null here, so call this only while the fragment is attached.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) WeightUtils.convertDpToPixel(getContext(), 24));
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param view 需要设置padding的视图
     */
    protected void setStatusBarPadding(View view) {
        // getActivity must be non-null, so call this only after the fragment is attached.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), view);
    }

    @Override
    public void onDestroy() {
        // This is the only cleanup here; unlike the activity bases, the fragment is never
        // registered with AppManager.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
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
