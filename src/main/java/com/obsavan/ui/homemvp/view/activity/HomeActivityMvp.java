/*
 * Hosts the main screen: a pager of four or five fragment pages driven by a bottom navigation
 * menu, where the stored acs_status flag decides whether the AcsFragmentBinder page and its menu
 * item are included. initViews starts the update checks, builds the matching menu, adapter and
 * listeners, then listens for order-status events that jump to the service page and asks for
 * location permission. Menu taps set currentFragment and switch pages; page changes move the
 * checked menu item, so menu position and page index must stay aligned. The back key exits only on
 * a second press within two seconds.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.obsavan.R;
import com.obsavan.ui.acs.view.fragment.AcsFragmentBinder;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.ServiceDecodeFragmentViews;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.obsavan.ui.homemvp.adapter.HomeFragmentAdapter;
import com.obsavan.ui.homemvp.BottomNavHelper;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragmentViews;
import com.obsavan.ui.homemvp.view.fragment.HomeVideoFragment;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.obsavan.ui.homemvp.view.fragment.HomeFragmentViews;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragmentViews;
import com.obsavan.widget.NoSlidingViewPaper;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.ServerCodeUpdate;
import com.rentaria.softwareupdate.SoftwareUpdate;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.home_mvp_activity)
public class HomeActivityMvp
        extends BaseFragmentActivity {
    @ViewById
    NoSlidingViewPaper viewPager;
    @ViewById
    public BottomNavigationView bottomNavigation;
    /**
     * Menu item checked by the last page change; null before the first one.
     */
    private MenuItem checkedMenuItem;
    /**
     * Created in the setup method for the chosen menu; its fragment order must match the menu
     * order, since positions are shared between them.
     */
    private HomeFragmentAdapter fragmentAdapter;
    /**
     * Static so another screen can choose a page before this one resumes; -1 means none. onResume
     * applies only a positive value and then resets it, so index 0 is never requested this way.
     */
    public static int pendingPageIndex = -1;
    /**
     * Set only by bottom navigation taps and null until the first one; pages switched by onResume
     * or by order events leave it unchanged.
     */
    private Fragment currentFragment;
    /**
     * Starting at 0 makes the first back press always fall outside the 2000 ms window, so it only
     * shows the toast.
     */
    private long lastBackPressTime = 0;
    private boolean orderStatusChanged;
    private Location lastLocation;
    private LocationManager locationManager;
    private String locationProvider;
    private double latitude;
    private double longitude;

    @Override
    protected void onResume() {

        super.onResume();

        // Example: a pendingPageIndex of 2 moves the pager to page 2 and is reset to -1, so the
        // next resume does nothing.
        if (pendingPageIndex > 0 && viewPager != null) {
            viewPager.setCurrentItem(pendingPageIndex);
            pendingPageIndex = -1;
        }

        if (currentFragment != null) {
            // Forwards the resume to the fragment last picked through the menu, after the
            // activity's own resume.
            currentFragment.onResume();
        }
    }

    @AfterViews
    protected void initViews() {
        // True asks to open on the service page; a missing extra counts as false.
        orderStatusChanged = getIntent().getBooleanExtra("order_status_change", false);
        new SoftwareUpdate().checkVersion(context);
        new ServerCodeUpdate(context).checkServerCodeUpdate();
        // Only the exact string "1" selects the five-page setup; any other stored value, or none,
        // gives four pages.
        if ("1".equals(SPUtils.getDatas(context, "acs_status", Context.MODE_PRIVATE, "acs_status"))) {
            setupNavigationWithAcs(viewPager);
        } else {
            setupNavigationWithoutAcs(viewPager);
        }
        // Returning true consumes the touches that reach this listener, so swiping does not move
        // the pager and pages change through setCurrentItem.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //屏蔽掉UI控件 不响应ViewPager滑动
                return true;
            }
        });
        // ServiceDecodeFragmentViews is at index 3 when the Acs page is present and at index 2
        // otherwise, so both branches open the same page.
        if (orderStatusChanged) {
            if ("1".equals(SPUtils.getDatas(context, "acs_status", Context.MODE_PRIVATE, "acs_status"))) {
                viewPager.setCurrentItem(3);
            } else {
                viewPager.setCurrentItem(2);
            }
        }
        //订单状态改变时切换到对应页面
        subscription = RxBus.getDefault().toObservable(OrderStatusChangeEvent.class).subscribe(new Action1() {
            @Override public void call(Object o) {

                if ("1".equals(SPUtils.getDatas(context, "acs_status", Context.MODE_PRIVATE, "acs_status"))) {
                    viewPager.setCurrentItem(3);

                } else {
                    viewPager.setCurrentItem(2);
                }
            }
        });

        // Location is read only after the permission is granted; on denial nothing is read or
        // stored.
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override public void onPermissionGranted() {
                requestLocation();
            }

            @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        });
    }

    private void setupNavigationWithoutAcs(ViewPager viewPager2) {
        // Four menu items, in the same order as the four fragments added below.
        bottomNavigation.inflateMenu(R.menu.home_menu_no_acs);
        // A limit of 4 exceeds the three other pages, so all four stay created while switching.
        viewPager.setOffscreenPageLimit(4);
        BottomNavHelper.applyFixedMode(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_home:
                                // Leaving via home, record or my stops a playing video in a
                                // HomeVideoFragment and hides its player; the health branch skips
                                // this.
                                if (currentFragment instanceof HomeVideoFragment && currentFragment != null) {
                                    if (((HomeVideoFragment) currentFragment).videoView != null) {
                                        if (((HomeVideoFragment) currentFragment).videoView.isPlaying()) {
                                            ((HomeVideoFragment) currentFragment).videoView.stopPlayback();
                                            ((HomeVideoFragment) currentFragment).playerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // currentFragment becomes the adapter's item at the same index the
                                // pager is moved to.
                                currentFragment = fragmentAdapter.getItem(0);
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.item_health:
                                currentFragment = fragmentAdapter.getItem(1);
                                // Raised on every health tap, before the page switch.
                                HealthDataFragment.needReload = true;
                                viewPager.setCurrentItem(1);
                                break;
                            case R.id.item_record:
                                if (currentFragment instanceof HomeVideoFragment && currentFragment != null) {
                                    if (((HomeVideoFragment) currentFragment).videoView != null) {
                                        if (((HomeVideoFragment) currentFragment).videoView.isPlaying()) {
                                            ((HomeVideoFragment) currentFragment).videoView.stopPlayback();
                                            ((HomeVideoFragment) currentFragment).playerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                currentFragment = fragmentAdapter.getItem(2);
                                viewPager.setCurrentItem(2);
                                break;
                            case R.id.item_my:
                                if (currentFragment instanceof HomeVideoFragment && currentFragment != null) {
                                    if (((HomeVideoFragment) currentFragment).videoView != null) {
                                        if (((HomeVideoFragment) currentFragment).videoView.isPlaying()) {
                                            ((HomeVideoFragment) currentFragment).videoView.stopPlayback();
                                            ((HomeVideoFragment) currentFragment).playerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                currentFragment = fragmentAdapter.getItem(3);
                                viewPager.setCurrentItem(3);
                                break;
                        }
                        // Returning true for every item, including ids no case matches, marks the
                        // tapped item as selected.
                        return true;
                    }
                });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the first change nothing is tracked yet, so item 0, which the view checks by
                // default, is cleared instead.
                if (checkedMenuItem != null) {
                    checkedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                // Uses the page position as a menu position; a position past the menu size would
                // make getItem throw.
                checkedMenuItem = bottomNavigation.getMenu().getItem(position);
                checkedMenuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Adding order fixes the page indices 0 to 3: home, health data, service decode, my
        // account.
        fragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.addFragment(new HomeFragmentViews());
        fragmentAdapter.addFragment(new HealthDataFragmentViews());
        fragmentAdapter.addFragment(new ServiceDecodeFragmentViews());
        fragmentAdapter.addFragment(new MyAccountFragmentViews());
        // viewPager2 is the same pager the field refers to, passed in from initViews.
        viewPager2.setAdapter(fragmentAdapter);

    }

    private void setupNavigationWithAcs(ViewPager viewPager2) {
        // Five menu items; the Acs item sits third, matching AcsFragmentBinder at index 2.
        bottomNavigation.inflateMenu(R.menu.home_menu);
        // A limit of 5 keeps all five pages created.
        viewPager.setOffscreenPageLimit(5);
        BottomNavHelper.applyFixedMode(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_home:
                                if (currentFragment instanceof HomeVideoFragment && currentFragment != null) {
                                    if (((HomeVideoFragment) currentFragment).videoView != null) {
                                        if (((HomeVideoFragment) currentFragment).videoView.isPlaying()) {
                                            ((HomeVideoFragment) currentFragment).videoView.stopPlayback();
                                            ((HomeVideoFragment) currentFragment).playerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                currentFragment = fragmentAdapter.getItem(0);
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.item_health:
                                currentFragment = fragmentAdapter.getItem(1);
                                HealthDataFragment.needReload = true;
                                viewPager.setCurrentItem(1);
                                break;
                            // No video check here, as with health; the Acs page shifts record to
                            // index 3 and my to 4.
                            case R.id.item_acs:
                                currentFragment = fragmentAdapter.getItem(2);
                                viewPager.setCurrentItem(2);
                                break;
                            case R.id.item_record:
                                if (currentFragment instanceof HomeVideoFragment && currentFragment != null) {
                                    if (((HomeVideoFragment) currentFragment).videoView != null) {
                                        if (((HomeVideoFragment) currentFragment).videoView.isPlaying()) {
                                            ((HomeVideoFragment) currentFragment).videoView.stopPlayback();
                                            ((HomeVideoFragment) currentFragment).playerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                currentFragment = fragmentAdapter.getItem(3);
                                viewPager.setCurrentItem(3);
                                break;
                            case R.id.item_my:
                                if (currentFragment instanceof HomeVideoFragment && currentFragment != null) {
                                    if (((HomeVideoFragment) currentFragment).videoView != null) {
                                        if (((HomeVideoFragment) currentFragment).videoView.isPlaying()) {
                                            ((HomeVideoFragment) currentFragment).videoView.stopPlayback();
                                            ((HomeVideoFragment) currentFragment).playerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                currentFragment = fragmentAdapter.getItem(4);
                                viewPager.setCurrentItem(4);
                                break;
                        }
                        return true;
                    }
                });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same checked-item bookkeeping as the four-page setup, with positions 0 to 4.
                if (checkedMenuItem != null) {
                    checkedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                checkedMenuItem = bottomNavigation.getMenu().getItem(position);
                checkedMenuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Index order: home 0, health data 1, Acs 2, service decode 3, my account 4.
        fragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.addFragment(new HomeFragmentViews());
        fragmentAdapter.addFragment(new HealthDataFragmentViews());
        fragmentAdapter.addFragment(new AcsFragmentBinder());
        fragmentAdapter.addFragment(new ServiceDecodeFragmentViews());
        fragmentAdapter.addFragment(new MyAccountFragmentViews());
        viewPager2.setAdapter(fragmentAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed; other keys go to the default handling.
        boolean flag = false;
        // 返回键退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截触屏loading
            if (currentFragment instanceof HealthDataFragment
                    && ((HealthDataFragment) currentFragment).guideLayout != null
                    && ((HealthDataFragment) currentFragment).guideLayout.getVisibility() == View.VISIBLE) {
                // Consumed without effect while the HealthDataFragment guide layout is showing, so
                // the guide stays on screen.
                flag = true;
            } else {
                // Example: with the last press at 9000 ms, a press at 10000 gives 1000, not over
                // 2000, so the app exits; a press at 12000 gives 3000, so the toast shows again
                // and the time restarts at 12000.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    toaster.shortToast("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    appUtils.AppExit(context);
                }
                flag = true;
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * May return null before any menu tap, and does not follow page changes made by setCurrentItem
     * elsewhere.
     */
    public Fragment getCurrentFragment() {

        return currentFragment;
    }

    private void requestLocation() {
        //　GET LOCATION SERVICE MANAGER.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //　GET BEST LOCATION PROVIDER.
        locationProvider = getBestProvider(locationManager);

        // Permission is checked again here because getLastKnownLocation needs fine or coarse
        // location access; either one is enough, and a null provider skips the lookup.
        if (locationProvider != null
                && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED

                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            //　GET LAST KNOWN LOCATION.
            lastLocation = locationManager.getLastKnownLocation(locationProvider);
            // The last known fix can be null, for example when no provider has reported yet; then
            // nothing changes.
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                // Reloaded from storage so the new coordinates go onto the latest user info before
                // it is written back as JSON under user_key in user_file.
                userInfo = SPUtils.getUserInfo(context);
                if (userInfo != null) {
                    // Coordinates are narrowed to float before storing.
                    userInfo.latitude = (float) latitude;
                    userInfo.longitude = (float) longitude;
                    Map<String, String> maps = new HashMap<>();
                    maps.put("user_key", gson.toJson(userInfo));
                    SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE, maps);
                }
            }

        }
    }

    private String getBestProvider(LocationManager locationManager) {

        String result = null;

        // true restricts the list to enabled providers.
        List<String> providerList = locationManager.getProviders(true);

        // Preference is network, then GPS, then passive; for example, with only GPS and passive
        // enabled, GPS is chosen.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            result = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            result = LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {
            result = LocationManager.PASSIVE_PROVIDER;
        }

        // null when no provider is enabled, which makes requestLocation do nothing.
        return result;
    }

}
