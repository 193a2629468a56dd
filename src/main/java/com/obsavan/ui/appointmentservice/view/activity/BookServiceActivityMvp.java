/*
 * Drives a booking screen with two modes: mode 1 lists bookable services and providers, and any
 * other mode lists hospitals and medical sections. initViews wires the views and presenters,
 * setupMode loads each mode's data at most once, and updateUiForMode swaps the visible sections.
 * Presenters answer through the view callbacks, which fill adapters and keep paging flags that the
 * scroll listener reads to request further pages. Menus, address picks and sort picks reset the
 * shared pageIndex and reload through the presenters. A guide video is played from a cached file
 * or downloaded first over Wi-Fi.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.MedcareListAdapter;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.HospitalInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Medcaer;
import com.obsavan.ui.appointmentmvp.presenter.HospitalPresenter;
import com.obsavan.ui.appointmentmvp.view_general.callback.HospitalView;
import com.obsavan.ui.appointmentservice.adapter.AddressAdapter;
import com.obsavan.ui.appointmentservice.adapter.FragmentsPagerAdapter;
import com.obsavan.ui.appointmentservice.adapter.HospitalListAdapter;
import com.obsavan.ui.appointmentservice.adapter.ScrollBarAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceListAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceMainBodyAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceOrgAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceOrgAdapter2;
import com.obsavan.ui.appointmentservice.entity.AddressEntity;
import com.obsavan.ui.appointmentservice.entity.ScrollBarEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceMainBodyEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.presenter.AccountInfoPresenter;
import com.obsavan.ui.appointmentservice.presenter.AddressPresenter;
import com.obsavan.ui.appointmentservice.presenter.NearbyServicePresenter;
import com.obsavan.ui.appointmentservice.presenter.ServiceListPresenter;
import com.obsavan.ui.appointmentservice.view.callback.AddressListView;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDataView;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrgView;
import com.obsavan.ui.appointmentservice.view.callback.UserSetInfoView;
import com.obsavan.ui.appointmentservice.view.fragment.OfficeFragment;
import com.obsavan.ui.appointmentservice.view.fragment.ServiceTypeFragment;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.healthbutler.helper.HealthButlerPopup;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.widget.ObservableScrollView;
import com.obsavan.widget.VideoViewCus;
import com.obsavan.widget.WrapContentHeightViewPager;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.rentaria.videomanager.presenter.VideoPresenter;
import com.rentaria.videomanager.view.VideoManagerView;
import com.rentaria.widget.ToastDialogV2;
import com.utils.LocationUtils;
import com.utils.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the callback target for six presenter view interfaces, so each presenter built in
 * initViews receives this activity and calls back into the matching on... or show... method below.
 */
@EActivity(R.layout.book_service_activity)
public class BookServiceActivityMvp extends BaseFragmentActivity implements HospitalView, ServiceDataView, AddressListView, UserSetInfoView, ServiceOrgView, VideoManagerView {

    @ViewById
    RelativeLayout layoutSearch;
    @ViewById
    RelativeLayout layoutHeader;
    @ViewById
    RelativeLayout layoutFloatingTabs;
    @ViewById
    RecyclerView rvOrgGrid;
    @ViewById
    RecyclerView rvServiceList;
    @ViewById
    RecyclerView rvHospitalList;
    @ViewById
    RecyclerView rvMedcareGrid;
    @ViewById
    RecyclerView rvAddressList;
    @ViewById
    RecyclerView rvTypeScrollBar;
    @ViewById
    WrapContentHeightViewPager pagerServiceTypes;
    @ViewById
    ImageView ivTabAppointment;
    @ViewById
    ImageView ivTabMedical;

    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    View spacerView;
    @ViewById
    FrameLayout layoutOverlay;
    @ViewById
    View viewStatusBar;
    @ViewById
    LinearLayout layoutAllBodyMenu;
    @ViewById
    LinearLayout layoutSmartOrderMenu;
    @ViewById
    LinearLayout layoutNearby;
    @ViewById
    RelativeLayout layoutButler;
    @ViewById
    RelativeLayout layoutVideo;
    @ViewById
    LinearLayout layoutVideoStart;

    @ViewById
    VideoViewCus videoView;

    @ViewById
    TextView tvVideoAction;
    @ViewById
    TextView tvVideoBack;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvMyService;
    @ViewById
    TextView tvSearch;
    @ViewById
    TextView tvOrgMore;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvAllBody;
    @ViewById
    TextView tvSmartOrder;
    @ViewById
    TextView tvNearby;
    @ViewById
    TextView tvSearchNew;
    @ViewById
    TextView tvAllBodyTab;
    @ViewById
    TextView tvSmartOrderTab;
    @ViewById
    TextView tvEmptyTypes;
    @ViewById
    TextView tvEmptyOrgs;
    @ViewById
    TextView tvEmptyServices;
    @ViewById
    LinearLayout layoutServiceTabs;
    @ViewById
    LinearLayout layoutStickyTabs;
    @ViewById
    LinearLayout layoutServiceType;
    @ViewById
    LinearLayout layoutServiceOrg;
    @ViewById
    RelativeLayout layoutTabAppointment;
    @ViewById
    RelativeLayout layoutTabMedical;
    @ViewById
    RelativeLayout layoutMedicalSearch;
    @ViewById
    RelativeLayout layoutHeaderTabs;

    @ViewById
    RelativeLayout layoutStickyHeader;
    @ViewById
    RelativeLayout layoutSortTabs;
    @ViewById
    RelativeLayout layoutServiceSection;

    @ViewById
    RelativeLayout layoutMedicalSection;


    /**
     * Cancel views of the two dropdown menus, looked up inside their own containers because both
     * menus reuse the same inner view ids.
     */
    private View viewAllBodyCancel;
    private View viewSmartOrderCancel;
    /**
     * Entries of the provider-type dropdown, filled once by loadAppointmentData; list position
     * decides selectedType in setupMenu.
     */
    private List<ServiceMainBodyEntity> allBodyItems;
    /**
     * Entries of the sort dropdown; setupMenu clears and rebuilds it each time that menu is
     * opened, with three or five entries depending on selectedType.
     */
    private List<ServiceMainBodyEntity> smartOrderItems;
    private List<AddressEntity> addresses;
    /**
     * Address name sent as a filter to loadServices; null until an address entry is picked, and
     * set to "" when the first or last address entry is picked.
     */
    private String selectedAddress;
    private HealthButlerPopup healthButlerPopup;
    /**
     * Read from the launching intent and handed unchanged to the hospital and medical-section
     * adapters.
     */
    private String appPerson;
    private LocationManager locationManager;
    private String provider;
    /**
     * Last position read by the location code; also passed to ServiceOrgAdapter2 when provider
     * results are shown as a list.
     */
    private Location location;
    /**
     * Coordinates start at 0.0 and are only overwritten when a location is obtained, so requests
     * made before that carry 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Region and city names from reverse geocoding, passed to loadNearbyServices when an address
     * entry is picked.
     */
    private String adminArea;
    private String locality;
    /**
     * Progress dialog for the video download, created in createDownInfo and shown or dismissed by
     * the download callbacks.
     */
    private AlertDialog downloadDialog;
    private ServiceOrgAdapter orgAdapter;
    private ServiceListAdapter serviceAdapter;
    private HospitalListAdapter hospitalAdapter;
    /**
     * One ServiceTypeFragment per page of ten service types, shown by pagerServiceTypes.
     */
    private List<Fragment> typeFragments;
    private List<Fragment> sortFragments;
    private ServiceListPresenter serviceListPresenter;
    private HospitalPresenter hospitalPresenter;
    private NearbyServicePresenter nearbyPresenter;
    private AddressPresenter addressPresenter;
    private VideoPresenter videoPresenter;
    private AccountInfoPresenter accountPresenter;

    /**
     * Lists inside the two dropdown containers; compared by reference in showMenu and setupMenu to
     * tell the menus apart.
     */
    private RecyclerView rvAllBodyMenu;
    private RecyclerView rvSmartOrderMenu;

    /**
     * 1 is the appointment mode; every other value is treated as the medical mode. updateUiForMode
     * may force it back to 1.
     */
    private int mode = 1;
    /**
     * Set by setupMenu before a reload: 0 makes onOrgsLoaded fill the provider grid, 1 makes it
     * replace the service list with a provider list.
     */
    private int listMode = 0;
    /**
     * Voucher count from the account response, saved through SPUtils.saveRate.
     */
    private int voucherCount = 0;
    /**
     * Which modes have loaded data: 0 none, 1 appointment only, 2 medical only, 3 both. setupMode
     * reads and advances it.
     */
    private int initStep = 0;
    /**
     * Set from the last hospital response and cleared by the scroll listener when it asks for the
     * next page, so one page is requested at a time.
     */
    private boolean hasMoreHospitals = false;
    /**
     * Same role for the appointment list; onServicesLoaded and onOrgsLoaded both set it.
     */
    private boolean hasMoreServices = false;
    // The hospital list pages on its own, so that paging one mode skips no page of the other.
    private int hospitalPageIndex = 1;
    /**
     * Dialog asking the user to add ID details, rebuilt each time updateUiForMode refuses the
     * medical mode.
     */
    private ToastDialogV2 finishInfoDialog = null;
    /**
     * Provider-type filter code chosen in the type dropdown: "" for all, "type_hosp" or
     * "type_team".
     */
    private String selectedType = "";
    /**
     * Sort code chosen in the sort dropdown: "" for the default order, or one of the score,
     * distance and price codes.
     */
    private String sortType = "";

    @AfterViews
    void initViews() {

        // Pads the top view by the status bar height so the title bar is not drawn under it.
        setStatusBarPadding(viewStatusBar);
        tvTitle.setText(R.string.p_book);

        // Launch mode from the intent extra "type", defaulting to the appointment mode when the
        // extra is absent.
        mode = getIntent().getIntExtra("type", 1);
        appPerson = getIntent().getStringExtra("INTENT_APP_PERSON");
        typeFragments = new ArrayList<>();
        sortFragments = new ArrayList<>();
        serviceListPresenter = new ServiceListPresenter(context, this);
        hospitalPresenter = new HospitalPresenter(context, this);
        nearbyPresenter = new NearbyServicePresenter(context, this);
        addressPresenter = new AddressPresenter(context, this);
        videoPresenter = new VideoPresenter(context, this);
        accountPresenter = new AccountInfoPresenter(context, this);
        allBodyItems = new ArrayList<>();
        smartOrderItems = new ArrayList<>();
        addresses = new ArrayList<>();
        healthButlerPopup = new HealthButlerPopup(context);
        // Both dropdown containers include the same layout, so the inner list and cancel view are
        // found through each container rather than by id on the whole activity.
        rvAllBodyMenu = (RecyclerView) findViewById(R.id.pupwindow_item_all_ser_body).findViewById(R.id.rcv_service);
        rvSmartOrderMenu = (RecyclerView) findViewById(R.id.pupwindow_item_smart_order).findViewById(R.id.rcv_service);
        viewAllBodyCancel = findViewById(R.id.pupwindow_item_all_ser_body).findViewById(R.id.cancle);
        viewSmartOrderCancel = findViewById(R.id.pupwindow_item_smart_order).findViewById(R.id.cancle);
        // Closing a menu also restores its label's grey colour and down arrow so the tab no longer
        // looks active.
        viewAllBodyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutAllBodyMenu.getVisibility() == View.VISIBLE) {
                    layoutAllBodyMenu.setVisibility(View.GONE);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                }
            }
        });

        viewSmartOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutSmartOrderMenu.getVisibility() == View.VISIBLE) {
                    layoutSmartOrderMenu.setVisibility(View.GONE);
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                }
            }
        });

        // setupMode runs before updateUiForMode, so a start with a medical mode loads medical data
        // even if updateUiForMode then falls back to mode 1 for lack of an ID card.
        setupMode();
        updateUiForMode();
        // Listener is added last, after mode and layout are set, since it reads mode and measured
        // view positions on every scroll.
        bindScrollListener();
    }

    /**
     * Handles two jobs on each scroll: in mode 1 it shows or hides the sticky copies of the tabs,
     * and in every mode it asks for the next page when the bottom is reached.
     */
    private void bindScrollListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The sticky header appears once the scroll passes the header's height; e.g. a
                // header 300 px tall shows it from scrollY 301.
                if (mode == 1) {
                    if (scrollY > layoutHeader.getMeasuredHeight())
                    {
                        layoutStickyTabs.setVisibility(View.VISIBLE);
                        layoutStickyHeader.setVisibility(View.VISIBLE);
                        layoutSortTabs.setVisibility(View.GONE);
                    } else layoutStickyTabs.setVisibility(View.GONE);

                    // Same offset that showMenu scrolls to: top of the service section plus the
                    // tabs' top inside it, less the header tabs' height and the section's top
                    // padding. Reaching it pins the sort tabs.
                    if (scrollY >= (int) layoutServiceSection.getY() + layoutServiceTabs.getTop() - layoutHeaderTabs.getMeasuredHeight() - layoutServiceSection.getPaddingTop())
                    {
                        layoutSortTabs.setVisibility(View.VISIBLE);
                    }
                    else   {
                        layoutSortTabs.setVisibility(View.GONE);
                        layoutFloatingTabs.setVisibility(View.GONE);
                    }
                }

                // True when the content's bottom edge is inside the viewport, meaning content
                // height <= viewport height + scrollY. The next page is then requested for the
                // current mode, but only while the last response said more data exists. The flag is
                // cleared until the next response sets it again, so a request is not repeated.
                if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY()) {

                    // Further pages reuse empty filters, so paging continues the default list
                    // rather than a filtered one.
                    if (mode == 1) {

                        if (hasMoreServices) {
                            hasMoreServices = false;
                            pageIndex++;
                            serviceListPresenter.loadServices("", "", "",
                                    "", "", "", pageIndex, pageSize);
                        }
                    } else {
                        if (hasMoreHospitals) {
                            hasMoreHospitals = false;
                            hospitalPageIndex++;
                            hospitalPresenter.loadHospitalPage(hospitalPageIndex, pageSize, latitude, longitude);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs at most once per activity, as guarded by setupMode; it builds the two dropdowns' first
     * entries and fires the first requests for the appointment mode.
     */
    private void loadAppointmentData() {
        // Each mode's first load starts from page 1, whatever the other mode has paged to.
        pageIndex = 1;
        // Menu entries are added without clearing the lists, which relies on setupMode calling
        // this only once.
        allBodyItems.add(new ServiceMainBodyEntity(getString(R.string.p_all_ser_main_body), true));
        allBodyItems.add(new ServiceMainBodyEntity(getString(R.string.p_ser_org), false));
        smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_smart_order), true));
        smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_good_review), false));
        smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_distance), false));
        // Account info is asked for with type "type_unit_money"; the answer arrives in
        // onSetInfoLoaded.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "type_unit_money");
        accountPresenter.loadAccountInfo(params);


        // First page of nearby results and of the service list, both with empty filters, then up
        // to 100 service types in one page for the pager.
        nearbyPresenter.searchNearbyServices("", "", "", "", "", "",
                pageIndex, pageSize);
        serviceListPresenter.loadServices("", "", "", "",
                "", "", pageIndex, pageSize);
        serviceListPresenter.loadServiceTypes("", pageIndex, 100);

        // When location permission is granted, the position is read and address suggestions are
        // requested with the real coordinates.
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // loadLastLocation runs right after and may replace location with the last known
                // fix, or with null, so the check below tests its result.
                location = LocationUtils.getInstance(context).showLocation();
                loadLastLocation();

                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    addressPresenter.loadAddresses(String.valueOf(longitude), String.valueOf(latitude));
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });


        // Runs right away with whatever coordinates the fields hold now, 0.0 on a first load
        // unless the permission callback above has already set them.
        addressPresenter.loadAddresses(String.valueOf(longitude), String.valueOf(latitude));
    }

    /**
     * Medical counterpart of loadAppointmentData: resets the hospital paging, asks for the
     * location, then loads the first hospital page and the top sections.
     */
    private void loadMedicalData() {
        hospitalPageIndex = 1;

        // After permission is granted, the hospital page is requested again with the coordinates
        // from loadLastLocation.
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                location = LocationUtils.getInstance(context).showLocation();
                loadLastLocation();
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    hospitalPresenter.loadHospitalPage(hospitalPageIndex, pageSize, latitude, longitude);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });

        // Also requested at once with the current coordinates, so a list is shown even if
        // permission is refused.
        hospitalPresenter.loadHospitalPage(hospitalPageIndex, pageSize, latitude, longitude);
        hospitalPresenter.loadTopHospitals();
        // Two section fragments are kept in sortFragments for the medical view.
        OfficeFragment unusualFragment = new OfficeFragment();
        OfficeFragment officeFragment = new OfficeFragment();
        sortFragments.add(unusualFragment);
        sortFragments.add(officeFragment);
    }

    /**
     * Loads a mode's data the first time that mode is entered and never again. Example: start in
     * mode 1 gives step 0 to 1 and loads; switching to medical gives 1 to 3 and loads; later
     * switches find 3 and return.
     */
    private void setupMode() {

        // Reads mode after the caller has set it; when updateUiForMode has put mode back to 1, the
        // appointment branch runs and usually returns at once.
        if (mode == 1) {
            if (initStep == 0) {
                initStep = 1;
            } else if (initStep == 2) {
                initStep = 3;
            } else
                return;

            loadAppointmentData();

        } else {
            // The medical counterpart of the check above.
            if (initStep == 0) {
                initStep = 2;
            } else if (initStep == 1) {
                initStep = 3;
            } else
                return;
            loadMedicalData();
        }
    }

    /**
     * Replaces location with the provider's last known fix, then reverse-geocodes it and copies
     * its coordinates into latitude and longitude.
     */
    private void loadLastLocation() {
        //1.获取位置管理器
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        //2.获取位置提供器，GPS或是NetWork
        provider = getBestProvider(locationManager);
        // No provider means getBestProvider has already shown the failure toast; this branch shows
        // it a second time.
        if (provider != null) {
            // 定位
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // A cached fix only; no new fix is requested, so a device with no earlier fix gets
                // null and the failure toast.
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    findAddresses(location);
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    toast.shortToast(R.string.tv_get_your_address_fail);
                }
            }

        } else {
            toast.shortToast(R.string.tv_get_your_address_fail);
        }
    }

    /**
     * 根据纬度和经度来定位地址
     *
     * @param loc
     */
    private List<Address> findAddresses(Location loc) {
        // Returns the geocoder's list or null; callers here ignore the return value and rely only
        // on the fields it sets.
        List<Address> addList = null;
        if (loc != null) {
            try {
                Geocoder ge = new Geocoder(this, Locale.getDefault());
                // Asks for at most one address. adminArea and locality feed
                // loadNearbyServices. A geocoder failure is only logged, and the earlier
                // values stay in place.
                addList = ge.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (addList != null && addList.size() > 0) {

                    Address ad = addList.get(0);
                    ad.getFeatureName();
                    adminArea = ad.getAdminArea();
                    locality = ad.getLocality();

                } else {
                    toast.shortToast(R.string.tv_get_your_address_fail);
                }
            } catch (Exception el) {
                el.printStackTrace();
            }
        }

        return addList;
    }

    /**
     * 从定位管理其中获取有有效地位置提供器
     *
     * @param locationManager
     * @return
     */
    private String getBestProvider(LocationManager locationManager) {
        // Picks the first enabled provider in the order network, GPS, passive, and returns null
        // with a toast when none is enabled.
        String prvd = null;
        // true limits the list to enabled providers, so a disabled GPS is never chosen.
        List<String> providerList = locationManager.getProviders(true);

        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            prvd = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            prvd = LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {
            prvd = LocationManager.PASSIVE_PROVIDER;
        } else {
            toast.shortToast(R.string.tv_get_your_address_fail);
        }
        return prvd;
    }

    /**
     * Shows the sections of the current mode and hides the others; the medical mode is refused,
     * with a dialog, when the stored user has no ID card.
     */
    private void updateUiForMode() {

        // In each mode the layout of the current mode's tab is made invisible and the other one
        // visible, while the image marker moves to the current tab.
        if (mode == 1) {
            layoutServiceTabs.setVisibility(View.VISIBLE);
            layoutMedicalSearch.setVisibility(View.GONE);
            tvSearch.setHint(R.string.p_sousuo_doc_org_ser);
            tvSearchNew.setHint(R.string.p_sousuo_doc_org_ser);
            tvMyService.setText(R.string.p_my_service);
            tvMyService.setVisibility(View.VISIBLE);
            layoutStickyTabs.setVisibility(View.GONE);
            layoutMedicalSection.setVisibility(View.GONE);
            layoutTabAppointment.setVisibility(View.INVISIBLE);
            layoutTabMedical.setVisibility(View.VISIBLE);
            ivTabAppointment.setVisibility(View.VISIBLE);
            ivTabMedical.setVisibility(View.INVISIBLE);
        } else {

            // Medical mode needs an ID card on the stored user. Without one, only the dialog is
            // shown, and the screen stays in appointment mode.
            if (TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)) {
                mode = 1;
                finishInfoDialog = new ToastDialogV2.Builder()
                        .setContext(context)
                        .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                        .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                        .setTitle(context.getString(R.string.tv_finish_id_info))
                        .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                        .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                        .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                        .setSecondaryClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishInfoDialog.dismiss();
                            }
                        })
                        .setMainClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishInfoDialog.dismiss();
                                Navigator.openUserInfo(context);
                            }
                        })
                        .create();
                if (!finishInfoDialog.isShowing())
                    finishInfoDialog.show();
            } else {

                tvSearch.setHint(R.string.p_sousuo_doc_hos_off);
                layoutMedicalSearch.setVisibility(View.VISIBLE);
                layoutServiceTabs.setVisibility(View.GONE);
                tvMyService.setVisibility(View.GONE);
                layoutStickyTabs.setVisibility(View.GONE);
                layoutMedicalSection.setVisibility(View.VISIBLE);
                layoutTabMedical.setVisibility(View.INVISIBLE);
                layoutTabAppointment.setVisibility(View.VISIBLE);
                ivTabAppointment.setVisibility(View.INVISIBLE);
                ivTabMedical.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the pinned sort tabs when the service section's top is lower on screen than the tabs,
     * meaning the list has not scrolled under them; e.g. section at y 800 and tabs at y 200 hides
     * them.
     */
    public void hideSortTabs() {
        int[] sectionPos = new int[2];
        int[] tabsPos = new int[2];
        layoutSortTabs.getLocationOnScreen(tabsPos);
        layoutServiceSection.getLocationOnScreen(sectionPos);
        if (sectionPos[1] > tabsPos[1]) {
            layoutSortTabs.setVisibility(View.GONE);
        }
    }

    /**
     * Single handler for every clickable view listed in the annotation, dispatched on the view id.
     */
    @Click({R.id.iv_back, R.id.tv_right, R.id.rl_yyfw, R.id.rl_yymz,
            R.id.tv_ser_org_more,
            R.id.tv_nearby, R.id.tv_all_body, R.id.tv_dec_by_smart,
            R.id.btn_video, R.id.btn_bulter, R.id.tv_start, R.id.tv_back,
            R.id.tv_nearby_new, R.id.tv_all_body_new, R.id.tv_dec_by_smart_new})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activityHelper.finishActivity();
                break;
            case R.id.tv_right:
                Navigator.openServiceRecord(context);
                break;
            // mode is set before updateUiForMode so the ID check can reset it, and setupMode runs
            // after it so data loads only for the mode that was actually kept.
            case R.id.rl_yyfw:
                mode = 1;
                updateUiForMode();
                setupMode();
                break;
            case R.id.rl_yymz:
                mode = 2;
                updateUiForMode();
                setupMode();
                break;
            case R.id.tv_ser_org_more:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                Navigator.openServiceOrgList(context, bundle);
                break;
            // Opens the address dropdown; justFocus is true because the address list is filled by
            // onAddressesLoaded, not by setupMenu.
            case R.id.tv_nearby:
                layoutAllBodyMenu.setVisibility(View.GONE);
                layoutNearby.setVisibility(View.VISIBLE);
                layoutSmartOrderMenu.setVisibility(View.GONE);
                tvNearby.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                // These three cases open one dropdown, close the other two, mark the opened tab
                // blue with an up arrow, scroll the section into place and pin the sort tabs.
                showMenu(null, true);
                layoutSortTabs.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_all_body:
                layoutAllBodyMenu.setVisibility(View.VISIBLE);
                layoutNearby.setVisibility(View.GONE);
                layoutSmartOrderMenu.setVisibility(View.GONE);
                tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                showMenu(rvAllBodyMenu, false);
                layoutSortTabs.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dec_by_smart:
                layoutAllBodyMenu.setVisibility(View.GONE);
                layoutNearby.setVisibility(View.GONE);
                layoutSmartOrderMenu.setVisibility(View.VISIBLE);
                tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                showMenu(rvSmartOrderMenu, false);
                layoutSortTabs.setVisibility(View.VISIBLE);
                break;
            // Turns off the shared BaseSubscriber toast flag and closes its loading dialog, then
            // asks for the video under key "type_app"; the result arrives in getVideoSuccess or
            // getVideoFail.
            case R.id.btn_video:
                BaseSubscriber.needToast = false;
                BaseSubscriber.closeCurrentLoadingDialog();
                videoPresenter.getVidoeInfo("type_app");
                break;
            // Reloads the stored user first, then hides the butler button and opens the popup
            // anchored to it.
            case R.id.btn_bulter:
                user = SPUtils.getUserInfo(context);
                layoutButler.setVisibility(View.GONE);
                healthButlerPopup.showPopup(layoutButler);
                break;
            // Resumes from the paused position and hides the start overlay shown after a touch or
            // after the video ends.
            case R.id.tv_start:
                videoView.start();
                layoutVideoStart.setVisibility(View.GONE);
                break;
            // Stops only when playing, but hides the video layer in every case, so a paused video
            // is also dismissed.
            case R.id.tv_back:
                if (videoView.isPlaying())
                    videoView.stopPlayback();
                layoutVideo.setVisibility(View.GONE);
                break;
            // The three sticky-tab cases toggle: a closed menu is opened and the other two tabs
            // are reset to grey with down arrows; an open menu is closed and hideSortTabs decides
            // whether the pinned tabs stay.
            case R.id.tv_nearby_new:
                if (layoutNearby.getVisibility() == View.GONE) {
                    layoutAllBodyMenu.setVisibility(View.GONE);
                    layoutNearby.setVisibility(View.VISIBLE);
                    layoutSmartOrderMenu.setVisibility(View.GONE);
                    layoutStickyTabs.setVisibility(View.VISIBLE);
                    layoutOverlay.setVisibility(View.VISIBLE);
                    tvNearby.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                    tvNearby.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                } else {
                    layoutNearby.setVisibility(View.GONE);
                    tvNearby.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvNearby.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    hideSortTabs();
                }
                break;
            // Unlike the cases above, this builds the menu directly through setupMenu without
            // scrolling.
            case R.id.tv_all_body_new:
                if (layoutAllBodyMenu.getVisibility() == View.GONE) {
                    layoutAllBodyMenu.setVisibility(View.VISIBLE);
                    layoutNearby.setVisibility(View.GONE);
                    layoutSmartOrderMenu.setVisibility(View.GONE);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvNearby.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvNearby.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    setupMenu(rvAllBodyMenu);
                } else {
                    layoutAllBodyMenu.setVisibility(View.GONE);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    hideSortTabs();
                }
                break;
            case R.id.tv_dec_by_smart_new:
                if (layoutSmartOrderMenu.getVisibility() == View.GONE) {
                    layoutAllBodyMenu.setVisibility(View.GONE);
                    layoutNearby.setVisibility(View.GONE);
                    layoutSmartOrderMenu.setVisibility(View.VISIBLE);
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvNearby.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvNearby.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    setupMenu(rvSmartOrderMenu);
                } else {
                    layoutSmartOrderMenu.setVisibility(View.GONE);
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    hideSortTabs();
                }
                break;
        }
    }

    /**
     * Only acts in mode 1: scrolls so the service tabs sit just under the header, then fills the
     * chosen dropdown unless justFocus is set.
     */
    public void showMenu(RecyclerView recyclerView, boolean justFocus) {
        if (mode == 1) {
            int x = (int) layoutServiceSection.getX();
            // Same target as the scroll listener's pin threshold, so after this scroll the sort
            // tabs are pinned.
            int y = (int) layoutServiceSection.getY() + layoutServiceTabs.getTop() - layoutHeaderTabs.getMeasuredHeight()
                    - layoutServiceSection.getPaddingTop();

            scrollView.scrollTo(x, y);

            // Any list other than rvAllBodyMenu is treated as the sort menu.
            if (!justFocus) {
                if (recyclerView == rvAllBodyMenu)
                    setupMenu(rvAllBodyMenu);
                else
                    setupMenu(rvSmartOrderMenu);
            }
        }
    }

    /**
     * Builds a fresh adapter for the given dropdown; a pick updates the single selection, closes
     * the menu, resets pageIndex and reloads with the chosen filters.
     */
    private void setupMenu(RecyclerView recyclerView) {
        ServiceMainBodyAdapter adapter = null;
        if (recyclerView == rvAllBodyMenu) {
            final ServiceMainBodyAdapter adapter1 = new ServiceMainBodyAdapter(context, allBodyItems, false);
            adapter = adapter1;
            adapter1.setOnItemClickListener(new ServiceMainBodyAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    // Marks the picked entry and clears all others, so exactly one entry stays
                    // selected.
                    allBodyItems.get(pos).setSelect(true);
                    tvAllBody.setText(allBodyItems.get(pos).getName());
                    tvAllBodyTab.setText(allBodyItems.get(pos).getName());
                    for (int i = 0; i < allBodyItems.size(); i++) {
                        if (i != pos) {
                            allBodyItems.get(i).setSelect(false);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                    layoutAllBodyMenu.setVisibility(View.GONE);
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    // Position maps to the filter code: 0 gives "", 1 gives "type_hosp", any later
                    // position "type_team".
                    selectedType = pos == 0 ? "" : pos == 1 ? "type_hosp" : "type_team";
                    pageIndex = 1;

                    // Position 0 reloads the plain service list with address and sort; any other
                    // type searches providers and sets listMode so onOrgsLoaded shows them as a
                    // list.
                    if (pos == 0) {
                        listMode = 0;
                        serviceListPresenter.loadServices("", selectedAddress, "", selectedType, "", sortType, pageIndex, pageSize);
                    } else {
                        // A hospital-type sort menu has no price entries, so a price label is
                        // swapped for the first sort entry's name, keeping the label valid for
                        // that menu.
                        String name = tvSmartOrder.getText().toString().trim();
                        if (name.equals(getString(R.string.p_price_asc)) || name.equals(getString(R.string.p_price_desc))) {
                            tvSmartOrder.setText(smartOrderItems.get(0).getName());
                        }

                        listMode = 1;
                        nearbyPresenter.searchNearbyServices("", "", "", "", "",
                                sortType, pageIndex, pageSize);
                    }

                    hideSortTabs();
                }
            });

        } else {
            // Sort entries are rebuilt on every open because the set depends on selectedType.
            smartOrderItems.clear();
            String name = tvSmartOrder.getText().toString().trim();

            // For "type_hosp" three entries are offered; a price label or the default label
            // selects entry 0.
            if (selectedType.equals("type_hosp")) {
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_smart_order), false));
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_good_review), false));
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_distance), false));

                if (name.equals(getString(R.string.p_smart_order)) || name.equals(getString(R.string.p_price_asc))
                        || name.equals(getString(R.string.p_price_desc)))
                    smartOrderItems.get(0).setSelect(true);
                else if (name.equals(getString(R.string.p_good_review)))
                    smartOrderItems.get(1).setSelect(true);
                else
                    smartOrderItems.get(2).setSelect(true);
            } else {
                // Other types get five entries; the current label selects the matching one, and
                // any label matching none of the first four selects entry 4.
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_smart_order), false));
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_good_review), false));
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_distance), false));
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_price_asc), false));
                smartOrderItems.add(new ServiceMainBodyEntity(getString(R.string.p_price_desc), false));

                if (name.equals(getString(R.string.p_smart_order)))
                    smartOrderItems.get(0).setSelect(true);
                else if (name.equals(getString(R.string.p_good_review)))
                    smartOrderItems.get(1).setSelect(true);
                else if (name.equals(getString(R.string.p_distance)))
                    smartOrderItems.get(2).setSelect(true);
                else if (name.equals(getString(R.string.p_price_asc)))
                    smartOrderItems.get(3).setSelect(true);
                else smartOrderItems.get(4).setSelect(true);
            }

            // adapter2 is final so the click handler can refresh the same adapter it belongs to.
            final ServiceMainBodyAdapter adapter2 = new ServiceMainBodyAdapter(context, smartOrderItems, false);
            adapter = adapter2;
            adapter2.setOnItemClickListener(new ServiceMainBodyAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    smartOrderItems.get(pos).setSelect(true);
                    tvSmartOrder.setText(smartOrderItems.get(pos).getName());
                    tvSmartOrderTab.setText(smartOrderItems.get(pos).getName());
                    for (int i = 0; i < smartOrderItems.size(); i++) {
                        if (i != pos) {
                            smartOrderItems.get(i).setSelect(false);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    layoutSmartOrderMenu.setVisibility(View.GONE);
                    tvAllBody.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvSmartOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    tvAllBody.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    tvSmartOrder.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    // Position maps to the sort code: 0 gives "", 1 "type_score", 2
                    // "type_distance", 3 "type_price_asc", anything higher "type_price_desc". With
                    // three entries only 0 to 2 occur.
                    sortType = pos == 0 ? "" : (pos == 1 ? "type_score" :
                            pos == 2 ? "type_distance" : pos == 3 ? "type_price_asc" : "type_price_desc");
                    pageIndex = 1;

                    // An empty type reloads the service list; any chosen type searches providers,
                    // as in the type menu above.
                    if (selectedType.equals("")) {
                        listMode = 0;
                        serviceListPresenter.loadServices("", selectedAddress, "", selectedType, "", sortType, pageIndex, pageSize);
                    } else {
                        listMode = 1;
                        nearbyPresenter.searchNearbyServices("", "", "", "", "",
                                sortType, pageIndex, pageSize);
                    }

                    hideSortTabs();
                }
            });
        }

        // Layout manager and adapter are replaced each time a menu is built.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the search screen that matches the current mode.
     */
    void onSearchClick() {
        // Mode 1 searches services and providers; medical mode searches doctors (history first).
        if (mode == 1) {
            startActivity(new Intent(context, SearchActivityMvp_.class));
        } else {
            bundle = new Bundle();
            bundle.putSerializable("FROM_TYPE", 1);
            Navigator.toSearch(context, bundle);
        }
    }

    /**
     * Both "see all" views open the user's own records for the current mode.
     */
    @Click({R.id.tv_all_see, R.id.tv_all_see_new})
    void onMoreClick() {
        if (mode == 1) {
            Navigator.openMyServices(context);
        } else {
            bundle = new Bundle();
            bundle.putSerializable("FROM_TYPE", 1);
            Navigator.openMedicalOrder(this, bundle);
        }
    }

    /**
     * Splits the service types into pages of ten shown in a pager, with one marker per page in a
     * horizontal scroll bar.
     */
    @Override
    public void onServiceTypesLoaded(boolean isLastPage, List<ServiceTypeEntity> list) {
        // An empty response hides the scroll bar and shows the empty label; the pager is left as
        // it was.
        if (list.size() == 0) {
            rvTypeScrollBar.setVisibility(View.GONE);
            tvEmptyTypes.setVisibility(View.VISIBLE);
        } else {
            // Reapplies the layout for the current mode now that the type section has content.
            updateUiForMode();

            // Page count is the size divided by ten, rounded up; e.g. 23 types give 2, plus 1 for
            // the remainder, so 3 pages.
            int tabCount = list.size() / 10;
            if (list.size() % 10 > 0)
                tabCount++;
            rvTypeScrollBar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            final List<ScrollBarEntity> scrollBarEntities = new ArrayList<>();
            // Only the first marker starts selected, matching setCurrentItem(0) below.
            for (int i = 0; i < tabCount; i++) {
                if (i == 0)
                    scrollBarEntities.add(new ScrollBarEntity(true));
                else
                    scrollBarEntities.add(new ScrollBarEntity(false));
            }
            final ScrollBarAdapter scrollBarAdapter = new ScrollBarAdapter(context, scrollBarEntities, false);
            rvTypeScrollBar.setAdapter(scrollBarAdapter);

            // split the types into pages of ten, one fragment per page
            for (int index = tabCount - 1; index >= 0; index--) {
                List<ServiceTypeEntity> itemList = new ArrayList<>();
                // Every page holds ten except the last, which takes the rest; for 23 types the
                // last page (index 2) gets 23 - 20 = 3.
                int thisLength = index != tabCount - 1 ? 10 : list.size() - index * 10;

                // Works from the end of the list backwards so removals never shift indices still
                // to be read; inserting at 0 keeps the original order. The list passed in is left
                // empty.
                for (int offset = thisLength - 1; offset >= 0; offset--) {
                    itemList.add(0, list.get(index * 10 + offset));
                    list.remove(index * 10 + offset);
                }
                ServiceTypeFragment typeFragment = new ServiceTypeFragment();
                typeFragment.setServiceTypes(itemList);
                // Pages are built last to first, so inserting each at position 0 leaves
                // typeFragments in page order.
                typeFragments.add(0, typeFragment);
            }

            FragmentsPagerAdapter typeFragmentsAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), typeFragments);
            pagerServiceTypes.setAdapter(typeFragmentsAdapter);
            pagerServiceTypes.setCurrentItem(0);
            pagerServiceTypes.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pos) {
                    // Selects the marker of the shown page and clears the markers of the pages on
                    // either side, with bounds checks at both ends.
                    scrollBarAdapter.items.get(pos).setSelect(true);
                    if (pos + 1 <= scrollBarAdapter.items.size() - 1)
                        scrollBarAdapter.getItems().get(pos + 1).setSelect(false);
                    if (pos - 1 >= 0)
                        scrollBarAdapter.getItems().get(pos - 1).setSelect(false);
                    scrollBarAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onServicesLoaded(List<ServiceEntity> list, boolean moreData) {

        // An empty result shows the empty label and leaves hasMoreServices unchanged. A non-empty
        // page 1 replaces the adapter, and later pages are appended to it.
        if (list.size() == 0) {
            rvServiceList.setVisibility(View.GONE);
            tvEmptyServices.setVisibility(View.VISIBLE);
        } else {
            rvServiceList.setVisibility(View.VISIBLE);
            tvEmptyServices.setVisibility(View.GONE);
            hasMoreServices = moreData;
            // Pages after the first append to the adapter made for page 1, so serviceAdapter must
            // already exist when pageIndex is above 1.
            if (pageIndex > 1) {
                serviceAdapter.appendItems(list, hasMoreServices);
                serviceAdapter.notifyDataSetChanged();
                return;
            }
            rvServiceList.setLayoutManager(new LinearLayoutManager(context));
            serviceAdapter = new ServiceListAdapter(context, list, hasMoreServices, "service_list");
            rvServiceList.setAdapter(serviceAdapter);
        }
    }

    /**
     * Shows provider results; listMode, set by the dropdown that started the request, decides
     * where they go.
     */
    @Override
    public void onOrgsLoaded(List<ServiceOrgEntity> list, boolean moreData) {
        if (list.size() == 0) {
            tvEmptyOrgs.setVisibility(View.VISIBLE);
        } else {
            // Shares the appointment paging flag with onServicesLoaded, so the last response of
            // either kind decides whether the scroll listener asks for more.
            hasMoreServices = moreData;

            // listMode 0 fills the four-column provider grid; listMode 1 puts the providers, with
            // the current location, in place of the service list.
            if (listMode == 0) {
                rvOrgGrid.setLayoutManager(new GridLayoutManager(context, 4));
                orgAdapter = new ServiceOrgAdapter(context, list, hasMoreServices);
                rvOrgGrid.setAdapter(orgAdapter);
            } else {
                // The old adapter is removed first so the service list shows only the provider
                // rows.
                rvServiceList.setAdapter(null);
                rvServiceList.setLayoutManager(new LinearLayoutManager(context));
                ServiceOrgAdapter2 serviceOrgAdapter2 = new ServiceOrgAdapter2(context, list, false, location);
                rvServiceList.setAdapter(serviceOrgAdapter2);
            }
        }
    }

    /**
     * First hospital page replaces the adapter; later pages are appended to it. hasMoreHospitals
     * is refreshed on each response for the scroll listener.
     */
    @Override
    public void showHospitalList(List<HospitalInfo> list, boolean moreData) {
        rvHospitalList.setLayoutManager(new LinearLayoutManager(context));
        hasMoreHospitals = moreData;

        // Relies on hospitalPageIndex still holding the page that was requested when this response
        // arrives.
        if (hospitalPageIndex == 1) {
            hospitalAdapter = new HospitalListAdapter(context, list, hasMoreHospitals, appPerson);
            rvHospitalList.setAdapter(hospitalAdapter);
            hospitalAdapter.notifyDataSetChanged();
        } else {
            hospitalAdapter.appendItems(list, hasMoreHospitals);
            hospitalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the five-column section grid with at most nine sections plus one final cell leading to
     * all sections.
     */
    @Override
    public void showMedcareList(List<Medcaer> list) {
        rvMedcareGrid.setLayoutManager(new GridLayoutManager(this, 5));
        List<Medcaer> medcaers = new ArrayList<>();

        // Takes up to the first nine entries. With the added "all sections" cell they fill at most
        // two rows of the five-column grid.
        for (int i = 0; i < Math.min(9, list.size()); i++) {
            medcaers.add(list.get(i));
        }

        // Extra cell with an empty second field and 1 as its last argument; e.g. three sections
        // give four cells in one row.
        medcaers.add(new Medcaer(getString(R.string.tv_all_section), "", 1));

        MedcareListAdapter medcareListAdapter = new MedcareListAdapter(context, medcaers, false, appPerson);
        rvMedcareGrid.setAdapter(medcareListAdapter);
    }

    /**
     * Shows the address dropdown; a non-empty list gets a selected first entry and an extra last
     * entry, while an empty list is shown empty.
     */
    @Override
    public void onAddressesLoaded(final List<AddressEntity> list) {

        // The two added entries mean "no specific address"; the click handler treats positions 0
        // and the last one alike.
        if (list.size() != 0) {
            list.add(0, new AddressEntity("附近", true));
            list.add(list.size(), new AddressEntity("全成都地区", false));
        }

        rvAddressList.setLayoutManager(new LinearLayoutManager(context));
        final AddressAdapter addressAdapter = new AddressAdapter(context, list, false);
        rvAddressList.setAdapter(addressAdapter);
        addressAdapter.setListener(new AddressAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                tvAddress.setText(addressAdapter.items.get(pos).getName());
                addressAdapter.items.get(pos).setSelect(true);
                tvNearby.setText(addressAdapter.items.get(pos).getName());
                // Single selection: the picked entry is marked and every other one cleared before
                // the adapter refreshes.
                for (int i = 0; i < list.size(); i++) {
                    if (i != pos) {
                        addressAdapter.items.get(i).setSelect(false);
                    }
                }
                addressAdapter.notifyDataSetChanged();
                tvNearby.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                layoutNearby.setVisibility(View.GONE);
                rvServiceList.setVisibility(View.VISIBLE);
                // A new address restarts paging and searches nearby providers by region, city and
                // coordinates with the current sort.
                pageIndex = 1;

                // First and last entries clear selectedAddress and search without an address; any
                // other entry filters by its name.
                if (pos == 0 || pos == list.size() - 1) {
                    selectedAddress = "";
                    serviceListPresenter.loadNearbyServices(adminArea, locality, "", longitude, latitude,
                            sortType, pageIndex, pageSize);
                } else {
                    selectedAddress = list.get(pos).getName();
                    serviceListPresenter.loadNearbyServices(adminArea, locality, selectedAddress,
                            longitude, latitude, sortType, pageIndex, pageSize);
                }


                hideSortTabs();
            }
        });
    }

    /**
     * Plays the video whose address the server returned, going through the cache check in
     * playVideoUrl.
     */
    @Override
    public void getVideoSuccess(VideoCheck info) {
        playVideoUrl(info.getVideoUrl());
    }

    /**
     * When the request fails, falls back to the file name saved after an earlier download and
     * plays it if still on storage.
     */
    @Override
    public void getVideoFail() {
        // Read from the "other_file" preferences under "type_app", the same key onComplete writes.
        String fileName = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "type_app");
        LogUtils.e(TAG + "\t" + fileName);
        if (!TextUtils.isEmpty(fileName) && isFileCached(fileName)) {
            playLocalVideo(ApiConstants.getSDFileDir(fileName));
        } else toast.shortToast(R.string.you_have_no_video_of_app);
    }

    /**
     * Uses the text after the last "/" as the file name; e.g. "a/b/c.mp4" gives "c.mp4". A URL
     * ending in "/" gives an empty name and nothing happens.
     */
    private void playVideoUrl(final String url) {
        final String name = url.substring(url.lastIndexOf("/") + 1);

        if (!TextUtils.isEmpty(name)) {
            if (!isFileCached(name)) {
                // Downloads only after storage permission is granted and only on Wi-Fi; otherwise
                // a toast is shown and nothing is downloaded.
                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (NetUtil.isWifi(context)) {
                            Download.getInstance().startDown(createDownInfo(context, ApiConstants.getRequestUrl(url)));
                        } else {
                            toast.shortToast("请在wifi环境下下载引导视频");
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                });
            } else {
                playLocalVideo(ApiConstants.getSDFileDir(name));
            }
        }
    }

    /**
     * Builds the download job for the video: it shows a progress dialog while downloading, saves
     * the file name when done and plays the file.
     */
    private DownInfo createDownInfo(final Context context, String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.soft_update_fragment, null);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_);
        pb.setMax(100);
        downloadDialog = new AlertDialog.Builder(context).setView(view).create();
        // The progress dialog cannot be dismissed by the user. It stays open until onNext calls
        // onFinish, or the download fails.
        downloadDialog.setCancelable(false);
        // File name taken the same way as in playVideoUrl, so the saved name and the cache check
        // point to the same file under the storage directory.
        final String name = url.substring(url.lastIndexOf("/") + 1);
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(name), url, new HttpProgressOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Each onNext result is treated as finished and closes the dialog.
                DownInfo downInfo = (DownInfo) o;
                onFinish(downInfo);
            }

            public void onFinish(DownInfo downloadApp) {
                downloadDialog.dismiss();
            }

            @Override
            public void onStart() {
                // The dialog opens when the download starts; onNext or onError closes it.
                downloadDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                downloadDialog.dismiss();
            }

            @Override
            public void onComplete() {
                // Saves the file name under "type_app" so getVideoFail can play it later, then
                // plays the downloaded file at once.
                Map<String, String> fileMap = new HashMap<>();
                fileMap.put("type_app", name);

                LogUtils.e(TAG + "\t" + name);
                SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, fileMap);
                playLocalVideo(ApiConstants.getSDFileDir(name));
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
                // Progress in percent as read bytes over total bytes; e.g. 512 of 2048 gives 25.
                pb.setProgress((int) (readLength * 1.0 / countLength * 100));
            }
        });

        return downInfo;
    }

    /**
     * A file counts as cached only when it exists and is not empty, so a zero-length file leads to
     * a new download.
     */
    private boolean isFileCached(String name) {
        File file = new File(ApiConstants.getSDFileDir(name));
        return file.exists() && file.length() > 0;
    }

    /**
     * Shows the video layer and plays the file at once, hiding the start overlay; completion and
     * touch both bring the overlay back.
     */
    private void playLocalVideo(String url) {
        layoutVideoStart.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
        videoView.setVideoPath(url);
        videoView.start();
        // At the end the overlay returns with the replay icon and text; tv_start then restarts
        // playback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                layoutVideoStart.setVisibility(View.VISIBLE);
                tvVideoAction.setCompoundDrawablesWithIntrinsicBounds(null, getResources().
                        getDrawable(R.mipmap.icon_chongbo), null, null);
                tvVideoAction.setText(R.string.tv_restart_video);
            }
        });

        // Any touch pauses and shows the continue icon and text; tv_start resumes from the paused
        // position.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                videoView.pause();
                layoutVideoStart.setVisibility(View.VISIBLE);

                tvVideoAction.setCompoundDrawablesWithIntrinsicBounds(null, getResources().
                        getDrawable(R.mipmap.icon_jxbf), null, null);
                tvVideoAction.setText(R.string.tv_contuine_video);
                // Returning true consumes the touch so the video view does not react to it
                // further.
                return true;
            }
        });
    }

    /**
     * Back during playback stops the video and hides its layer instead of leaving the screen; when
     * nothing is playing, back is passed on as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                layoutVideo.setVisibility(View.GONE);
            } else
                return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);

        // Reached only after stopping playback; super is skipped, so the activity stays open.
        return false;
    }

    /**
     * Stores the voucher count from the account response for use outside this screen.
     */
    @Override
    public void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfoBaseObjEntityV2) {
        voucherCount = setInfoBaseObjEntityV2.getMessage().getVoucherCount();
        SPUtils.saveRate(context, voucherCount);
    }
}
