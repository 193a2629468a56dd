/*
 * Lists the services of one service type and lets the user switch type from a vertical picker.
 * initData takes the starting type from the intent and shows its name with a down arrow in the
 * title. It then requests both the services filtered by that type and the full type list. The type
 * list becomes selectable rows whose starting selection follows selectedTypeId; a tap marks that
 * row, updates the title and reloads the services. Two click handlers flip or force the visibility
 * of the type header and the ll_type panel.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.ServiceListAdapter;
import com.obsavan.ui.appointmentservice.adapter.ServiceMainBodyAdapter;
import com.obsavan.ui.appointmentservice.presenter.ServiceListPresenter;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceMainBodyEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDataView;
import com.obsavan.ui.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ser_type_info_activity)
public class ServiceTypeInfoActivityMvp extends BaseActivity implements ServiceDataView {
    private ServiceTypeEntity typeEntity;
    /**
     * Also decides which picker row starts selected when the type list arrives.
     */
    private String selectedTypeId = "";
    private ServiceListPresenter servicePresenter;
    @ViewById
    View title_bar;
    @ViewById
    TextView tv_title;
    @ViewById
    ImageView iv_right;
    @ViewById
    RecyclerView rcv_service;
    @ViewById
    RecyclerView rcv_type;
    @ViewById
    LinearLayout ll_type;
    @ViewById
    LinearLayout head_service_type;
    @AfterViews
    void initData(){
        setStatusBarPadding(title_bar);
        // The entity extra must be a ServiceTypeEntity; a missing extra makes typeEntity null, and
        // the next line throws.
        typeEntity = (ServiceTypeEntity)getIntent().getSerializableExtra("entity");
        selectedTypeId = typeEntity.getId();
        tv_title.setText(typeEntity.getName());
        Drawable drawable = getResources().getDrawable(R.mipmap.down_user);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        iv_right.setVisibility(View.VISIBLE);
        servicePresenter = new ServiceListPresenter(context,this);
        pageNo = 1;
        // Both requests pass an empty hospital ID, so neither is limited to one organisation;
        // services are limited by type only.
        servicePresenter.loadServices("","",selectedTypeId,"","","",pageNo,pageSize);
        servicePresenter.loadServiceTypes("",pageNo,pageSize);
    }
    @Click({R.id.rl_list})
    void toggleTypePanel(){
        // Each view is flipped on its own, so they stay opposite only if they start opposite. For
        // example, header GONE and panel VISIBLE becomes header VISIBLE and panel GONE.
        head_service_type.setVisibility(head_service_type.getVisibility() == View.GONE?View.VISIBLE:View.GONE);
        ll_type.setVisibility(ll_type.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
    }
    @Click(R.id.rl_im)
    void onMessageClick(){
        Navigator.startImActivity(context);
    }
    @Click(R.id.iv_back)
    void onBackClick(){
        appManager.finishActivity();
    }
    @Click(R.id.head_service_type)
    void showTypePanel(){
        head_service_type.setVisibility(View.GONE);
        ll_type.setVisibility(View.VISIBLE);
    }
    @Override
    public void onEmpty() {

    }

    @Override
    public void onServiceTypesLoaded(boolean isLastPage, final List<ServiceTypeEntity> data) {
        final List<ServiceMainBodyEntity> mainBodies = new ArrayList<>();
        for(ServiceTypeEntity typeEntity:data){
            // TextUtils.equals accepts nulls, so a null ID marks a row selected only when
            // selectedTypeId is null too.
            mainBodies.add(new ServiceMainBodyEntity(typeEntity.getName(), TextUtils.equals(selectedTypeId,typeEntity.getId())));
        }
        rcv_type.setLayoutManager(new LinearLayoutManager(context));
        final ServiceMainBodyAdapter adapter = new ServiceMainBodyAdapter(context,mainBodies,false);
        rcv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new ServiceMainBodyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                mainBodies.get(pos).setSelect(true);
                for (int index=0; index<mainBodies.size();index++){
                    if (index != pos){
                        mainBodies.get(index).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // mainBodies was built in the same order as data, so pos points to the same type
                // in both lists.
                selectedTypeId = data.get(pos).getId();
                tv_title.setText(mainBodies.get(pos).getName());
                servicePresenter.loadServices("","",selectedTypeId,"","","",pageNo,pageSize);
                // Ends in the same state that showTypePanel sets: header hidden, panel shown.
                head_service_type.setVisibility(View.GONE);
                ll_type.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onServicesLoaded(List<ServiceEntity> data, boolean hasMore) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcv_service.setLayoutManager(manager);
        // hasMore is passed to the adapter, and each load replaces the previous adapter and its
        // items.
        ServiceListAdapter adapter = new ServiceListAdapter(context,data,hasMore, "service_list");//提供服务列表
        rcv_service.setAdapter(adapter);
    }
}
