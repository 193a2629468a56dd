/*
 * Shows service orders in two tabs of a ViewPager, plus a contacts panel that starts hidden.
 * initViews builds one ServiceOrderFragment for each recognised tab title, hands the titles and
 * fragments to the SlidingTabLayout, then subscribes to ContactsHolder events on RxBus. An event
 * with limit 2200 shows the panel and fills its phone list. The cancel click hides the panel
 * again, the right-hand link opens the collection screen, and the back icon finishes the activity.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.ContactsAdapter;
import com.obsavan.ui.appointmentservice.view.fragment.ServiceOrderFragment;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.rxbus.RxBus;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * @description 我的服务
 */
@EActivity(R.layout.my_service_activity)
public class MyServiceActivityMvp extends BaseFragmentActivity{
    @ViewById
    TextView titleView, rightView, cancelView;
    @ViewById
    View appBarLayout;
    @ViewById
    SlidingTabLayout tabLayout;
    @ViewById
    LinearLayout callDocLayout;
    @ViewById
    RecycleViewScroll phoneListView;
    @ViewById
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private String[] tabTitles;

    @AfterViews
    void initViews(){
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.p_my_service);
        rightView.setText(R.string.p_my_collection);
        callDocLayout.setVisibility(View.GONE);
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        tabTitles = getResources().getStringArray(R.array.my_service);
        // Fragments are matched to titles by exact text: the first literal maps to newInstance(0)
        // and the second to newInstance(1). A title that matches neither adds no fragment, so the
        // fragment list can be shorter than tabTitles.
        for(String string : tabTitles){
            if(string.equals("待服务")){
                fragments.add(ServiceOrderFragment.newInstance(0));
            }
            if(string.equals("全部预约")){
                fragments.add(ServiceOrderFragment.newInstance(1));
            }
        }
        tabLayout.setViewPager(viewPager, tabTitles, this, fragments);

        // The subscription is kept in the inherited subscription field; the raw Action1 casts each
        // item to ContactsHolder.
        subscription = RxBus.getDefault().toObservable(ContactsHolder.class).subscribe(
                new Action1(){
                    @Override
                    public void call(Object obj) {
                        handle((ContactsHolder)obj);
                    }

                    public void handle(ContactsHolder contactsHolder) {
                        int limit = contactsHolder.getLimit();
                        // Only limit 2200 acts and any other value is ignored. Each such event
                        // sets a new layout manager and adapter, replacing the contacts shown
                        // before.
                        switch (limit) {
                            case 2200:
                                callDocLayout.setVisibility(View.VISIBLE);
                                phoneListView.setLayoutManager(new LinearLayoutManager(context));
                                phoneListView.setAdapter(new ContactsAdapter(context, contactsHolder.getContacts(),
                                        false));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Click(R.id.tv_right)
    void onRightClick(){
        Navigator.openCollection(context);
    }

    @Click(R.id.tv_cancel)
    void onCancelClick(){
        callDocLayout.setVisibility(View.GONE);
    }

    @Click(R.id.iv_back)
    void onBackClick(){
        activityUtils.finishActivity();
    }
}
