/*
 * Shows four full-page onboarding images in a ViewPager and leads to the login screen. setupViews
 * fills the fragment list that the inner adapter reads for its count and pages, and shows the next
 * button only on the last page; that button opens login. A back press shows a toast the first time
 * and exits the app if repeated within two seconds.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.first_guide_activity)
public class GuideActivity extends BaseFragmentActivity {
    @ViewById(R.id.vp_guide)
    ViewPager viewPager;
    @ViewById(R.id.btn_next)
    Button nextButton;

    private ArrayList<Fragment> fragments;
    private GuidePagerAdapter pagerAdapter;
    private long lastBackPressTime = 0;

    @AfterViews
    void setupViews() {
        fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(R.mipmap.lancher_page_first));
        fragments.add(GuideFragment.newInstance(R.mipmap.lancher_page_second));
        final GuideFragment fourthFragment = GuideFragment.newInstance(R.mipmap.lancher_page_third);
        fragments.add(fourthFragment);
        GuideFragment fiveFragment = GuideFragment.newInstance(R.mipmap.lancher_page_five);
        fragments.add(fiveFragment);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the four pages added above; adding or removing a page
                // means changing this index, or the next button shows on the wrong page or never.
                nextButton.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Click(R.id.btn_next)
    void next_button() {
        // 跳登录页
        Navigator.toLogin(context, null);
    }

    /**
     * 按两次返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always lands here. Example:
            // presses at t and t+1500 ms exit the app; presses at t and t+2500 ms show the toast
            // twice, the second one restarting the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                toast.shortToast(getString(R.string.exit_app));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                appManager.AppExit(context);
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never closes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // vp_guide的adapter
    private class GuidePagerAdapter extends FragmentStatePagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getCount and getItem read the outer list, so the list must be filled before the adapter
         * is set, as setupViews does.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt from the list.
            return POSITION_NONE;
        }
    }
}
