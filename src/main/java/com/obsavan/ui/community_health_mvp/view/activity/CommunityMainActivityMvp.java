/*
 * Lists community clinics or family-doctor hospitals in a paged, filterable list. The FROM_TYPE
 * intent extra picks which presenter load runs. initViews sets up the title, pull-to-refresh,
 * scroll paging and a location request, then makes the first load. Results come back through
 * showHospitals, showAreas and showLocationError. Every load sends the shared fields pageIndex,
 * pageSize, latitude, longitude, areaId and sortId, so a refresh, a filter choice or a new
 * location first resets pageIndex to 1, which makes showHospitals rebuild the list instead of
 * appending to it.
 */
package com.obsavan.ui.community_health_mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.community_health_mvp.adapter.CommunityHospAdapter;
import com.obsavan.ui.community_health_mvp.entity.AreaEntity;
import com.obsavan.ui.community_health_mvp.entity.CommunityDocInfo;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.obsavan.ui.community_health_mvp.presenter.CommunityHealthPresenter;
import com.obsavan.ui.community_health_mvp.view.callback.CommunityMainView;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.community_main_activity_mvp)
public class CommunityMainActivityMvp extends BaseFragmentActivity implements CommunityMainView {

    @ViewById
    TextView titleView;
    @ViewById
    TextView hospitalView;
    @ViewById
    TextView emptyView;
    @ViewById
    TextView orderView;
    @ViewById
    TextView areaView;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    View appBarLayout;
    @ViewById
    RelativeLayout noDataLayout;

    /**
     * Holds the FROM_TYPE extra. "family_doc" and "commun_doc" pick the presenter method in every
     * load switch; any other value makes those switches do nothing.
     */
    private String fromType;
    private CommunityHealthPresenter presenter;
    /**
     * True only for "commun_doc". It is passed to each new adapter built for page 1.
     */
    private boolean isCommunityDoc;
    private CommunityHospAdapter hospitalAdapter;
    private AlertDialogUtils dialogUtils;

    /**
     * Starts empty, the same as the business id of the first entry in the area dialog, and is
     * replaced by the id of whichever area is confirmed.
     */
    private String areaId = "";
    private String provider;
    private LocationManager locationManager;
    private Location location;
    /**
     * Latitude and longitude stay 0 until requestLocation reads a last-known location.
     * showLocationError uses both being 0 to tell that no fix was stored.
     */
    private double latitude;
    private double longitude;

    /**
     * Starts empty, like the first sort entry. It becomes "type_sorce" or "type_popular" when one
     * of those is confirmed and is sent to the presenter as it is.
     */
    private String sortId = "";

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void initViews() {

        // pageSize and pageIndex belong to the base class. Only pageSize is set here, so the first
        // load uses whatever pageIndex the base class starts with.
        pageSize = 5;
        setStatusBarPadding(appBarLayout);
        presenter = new CommunityHealthPresenter(context, this);
        fromType = getIntent().getStringExtra("FROM_TYPE");

        // Only the community mode also asks the server for the module intro dialog.
        switch (fromType) {
            case "family_doc":
                titleView.setText(R.string.tv_family_doc);
                isCommunityDoc = false;
                break;
            case "commun_doc":
                titleView.setText(R.string.tv_community_health);
                isCommunityDoc = true;
                showHealthIntroDialog();
                break;
        }

        // One dialog helper is shared by both filters. Each showFilterDialog call replaces its
        // items, title and callback.
        dialogUtils = new AlertDialogUtils(context);

        // Pull-to-refresh reloads page 1 with the current area, sort and coordinates.
        // showHospitals then stops the spinner and, because pageIndex is 1, builds a fresh
        // adapter.
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                switch (fromType) {
                    case "family_doc":
                        presenter.loadFamilyDoctorHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                        break;
                    case "commun_doc":
                        presenter.loadClinicHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                        break;
                    default:
                        break;
                }
            }
        });

        initRecyclerView();

        // If permission is granted, requestLocation(true) can start its own page-1 load once a
        // last-known location exists. A denial leaves the coordinates at 0 and the list loads
        // without them.
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                requestLocation(true);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });

        // Only the first load opens the loading dialog. Paging, filter and location reloads call
        // closeCurrentLoadingDialog instead.
        BaseSubscriber.openCurrentLoadingDialog();
        // This load does not wait for the location request above, so it sends the coordinates as
        // they stand when the permission check returns.
        switch (fromType) {
            case "family_doc":
                presenter.loadFamilyDoctorHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                break;
            case "commun_doc":
                presenter.loadClinicHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up a vertical list whose scroll listener requests the next page when the bottom is
     * reached.
     */
    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Fires on every scroll event while at the bottom; hasMore gates it and is cleared
                // until showHospitals sets it again, and the page is bumped before loading so
                // showHospitals appends it.
                if (RecyclerViewUtils.onBottom(recyclerView)) {

                    if (hasMore) {
                        hasMore = false;
                        // Example: after page 1 arrives with hasNext true, reaching the bottom
                        // sets pageIndex to 2 and requests page 2 with the same filters.
                        pageIndex++;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        switch (fromType) {
                            case "family_doc":
                                presenter.loadFamilyDoctorHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            case "commun_doc":
                                presenter.loadClinicHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }



    //显示健康档案模块介绍Dialog
    public void showHealthIntroDialog() {
        // Builds the parameter map for the intro dialog request of the community module, taking
        // the user id from stored user info.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SPUtils.getUserInfo(com.rentaria.util.Utils.context).getUserId());
        map.put("userType", "type_user");
        map.put("moduleType", "type_community");
        map.put("clientType", "type_user");
        // needToast is a static flag on BaseSubscriber, so clearing it here changes it for every
        // subscriber that reads it afterwards.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The intro dialog is shown only when the reply carries a non-null id. That id
                // fills the %s of the module page URL. A failed request shows nothing.
                if (((BaseObjEntityV2<DialogEntity>) o).getMessage().id != null) {
                    HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"), ((BaseObjEntityV2<DialogEntity>) o).getMessage().id, getString(R.string.tv_community_health)).show(getSupportFragmentManager(), "");
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                //没有获取到dialog，不显示
            }
        }),ParamUtils.convertParam(map));
    }

    /**
     * The left bar asks the presenter for areas near the current coordinates; the dialog opens
     * later from showAreas. The right bar opens the sort dialog straight away.
     */
    @Click({R.id.line_left, R.id.line_right})
    void onFilterClick(View view) {
        switch (view.getId()) {
            case R.id.line_left:
                presenter.loadAreas(latitude, longitude);
                break;
            case R.id.line_right:
                showFilterDialog(2, null);
                break;
            default:
                break;
        }
    }

    /**
     * type 1 builds the area list from areas, which must then be non-null because the loop walks
     * it. type 2 builds the fixed sort list and ignores areas. Any other type leaves the list
     * empty.
     */
    private void showFilterDialog(final int type, List<AreaEntity> areas) {

        List<AlertEntityVo> vos = new ArrayList<>();
        switch (type) {
            case 1:
                vos.add(new AlertEntityVo("", getString(R.string.tv_this_distance_arraound_me)));
                for (AreaEntity areaEntity : areas) {
                    // The area id is turned into a string by concatenation and becomes the
                    // business id that is later stored in areaId.
                    vos.add(new AlertEntityVo(areaEntity.getId() + "", areaEntity.getName()));
                }
                break;
            case 2:
                vos.add(new AlertEntityVo("", getString(R.string.tv_dec_by_smart)));
                vos.add(new AlertEntityVo("type_sorce", getString(R.string.tv_dec_by_sorce)));
                vos.add(new AlertEntityVo("type_popular", getString(R.string.tv_dec_by_popular)));
                break;
            default:
                break;
        }

        dialogUtils.setVos(vos);
        // Any type other than 1 gets the sort title.
        dialogUtils.setTitle(type == 1 ? getString(R.string.tv_choice_the_position) : getString(R.string.tv_the_way_of_line));
        dialogUtils.setButtonText(R.string.confirm);
        // On confirm, the chosen text goes into the matching bar and its business id into areaId
        // or sortId. Then page 1 is reloaded with both filters, so the other filter's earlier
        // choice is kept.
        dialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                pageIndex = 1;
                switch (type) {
                    case 1:
                        areaView.setText(vo.getShowText());
                        areaId = vo.getBusinessId();
                        BaseSubscriber.closeCurrentLoadingDialog();
                        switch (fromType) {
                            case "family_doc":
                                presenter.loadFamilyDoctorHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            case "commun_doc":
                                presenter.loadClinicHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        orderView.setText(vo.getShowText());
                        sortId = vo.getBusinessId();
                        BaseSubscriber.closeCurrentLoadingDialog();
                        switch (fromType) {
                            case "family_doc":
                                presenter.loadFamilyDoctorHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            case "commun_doc":
                                presenter.loadClinicHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The type number, "1" or "2", is passed to createSingleDialog as a string.
        dialogUtils.createSingleDialog(type + "");
    }

    /**
     * hasNext is copied into hasMore, which gates the next scroll load. The refresh spinner is
     * stopped on every result.
     */
    @Override
    public void showHospitals(Integer total, List<CommunityHosp> hospitals, boolean hasNext) {
        hasMore = hasNext;
        refreshLayout.setRefreshing(false);

        // The no-data layout depends only on total: 0 shows it and anything else hides it. A
        // non-empty hospital list below hides it again.
        if (total == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // Family-doctor flags are set on the hospital objects before they reach the adapter.
        updateFamilyDoctorStatus(hospitals);
        if (hospitals != null && hospitals.size() > 0) {
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Page 1 always replaces the adapter, so a refresh after scrolling to page 3 starts a
            // fresh list. Later pages append to the adapter that exists.
            if (pageIndex == 1) {
                hospitalAdapter = new CommunityHospAdapter(context, hospitals, hasMore, isCommunityDoc);
                recyclerView.setAdapter(hospitalAdapter);
            } else {
                hospitalAdapter.appendItems(hospitals, hasMore);
            }
        } else if (pageIndex == 1 && hospitalAdapter != null) {
            hospitalAdapter.clearItems();
        }

        // The adapter is still null if no page 1 has yet returned hospitals.
        if (hospitalAdapter != null) {
            hospitalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAreas(List<AreaEntity> areas) {
        showFilterDialog(1, areas);
    }

    @Override
    public void showLocationError() {
        // Both coordinates being 0 means no location was ever stored, so the toast points to the
        // location permission. Otherwise the toast says city information could not be obtained.
        if (latitude == 0 && longitude == 0) {
            toastUtils.shortToast("请检查您的定位权限是否已经开启");
        } else {
            toastUtils.shortToast("未能获取到城市信息");
        }
    }

    /**
     * Sets each hospital's family-doctor status in place: 1 if any doctor in its non-empty
     * hospitalUserList is a family doctor, otherwise 0. Example: hospital A with doctors [false,
     * true] gets 1, and hospital B with a null or empty list keeps its status.
     */
    private void updateFamilyDoctorStatus(List<CommunityHosp> hospitals) {

        if (hospitals == null || hospitals.size() <= 0) {
            return;
        }
        for (int i = 0; i < hospitals.size(); i++) {
            if (hospitals.get(i).getHospitalUserList() != null && hospitals.get(i).getHospitalUserList().size() > 0) {
                boolean openFamilyDoc = false;
                for (CommunityDocInfo communityDocInfo : hospitals.get(i).getHospitalUserList()) {
                    if (communityDocInfo.isFamilyDoc()) {
                        openFamilyDoc = true;
                        break;
                    }
                }
                if (openFamilyDoc) {
                    hospitals.get(i).setFamilyDoctorOpenStatus(1);
                } else {
                    hospitals.get(i).setFamilyDoctorOpenStatus(0);
                }
            }
        }
    }

    /**
     * Reads only the provider's last-known location and asks for no updates. If there is no
     * provider, no permission or no stored location, the fields stay as they were. When a location
     * is found, pageIndex is reset to 1 and, if needLoadData is set, page 1 is reloaded with the
     * new coordinates.
     */
    private void requestLocation(boolean needLoadData) {

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        provider = chooseProvider(locationManager);
        if (provider != null) {
            // getLastKnownLocation needs fine or coarse location permission, so without either the
            // method returns quietly.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(provider);
            } else {
                return;
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                pageIndex = 1;
                if (needLoadData) {
                    BaseSubscriber.closeCurrentLoadingDialog();
                    switch (fromType) {
                        case "family_doc":
                            presenter.loadFamilyDoctorHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                            break;
                        case "commun_doc":
                            presenter.loadClinicHospitals(pageIndex, pageSize, latitude, longitude, areaId, sortId);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Among the enabled providers, network is preferred, then GPS, then passive. If none of these
     * is enabled, null is returned and requestLocation does nothing.
     */
    private String chooseProvider(LocationManager locationManager) {
        List<String> providerList = locationManager.getProviders(true);
        String provider;
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            return null;
        }
        return provider;
    }
}
