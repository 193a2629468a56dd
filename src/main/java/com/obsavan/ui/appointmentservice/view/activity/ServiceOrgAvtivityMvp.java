/*
 * Shows a paged list of services or service organisations, with dropdown filters for area,
 * provider kind and sort order, in one of three modes picked by the "type" intent extra. initViews
 * creates the three presenters, applies the mode and starts the first load. Results come back
 * through the callbacks onServicesLoaded, onOrgsLoaded, onServiceTypesLoaded and
 * onAddressesLoaded. The click handlers, pull-to-refresh and load-more all share the filter fields
 * and the inherited pageNum, pageSize and hasMore. They use bodyType to choose between
 * hospitalPresenter and servicePresenter.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.AddressAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceListAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceMainBodyAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceOrgAdapter2;
import com.obsavan.ui.appointmentservice.presenter.AddressPresenter;
import com.obsavan.ui.appointmentservice.presenter.NearbyServicePresenter;
import com.obsavan.ui.appointmentservice.presenter.ServiceListPresenter;
import com.obsavan.ui.appointmentservice.entity.AddressEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceMainBodyEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.view.callback.AddressListView;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDataView;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrgView;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass that inflates this layout and injects the annotated
 * views and click handlers, so the activity is started through that generated class.
 */
@EActivity(R.layout.service_org_activity)
public class ServiceOrgAvtivityMvp extends BaseActivity implements ServiceDataView, AddressListView, ServiceOrgView {
    @ViewById
    View headerView;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    TextView searchButton;
    @ViewById
    TextView emptyHint;
    @ViewById
    TextView summaryView;
    @ViewById
    RecyclerView resultList;
    @ViewById
    TextView firstTab;
    @ViewById
    TextView secondTab;
    @ViewById
    TextView thirdTab;
    @ViewById
    LinearLayout dropdownPanel;
    @ViewById
    RecyclerView firstTabList;
    @ViewById
    RecyclerView secondTabList;
    @ViewById
    RecyclerView thirdTabList;
    @ViewById
    RecyclerView typeList;
    @ViewById
    View divider;
    @ViewById
    RelativeLayout typeContainer;
    @ViewById
    LinearLayout hospitalContainer;
    @ViewById
    LinearLayout keywordContainer;
    @ViewById
    LinearLayout typeSelectorContainer;
    @ViewById
    TextView typeText;
    @ViewById
    ImageView typeArrow;
    @ViewById
    LinearLayout filterPanel;
    @ViewById
    View overlay;
    @ViewById
    EditText searchInput;

    /**
     * Searches organisations; its results arrive in onOrgsLoaded.
     */
    private NearbyServicePresenter hospitalPresenter;
    /**
     * Loads services by type, keyword or district, and also loads the service type list used by
     * the type filter.
     */
    private ServiceListPresenter servicePresenter;
    /**
     * Turns coordinates into the district list shown under the first tab.
     */
    private AddressPresenter locationPresenter;

    /**
     * Options for the provider-kind dropdown, shown in secondTabList and labelled by secondTab
     * despite the field name.
     */
    private List<ServiceMainBodyEntity> firstMenuItems;
    /**
     * Sort options shown in thirdTabList; these are cleared and refilled in place when the
     * provider kind changes.
     */
    private List<ServiceMainBodyEntity> sortItems;
    private List<ServiceMainBodyEntity> thirdMenuItems;

    /**
     * Screen mode from the intent: 0 filters by a service type, 1 lists organisations, 2 searches
     * by keyword.
     */
    private int type = 0;
    private String typeId = "";
    /**
     * Order sent to organisation searches; it stays null until a sort entry is tapped.
     */
    private String sortType;
    /**
     * Order sent to service-list loads; an empty string means the default order.
     */
    private String scoreType = "";
    /**
     * Either empty for the service list or "type_hosp" for organisations; each reload path checks
     * it to pick the presenter.
     */
    private String bodyType = "";
    private String keyword;
    /**
     * Area name chosen under the first tab; the service branches clear it for the two wrap
     * entries.
     */
    private String district;

    private ServiceTypeEntity serviceType;
    private Location location;
    /**
     * Whether the latest page came back empty, so that closing a dropdown can show the empty hint
     * again.
     */
    private boolean isEmpty = false;

    private LocationManager locationManager;
    private String provider;
    /**
     * Province and city from reverse geocoding; both stay null if geocoding never succeeded.
     */
    private String adminArea;
    private String city;
    private ServiceListAdapter serviceAdapter;
    /**
     * Accumulated organisation rows across pages, reset when page 1 arrives.
     */
    private List<ServiceOrgEntity> orgItems = new ArrayList<>();

    @AfterViews
    void initViews() {
        // A missing extra gives 0, the service-type mode.
        type = getIntent().getIntExtra("type", 0);
        servicePresenter = new ServiceListPresenter(context, this);
        resultList.setLayoutManager((new LinearLayoutManager(context)));
        hospitalPresenter = new NearbyServicePresenter(context, this);
        locationPresenter = new AddressPresenter(context, this);
        // applyType calls the presenters right away, so it must run after all three are created.
        applyType(type);

        setStatusBarPadding(headerView);

        // On grant, takes the cached location and then lets requestLocation replace it with the
        // provider's last fix and geocode it, then requests districts. A denial leaves location as
        // read below.
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                location = LocationUtils.getInstance(context).showLocation();
                requestLocation();
                if (location != null) {
                    locationPresenter.loadAddresses(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });


        // Read regardless of the permission result so that initMenus can request districts when a
        // location is already cached.
        location = LocationUtils.getInstance(context).showLocation();
        dropdownPanel.setVisibility(View.GONE);
        initMenus();
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 and picks the presenter by bodyType,
                // the same way load-more does.
                pageNum = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                if (bodyType.equals("type_hosp")) {
                    hospitalPresenter.searchNearbyServices(keyword, district, "", "", "", sortType, pageNum, pageSize);
                } else {
                    servicePresenter.loadServices("", district, typeId, bodyType, keyword, scoreType, pageNum, pageSize);
                }
            }
        });
        // Each load-more request clears hasMore, so another one is possible only after the
        // response callback sets it again.
        addLoadMoreListener(resultList, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageNum++;
                    // Cleared until the response for this page sets it again.
                    hasMore = false;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    if (bodyType.equals("type_hosp")) {
                        hospitalPresenter.searchNearbyServices(keyword, district, "", "", "", sortType, pageNum, pageSize);
                    } else {
                        servicePresenter.loadServices("", district, typeId, bodyType, keyword, scoreType, pageNum, pageSize);
                    }
                }
            }
        });
    }

    /**
     * Picks an enabled provider, and with either fine or coarse permission stores its last known
     * fix and geocodes it into adminArea and city. If no permission is held, it does nothing.
     */
    private void requestLocation() {
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取定位提供者
        provider = pickProvider(locationManager);
        if (provider != null) {
            //获取定位信息
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // This returns the cached fix without waiting for a new one, and it is null when
                // the provider has none yet.
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null) {
                    location = lastKnown;
                    reverseGeocode(location);
                } else {
                    toastUtils.shortToast(R.string.tv_get_your_address_fail);
                }
            }
        } else {
            toastUtils.shortToast(R.string.tv_get_your_address_fail);
        }
    }

    /**
     * Asks the platform Geocoder for at most one address at the coordinates and copies its
     * province and city into the fields. Any exception, such as a geocoder I/O failure, is printed
     * and leaves the result as it was (null if the call itself threw).
     */
    private List<Address> reverseGeocode(Location location) {
        List<Address> result = null;
        //逆地理编码
        if (location != null) {
            try {
                Geocoder gc = new Geocoder(this, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (result != null && result.size() > 0) {
                    Address address = result.get(0);
                    String addressStr = address.getFeatureName();//获取详细地址
                    adminArea = address.getAdminArea();//获取省份
                    city = address.getLocality();//获取城市
                } else {
                    toastUtils.shortToast(R.string.tv_get_your_address_fail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only enabled providers are listed, and the preference order is network, then GPS, then
     * passive. For example, with only GPS and passive enabled it returns GPS; with none it shows a
     * toast and returns null.
     */
    private String pickProvider(LocationManager locationManager) {
        String result = null;
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            result = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            result = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            result = LocationManager.PASSIVE_PROVIDER;
        } else {
            toastUtils.shortToast(R.string.tv_get_your_address_fail);
        }
        return result;
    }

    /**
     * Sets which header views show for the mode and starts the first load; a value other than 0, 1
     * or 2 matches no case and starts no load.
     */
    private void applyType(int type) {
        switch (type) {
            case 0:
                keywordContainer.setVisibility(View.GONE);
                hospitalContainer.setVisibility(View.GONE);
                typeSelectorContainer.setVisibility(View.VISIBLE);
                // Mode 0 expects a ServiceTypeEntity under "entity", whose id becomes the type
                // filter and whose name labels the selector.
                serviceType = (ServiceTypeEntity) getIntent().getSerializableExtra("entity");
                typeId = serviceType.getId();
                typeText.setText(serviceType.getName());
                typeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.down_user), null);
                typeArrow.setVisibility(View.VISIBLE);
                pageNum = 1;
                // The first load filters by type alone; district, keyword and sort are empty.
                servicePresenter.loadServices("", "", typeId, "", "", "", pageNum, pageSize);
                // Fills the type filter list through onServiceTypesLoaded.
                servicePresenter.loadServiceTypes("", pageNum, pageSize);
                break;
            case 1:
                // Setting this routes refresh, load-more and the menu handlers to organisation
                // searches.
                bodyType = "type_hosp";
                keywordContainer.setVisibility(View.GONE);
                hospitalContainer.setVisibility(View.VISIBLE);
                typeSelectorContainer.setVisibility(View.GONE);
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageNum = 1;
                        // A search restarts paging and keeps the current sortType but sends no
                        // district.
                        hospitalPresenter.searchNearbyServices(keyword, "", "", "", "", sortType, pageNum, pageSize);
                    }
                });
                // The first organisation search uses pageNum as it stands, without resetting it.
                hospitalPresenter.searchNearbyServices(keyword, "", "", "", "", "", pageNum, pageSize);
                break;
            case 2:
                keywordContainer.setVisibility(View.VISIBLE);
                hospitalContainer.setVisibility(View.GONE);
                typeSelectorContainer.setVisibility(View.GONE);
                // Mode 2 uses the entity's name as the initial search text; the keyword field
                // itself is only filled from the input later, by menu taps.
                serviceType = (ServiceTypeEntity) getIntent().getSerializableExtra("entity");
                searchInput.setText(serviceType.getName());
                pageNum = 1;
                servicePresenter.loadServices("", "", "", "", searchInput.getText().toString(), "", pageNum, pageSize);
                break;
        }
    }

    /**
     * Builds the provider-kind and sort menus, sets the tab labels from their preselected entries,
     * and wires their click handlers to reload the list.
     */
    private void initMenus() {
        firstMenuItems = new ArrayList<>();
        sortItems = new ArrayList<>();
        thirdMenuItems = new ArrayList<>();
        if (location != null) {
            locationPresenter.loadAddresses(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        }
        // Mode 1 opens with the organisations entry selected, matching the bodyType set in
        // applyType.
        if (type != 1) {
            firstMenuItems.add(new ServiceMainBodyEntity(getString(R.string.p_all_ser_main_body), true));
            firstMenuItems.add(new ServiceMainBodyEntity(getString(R.string.p_ser_org), false));
        } else {
            firstMenuItems.add(new ServiceMainBodyEntity(getString(R.string.p_all_ser_main_body), false));
            firstMenuItems.add(new ServiceMainBodyEntity(getString(R.string.p_ser_org), true));
        }
        sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_smart_order), true));
        sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_good_review), false));
        sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_distance), false));
        // Price sorts are offered only outside mode 1, so mode 1 has three sort options and the
        // other modes have five.
        if (type != 1) {
            sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_price_asc), false));
            sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_price_desc), false));
        }

        // Each tab label starts as the name of its selected entry.
        for (ServiceMainBodyEntity model : firstMenuItems) {
            if (model.isSelect()) {
                secondTab.setText(model.getName());
            }
        }
        for (ServiceMainBodyEntity model : sortItems) {
            if (model.isSelect()) {
                thirdTab.setText(model.getName());
            }
        }

        secondTabList.setLayoutManager(new LinearLayoutManager(context));
        final ServiceMainBodyAdapter firstAdapter = new ServiceMainBodyAdapter(context, firstMenuItems, false);
        secondTabList.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener(new ServiceMainBodyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                refreshLayout.setEnabled(true);
                // Position 0 ("all service bodies") leaves bodyType empty, so later reloads go to
                // the service list. Position 1 (organisations) sets "type_hosp". Refresh,
                // load-more, address taps and sort taps all check that flag to choose between
                // hospitalPresenter and servicePresenter.
                bodyType = position == 0 ? "" : "type_hosp";
                pageNum = 1;
                firstMenuItems.get(position).setSelect(true);
                secondTab.setText(firstMenuItems.get(position).getName());
                for (int i = 0; i < firstMenuItems.size(); i++) {
                    if (i != position) {
                        firstMenuItems.get(i).setSelect(false);
                    }
                }
                firstAdapter.notifyDataSetChanged();
                dropdownPanel.setVisibility(View.GONE);
                secondTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                secondTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                if (bodyType.equals("type_hosp")) {
                    // The label is read before any reset, so a price sort maps to smart order
                    // below.
                    String name = thirdTab.getText().toString().trim();
                    // The organisation list has no price sorts, so a price label falls back to the
                    // first entry, smart order.
                    if (name.equals(getString(R.string.p_price_asc)) || name.equals(getString(R.string.p_price_desc))) {
                        thirdTab.setText(sortItems.get(0).getName());
                    }
                    sortItems.clear();
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_smart_order), false));
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_good_review), false));
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_distance), false));
                    // Maps the previous label to the three-entry list. For example, "good review"
                    // selects index 1, and any price sort selects index 0.
                    if (name.equals(getString(R.string.p_smart_order)) || name.equals(getString(R.string.p_price_asc)) || name.equals(getString(R.string.p_price_desc))) {
                        sortItems.get(0).setSelect(true);
                    } else if (name.equals(getString(R.string.p_good_review))) {
                        sortItems.get(1).setSelect(true);
                    } else {
                        sortItems.get(2).setSelect(true);
                    }
                    hospitalPresenter.searchNearbyServices(keyword, district, "", "", "", sortType, pageNum, pageSize);
                } else {
                    // In keyword mode, the service list is filtered by the typed text rather than
                    // by a type.
                    if (type == 2) {
                        typeId = "";
                        keyword = searchInput.getText().toString().trim();
                    }
                    sortItems.clear();
                    String name = thirdTab.getText().toString().trim();
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_smart_order), false));
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_good_review), false));
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_distance), false));
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_price_asc), false));
                    sortItems.add(new ServiceMainBodyEntity(getString(R.string.p_price_desc), false));
                    // Keeps the previous sort after rebuilding the five entries; any label not
                    // matched earlier, including price descending, selects index 4.
                    if (name.equals(getString(R.string.p_smart_order))) {
                        sortItems.get(0).setSelect(true);
                    } else if (name.equals(getString(R.string.p_good_review))) {
                        sortItems.get(1).setSelect(true);
                    } else if (name.equals(getString(R.string.p_distance))) {
                        sortItems.get(2).setSelect(true);
                    } else if (name.equals(getString(R.string.p_price_asc))) {
                        sortItems.get(3).setSelect(true);
                    } else {
                        sortItems.get(4).setSelect(true);
                    }
                    servicePresenter.loadServices("", district, typeId, bodyType, keyword, scoreType, pageNum, pageSize);
                }
            }
        });
        thirdTabList.setLayoutManager(new LinearLayoutManager(context));
        final ServiceMainBodyAdapter thirdAdapter = new ServiceMainBodyAdapter(context, sortItems, false);
        thirdTabList.setAdapter(thirdAdapter);
        thirdAdapter.setOnItemClickListener(new ServiceMainBodyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                refreshLayout.setEnabled(true);
                // Maps positions 0 to 4 to the service-list order. For example, position 3 gives
                // "type_price_asc".
                scoreType = position == 0 ? "" : position == 1 ? "type_score" : position == 2 ? "type_distance" : position == 3 ? "type_price_asc" : "type_price_desc";
                sortItems.get(position).setSelect(true);
                thirdTab.setText(sortItems.get(position).getName());
                for (int i = 0; i < sortItems.size(); i++) {
                    if (i != position) {
                        sortItems.get(i).setSelect(false);
                    }
                }
                thirdAdapter.notifyDataSetChanged();
                dropdownPanel.setVisibility(View.GONE);
                thirdTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                thirdTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                // Organisation searches only know three orders, so positions 3 and 4 both fall to
                // "type_distance".
                sortType = position == 0 ? "" : position == 1 ? "type_score" : "type_distance";
                if (bodyType.equals("type_hosp")) {
                    pageNum = 1;
                    hospitalPresenter.searchNearbyServices(keyword, district, "", "", "", sortType, pageNum, pageSize);
                } else {
                    if (type == 2) {
                        typeId = "";
                        keyword = searchInput.getText().toString().trim();
                    }
                    // Paging restarts at page 1 before reloading.
                    pageNum = 1;
                    servicePresenter.loadServices("", district, typeId, bodyType, keyword, scoreType, pageNum, pageSize);
                }
            }
        });
    }

    /**
     * All four back and cancel controls simply close the activity.
     */
    @Click({R.id.btn_back, R.id.iv_back, R.id.iv_list_back, R.id.btn_group_cancel})
    void onBackClick() {
        activityUtils.finishActivity();
    }

    @Click(R.id.btn_location)
    void onLocationClick() {
        Navigator.openCityPicker(context);
    }

    /**
     * Each tab toggles its own dropdown. Opening one hides the results and the other lists and
     * disables pull-to-refresh, and tapping the open tab again calls resetTabs. The cancel view
     * closes everything.
     */
    @Click({R.id.v_cancle, R.id.tv_first, R.id.tv_second, R.id.tv_third})
    void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.v_cancle:
                // The empty hint was hidden when the dropdown opened, so it is shown again only if
                // the last page was empty.
                if (isEmpty) {
                    emptyHint.setVisibility(View.VISIBLE);
                }
                dropdownPanel.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                refreshLayout.setEnabled(true);

                thirdTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                secondTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                firstTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);

                secondTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                thirdTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                firstTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                break;
            case R.id.tv_first:
                // The check looks only at this tab's list, so tapping another tab while a dropdown
                // is open switches straight to that tab's list.
                if (firstTabList.getVisibility() == View.GONE) {
                    emptyHint.setVisibility(View.GONE);
                    dropdownPanel.setVisibility(View.VISIBLE);
                    secondTabList.setVisibility(View.GONE);
                    firstTabList.setVisibility(View.VISIBLE);
                    thirdTabList.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    // Pull-to-refresh stays off while the dropdown covers the results.
                    refreshLayout.setEnabled(false);

                    secondTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    thirdTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    firstTab.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));

                    firstTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                    secondTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    thirdTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                } else {
                    resetTabs();
                }
                break;
            case R.id.tv_second:
                if (secondTabList.getVisibility() == View.GONE) {
                    emptyHint.setVisibility(View.GONE);
                    dropdownPanel.setVisibility(View.VISIBLE);
                    secondTabList.setVisibility(View.VISIBLE);
                    firstTabList.setVisibility(View.GONE);
                    thirdTabList.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    refreshLayout.setEnabled(false);

                    secondTab.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                    thirdTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    firstTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));

                    secondTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                    thirdTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    firstTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                } else {
                    resetTabs();
                }
                break;
            case R.id.tv_third:
                if (thirdTabList.getVisibility() == View.GONE) {
                    emptyHint.setVisibility(View.GONE);
                    dropdownPanel.setVisibility(View.VISIBLE);
                    thirdTabList.setVisibility(View.VISIBLE);
                    firstTabList.setVisibility(View.GONE);
                    secondTabList.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    refreshLayout.setEnabled(false);

                    thirdTab.setTextColor(getResources().getColor(R.color.tv_bg_blue_c6));
                    secondTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                    firstTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));

                    thirdTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_shangla), null);
                    secondTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                    firstTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
                } else {
                    resetTabs();
                }
                break;
        }
    }

    /**
     * Returns to the plain results view: all dropdowns closed, refresh on, every tab grey with a
     * down arrow.
     */
    public void resetTabs() {
        if (isEmpty) {
            emptyHint.setVisibility(View.VISIBLE);
        }
        dropdownPanel.setVisibility(View.GONE);
        secondTabList.setVisibility(View.GONE);
        firstTabList.setVisibility(View.GONE);
        thirdTabList.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(true);

        secondTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
        thirdTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
        firstTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));

        firstTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
        secondTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
        thirdTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);
    }

    /**
     * Toggles the filter panel and shows the results list only when the panel is hidden. For
     * example, GONE turns into VISIBLE, which hides the list and disables refresh.
     */
    @Click(R.id.btn_search_filter)
    void onFilterToggle() {
        filterPanel.setVisibility(filterPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        resultList.setVisibility(filterPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        refreshLayout.setEnabled(resultList.getVisibility() == View.VISIBLE);
    }

    @Click(R.id.btn_city)
    void onCityClick() {
        Navigator.openCityPicker(context);
    }

    @Click(R.id.v_filter_close)
    void onFilterClose() {
        filterPanel.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(true);
    }

    /**
     * Handles organisation pages from hospitalPresenter.
     */
    @Override
    public void onOrgsLoaded(List<ServiceOrgEntity> result, boolean hasNextPage) {
        refreshLayout.setRefreshing(false);
        // This re-arms load-more, which cleared hasMore before the request.
        this.hasMore = hasNextPage;
        // The hint and isEmpty follow this page alone, so an empty later page shows the hint while
        // earlier rows remain in orgItems.
        emptyHint.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
        isEmpty = result.size() == 0;
        // Page 1 starts a new organisation list and later pages are added to it. The adapter and
        // layout manager are rebuilt with the whole list.
        resultList.setAdapter(null);
        resultList.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(true);
        resultList.setLayoutManager(new LinearLayoutManager(context));

        if (pageNum == 1) {
            orgItems = new ArrayList<>();
        }
        orgItems.addAll(result);
        // The current location field is handed to the adapter along with the rows.
        ServiceOrgAdapter2 adapter = new ServiceOrgAdapter2(context, orgItems, false, location);
        resultList.setAdapter(adapter);
    }

    /**
     * Rebuilds the type filter menu from the loaded types, marking the one whose id equals typeId.
     * TextUtils.equals also treats two nulls as equal.
     */
    @Override
    public void onServiceTypesLoaded(boolean isLastPage, final List<ServiceTypeEntity> types) {
        final List<ServiceMainBodyEntity> items = new ArrayList<>();
        for (ServiceTypeEntity type : types) {
            // items is built in the same order as types, so a click position indexes both lists.
            items.add(new ServiceMainBodyEntity(type.getName(), TextUtils.equals(typeId, type.getId())));
        }
        typeList.setLayoutManager(new LinearLayoutManager(context));
        final ServiceMainBodyAdapter adapter = new ServiceMainBodyAdapter(context, items, false);
        typeList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ServiceMainBodyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                refreshLayout.setEnabled(true);
                items.get(position).setSelect(true);
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                typeId = types.get(position).getId();
                typeText.setText(items.get(position).getName());
                pageNum = 1;
                // A type pick reloads page 1 with only the type filter, passing empty strings
                // instead of the current district, bodyType, keyword and sort.
                servicePresenter.loadServices("", district, typeId, "", "", "", pageNum, pageSize);
                filterPanel.setVisibility(View.GONE);
                typeContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onEmpty() {

    }

    /**
     * Handles service pages from servicePresenter.
     */
    @Override
    public void onServicesLoaded(List<ServiceEntity> result, boolean hasNextPage) {
        refreshLayout.setRefreshing(false);
        this.hasMore = hasNextPage;
        emptyHint.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
        isEmpty = result.size() == 0;
        resultList.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(true);
        // Page 1 builds a fresh adapter. Later pages pass the new results to the existing one
        // through appendItems. This requires that a page-1 load has already created
        // serviceAdapter.
        if (pageNum == 1) {
            // hasMore is handed to the adapter, as it is to appendItems below.
            serviceAdapter = new ServiceListAdapter(context, result, hasMore, "service_list");
            resultList.setAdapter(serviceAdapter);
        } else {
            serviceAdapter.appendItems(result, hasMore);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the area dropdown; a click reloads page 1 for the chosen area and closes the panel.
     */
    @Override
    public void onAddressesLoaded(final List<AddressEntity> addresses) {
        // Wrap the districts with a "nearby" entry first and a whole-area entry last
        if (addresses.size() != 0) {
            // The wrap entries are added only when districts exist. With 3 districts the list has
            // 5 entries, and positions 0 and 4 are the wrap entries; the first one starts
            // selected.
            addresses.add(0, new AddressEntity("附近", true));
            addresses.add(addresses.size(), new AddressEntity("全成都地区", false));
        }
        firstTabList.setLayoutManager(new LinearLayoutManager(context));
        final AddressAdapter adapter = new AddressAdapter(context, addresses, false);
        firstTabList.setAdapter(adapter);
        adapter.setListener(new AddressAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.items.get(position).setSelect(true);
                // The tapped name becomes district, and the service branches below overwrite it.
                district = addresses.get(position).getName();
                firstTab.setText(adapter.items.get(position).getName());
                for (int i = 0; i < addresses.size(); i++) {
                    if (i != position) {
                        adapter.items.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                pageNum = 1;
                if (bodyType.equals("type_hosp")) {
                    // Organisation searches send the area name, including wrap entry names, plus
                    // the current coordinates as strings.
                    hospitalPresenter.searchNearbyServices(keyword, district, "", String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), sortType, pageNum, pageSize);
                } else if (position == 0 || position == addresses.size() - 1) {
                    district = "";
                    servicePresenter.loadNearbyServices(adminArea, city, "", location.getLongitude(), location.getLatitude(), scoreType, pageNum, pageSize);
                } else {
                    district = addresses.get(position).getName();
                    // Any other entry narrows the coordinate search to that district.
                    servicePresenter.loadNearbyServices(adminArea, city, district, location.getLongitude(), location.getLatitude(), scoreType, pageNum, pageSize);
                }
                // After the reload starts, the panel closes and the first tab goes back to its
                // idle style.
                dropdownPanel.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                refreshLayout.setEnabled(true);
                firstTab.setTextColor(getResources().getColor(R.color.tv_bg_gray_s6));
                firstTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_xl), null);


            }
        });
    }
}
