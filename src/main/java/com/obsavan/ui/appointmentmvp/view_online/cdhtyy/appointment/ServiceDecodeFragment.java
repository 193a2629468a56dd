/*
 * Hosts the service record screen: a sliding tab bar over a ViewPager whose pages are built from
 * the titles array. init matches each title against string resources to choose the page fragment,
 * with two of the titles sharing CheckListFragment under different types. It then listens on RxBus
 * for OrderStatusChangeEvent and moves the pager to the page index the event carries. The
 * subscription is stored in the inherited subscription field and released in onDestroyView.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.obsavan.ui.chronicdiseaseservicemvp.view.fragment.ServiceListFragmentViews;
import com.obsavan.ui.question_im_mvp.view.QuestionRecordFragment;
import com.rentaria.rxbus.RxBus;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * 服务记录主界面
 */
@EFragment(R.layout.service_decrode_fragment_v2)
public class ServiceDecodeFragment extends BaseFragment {

    @ViewById
    SlidingTabLayout tabLayout;

    @ViewById
    ViewPager viewPager;

    @ViewById
    TextView titleText;

    @ViewById
    View appBarLayout;

    @ViewById
    ImageView backButton;

    /**
     * getPageTitle indexes this array by position, so the order of the pages follows this order.
     */
    private String[] titles = {"预约就诊", "家庭医生服务", "咨询问诊", "检查检验", "处方药品"};

    /**
     * Filled by init; it is cleared first so that recreating the view does not add the pages
     * twice.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    public static boolean needRefresh = false;


    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        backButton.setVisibility(View.GONE);
        titleText.setText(R.string.service_record);
        fragments.clear();
        for (String title : titles) {
            // Only titles equal to one of these resource strings get a page; both the check title
            // and the prescription title become CheckListFragment, with the title as its type.
            if (title.equals(getString(R.string.chronic_disease_service))) {
                fragments.add(ServiceListFragmentViews.newInstance(title));
            } else if (title.equals(getString(R.string.menu_1))) {
                fragments.add(AppointmentListFragmentViews.newInstance());
            } else if (title.equals(getString(R.string.menu_3))) {
                fragments.add(QuestionRecordFragment.newInstance());
            } else if (title.equals(getString(R.string.check_one_check))) {
                fragments.add(CheckListFragmentViews.newInstance(title));
            } else if (title.equals(getString(R.string.prescription_drugs))) {
                fragments.add(CheckListFragmentViews.newInstance(title));
            }
        }
        // Setting the limit to the page count keeps every page alive, so switching tabs does not
        // rebuild and reload the lists.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Uses the child fragment manager because the pages live inside this fragment.
        viewPager.setAdapter(new ServicePagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Switch to the tab named by an order status change event
        subscription = RxBus.getDefault().toObservable(OrderStatusChangeEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onStatusChanged((OrderStatusChangeEvent) o);
                    }

                    public void onStatusChanged(OrderStatusChangeEvent event) {
                        if (event != null) {
                            // getCurrentType is used directly as a page index in the order built
                            // above.
                            viewPager.setCurrentItem(event.getCurrentType());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The subscription is created again in init when the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Serves pages from the shared fragments list and titles from the titles array.
     */
    private class ServicePagerAdapter extends FragmentStatePagerAdapter {

        public ServicePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and request every page again whenever the
            // adapter is notified of a change.
            return POSITION_NONE;
        }
    }
}
