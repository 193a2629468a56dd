/*
 * Shows one service organisation: its hospital details, a horizontal row of service types and the
 * services it offers. initData reads the organisation from the intent and starts three requests
 * keyed by its hospital ID: one through the family-doctor presenter for hospital info, and two
 * through the service presenter. The presenters reply through the view callbacks. showHospInfo
 * fills the header, onServiceTypesLoaded builds the type row and onServicesLoaded replaces the
 * service list; picking a type reloads services filtered by that type.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsavan.R;
import com.obsavan.ui.appointmentservice.adapter.ServiceListAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceTypeAdapter2;
import com.obsavan.ui.appointmentservice.presenter.ServiceListPresenter;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDataView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.obsavan.ui.familydoctor.entity.HospInfo;
import com.obsavan.ui.familydoctor.presenter.FamilyDoctorPresenter;
import com.obsavan.ui.familydoctor.view.callback.HospTeamView;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.service_org_detail_activity)
public class ServiceOrgDetailActivityMvp extends BaseActivity implements ServiceDataView, HospTeamView{
    private ServiceOrgEntity orgEntity;
    private ServiceListPresenter servicePresenter;
    private FamilyDoctorPresenter hospPresenter;
    /**
     * Empty means no type filter. It is set from the type row and passed as the third filter
     * argument of loadServices.
     */
    private String selectedTypeId="";
    @ViewById
    View app_bar_layout;
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_location;
    @ViewById
    TextView tv_dec;
    @ViewById
    TextView tv_no_content;
    @ViewById
    ImageView iv_icon;
    @ViewById
    RecycleViewScroll rcv_service_type;
    @ViewById
    RecycleViewScroll rcv_service;
    @AfterViews
    void initData(){
        setStatusBarPadding(app_bar_layout);
        // The extra named entity must hold a ServiceOrgEntity; if it is absent, orgEntity is null
        // and getHospitalId below throws.
        orgEntity = (ServiceOrgEntity)getIntent().getSerializableExtra("entity");
        hospPresenter = new FamilyDoctorPresenter(context,this);
        servicePresenter = new ServiceListPresenter(context,this);
        hospPresenter.loadHospInfo(orgEntity.getHospitalId());
        // pageNo and pageSize are inherited. Both lists request page 1, and the empty strings
        // leave every filter but the hospital blank.
        pageNo = 1;
        servicePresenter.loadServiceTypes(orgEntity.getHospitalId(),pageNo,pageSize);
        servicePresenter.loadServices(orgEntity.getHospitalId(),"","","","","",pageNo,pageSize);
    }
    @Click(R.id.iv_back)
    void onBackClick(){
        appManager.finishActivity();
    }
    @Override
    public void onEmpty() {

    }

    @Override
    public void onServiceTypesLoaded(boolean isLastPage, List<ServiceTypeEntity> data) {
        // The passed list is changed in place: a selected entry goes in at index 0, so server item
        // i now sits at position i+1 and position 0 stands for all types.
        data.add(0,new ServiceTypeEntity("全部",true));
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rcv_service_type.setLayoutManager(manager);
        final ServiceTypeAdapter2 adapter = new ServiceTypeAdapter2(context,data,false);
        rcv_service_type.setAdapter(adapter);
        adapter.setItemClickListener(new ServiceTypeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.items.get(position).setSelect(true);
                // Example: with server types A and B, position 0 sets the ID to empty, and
                // position 2 takes B's ID.
                if (position == 0){
                    selectedTypeId = "";
                }else {
                    selectedTypeId = adapter.items.get(position).getId();
                }
                // Clears every other entry, so exactly one stays selected before the row is
                // redrawn.
                for(int i=0; i<adapter.items.size(); i++){
                    if(i!=position){
                        adapter.items.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // pageNo is not reset here, so the reload uses whatever page is current.
                servicePresenter.loadServices(orgEntity.getHospitalId(),"",selectedTypeId,"","","",pageNo,pageSize);
            }
        });
    }

    @Override
    public void onServicesLoaded(List<ServiceEntity> data, boolean hasMore) {
        // Null data hides the hint, just as a non-empty list does; only an empty non-null list
        // shows it.
        if(data!=null && data.size() == 0){
            tv_no_content.setVisibility(View.VISIBLE);
        }else{
            tv_no_content.setVisibility(View.GONE);
        }
        // A new manager and adapter on each load replace the old list rather than add to it.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcv_service.setLayoutManager(manager);
        ServiceListAdapter adapter = new ServiceListAdapter(context,data,false, "service_list");//提供服务列表
        rcv_service.setAdapter(adapter);
    }

    @Override
    public void showTeams(List<FamilyDocTeamInfo> teams) {

    }

    @Override
    public void showHospInfo(HospInfo hospInfo) {
        // The hospital name fills both the title bar and the name line.
        tv_title.setText(hospInfo.getName());
        tv_name.setText(hospInfo.getName());
        tv_location.setText(hospInfo.getAddress());
        tv_dec.setText(hospInfo.getInformDesc());
        // ApiConstants turns the image path into a full URL. The banner shows while the image
        // loads, and Glide caches both source and resized images on disk.
        Glide.with(context)
                .load(ApiConstants.getStaticResourceUrl(hospInfo.getHospitalImage()))
                .dontAnimate()
                .placeholder(R.mipmap.banner)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_icon);
    }
}
