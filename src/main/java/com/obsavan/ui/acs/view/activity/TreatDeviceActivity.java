/*
 * Shows the user's medical advice in four sections: antiplatelet, statin, ARB/ACEI and other
 * advice. init sets the title, creates the presenter, loads user info and requests the summary. It
 * then creates the four lists and gives each recycler a divider and a linear layout manager. The
 * presenter answers through showMedicalAdvice, which empties the lists, sorts each entry into one
 * of them by its category string and shows a section only when it has items. showMedicalAdvice
 * relies on the lists that init creates right after issuing the request.
 */
package com.obsavan.ui.acs.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.acs.adapter.MedicalAdviceAdapter;
import com.obsavan.ui.acs.entity.MedicalAdviceEntity;
import com.obsavan.ui.acs.presenter.AcsSummaryPresenter;
import com.obsavan.ui.acs.view.callback.MedicalAdviceView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.RecycleViewDivider;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.util.sp.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acs_medical_advice_activity)
public class TreatDeviceActivity extends BaseActivity implements MedicalAdviceView {

    @ViewById
    TextView titleView;
    @ViewById
    View appBarLayout;
    @ViewById
    RecycleViewScroll antiplateletRecycler;
    @ViewById
    RecycleViewScroll statinRecycler;
    @ViewById
    RecycleViewScroll arbRecycler;
    @ViewById
    RecycleViewScroll otherAdviceRecycler;
    @ViewById
    RelativeLayout noDataLayout;
    @ViewById
    LinearLayout antiplateletLayout;
    @ViewById
    LinearLayout statinLayout;
    @ViewById
    LinearLayout otherAdviceLayout;
    @ViewById
    LinearLayout arbLayout;

    private AcsSummaryPresenter presenter;
    /**
     * The four lists are reused across replies; each one is cleared and refilled in place, then
     * handed to a new adapter.
     */
    private List<MedicalAdviceEntity> antiplateletList;
    private List<MedicalAdviceEntity> statinList;
    private List<MedicalAdviceEntity> otherAdviceList;
    private List<MedicalAdviceEntity> arbList;

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(getString(R.string.treat_device));
        presenter = new AcsSummaryPresenter(context, this);
        // Must be loaded before buildParams, which reads userInfo.userId.
        userInfo = SPUtils.getUserInfo(context);
        // The request goes out before the lists and recyclers below are set up.
        presenter.loadSummary(buildParams());

        antiplateletList = new ArrayList<>();
        statinList = new ArrayList<>();
        otherAdviceList = new ArrayList<>();
        arbList = new ArrayList<>();

        // All four lists use the same divider settings and color.
        antiplateletRecycler.addItemDecoration(new RecycleViewDivider(context, 0, 3,
                context.getResources().getColor(R.color.tv_bg_gray_s2)));
        statinRecycler.addItemDecoration(new RecycleViewDivider(context, 0, 3,
                context.getResources().getColor(R.color.tv_bg_gray_s2)));
        arbRecycler.addItemDecoration(new RecycleViewDivider(context, 0, 3,
                context.getResources().getColor(R.color.tv_bg_gray_s2)));
        otherAdviceRecycler.addItemDecoration(new RecycleViewDivider(context, 0, 3,
                context.getResources().getColor(R.color.tv_bg_gray_s2)));

        antiplateletRecycler.setLayoutManager(new LinearLayoutManager(context));
        statinRecycler.setLayoutManager(new LinearLayoutManager(context));
        arbRecycler.setLayoutManager(new LinearLayoutManager(context));
        otherAdviceRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    @Click(R.id.rl_left)
    void goBack() {
        appManager.finishActivity();
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userInfo.userId);
        map.put("category", "");
        return map;
    }

    @Override
    public void showMedicalAdvice(List<MedicalAdviceEntity> list) {
        // A null or empty reply changes nothing: sections keep whatever visibility and items they
        // had.
        if(list != null && list.size() > 0){
            noDataLayout.setVisibility(View.GONE);
            // Clearing first keeps entries from an earlier reply from being counted twice.
            antiplateletList.clear();
            statinList.clear();
            otherAdviceList.clear();
            arbList.clear();
            for(MedicalAdviceEntity entity : list){
                // Categories other than these four strings are dropped. For example, one "STATINS"
                // entry and one "STIZUZHIJI" entry give one item each in the statin and
                // other-advice sections, and any other category is ignored.
                switch (entity.getCategory()) {
                    case "ANTIPLATELET":
                        antiplateletList.add(entity);
                        break;
                    case "STATINS":
                        statinList.add(entity);
                        break;
                    case "ARBACEI":
                        arbList.add(entity);
                        break;
                    case "STIZUZHIJI":
                        otherAdviceList.add(entity);
                        break;
                }
            }
            // Each section, with its layout, appears only when it holds at least one entry, and it
            // gets a fresh adapter on every reply.
            if(antiplateletList.size() > 0){
                antiplateletLayout.setVisibility(View.VISIBLE);
                antiplateletRecycler.setAdapter(new MedicalAdviceAdapter(context, antiplateletList, false));
            }else{
                antiplateletLayout.setVisibility(View.GONE);
            }
            if(statinList.size() > 0){
                statinLayout.setVisibility(View.VISIBLE);
                statinRecycler.setAdapter(new MedicalAdviceAdapter(context, statinList, false));
            }else{
                statinLayout.setVisibility(View.GONE);
            }
            if(arbList.size() > 0){
                arbLayout.setVisibility(View.VISIBLE);
                arbRecycler.setAdapter(new MedicalAdviceAdapter(context, arbList, false));
            }else{
                arbLayout.setVisibility(View.GONE);
            }
            if(otherAdviceList.size() > 0){
                otherAdviceLayout.setVisibility(View.VISIBLE);
                otherAdviceRecycler.setAdapter(new MedicalAdviceAdapter(context, otherAdviceList, false));
            }else{
                otherAdviceLayout.setVisibility(View.GONE);
            }
        }
    }
}
