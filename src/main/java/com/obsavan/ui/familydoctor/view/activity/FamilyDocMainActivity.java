/*
 * Lists family-doctor hospitals with paging, pull-to-refresh, text search, an area filter and a
 * sort option. Each request sends the page, the page size, the coordinates, areaId and sortId to
 * CommunityHealthPresenter. Results return in showHospitals, which builds a new adapter for page 1
 * and appends rows for later pages. Once location permission is granted, the last known location
 * sets the coordinates and reloads the list and the areas; until then both coordinates stay 0.
 * Areas load on demand, and waitingAreaFlag opens the area dialog as soon as they arrive.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.community_health_mvp.entity.AreaEntity;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.obsavan.ui.community_health_mvp.presenter.CommunityHealthPresenter;
import com.obsavan.ui.community_health_mvp.view.callback.CommunityMainView;
import com.obsavan.ui.familydoctor.adapter.HospitalListAdapter;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 家庭医生列表首页
 */

@EActivity(R.layout.family_doc_main_activity)
public class FamilyDocMainActivity extends BaseActivity implements CommunityMainView {
    @ViewById TextView titleText;
    @ViewById TextView headerText;
    @ViewById TextView sortText;//排序方式的TextView
    @ViewById TextView areaText;//按地区筛选的TextView
    @ViewById SwipeRefreshLayout refreshLayout;//下拉刷新布局
    @ViewById RecyclerView hospitalRecycler;//家庭医院的滚动布局
    @ViewById View contentView;
    @ViewById RelativeLayout emptyLayout;//无结果数据的布局
    @ViewById EditText searchEdit;//搜索的框
    private HospitalListAdapter hospitalAdapter;//家庭医院的列表数据
    private AlertDialogUtils alertDialog;//dialog控制器
    private CommunityHealthPresenter hospitalPresenter;
    private List<AreaEntity> areaList;//地区数据
    private String locationProvider;//定位提供者
    private LocationManager locationManager;//定位的控制器
    private Location location;//定位获取的位置
    private double latitude;//纬度
    private double longitude;//经度
    private String areaId = "";//地区id
    private String sortId = "";//排序
    /**
     * Set when the area tab is tapped before any areas have been loaded, so that showAreas opens
     * the dialog once they arrive.
     */
    private boolean waitingAreaFlag = false;


    @AfterViews
    void initView() {
        setStatusBarPadding(contentView);//设置状态栏
        searchEdit.setHint(R.string.tv_search_hosptail_and_area);//搜索文案修改


        //初始化数据
        hospitalPresenter = new CommunityHealthPresenter(context, this);
        alertDialog = new AlertDialogUtils(context);//初始化dialog控制器
        hospitalRecycler.setLayoutManager(new LinearLayoutManager(this));//设置滚动布局
        //设置swipe控制器操作
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and always uses the search call with the
                // current text, even when the text is empty.
                page = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                hospitalPresenter.searchFamilyDoctorHospitals(
                        page, pageSize, latitude, longitude, areaId, sortId, searchEdit.getText().toString());
            }
        });
        //设置加载更多
        addLoadMoreListener(hospitalRecycler, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore comes from the last showHospitals and is cleared until the next one, so
                // scrolling neither requests pages past the end nor repeats a request.
                if (hasMore) {
                    // Cleared before requesting, so further scrolling asks for nothing more until
                    // showHospitals reports again.
                    hasMore = false;
                    page++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    hospitalPresenter.searchFamilyDoctorHospitals(
                            page, pageSize, latitude, longitude, areaId, sortId, searchEdit.getText().toString());
                }
            }
        });
        //定位权限
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {//权限允许后拉取位置信息
                loadLocation(true);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });
        //加载列表数据
        BaseSubscriber.openCurrentLoadingDialog();
        // The first load may run before the permission callback, so it can carry 0 coordinates and
        // be repeated by loadLocation.
        hospitalPresenter.loadFamilyDoctorHospitals(page, pageSize, latitude, longitude, areaId, sortId);
    }


    @Click(R.id.tv_cancel)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    /**
     * Fires after every text change and restarts at page 1. Empty or
     * whitespace-only text falls back to the unfiltered load.
     */
    @AfterTextChange(R.id.et_hospital)
    void onSearchTextChanged() {
        page = 1;
        BaseSubscriber.closeCurrentLoadingDialog();
        if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            hospitalPresenter.loadFamilyDoctorHospitals(
                    page, pageSize, latitude, longitude, areaId, sortId);
        } else {
            hospitalPresenter.searchFamilyDoctorHospitals(
                    page, pageSize, latitude, longitude, areaId, sortId, searchEdit.getText().toString());
        }
    }


    @Click({R.id.line_left, R.id.line_right})
    void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.line_left:
                // With no areas stored yet, the areas are requested and the dialog waits for
                // showAreas.
                if (areaList == null || areaList.size() <= 0) {
                    waitingAreaFlag = true;
                    hospitalPresenter.loadAreas(latitude, longitude);
                } else {
                    showFilterDialog(1, areaList);
                }
                break;
            case R.id.line_right:
                showFilterDialog(2, null);
                break;

        }
    }


    /**
     * Builds the choice list for type 1 (areas) or type 2 (sort), and the chosen option's business
     * id becomes areaId or sortId. The first option in each list sets the id back to the field's
     * initial value.
     */
    private void showFilterDialog(final int type, List<AreaEntity> areaEntities) {
        List<AlertEntityVo> alertItems = new ArrayList<AlertEntityVo>();
        switch (type) {
            case 1:
                alertItems.add(new AlertEntityVo("", getString(R.string.tv_this_distance_arraound_me)));
                for (AreaEntity areaEntity : areaEntities) {
                    // The numeric area id becomes the option's business id by string
                    // concatenation.
                    alertItems.add(new AlertEntityVo(areaEntity.getId() + "", areaEntity.getName()));
                }
                break;
            case 2:
                alertItems.add(new AlertEntityVo("", getString(R.string.tv_dec_by_smart)));
                alertItems.add(new AlertEntityVo("type_sorce", getString(R.string.tv_dec_by_sorce)));
                alertItems.add(new AlertEntityVo("type_popular", getString(R.string.tv_dec_by_popular)));
                break;
        }
        alertDialog.setVos(alertItems);
        alertDialog.setTitle(type == 1 ? getString(R.string.tv_choice_the_position) : getString(R.string.tv_the_way_of_line));
        alertDialog.setButtonText(R.string.confirm);
        alertDialog.setVoCall(
                new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        // A choice restarts at page 1 and uses the unfiltered load, so the search
                        // text is not applied to this reload.
                        page = 1;
                        switch (type) {
                            case 1://更新头部地区信息
                                areaText.setText(vo.getShowText());
                                areaId = vo.getBusinessId();
                                hospitalPresenter.loadFamilyDoctorHospitals(page, pageSize, latitude, longitude, areaId, sortId);
                                break;
                            case 2:
                                sortText.setText(vo.getShowText());
                                sortId = vo.getBusinessId();
                                hospitalPresenter.loadFamilyDoctorHospitals(page, pageSize, latitude, longitude, areaId, sortId);
                                break;
                        }
                    }
                }
        );
        // The dialog key is "1" for areas or "2" for sort.
        alertDialog.createSingleDialog(type + "");
    }

    /**
     * Stores hasMore for onLoadMore and ends the refresh spinner. For example, a first page of 10
     * rows builds a new adapter, and a second page of 10 rows is appended to it.
     */
    @Override
    public void showHospitals(Integer totalCount, List<CommunityHosp> cdHospListPage, boolean hasMore) {
        this.hasMore = hasMore; //是否有更多数据更新
        refreshLayout.setRefreshing(false);//刷新控制结束
        // The empty layout follows totalCount; a non-empty page hides it again below.
        if (totalCount == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // An empty first page empties the list; an empty later page leaves it unchanged.
        if (cdHospListPage != null && cdHospListPage.size() > 0) {//如果有数据则更新界面
            if (emptyLayout.getVisibility() == View.VISIBLE) emptyLayout.setVisibility(View.GONE);
            //初始化滚动布局数据
            if (page == 1) {
                hospitalAdapter = new HospitalListAdapter(context, cdHospListPage, hasMore);
                hospitalRecycler.setAdapter(hospitalAdapter);
            } else {
                hospitalAdapter.appendItems(cdHospListPage, hasMore);
            }
        } else if (page == 1 && hospitalAdapter != null) {
            hospitalAdapter.clearItems();
        }

        // The adapter is redrawn after every response once it exists.
        if(hospitalAdapter!= null){
            hospitalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only the first non-empty area list; later responses are ignored while one is stored. A
     * pending tab tap opens the dialog once, with the list that arrived.
     */
    @Override
    public void showAreas(List<AreaEntity> areaEntities) {
        if(areaList == null || areaList.size() <= 0){
            this.areaList = areaEntities;
            if(waitingAreaFlag){
                waitingAreaFlag = false;
                showFilterDialog(1, areaEntities);
            }
        }
    }

    /**
     * Coordinates of exactly 0 and 0 mean no fix has been read yet, so the permission hint is
     * shown; otherwise the city hint is shown.
     */
    @Override
    public void showLocationError() {
        if (latitude == 0 && longitude == 0) {
            toastUtils.shortToast("请检查您的定位权限是否已经开启");
        } else {
            toastUtils.shortToast("未能获取到城市信息");
        }
    }


    /**
     * Reads only the last known location from the chosen provider and needs fine or coarse
     * permission; a null provider or a null location leaves the coordinates unchanged. With
     * initLoad, it reloads page 1 and the areas for the new coordinates.
     */
    private void loadLocation(boolean initLoad) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationProvider = pickProvider(locationManager);
        if (locationProvider != null &&
                (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            location = locationManager.getLastKnownLocation(locationProvider);
            if (null != location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                page = 1;
                if (initLoad) {
                    BaseSubscriber.closeCurrentLoadingDialog();
                    hospitalPresenter.loadFamilyDoctorHospitals(page, pageSize, latitude, longitude, areaId, sortId);
                    hospitalPresenter.loadAreas(latitude, longitude);
                }
            }
        }
    }

    /**
     * Prefers the network provider, then GPS, then passive, among enabled providers only, and
     * returns null when none of these is enabled.
     */
    private String pickProvider(LocationManager locationManager) {
        String result = null;
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            result = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            result = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            result = LocationManager.PASSIVE_PROVIDER;
        }
        return result;
    }
}
