/*
 * Runs the question home screen: it requests an intro dialog, shows a paged, pull-to-refresh list
 * of getType 1 questions, and offers buttons to other question pages. init reads userInfo, starts
 * the dialog request, creates a QAInfoListPresenter that hands itself back through setPresenter,
 * and then loads with presenter.showEmpty. Pull-down resets pageNo to 1. Reaching the bottom
 * raises pageNo, and the loading flag allows only one page request at a time. onQuestionsLoaded
 * replaces the adapter for page 1 or an empty result and appends otherwise, while buildParams
 * supplies the current page and the user fields.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.question_im_mvp.adapter.QuestionAdapter;
import com.obsavan.ui.question_im_mvp.contract.MyQuestionListContract;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.obsavan.ui.question_im_mvp.presenter.QAInfoListPresenter;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.HTMLUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 问答主页：公开问题列表、搜索入口与提问入口
 */
@EActivity(R.layout.question_main_activity_v3)
public class QuestionMainActivity extends BaseFragmentActivity implements MyQuestionListContract.Presenter {

    /**
     * These fields are filled by the subclass's onViewChanged once the layout is set, so they may
     * only be used from init onward.
     */
    @ViewById
    LinearLayout ll_pub_public_ques, ll_pub_private_ques, ll_search, ll_right;
    @ViewById
    TextView tv_publish_public_ques, tv_publish_private_ques, tv_null, tv_title, tv_right;
    @ViewById
    EditText et_search;
    @ViewById
    SwipeRefreshLayout srl_content;
    @ViewById
    RecyclerView rv_content;

    /**
     * Set only in setPresenter; each load in this class goes through its showEmpty call.
     */
    private MyQuestionListContract.View2 presenter;

    private QuestionAdapter adapter;

    /**
     * True from a bottom-scroll request until onQuestionsLoaded runs; pull-down also clears it so
     * a refresh starts from a free state.
     */
    private boolean loading;

    /**
     * The order matters: userInfo must exist before buildParams runs, and the presenter must be
     * created before showEmpty is called on it. setupList attaches the scroll listener before the
     * first load.
     */
    @AfterViews
    void init() {
        //*********************mvp**************************
        userInfo = SPUtils.getUserInfo(context);
        // 引导页
        loadIntroDialog();
        // 构造时会通过 setPresenter 回传给本界面
        new QAInfoListPresenter(this);
        setupList();
        bindTexts();
        showSearchBox();
        presenter.showEmpty();
        // 下拉刷新初始化
        setSwipeRefreshLayout(srl_content, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseSubscriber.closeCurrentLoadingDialog();
                pageNo = 1;
                loading = false;
                presenter.showEmpty();
            }
        });
    }

    /**
     * Asks HomeRepository for the dialog of the question module, using the user id read from
     * SPUtils. The reply is handled in the listeners below and does not depend on the list
     * loading.
     */
    public void loadIntroDialog() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType", "type_user");
        params.put("moduleType", "type_question");
        params.put("clientType", "type_user");
        // The static BaseSubscriber.needToast flag is set false before this request; this class
        // never sets it back.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(
                new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
                    // The reply is cast to BaseObjEntityV2<DialogEntity>. Only a non-null message
                    // id shows HealthDataIntroDialog, and that id fills the %s of the H5 page
                    // template.
                    @Override
                    public void onNext(Object object) {
                        // 弹出引导页
                        if(((BaseObjEntityV2<DialogEntity>)object).getMessage().id != null)
                            HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"),
                                    ((BaseObjEntityV2<DialogEntity>) object).getMessage().id, getString(R.string.tv_ques_pqt)).show(getSupportFragmentManager(), "");
                    }
                }, new SubscriberOnErrorListener() {
                    // Failures are ignored, so the screen goes on without the dialog.
                    @Override
                    public void onError(Object object) {
                    }
                }), ParamUtils.convertParam(params));

    }

    @Click(R.id.iv_back)
    void closeOnBack() {
        appManager.finishActivity(this);
    }

    @Click(R.id.ll_right)
    void openPublicQuestion() {
        com.obsavan.ui.Navigator.openPublicQuestionPage(context);
    }

    /**
     * Tapping the search field opens the private question page through Navigator; it does not
     * search on this screen.
     */
    @Click(R.id.et_search)
    void openPrivateQuestion() {
        com.obsavan.ui.Navigator.openPrivateQuestionPage(context);
    }

    /**
     * Both publish entries open the same publish page with a null argument.
     */
    @Click(R.id.ll_pub_public_ques)
    void publishPublicQuestion() {
        com.obsavan.ui.Navigator.openPublishPage(context, null);
    }

    @Click(R.id.ll_pub_private_ques)
    void publishPrivateQuestion() {
        com.obsavan.ui.Navigator.openPublishPage(context, null);
    }

    /**
     * 显示搜索栏并使搜索框可用
     */
    private void showSearchBox() {
        ll_search.setVisibility(View.VISIBLE);
        et_search.setEnabled(true);
    }

    private void bindTexts() {
        et_search.setHint(R.string.tv_search_your_want_know_content);
        tv_right.setText(R.string.question_record);
        tv_title.setText(R.string.tv_ques_pqt);
        tv_publish_public_ques.setText(HTMLUtils.HtmlToSp(R.string.publish_public_question));
        tv_publish_private_ques.setText(HTMLUtils.HtmlToSp(R.string.publish_private_question));
    }

    @Override
    public void setPresenter(@NonNull MyQuestionListContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onQuestionsLoaded(BasePagerListEntityV2<QAInfoV3> entity) {
        // The reply's items are copied into a new list before it goes to the adapter.
        List<QAInfoV3> items = new ArrayList<>();
        items.addAll(entity.getMessage().getList());
        // loading is cleared before anything else so the next bottom scroll may request a page
        // again.
        loading = false;
        hasMore = entity.getMessage().isHasNextPage();
        // 若=============================数据存在==========================
        if (entity.getMessage().getAllRow() > 0) {
            tv_null.setVisibility(View.GONE);
            if (pageNo == 1) {
                adapter = new QuestionAdapter(context, items, entity.getMessage().isHasNextPage(), null);
                rv_content.setAdapter(adapter);
                srl_content.setRefreshing(false);    // 下拉刷新完成
            } else {
                // Gets hasMore, which has just been set from this reply.
                adapter.appendItems(items, hasMore);
                adapter.notifyDataSetChanged();
            }
        } else {
            // With zero total rows, tv_null is shown and the adapter is replaced by one over the
            // empty list, whatever pageNo is, with hasNextPage false.
            srl_content.setRefreshing(false);
            tv_null.setVisibility(View.VISIBLE);
            adapter = new QuestionAdapter(context, items, false, null);
            rv_content.setAdapter(adapter);
        }
    }

    @Override
    public Map<String, Object> buildParams() {
        // Sends the same keys as the private list but with getType 1. searchText stays empty
        // because no search happens on this screen.
        Map<String, Object> params = new HashMap<>();
        params.put("searchText", "");
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        params.put("userType", "type_user");
        params.put("userId", userInfo.userId);
        params.put("useStatus", userInfo.useStatus);
        params.put("getType", 1);//公开
        return params;
    }


    private void setupList() {
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A new page is requested only while hasMore is true and no page request is running.
                // pageNo is raised before the request so buildParams sends the new page number.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore && !loading) {
                    BaseSubscriber.closeCurrentLoadingDialog();
                    loading = true;
                    pageNo++;
                    presenter.showEmpty();
                }
            }
        });
    }
}
